/*
 * Bridges payment requests from a WebView page to Alipay, WeChat, UnionPay and bestPay, and
 * answers the page through JsBridge callbacks keyed by the page's callback id. Alipay runs on a
 * background thread and returns as message 199982, with the id in arg1. handlePayResult then
 * builds a JSON object with resultCode and resultMsg on the handler thread. The other entry points
 * launch their SDK directly and answer at once only when input is null or the WeChat send fails.
 * In the replies shown, status 1 marks a rejected argument and status 0 everything else.
 */
package com.zaltavan.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zaltavan.H5Activity;
import com.zaltavan.MainActivity;
import com.zaltavan.bean.WeChatPayInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.util.ApiResponse;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.JsBridge;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.WebViewHost;
import com.zaltavan.wxapi.WXPayEntryActivity;

import external.alipay.result.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PayHandler {

    /**
     * Created by the constructor and bound to the constructing thread's looper. handlePayResult
     * runs on that thread.
     */
    private Handler handler;

    private MainActivity activity;
    /**
     * Created once with the host activity in the constructor. payWithBestPay passes it the order
     * string.
     */
    public com.bestpay.app.b_2 bestPay;

    /**
     * 各支付渠道获取的callbackId
     */
    public int h5CallbackId = -1;
    /**
     * Overwritten by every payUnion and payUnionMobile call, so only the latest UnionPay request's
     * id is kept.
     */
    public int unionCallbackId = -1;
    /**
     * Assigned by payWithBestPay before the null check, so it holds the id even for a rejected
     * request.
     */
    public int bestPayCallbackId = -1;
    /**
     * Addresses the reply built for message 8.
     */
    public int cancelCallbackId = -1;

    private WebViewHost jsCallback;

    public H5PayHandler(MainActivity activity, WebViewHost jsCallback) {
        this.activity = activity;
        this.jsCallback = jsCallback;

        bestPay = new com.bestpay.app.b_2(activity);

        getHandler();
    }


    /**
     * The callback id rides in arg1, so each Alipay result reaches the page callback that started
     * it, even when requests overlap.
     */
    private void runAlipayTask(final int callbackId, final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                String result = payTask.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 199982;
                msg.obj = result;
                msg.arg1 = callbackId;
                handler.sendMessage(msg);
            }
        };

        // 在后台线程调用
        ThreadManager.getInstance().getExecutor().execute(payRunnable);
    }

    /**
     * 支付回调
     */
    private Handler getHandler() {
        if (null == handler) {
            handler = new Handler() {
                public void handleMessage(Message msg) {

                    handlePayResult(msg);

                }
            };

        }
        return handler;
    }

    /**
     * 处理支付结果
     *
     * @param msg
     */
    private void handlePayResult(Message msg) {
        // Shared by the 199982 and 8 branches; each fills it with resultCode and resultMsg.
        JSONObject jsonResultObj = new JSONObject();

        switch (msg.what) {

            case 199982: {

                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                int callbackId = msg.arg1;
                // 判断resultStatus 为9000则代表支付成功
                try {

                    // Status "9000" maps to code "9000", success; "8000" maps to "8000", pending.
                    // Any other status, such as a cancel, keeps "-1" with the generic failure
                    // text.
                    String resultCode = "-1";
                    String resultMsg = "支付失败";

                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultCode = "9000";
                        resultMsg = "支付成功";
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            resultCode = "8000";
                            resultMsg = "支付结果确认中";
                        } else {
                            String memo = payResult.memo;
                            if (!StringUtils.isBlank(memo)) {
                                // 页面只收到统一的失败信息
                            }
                        }
                    }
                    jsonResultObj.put("resultCode", resultCode);
                    jsonResultObj.put("resultMsg", resultMsg);
                    String resultData = jsonResultObj.toString();
                    // Status is 0 even for a failed payment, so the page must read resultCode
                    // inside resultData.
                    ApiResponse apiResponse = new ApiResponse(callbackId,
                            0, "ok", resultData);
                    JsBridge.sendCallback(jsCallback, apiResponse);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;
            case 9: {
                // msg.obj must hold an Integer callback id; anything else fails the cast. This
                // branch always reports code "1000" with the success text.
                int callbackId = (int) msg.obj;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("resultCode", "1000");
                    jsonObject.put("resultMsg", "支付成功");
                    String resultData = jsonObject.toString();
                    ApiResponse apiResponse = new ApiResponse(callbackId, 0, "ok", resultData);
                    JsBridge.sendCallback(jsCallback, apiResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 16: {

                // msg.obj is a JSON string with ret_code and ret_msg. Bad JSON yields an empty
                // object, so both values become "". The result goes to h5CallbackId and requires
                // the host to be an H5Activity.
                JSONObject jsonObject = parseJsonObject((String) msg.obj);
                String resultCode = jsonObject.optString("ret_code");
                String retMsg = jsonObject.optString("ret_msg");

                ((H5Activity) activity).sendPaymentResult(h5CallbackId, resultCode, retMsg);

            }
            break;
            case 8: {

                // msg.obj is the failure text as a String. The reply always carries code "-1" and
                // goes to cancelCallbackId.
                String resultCode = "-1";
                String resultMsg = (String) msg.obj;

                try {
                    jsonResultObj.put("resultCode", resultCode);
                    jsonResultObj.put("resultMsg", resultMsg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resultData = jsonResultObj.toString();
                ApiResponse apiResponse = new ApiResponse(cancelCallbackId,
                        0, "ok", resultData);
                JsBridge.sendCallback(jsCallback, apiResponse);

            }
            break;
            default:
                break;

        }
    }

    /**
     * Returns an empty object instead of propagating a JSONException, so callers can use optString
     * without a null check.
     */
    private JSONObject parseJsonObject(String strResult) {

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(strResult);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    /**
     * 支付宝插件支付
     *
     * @param callbackId
     * @param orderInfo 支付宝插件支付信息
     */
    public void payWithAlipay(int callbackId, String orderInfo) {
        // Only null is rejected; an empty order string is still handed to the Alipay SDK.
        JSONObject jsonObject = new JSONObject();
        try {

            if (orderInfo != null) {

                runAlipayTask(callbackId, orderInfo);

            } else {
                jsonObject.put("resultCode", "-1");
                jsonObject.put("resultMsg", "支付失败，参数错误");

                String resultData = jsonObject.toString();
                ApiResponse apiResponse = new ApiResponse(callbackId, 1,
                        "ok", resultData);
                JsBridge.sendCallback(jsCallback, apiResponse);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void payWithBestPay(int bestPayCallbackId, String orderInfo) {
        this.bestPayCallbackId = bestPayCallbackId;
        JSONObject jsonObject = new JSONObject();
        try {
            if (orderInfo != null) {
                bestPay.a(orderInfo);

            } else {

                jsonObject.put("resultCode", "-1");
                jsonObject.put("resultMsg", "支付失败, orderInfo为空");

                String resultData = jsonObject.toString();
                ApiResponse apiResponse = new ApiResponse(bestPayCallbackId, 1,
                        "ok", resultData);

                JsBridge.sendCallback(jsCallback, apiResponse);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps seType to the plugin's type code: 110 to "02", 111 to "04", 112 to "25", 113 to "33".
     * Any other value, such as 0, leaves "" for direct amount payment.
     */
    public void payUnionMobile(int unionCallbackId, String orderInfo, int seType) {

        this.unionCallbackId = unionCallbackId;

        Logger.debug("h5调用银联手机pay unionMobilePay: orderInfo="
                + orderInfo);
        JSONObject jsonObject = new JSONObject();

        try {

            if (orderInfo != null) {
                String mode = AppInfo.getServerMode();

                String type = "";// 默认直接金额支付

                if (seType == 110) {//直接三星pay
                    type = "02";
                } else if (seType == 111) {//直接华为pay
                    type = "04";
                } else if (seType == 112) {
                    type = "25";
                } else if (seType == 113) {//手机银行支付
                    type = "33";
                }
                UPPayAssistEx.startSEPay(activity, null, null, orderInfo, mode, type);
            } else {
                jsonObject.put("resultCode", "-1");
                jsonObject.put("resultMsg", "支付失败, orderInfo为空");

                String resultData = jsonObject.toString();
                ApiResponse apiResponse = new ApiResponse(unionCallbackId, 1,
                        "ok", resultData);

                JsBridge.sendCallback(jsCallback, apiResponse);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 银联支付
     *
     * @param unionCallbackId
     * @param orderInfo       银联支付订单信息
     */
    public void payUnion(int unionCallbackId, String orderInfo) {

        this.unionCallbackId = unionCallbackId;
        Logger.verboseTagged("wq", "h5 unionPay: orderInfo="
                + orderInfo);
        JSONObject jsonObject = new JSONObject();

        try {
            if (orderInfo != null) {
                String mode = AppInfo.getServerMode();
                // Nothing is sent to the page here; the id is kept in unionCallbackId for when the
                // result comes back.
                UPPayAssistEx.startPay(activity, null, null, orderInfo, mode);
            } else {
                jsonObject.put("resultCode", "-1");
                jsonObject.put("resultMsg", "支付失败, orderInfo为空");

                String resultData = jsonObject.toString();
                ApiResponse apiResponse = new ApiResponse(unionCallbackId, 1,
                        "ok", resultData);
                JsBridge.sendCallback(jsCallback, apiResponse);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 调用微信支付
     *
     * @param callbackId
     * @param wxPayInfo  微信支付信息
     */
    public void payWeChat(int callbackId, WeChatPayInfo wxPayInfo) {
        // extData becomes "h5wxpay_" plus the id, e.g. 12 gives "h5wxpay_12", so the WeChat result
        // can be matched to the page callback. resultCode here is the integer -1, not a string. A
        // successful send replies nothing.
        JSONObject jsonObject = new JSONObject();
        try {

            if (null != wxPayInfo) {

                PayReq request = WeChatPayInfo.toPayReq(wxPayInfo);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

                // 将该app注册到微信
                msgApi.registerApp("YOUR_WECHAT_APP_ID");

                request.extData = "h5wxpay_" + callbackId;

                WXPayEntryActivity.currentActivity = activity;
                boolean sendResult = msgApi.sendReq(request);
                if (!sendResult) {
                    jsonObject.put("resultCode", -1);
                    jsonObject.put("resultMsg", "调用微信sdk失败");

                    String resultData = jsonObject.toString();
                    ApiResponse apiResponse = new ApiResponse(callbackId,
                            0, "ok", resultData);
                    JsBridge.sendCallback(jsCallback, apiResponse);
                }

            } else {
                jsonObject.put("resultCode", -1);
                jsonObject.put("resultMsg", "参数错误");

                String resultData = jsonObject.toString();
                ApiResponse apiResponse = new ApiResponse(callbackId,
                        1, "ok", resultData);
                JsBridge.sendCallback(jsCallback, apiResponse);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
