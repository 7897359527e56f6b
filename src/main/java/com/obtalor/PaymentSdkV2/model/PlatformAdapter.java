/*
 * Base for payment channels. init stores the game activity and then calls the subclass's onCreate,
 * and startPay runs the order flow. startPay posts getOrderParams to getOrderUrl on a worker
 * thread. Then, on the UI thread, it either fails with code 101 or calls the subclass's pay with a
 * wrapping callback. That wrapper calls onPayResult first, with success meaning code 100, and then
 * the game's callback. init must run before startPay or waitForLatch, since both post through
 * getActivity().
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.Application;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * The base of every payment channel: keeps the game's activity, requests the order from the pay
 * server and hands the channel's pay result back to the game.
 */
public abstract class PlatformAdapter {

    /**
     * Set only by init; it is null before that.
     */
    private Activity mActivity;

    public void onAppCreate(Application app) {
        GLog.i("onAppCreate " + getPlatName());
    }

    public void init(Activity activity, PaymentCallback callback) {
        // The activity is stored before onCreate so the subclass can already use getActivity
        // there.
        mActivity = activity;
        onCreate(callback);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Waits off the UI thread until the latch opens, then runs the action on the UI thread.
     */
    protected void waitForLatch(final CountDownLatch latch, final GAction<Boolean> action) {
        // A plain thread blocks on await so the UI thread stays free; the result is sent back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean opened;
                try {
                    latch.await();
                    opened = true;
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the action then receives false instead
                    // of true.
                    opened = false;
                }
                final boolean ret = opened;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        action.onResult(ret);
                    }
                });
            }
        }).start();
    }

    public void startPay(final PayParam param, final PaymentCallback callback) {
        // Wraps the game's callback so every outcome, from pay or from the order-failure path,
        // reaches onPayResult first; code 100 counts as success and anything else as failure.
        final PaymentCallback result = new PaymentCallback() {
            @Override
            public void onCallback(int code, String msg, Object data) {
                PayResult payResult = new PayResult();
                payResult.extra = data;
                onPayResult(code == 100, payResult);
                callback.onCallback(code, msg, data);
            }
        };
        // The order request runs on its own thread because Android does not allow network access
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OrderItem orderItem = new OrderItem();
                String error;
                try {
                    // getOrderUrl and getOrderParams therefore run off the UI thread. A refused
                    // connection, an HTTP error status or a reply that is not JSON throws, and the
                    // exception is handled in the catch.
                    JSONObject ret = new JSONObject(post(getOrderUrl(param), getOrderParams(param)));
                    // Only a reply with code 0 keeps an order id, and a missing code reads as -1.
                    // Example: {"code":1,"msg":"bad amount"} leaves orderId null and error "bad
                    // amount". A code 0 reply without orderId gives an empty string, not null, so
                    // pay still runs.
                    orderItem.orderId = ret.optInt("code", -1) == 0 ? ret.optString("orderId") : null;
                    error = ret.optString("msg");
                } catch (Exception e) {
                    error = e.toString();
                }
                // Built on every path but read only when orderId is null.
                final String msg = "下单失败: " + error;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure goes through the wrapper as 101, so onPayResult also hears
                        // of it.
                        if (orderItem.orderId == null) {
                            result.onCallback(101, msg, null);
                        } else {
                            pay(param, orderItem, result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hook run by startPay's wrapper before the game's callback on every outcome; the base only
     * logs it.
     */
    public void onPayResult(boolean isSuccess, PayResult result) {
        GLog.i(getPlatName() + " pay result " + isSuccess + ", " + result.extra);
    }

    /**
     * Posts the JSON to the pay server and answers its reply.
     */
    static String post(String url, JSONObject data) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST, with the JSON as a UTF-8 body; the
        // whole reply is read as UTF-8. An HTTP error status makes getInputStream throw
        // IOException. disconnect runs in finally on every path. This call blocks, so use it off
        // the main thread, as startPay and vivoorderUtils do.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(data.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            try {
                return new String(in.readAllBytes(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Called by init after the activity is stored, and given the game's callback.
     */
    protected abstract void onCreate(PaymentCallback callback);

    /**
     * Called on startPay's worker thread, as is getOrderParams.
     */
    public abstract String getOrderUrl(PayParam param);

    public abstract JSONObject getOrderParams(PayParam param);

    /**
     * Called on the UI thread, and only after the server returned an order id; report through
     * callback, where 100 means success.
     */
    protected abstract void pay(PayParam param, OrderItem orderItem, PaymentCallback callback);

    public abstract void exitGame(PaymentCallback callback);

    public abstract String getPlatName();

    public abstract boolean hasChannelLogin();

    public abstract void showChannelLogin(GAction<ChannelLoginResult> callback);

    public abstract String getChannelUserName();

    public abstract boolean isChannelLoginSuccess();

    public abstract boolean hasChannelCertification();

    public abstract boolean hasChannelPreventAddition();

    public abstract boolean canShowChannelRealName();

    public abstract void getRealNameResult(String username, GAction<ChannelRealNameResult> callback);

    public abstract void showChannelRealName(String username, GAction<ChannelRealNameResult> callback);
}
