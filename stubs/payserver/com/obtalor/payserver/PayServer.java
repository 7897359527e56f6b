// Stand-in for the game's pay server (not the real one): keeps its orders in memory. The client
// keeps its fixed URLs; point them here with http.proxyHost=127.0.0.1 and http.proxyPort=port().
package com.obtalor.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
    /** Order id to whether vivo's notice of payment has come. */
    public final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
    private final List<String> appIds;
    private final HttpServer server;

    public PayServer(String... appIds) throws IOException {
        this.appIds = Arrays.asList(appIds);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/single_vivo2/ordernew", new Json() {
            @Override
            JSONObject answer(JSONObject req) throws Exception {
                if (!PayServer.this.appIds.contains(req.optString("vivoAppId"))) {
                    return fail("unknown app id");
                }
                if (!(req.optDouble("orderAmount", 0) > 0)) {
                    return fail("bad amount");
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                orders.put(id, false);
                return new JSONObject().put("code", 0).put("orderId", id);
            }
        });
        server.createContext("/single_vivo/notify", new Json() {
            @Override
            JSONObject answer(JSONObject req) throws Exception {
                String id = req.optString("cpOrderNumber");
                if (!orders.containsKey(id)) {
                    return fail("unknown order");
                }
                orders.put(id, true);
                return new JSONObject().put("code", 0);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private abstract static class Json implements HttpHandler {
        abstract JSONObject answer(JSONObject req) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body;
            try {
                body = answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")))
                        .toString().getBytes("UTF-8");
            } catch (Exception e) {
                body = e.toString().getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
