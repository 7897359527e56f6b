// Stand-in for the vivo union SDK (not the real SDK): sign-in, billing and real-name run locally,
// with dialogs where vivo shows its own. Billing answers unpaid unless a test's own call sets it.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = -100;
    /** The player left the cashier without paying. */
    public static final int PAY_UNPAID = -2;

    private static String sAppId;
    private static boolean sPays;
    private static MissOrderEventHandler sMissOrderHandler;
    private static VivoAccountCallback sAccountCallback;
    private static String sOpenId;
    private static final Map<String, Integer> sRealNameAges = new HashMap<String, Integer>();
    private static final Map<String, List<OrderResultInfo>> sMissedOrders = new HashMap<String, List<OrderResultInfo>>();

    public static void initSdk(Context context, String appId, boolean debug) {
        sAppId = appId;
    }

    /** Only a test calls this: true makes the cashier pay. */
    public static void setPayForTest(boolean pays) {
        sPays = pays;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("vivo账号");
        ask(activity, "vivo账号登录", account, "登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = account.getText().toString().trim();
                if (which != DialogInterface.BUTTON_POSITIVE || name.isEmpty()) {
                    sAccountCallback.onVivoAccountLoginCancel();
                    return;
                }
                sOpenId = UUID.nameUUIDFromBytes(name.getBytes()).toString().replace("-", "");
                sAccountCallback.onVivoAccountLogin(name, sOpenId, UUID.randomUUID().toString());
            }
        });
    }

    /**
     * This answers at once on the calling thread and shows no cashier, while the real SDK opens
     * its cashier and calls back only after the player leaves it.
     */
    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        OrderResultInfo result = new OrderResultInfo(info.cpOrderNo, UUID.randomUUID().toString());
        boolean valid = info.appId != null && info.appId.equals(sAppId) && info.cpOrderNo != null
                && !info.cpOrderNo.isEmpty() && info.vivoSignature != null && !info.vivoSignature.isEmpty()
                && info.orderAmount != null && info.orderAmount.matches("[1-9][0-9]*");
        if (!valid) {
            callback.onVivoPayResult(PAY_FAILED, result);
        } else if (!sPays) {
            callback.onVivoPayResult(PAY_UNPAID, result);
        } else {
            synchronized (sMissedOrders) {
                if (!sMissedOrders.containsKey(info.extUid)) {
                    sMissedOrders.put(info.extUid, new ArrayList<OrderResultInfo>());
                }
                sMissedOrders.get(info.extUid).add(result);
            }
            callback.onVivoPayResult(PAY_SUCCESS, result);
        }
    }

    /** Paid orders stay missed until reported complete. */
    public static void reportOrderComplete(List<String> transNos, boolean fromMissOrder) {
        synchronized (sMissedOrders) {
            for (List<OrderResultInfo> orders : sMissedOrders.values()) {
                for (Iterator<OrderResultInfo> it = orders.iterator(); it.hasNext(); ) {
                    if (transNos.contains(it.next().getTransNo())) {
                        it.remove();
                    }
                }
            }
        }
    }

    public static void queryMissOrderResult(String openid) {
        List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
        synchronized (sMissedOrders) {
            if (sMissedOrders.containsKey(openid)) {
                orders.addAll(sMissedOrders.get(openid));
            }
        }
        sMissOrderHandler.process(orders);
    }

    public static void fillRealNameInfo(Activity activity, final FillRealNameCallback callback) {
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            callback.onRealNameStatus(5);
            return;
        }
        if (sRealNameAges.containsKey(sOpenId)) {
            callback.onRealNameStatus(0);
            return;
        }
        final EditText age = new EditText(activity);
        age.setHint("年龄");
        age.setInputType(InputType.TYPE_CLASS_NUMBER);
        ask(activity, "实名认证", age, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String years = age.getText().toString();
                if (which != DialogInterface.BUTTON_POSITIVE || !years.matches("[0-9]{1,3}")) {
                    callback.onRealNameStatus(2);
                    return;
                }
                sRealNameAges.put(sOpenId, Integer.parseInt(years));
                callback.onRealNameStatus(1);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (sOpenId == null) {
            callback.onGetRealNameInfoFailed();
            return;
        }
        Integer age = sRealNameAges.get(sOpenId);
        callback.onGetRealNameInfoSucc(age != null, age == null ? 0 : age);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        ask(activity, "确定退出游戏吗？", null, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.onExitConfirm();
                } else {
                    callback.onExitCancel();
                }
            }
        });
    }

    private static void ask(Activity activity, String title, EditText field, String ok,
                            DialogInterface.OnClickListener answer) {
        new AlertDialog.Builder(activity).setTitle(title).setView(field).setCancelable(false)
                .setPositiveButton(ok, answer).setNegativeButton("取消", answer).show();
    }
}
