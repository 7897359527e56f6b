/*
 * Runs on a new thread so the blocking posts stay off the caller's thread. Order numbers and
 * transaction numbers are paired by index, and each pair is posted alone, so one failure is logged
 * and the loop goes on. Only the transaction numbers of replies with code 0 are collected. They
 * are reported to VivoUnionSDK in a single call, which is skipped when none were accepted.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.sdk.base.GLog;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes vivo's missed orders: each is posted to the pay server's notify URL, and those the
 * server accepts are reported complete to vivo.
 */
public class vivoorderUtils {

    private static final String NOTIFY_URL = "http://pay.payment.example/single_vivo/notify";

    public static void sendPayResult(Context context, final List<String> cpOrderNumbers,
                                     final List<String> transNos, List<OrderResultInfo> infos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> accepted = new ArrayList<String>();
                // The loop runs over cpOrderNumbers; if transNos is shorter,
                // IndexOutOfBoundsException is thrown inside the try and logged as a failed order.
                for (int i = 0; i < cpOrderNumbers.size(); i++) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("cpOrderNumber", cpOrderNumbers.get(i));
                        data.put("transNo", transNos.get(i));
                        String ret = PlatformAdapter.post(NOTIFY_URL, data);
                        GLog.i("vivo补单 " + cpOrderNumbers.get(i) + " -> " + ret);
                        // A reply that is not JSON, or that has no code (read as -1), is not
                        // accepted.
                        if (new JSONObject(ret).optInt("code", -1) == 0) {
                            accepted.add(transNos.get(i));
                        }
                    } catch (Exception e) {
                        GLog.e("vivo补单失败 " + e);
                    }
                }
                if (!accepted.isEmpty()) {
                    VivoUnionSDK.reportOrderComplete(accepted, true);
                }
            }
        }).start();
    }
}
