/*
 * Connects a payment platform adapter to the vivo union SDK for login, real-name checks, payment
 * and exit. onAppCreate reads the app id and key from a bundled config, starts the SDK and
 * registers a handler that passes missed orders to vivoorderUtils. onCreate reports that setup is
 * done, opens the latch and registers the account callback that answers the login request started
 * by doLogin. The login openid is stored in two fields: getChannelUserName, isChannelLoginSuccess
 * and the real-name results use mopenid, while pay sends mOpenId as the ext uid. Payment signs the
 * order fields with the app key, and a successful result is reported back to the SDK as complete.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class PlatformVIVO1 extends PlatformAdapter {

    /**
     * Counted down once in onCreate, so showChannelLogin can hold the login call until onCreate
     * has run.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);
    private String mopenid;
    /**
     * Static and set only in onAppCreate; getOrderParams and pay read them, so they stay unset if
     * that method failed or never ran.
     */
    private static String vivoAppId;
    private static String vivoAppKey;

    private String mOpenId = "";

    /**
     * Set by doLogin and called by every account event, so it holds whichever login request was
     * made last.
     */
    private GAction<ChannelLoginResult> mLogincallback;

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        GLog.e("vivo initInApplication");
        try {
            final Context context = app.getApplicationContext();
            // Any exception from reading the config or starting the SDK is printed and swallowed,
            // which leaves the keys unset and the missed-order handler unregistered.
            FAJson json = new FAJson(app.getApplicationContext(), "payment_res/joy_payment_vivo1.txt");
            JSONObject vivoConfig = json.optJSONObject("vivo1Config");
            vivoAppId = vivoConfig.optString("appId");
            vivoAppKey = vivoConfig.optString("appKey");

            VivoUnionSDK.initSdk(context, vivoAppId, false);
            GLog.e("vivo初始化王城");

            VivoUnionSDK.registerMissOrderEventHandler(context,
                    new MissOrderEventHandler() {
                        @Override
                        public void process(List orderResultInfos) {


                            GLog.i("进入vivo补单=111");
                            if (null == orderResultInfos) {
                                GLog.i("vivo返回漏单为null");
                            } else {
                                GLog.i("进入vivo补单=" + orderResultInfos.toString());
                                // The SDK hands over a raw List, and this unchecked assignment
                                // treats each entry as an OrderResultInfo.
                                List<OrderResultInfo> infoList = orderResultInfos;

                                List<String> ltorderlist = new ArrayList<String>();
                                List<String> vivoorderlist = new ArrayList<String>();

                                // Builds two parallel lists where index i holds the order number
                                // and the trans number of the same entry.
                                for (int i = 0; i < infoList.size(); i++) {
                                    ltorderlist.add(infoList.get(i).getCpOrderNumber());
                                    vivoorderlist.add(infoList.get(i).getTransNo());
                                }
                                // An empty list is logged but sends nothing on.
                                if (infoList.size() > 0) {
                                    vivoorderUtils.sendPayResult(context, ltorderlist, vivoorderlist, infoList);

                                }


                            }


                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(PaymentCallback callback) {
        GLog.e("vivo初始化onCreeate");
        callback.onCallback(100, "初始化成功", null);
        // Opening the latch after the success callback lets any showChannelLogin that is waiting
        // go on to doLogin.
        mLatch.countDown();
        // One result object is shared by all account events, so a later logout sets isSuccess to
        // false on the object that was already handed out, and the username and msg from the login
        // stay in it.
        final ChannelLoginResult cr = new ChannelLoginResult();
        VivoUnionSDK.registerAccountCallback(getActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogout(int state) {
                GLog.i("onVivoAccountLogout=" + state);

                cr.isSuccess = false;
                mLogincallback.onResult(cr);


            }

            @Override
            public void onVivoAccountLoginCancel() {

                GLog.i("onVivoAccountLoginCancel");

                cr.isSuccess = false;
                mLogincallback.onResult(cr);
            }

            @Override
            public void onVivoAccountLogin(String account, String openid, String authtoken) {
                GLog.i("onVivoAccountLogin =" + account + "," + openid);
                // Stores the openid before queryMissOrderResult, and this is what makes
                // isChannelLoginSuccess true; mOpenId gets the same value for payment.
                mopenid = openid;
                VivoUnionSDK.queryMissOrderResult(mopenid);
                mOpenId = openid;


                cr.isSuccess = true;
                cr.username = mOpenId;
                // The msg carries openid, account and authtoken as a JSON string; if building it
                // fails, msg is left unset and the login is still reported as successful.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("openid", openid);
                    obj.put("account", account);
                    obj.put("authtoken", authtoken);
                    cr.msg = obj.toString();
                } catch (Exception e) {

                }
                mLogincallback.onResult(cr);

            }
        });

    }

    /**
     * 认证回调
     *
     * @param callback
     */

    private void CertificationVIVO(final GAction<ChannelRealNameResult> callback) {

        GLog.i("CertificationVIVO QQQQ");

        final ChannelRealNameResult cr = new ChannelRealNameResult();
        cr.username = mopenid;

        // Asks the SDK for the real-name status; both callbacks report through the given callback
        // with username set to the current mopenid.
        VivoUnionSDK.getRealNameInfo(getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isrealname, int age) {

                GLog.i("isrealname=" + isrealname + ",age=" + age);

                // Age is copied only for real-name users; otherwise the result is a failure with
                // age left untouched.
                if (isrealname) {
                    try {
                        cr.isSuccess = true;
                        cr.age = age;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    cr.isSuccess = false;


                callback.onResult(cr);
            }

            @Override
            public void onGetRealNameInfoFailed() {


                GLog.i("onGetRealNameInfoFailed");
                cr.isSuccess = false;
                cr.msg = "onGetRealNameInfoFailed";
                callback.onResult(cr);

            }
        });


    }

    @Override
    public String getChannelUserName() {
        return mopenid;
    }

    @Override
    public boolean isChannelLoginSuccess() {
        // False until a login callback has stored an openid, and also false if that openid is
        // empty.
        return !TextUtils.isEmpty(mopenid);
    }


    /**
     * 实名认证回调
     *
     * @param callback
     */

    private void showVivoCertification(final GAction<ChannelRealNameResult> callback) {


        final ChannelRealNameResult cr = new ChannelRealNameResult();
        cr.username = mopenid;
        // Statuses 0 and 1 go on to CertificationVIVO for the age lookup. Statuses 2 to 5 report a
        // failure with the message they log, and 4 and 5 also show it as a toast. Any other status
        // never calls the callback.
        VivoUnionSDK.fillRealNameInfo(getActivity(), new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int status) {
                switch (status) {
                    case 0: {
                        GLog.i("用户已实名制");
                        CertificationVIVO(callback);
                        break;
                    }
                    case 1: {

                        GLog.i("实名制成功");
                        CertificationVIVO(callback);
                        break;
                    }
                    case 5:

                        GLog.i("非vivo手机不支持");
                        FAToast.show(getActivity(), "非vivo手机不支持");
                        cr.isSuccess = false;
                        cr.msg = "非vivo手机不支持";
                        callback.onResult(cr);
                        break;
                    case 4:

                        GLog.i("apk版本不支持，请去应用商店更新vivo服务安全插件");
                        FAToast.show(getActivity(), "apk版本不支持，请去应用商店更新vivo服务安全插件");
                        cr.isSuccess = false;
                        cr.msg = "apk版本不支持，请去应用商店更新vivo服务安全插件";
                        callback.onResult(cr);
                        break;
                    case 2:

                        GLog.i("实名制失败");
                        cr.isSuccess = false;
                        cr.msg = "实名制失败";
                        callback.onResult(cr);
                        break;
                    case 3:

                        GLog.i("实名状态未知");

                        cr.isSuccess = false;
                        cr.msg = "实名状态未知";
                        callback.onResult(cr);
                        break;
                }

            }


        });

    }

    @Override
    public String getOrderUrl(PayParam param) {
        // The URL is fixed and does not depend on param.
        return "http://pay.payment.example/single_vivo2/ordernew";

    }

    @Override
    public JSONObject getOrderParams(PayParam param) {
        JSONObject data = new JSONObject();
        // A JSON error is printed, and the object is returned with whatever fields were added
        // before it.
        try {

            data.put("vivoAppId", vivoAppId);
            data.put("vivocode", "1");

            data.put("orderAmount", param.price);
            data.put("orderTitle", param.chargeName);
            data.put("orderDesc", param.chargeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onPayResult(boolean isSuccess, PayResult result) {
        super.onPayResult(isSuccess, result);
        // Only a successful result whose extra is an OrderResultInfo reaches the completion
        // report, and all other results end here after the base handling.
        if (!isSuccess) {
            return;
        }
        if (null == result.extra) {
            return;
        }
        if (!(result.extra instanceof OrderResultInfo)) {
            return;
        }
        OrderResultInfo vivoResult = (OrderResultInfo) result.extra;


        GLog.i("vivo pay22222");

        // Reports just this result's trans number as complete.
        List<String> list = new ArrayList<String>();
        //添加支付成功的订单号
        list.add(vivoResult.getTransNo());

        //订单接口回调结果上报
        VivoUnionSDK.reportOrderComplete(list, false);

        List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
        orders.add(vivoResult);
    }

    @Override
    protected void pay(PayParam param, final OrderItem orderItem, final PaymentCallback callback) {

        // Scales the price by 100 and rounds up, so 6.5 becomes 650 and 1.234 becomes 124. The
        // same string is both signed and placed in the pay info.
        int price = (int) Math.ceil(param.price * 100.0F);


        // The map feeds only the signature, so any change here must be made to the builder below
        // as well, or the signed values and the sent values will differ.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", vivoAppId);
        params.put("cpOrderNumber", orderItem.orderId);
        params.put("extInfo", "vivo2");
        params.put("notifyUrl", "http://pay.payment.example/single_vivo/notify");
        params.put("orderAmount", "" + price);
        params.put("productDesc", param.chargeName);
        params.put("productName", param.chargeName);

        //利用vivo signature工具对比参数进行签名
        String vivoSignature = VivoSignUtils.getVivoSign(params, vivoAppKey);


        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(vivoAppId)
                .setCpOrderNo(orderItem.orderId)
                .setExtInfo("vivo2")
                .setNotifyUrl("http://pay.payment.example/single_vivo/notify")
                .setOrderAmount("" + price)
                .setProductDesc(param.chargeName)
                .setProductName(param.chargeName)
                .setVivoSignature(vivoSignature)
                .setExtUid(mOpenId)
                .build();
        // Maps SDK codes to callback codes: 0 gives 100, -1 gives 102, -100 gives 101, and any
        // other code gives 101 with the code added to the message, so -3 gives the message ending
        // "_-3".
        VivoPayCallback payCallback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int retCode, OrderResultInfo orderResultInfo) {
                if (retCode == 0) {

                    callback.onCallback(100, "支付成功", orderResultInfo);
                } else if (retCode == -1) {

                    callback.onCallback(102, "支付取消", orderResultInfo);
                } else if (retCode == -100) {

                    callback.onCallback(101, "支付失败", orderResultInfo);
                } else {

                    callback.onCallback(101, "支付失败_" + retCode, orderResultInfo);
                }

            }
        };
        VivoUnionSDK.payV2(getActivity(), vivoPayInfo, payCallback);
    }

    @Override
    public void exitGame(final PaymentCallback callback) {
        // The callback is called only on confirm, with empty strings. Cancel does nothing, so a
        // caller waiting on the callback hears nothing.
        VivoUnionSDK.exit(getActivity(), new VivoExitCallback() {
            @Override
            public void onExitConfirm() {

                callback.onCallback(100, "", "");

            }

            @Override
            public void onExitCancel() {
            }
        });


    }

    @Override
    public String getPlatName() {
        return "vivo";
    }

    @Override
    public boolean hasChannelLogin() {
        return true;
    }

    @Override
    public void showChannelLogin(final GAction<ChannelLoginResult> callback) {
        // Hands the latch that onCreate counts down to waitForLatch, so the login is tied to
        // onCreate having run.
        waitForLatch(mLatch, new GAction<Boolean>() {
            @Override
            public void onResult(Boolean ret) {
                doLogin(callback);
            }
        });
    }

    private void doLogin(final GAction<ChannelLoginResult> callback) {
        mLogincallback = callback;
        GLog.i("vivo doLogin");
        // The result comes later through the account callback registered in onCreate, which calls
        // the callback stored just above.
        VivoUnionSDK.login(getActivity());
    }

    @Override
    public boolean hasChannelCertification() {
        return true;
    }

    /**
     * 是否防沉迷
     *
     */
    @Override
    public boolean hasChannelPreventAddition() {
        return true;
    }

    @Override
    public boolean canShowChannelRealName() {
        return false;
    }

    @Override
    public void getRealNameResult(String username, final GAction<ChannelRealNameResult> callback) {

        // The username argument is ignored, and the result uses mopenid from the last login.
        CertificationVIVO(callback);

    }

    @Override
    public void showChannelRealName(String username, final GAction<ChannelRealNameResult> callback) {
        // Opens the SDK real-name flow, which goes on to CertificationVIVO for the age when the
        // user is or becomes verified.
        showVivoCertification(callback);
    }


}
