/*
 * Robolectric tests that drive the vivo payment channel against a local pay server: login,
 * ordering and paying, signature, missed orders, real-name checks and exit. Each test starts the
 * server, routes plain HTTP to it through the proxy properties, and inits the channel with a game
 * activity. The channel does network work on its own threads and posts back to the main looper.
 * waitFor therefore polls and idles the looper until a condition holds, and answer clicks the
 * dialog the channel shows.
 */
package com.obtalor.PaymentSdkV2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.payserver.PayServer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlatformVIVO1Test {
    /**
     * The server is built with this id, and the missed-order test pays under it.
     */
    private static final String APP_ID = "YOUR_VIVO_APP_ID";
    /**
     * Holds "code msg" strings from init's callback.
     */
    private final List<Object> results = new ArrayList<>();
    private final PlatformVIVO1 platform = new PlatformVIVO1();
    private PayServer server;

    @Before
    public void startGame() throws Exception {
        server = new PayServer(APP_ID);
        // Plain http URLs then go through the local server's port, so the channel's fixed URLs
        // reach that server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // onAppCreate runs before init, as in an app.
        platform.onAppCreate(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        platform.init(game, (code, msg, data) -> results.add(code + " " + msg));
    }

    @After
    public void stopServer() {
        server.stop();
        // Without proxyHost the proxyPort property has no effect, so clearing the host alone turns
        // the proxy off.
        System.clearProperty("http.proxyHost");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s in all; each round idles the main looper so tasks
        // posted by runOnUiThread get to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }

    /** Answers the dialog the channel shows: with text in its field, if any; ok or cancel. */
    private static void answer(String text, boolean ok) throws InterruptedException {
        // The dialog may appear only after background work, so wait until one is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null skips the text field, for dialogs that have none, such as the exit dialog.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the button's posted callbacks before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChannelLoginResult login(String account, boolean ok) throws Exception {
        List<ChannelLoginResult> login = new ArrayList<>();
        platform.showChannelLogin(login::add);
        answer(account, ok);
        // get(0) throws if the callback never ran.
        return login.get(0);
    }

    private Object[] pay(float price) throws Exception {
        PayParam param = new PayParam();
        param.price = price;
        param.chargeName = "60钻石";
        // An array lets the lambda store the callback values; paid[2] holds the callback's data.
        Object[] paid = new Object[3];
        platform.startPay(param, (code, msg, data) -> {
            paid[0] = code;
            paid[1] = msg;
            paid[2] = data;
        });
        waitFor(() -> paid[0] != null);
        return paid;
    }

    private static List<String> missedOrders(String openid) {
        List<String> missed = new ArrayList<>();
        // The list is returned right after the query, so it counts only the orders the handler
        // received by then.
        VivoUnionSDK.registerMissOrderEventHandler(null, orders -> {
            for (Object order : orders) {
                missed.add(((OrderResultInfo) order).getCpOrderNumber());
            }
        });
        VivoUnionSDK.queryMissOrderResult(openid);
        return missed;
    }

    @Test
    public void initThenLoginGivesTheOpenId() throws Exception {
        ChannelLoginResult result = login("alice", true);
        // init reported 100 exactly once.
        assertEquals("[100 初始化成功]", results.toString());
        assertTrue(result.isSuccess);
        // msg is JSON whose openid equals the username and whose account is the text that was
        // typed.
        assertEquals(result.username, new JSONObject(result.msg).getString("openid"));
        assertEquals("alice", new JSONObject(result.msg).getString("account"));
        assertEquals(result.username, platform.getChannelUserName());
        assertTrue(platform.isChannelLoginSuccess());
    }

    @Test
    public void cancelledOrEmptyLoginFails() throws Exception {
        assertFalse(login("alice", false).isSuccess);
        // A blank account counts as a failed login, like a cancel.
        assertFalse(login(" ", true).isSuccess);
        assertFalse(platform.isChannelLoginSuccess());
    }

    @Test
    public void unpaidOrderIsAFailure() throws Exception {
        VivoUnionSDK.setPayForTest(false);
        Object[] paid = pay(6);
        assertEquals(101, paid[0]);
        assertEquals("支付失败_" + VivoUnionSDK.PAY_UNPAID, paid[1]);
        // The server got the order but no payment notice, so the order is stored as false.
        assertEquals(Collections.singletonMap(((OrderResultInfo) paid[2]).getCpOrderNumber(), false), server.orders);
    }

    @Test
    public void paidOrderIsReportedComplete() throws Exception {
        VivoUnionSDK.setPayForTest(true);
        // A price of 0.01 is still positive, so the order is accepted.
        Object[] paid = pay(0.01f);
        assertEquals(100, paid[0]);
        assertTrue(server.orders.containsKey(((OrderResultInfo) paid[2]).getCpOrderNumber()));
        assertEquals(Collections.emptyList(), missedOrders(""));
    }

    @Test
    public void orderServerRefusalAnswers101() throws Exception {
        // The server refuses a price of 0, so startPay reports 101 with the server's message and
        // never calls pay.
        Object[] paid = pay(0);
        assertEquals(101, paid[0]);
        assertEquals("下单失败: bad amount", paid[1]);
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void signatureFollowsVivosRule() {
        // HashMap order does not matter because getVivoSign sorts the keys; extInfo is dropped as
        // empty, and signature and signMethod are dropped by name.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderAmount", "600");
        params.put("appId", "105");
        params.put("extInfo", "");
        params.put("signature", "old");
        params.put("signMethod", "MD5");
        // md5("appId=105&orderAmount=600&" + md5("key")), md5("key") = 3c6e0b8a9c15224a8228b9a98ca1531d
        assertEquals("9951eadbd795b8d3ab870ef4ca62f024", VivoSignUtils.getVivoSign(params, "key"));
    }

    @Test
    public void missedOrdersAreNotifiedAtLogin() throws Exception {
        String openid = login("bob", true).username;
        // Only "known" is registered, so the server accepts its notice and refuses "unknown".
        server.orders.put("known", false);
        VivoUnionSDK.setPayForTest(true);
        for (String order : new String[] {"known", "unknown"}) {
            VivoPayInfo info = new VivoPayInfo.Builder().setAppId(APP_ID).setCpOrderNo(order)
                    .setOrderAmount("600").setVivoSignature("sig").setExtUid(openid).build();
            // Each payV2 pays an order that has not yet been reported complete, which leaves it
            // missed.
            VivoUnionSDK.payV2(null, info, (code, result) -> { });
        }
        // The second login starts the missed-order notice.
        login("bob", true);
        // Done once known is marked paid and one missed order is left.
        waitFor(() -> server.orders.get("known") && missedOrders(openid).size() == 1);
        assertEquals(Collections.singletonList("unknown"), missedOrders(openid));
    }

    @Test
    public void realNameIsFilledOnAVivoPhone() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        login("carol", true);
        List<ChannelRealNameResult> got = new ArrayList<>();
        // Before any fill, the real-name result is a failure.
        platform.getRealNameResult(null, got::add);
        platform.showChannelRealName(null, got::add);
        answer("20", true);
        // This second show reports success without any dialog being answered.
        platform.showChannelRealName(null, got::add);
        assertFalse(got.get(0).isSuccess);
        assertTrue(got.get(1).isSuccess);
        assertEquals(20, got.get(1).age);
        assertTrue(got.get(2).isSuccess);
    }

    @Test
    public void realNameFailsWhenCancelledOrNotAVivoPhone() throws Exception {
        List<ChannelRealNameResult> got = new ArrayList<>();
        // Before the manufacturer is set, the channel shows a toast and reports failure.
        platform.showChannelRealName(null, got::add);
        assertEquals("非vivo手机不支持", ShadowToast.getTextOfLatestToast());
        ShadowBuild.setManufacturer("vivo");
        login("dave", true);
        platform.showChannelRealName(null, got::add);
        // Cancelling the dialog reports the real-name failure message.
        answer("20", false);
        assertFalse(got.get(0).isSuccess || got.get(1).isSuccess);
        assertEquals("非vivo手机不支持", got.get(0).msg);
        assertEquals("实名制失败", got.get(1).msg);
    }

    @Test
    public void exitOnlyOnConfirm() throws Exception {
        // Drops init's report so that only exit codes remain.
        results.clear();
        platform.exitGame((code, msg, data) -> results.add(code));
        // Cancel gives no callback, while confirm below gives 100.
        answer(null, false);
        assertEquals(Collections.emptyList(), results);
        platform.exitGame((code, msg, data) -> results.add(code));
        answer(null, true);
        assertEquals(Collections.singletonList(100), results);
    }
}
