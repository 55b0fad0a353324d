/*
 * Sends a native checkout payment through the server and then to the Alipay, WeChat or UnionPay
 * SDK, and reports the outcome to a PayResultListener. startPayByChannel maps a numeric payment
 * type to a PayType and calls requestPayment, which posts the order parameters through
 * PayApiClient to an OrderPayCallback. That callback checks the server's result code and payment
 * id, then launches the matching SDK. Alipay runs on a background thread, and Alipay results and
 * errors come back as Messages to the shared handler. handlePayMessage then shows a toast and
 * calls the listener on the handler's thread.
 */
package com.zaltavan.manager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.zenlavel.android.net.ApiListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zaltavan.MPBankActivity;
import com.zaltavan.MainActivity;
import com.zaltavan.SettlementActivity;
import com.zaltavan.api.vo.PayResponseVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.bean.PayMethod.PayType;
import com.zaltavan.bean.WeChatPayInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.network.PayApiClient;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.StringUtils;
import com.zaltavan.wxapi.WXPayEntryActivity;

import external.alipay.result.PayResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView和各支付渠道的中转
 */
public class CashierPayManager {

    /**
     * Built once by the constructor through getHandler. The no-argument Handler constructor binds
     * it to the looper of the constructing thread, so every posted result, error and toast runs on
     * that thread rather than on the executor or SDK thread.
     */
    private Handler handler;

    /**
     * Host screen for dialogs, toasts and SDK launches. After a WeChat request is sent it is
     * finished when it is a SettlementActivity.
     */
    private MainActivity activity;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Gets every final outcome. A true result is reported only for Alipay status 9000. Every other
     * path passes null for both the sign and the type, with false.
     */
    private PayResultListener resultListener;

    /**
     * Read only when building a WeChat request: 1 sets extData to "mp", and any other value sets
     * it to an empty string.
     */
    private int payMode = 0;// 为1时微信支付的extData为mp

    public CashierPayManager(MainActivity activity, PayResultListener payResultListener) {
        this.activity = activity;
        this.resultListener = payResultListener;

        // Creating the handler here means runAlipayTask and OrderPayCallback can post to the field
        // without a null check.
        getHandler();
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on the ThreadManager executor. The
     * raw result string is posted back as message 199982 and parsed in handlePayMessage.
     */
    private void runAlipayTask(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                String result = payTask.pay(orderInfo, true);

                // The what value 199982 must match the case in handlePayMessage, or the Alipay
                // result falls into the default failure branch.
                Message msg = new Message();
                msg.what = 199982;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在后台线程调用
        ThreadManager.getInstance().getExecutor().execute(payRunnable);
    }


    /**
     * Only the first call creates the handler; later calls return the same instance.
     */
    private Handler getHandler() {
        if (null == handler) {
            handler = new Handler() {
                public void handleMessage(Message msg) {

                    handlePayMessage(msg);

                }
            };

        }
        return handler;
    }

    /**
     * Dispatches on msg.what. Codes 1, 6, 7, 502 and any unknown code report failure. 199982
     * parses an Alipay result, and 23123 starts Alipay from a signed order string. Every branch
     * except 23123 calls the listener.
     */
    private void handlePayMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                activity.showToastMessage("支付失败");
                resultListener.onPayResult(null, null, false);
            }
            break;
            case 199982: {

                // PayResult parses the raw SDK string, and its resultStatus is compared as text.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    activity.showToastMessage("支付成功");

                    resultListener.onPayResult(null, PayType.Ali, true);

                } else {
                    // Status "8000" shows the pending-confirmation text. Any other non-9000 status
                    // shows the SDK memo, or the generic failure text when the memo is blank. Both
                    // outcomes still report false to the listener, so a pending payment counts as
                    // not OK.
                    String resultMsg = "支付失败";
                    if (TextUtils.equals(resultStatus, "8000")) {
                        resultMsg = "支付结果确认中";
                    } else {

                        resultMsg = payResult.memo;
                        if (StringUtils.isBlank(resultMsg)) {
                            resultMsg = "支付失败";

                        }
                    }
                    activity.showToastMessage(resultMsg);
                    resultListener.onPayResult(null, null, false);
                }

            }

            break;
            case 6: {
                activity.showToastMessage("调用微信失败，检查是否安装微信");
                resultListener.onPayResult(null, null, false);

            }
            break;
            case 7: {
                activity.showToastMessage("请求微信失败，请重试！");
                resultListener.onPayResult(null, null, false);

            }
            break;
            // Posted by OrderPayCallback when the server code is not "00". That path also calls
            // the listener directly right after posting, so the listener can receive this failure
            // twice.
            case 502:
                resultListener.onPayResult(null, null, false);
                break;
            // Expects msg.obj to be an ApiResult whose data is the signed Alipay order string when
            // code is 1. This branch dismisses loading but never calls the listener, so a blank
            // signature or a null result only produces a toast.
            case 23123:
                activity.dismissLoading();
                Object obj = msg.obj;
                if (obj != null) {
                    ApiResult apiResult = (ApiResult) obj;

                    if (apiResult.code == 1) {// success

                        String orderInfo = (String) apiResult.data;
                        if (StringUtils.isBlank(orderInfo)) {
                            activity.showToastMessage("获取签名失败!");
                        } else {

                            runAlipayTask(orderInfo);

                        }

                    } else {
                        activity.showToastMessage("获取签名失败!");
                    }

                } else {
                    activity.showToastMessage("请求失败!");
                }
                break;
            default:
                resultListener.onPayResult(null, null, false);
                break;

        }
    }

    /**
     * Used only by startPayByChannel for type 46, before any server request is made.
     */
    private boolean isWeChatInstalled() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        return msgApi.isWXAppInstalled();
    }


    /**
     * 保存银行卡信息
     */
    @Deprecated
    public static void saveBankInfo(PayMethod method, SharedPreferences preferences) {


        // Stores PayMethod.codeFromType of the method code under "bankcode". When is55Code holds,
        // the title and iconUrl are also stored under the cashier name and code keys. Each put is
        // committed on its own and synchronously on the calling thread.
        int bankcode = method.code;
        preferences.edit().putInt("bankcode", PayMethod.codeFromType(bankcode)).commit();
        if (PayMethod.is55Code(bankcode)) {
            preferences.edit().putString("bank_cashier_name", method.title).commit();
            preferences.edit().putString("bank_cashier_code", method.iconUrl).commit();
        }
    }


    /**
     * One instance per payment request. It carries the PayType that startPayByChannel expects, so
     * onSuccess can reject a server answer for a different channel.
     */
    public class OrderPayCallback implements ApiListener {
        private PayType payType;
        /**
         * Passed unchanged to startSEPay. The two-argument constructor sets it to "02", "04" or
         * "25", and it is null otherwise.
         */
        private String seType;//手机银联支付 三星、华为、小米。

        public OrderPayCallback(PayType type) {
            this.payType = type;

        }

        public OrderPayCallback(PayType payType, String s) {
            this.payType = payType;
            this.seType = s;

        }

        /**
         * Posts message 1 so the failure toast and listener call run on the handler. onSuccess
         * also calls this with empty strings and a null throwable, which is why the log line
         * checks e.
         */
        @Override
        public void onError(String code, String message, @NonNull Throwable e) {
            Logger.verboseTagged("wq", "OrderPayCallback onError: e=" + (null != e ? e.getMessage() : ""));
            activity.dismissLoading();

            Message msg = new Message();
            msg.what = 1;

            handler.sendMessage(msg);

        }


        @Override
        public void onSuccess(@NonNull Object result) {

            activity.dismissLoading();

            // The cast assumes the listener is paired with PayApiClient.submitPayment, whose
            // result is a PayResponseVO.
            PayResponseVO data = (PayResponseVO) result;

            // Only "00" counts as success. Any other code, including null, takes the 502 branch at
            // the bottom.
            boolean isOk = "00".equals(data.getResultCode());


            String resultStr = data.getReturnStr();

            // A missing or non-numeric id leaves paymentId at 0. For Ali, 0 fails the 83 check and
            // goes to onError.
            int paymentId = 0;
            try {
                paymentId = Integer.parseInt(data.getPaymentId());
            } catch (NumberFormatException e) {
            }

            if (isOk) {
                String payInfo = "";
                switch (payType) {

                    case Ali:
                        // 83 is the same type number that startPayByChannel sends for Alipay, so
                        // the server must echo the requested type.
                        if (paymentId != 83) {
                            onError("", "", null);
                            return;
                        }
                        payInfo = resultStr;
                        runAlipayTask(payInfo);

                        break;
                    case WeiXin:
                        // Non-Alipay channels compare the PayType derived by
                        // PayMethod.typeFromCode instead of a raw number.
                        if (PayMethod.typeFromCode(paymentId) != PayType.WeiXin) {
                            payInfo = "";
                            onError("", "", null);

                            return;
                        }

                        // fromJson returning null leads to message 7, the retry toast.
                        WeChatPayInfo wxPayInfo = WeChatPayInfo.fromJson(resultStr);
                        if (null != wxPayInfo) {

                            PayReq request = WeChatPayInfo.toPayReq(wxPayInfo);
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

                            // 将该app注册到微信
                            msgApi.registerApp("YOUR_WECHAT_APP_ID");


                            // WXPayEntryActivity.currentActivity is set in both branches, so the
                            // WeChat result screen always has the current host.
                            if (payMode == 1) {
                                request.extData = "mp";//mp微信支付
                                WXPayEntryActivity.currentActivity = activity;
                            } else {
                                request.extData = "";
                                WXPayEntryActivity.currentActivity = activity;
                            }
                            // A false send posts message 6, the WeChat-not-installed toast. A true
                            // send makes no listener call here.
                            boolean sendResult = msgApi.sendReq(request);
                            if (!sendResult) {
                                Message message = new Message();
                                message.what = 6;
                                message.obj = data.getMsg();
                                handler.sendMessage(message);

                            } else {
                                if (activity instanceof SettlementActivity) {
                                    activity.finish();

                                } else if (activity instanceof MPBankActivity) {
                                    // 无需处理
                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 7;
                            message.obj = data.getMsg();
                            handler.sendMessage(message);
                            return;
                        }
                        break;
                    case BANK_UNION:
                        if (PayMethod.typeFromCode(paymentId) != PayType.BANK_UNION) {
                            payInfo = "";
                            onError("", "", null);

                            return;
                        }


                        try {
                            JSONObject json = new JSONObject(resultStr);
                            // If resultStr is not JSON, payInfo stays "" and UnionPay is still
                            // started with an empty transaction number.
                            payInfo = json.optString("tn");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.verboseTagged("wq", "onSuccess: BANK_UNION result=" + resultStr + " ,tn=" + payInfo);

                        startUnionPay(payInfo);

                        break;

                    // Samsung, Huawei and Mi pay all fall through to one branch. It checks for
                    // PayType.BANK_UNION, not their own types, and then passes seType to the SE
                    // plugin.
                    case BANK_UNION_SAMSUNG_PAY:
                        //银联手机pay，三星
                    case BANK_UNION_HUAWEI_PAY:
                    case BANK_UNION_MI_PAY:
                        if (PayMethod.typeFromCode(paymentId) != PayType.BANK_UNION) {
                            payInfo = "";
                            onError("", "", null);

                            return;
                        }


                        try {
                            JSONObject json = new JSONObject(resultStr);
                            // optString returns an empty string when "tn" is absent. If parsing
                            // fails, payInfo keeps its empty value.
                            payInfo = json.optString("tn");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.debug(" 银联手机pay ----> onSuccess: BANK_UNION result=" + resultStr + " ,tn=" + payInfo + ",seType=" + seType);

                        startUnionMobilePay(payInfo, seType);

                        break;
                    // PayTypes without a branch are treated as an error.
                    default:
                        onError("", "", null);
                        break;

                }


            } else {
                // The server message travels in obj, but case 502 does not show it.
                Message message = new Message();
                message.what = 502;
                message.obj = data.getMsg();
                handler.sendMessage(message);
                if(payType== PayType.BANK_UNION_SAMSUNG_PAY||payType== PayType.BANK_UNION_HUAWEI_PAY||payType== PayType.BANK_UNION_MI_PAY||payType== PayType.BANK_UNION){

                }
                resultListener.onPayResult(null, null, false);
            }


        }
    }


    /**
     * 支付接口
     */
    public void requestPayment(String orderNumber, String bankcode, String paymentType, String detailPayChannel, ApiListener listener) {
        // paysiteid and subsiteid are fixed values. detailPayChannel is added only when non-blank,
        // so startPayByChannel's "" omits it, while default UnionPay sends "1".
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("orderId", orderNumber);
        paramMap.put("paybankcode", bankcode);
        paramMap.put("paytype", paymentType);
        paramMap.put("paysiteid", "102");
        paramMap.put("subsiteid", "2");

        if (!StringUtils.isBlank(detailPayChannel)) {
            paramMap.put("detailPayChannel", detailPayChannel);
        }

        // A new client is built for every request; no client state is shared between payments.
        PayApiClient client = new PayApiClient();
        client.submitPayment(paramMap, listener);
    }

    /**
     * 调用微信或支付宝或银联支付
     *
     * @param type        支付渠道
     * @param orderNumber 订单号
     * @param bankcode    银行卡payMethod销售渠道
     * @param channelCode 下单时选中的支付渠道销售渠道 110: 三星Pay, 111: 华为pay, 112: 小米pay
     */
    public void startPayByChannel(int type, String orderNumber, String bankcode, String channelCode) {
        // The dialog is dismissed by OrderPayCallback or by the WeChat-not-installed branch. Only
        // types 46, 83 and 85 start a request.
        activity.showProcessDialog();
        switch (type) {
            case 46:
                if (isWeChatInstalled()) {

                    requestPayment(orderNumber, bankcode, "" + type, "", new OrderPayCallback(PayType.WeiXin));
                } else {
                    activity.dismissLoading();
                    com.blankj.utilcode.util.ToastUtils.showLong("请先安装或升级微信到最新版后使用该功能");
                }
                break;
            case 83://支付宝插件支付
                requestPayment(orderNumber, bankcode, "" + type, "", new OrderPayCallback(PayType.Ali));
                break;
            case 85://手机银联支付
                // For example, channelCode "111" gives BANK_UNION_HUAWEI_PAY with seType "04". A
                // null or unknown code such as "120" gives plain BANK_UNION with detailPayChannel
                // "1". Comparing constant-first keeps a null channelCode from throwing.
                if ("110".equals(channelCode)) {//三星支付
                    requestPayment(orderNumber, bankcode, "" + type, "", new OrderPayCallback(PayType.BANK_UNION_SAMSUNG_PAY, "02"));

                } else if ("111".equals(channelCode)) {//华为支付
                    requestPayment(orderNumber, bankcode, "" + type, "", new OrderPayCallback(PayType.BANK_UNION_HUAWEI_PAY, "04"));

                } else if ("112".equals(channelCode)) {//小米支付
                    requestPayment(orderNumber, bankcode, "" + type, "", new OrderPayCallback(PayType.BANK_UNION_MI_PAY, "25"));

                } else {//默认
                    requestPayment(orderNumber, bankcode, "" + type, "1", new OrderPayCallback(PayType.BANK_UNION));
                }


                break;
        }

    }

    /**
     * 启动银联手机pay插件
     *
     * @param result 银联支付流水号
     * @param seType 下单时支付方式属性，
     */
    public void startUnionMobilePay(String result, String seType) {


        Logger.debug("h5调用银联手机pay unionMobilePay: orderInfo="
                + result);

        // The server mode from AppInfo goes to the SDK as its mode argument.
        String mode = AppInfo.getServerMode();

        // The SE plugin result is not routed back through this class; no listener call is made
        // here.
        UPPayAssistEx.startSEPay(activity, null, null, result, mode, seType);


    }

    /**
     * 启动银联支付插件
     *
     * @param result
     */
    private void startUnionPay(String result) {
        // result may be empty when the server reply lacked a parseable tn; it is passed to the
        // plugin unchanged.
        String mode = AppInfo.getServerMode();
        Logger.verboseTagged("wq", "unionPay: result=" + result + " ,serverMode="
                + mode);
        UPPayAssistEx.startPay(activity, null, null, result, mode);
    }


    //银行支付结果
    public interface PayResultListener {


        /**
         * 支付结果回调
         *
         * @param paySign 支付流水号
         * @param payType 支付类型
         * @param isOK    成功与否
         */
        void onPayResult(String paySign, PayType payType, boolean isOK);
    }
}
