/*
 * Turns the custom "gl" URLs that a web page loads into calls on a ResultCallback, and sends
 * results back to the page as JavaScript. analyzeUrl reads the host as the command name and the
 * "param" query value as a JSON object, then pulls typed arguments out of that object for the
 * matching listener method. Failures are sent to the page through sendCallback, which runs
 * callback('...') in the WebViewHost. The "callid" query value links a request to its reply. No
 * callid means -2, and sendCallback skips replies for -2. The notify helpers call fixed page-side
 * JavaScript functions, and no state is kept between calls.
 */
package com.zaltavan.util;

import android.net.Uri;

import com.zaltavan.bean.WeChatPayInfo;
import com.zaltavan.library.log.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/*====================
 Js桥接文件
===================*/
public class JsBridge {

    /**
     * 解析url
     *
     * @return 当前url是否为可解析的
     */
    public static boolean analyzeUrl(WebViewHost webViewHost, String url, ResultCallback listener) {
        // With no listener nothing can be dispatched, so the URL is reported as not handled and no
        // error reply is sent.
        if (null == (listener)) return false;
        // Stays -1 if something throws before callid is read, or if callid is not a number. The
        // error reply then carries -1 and is still sent, because only -2 suppresses replies.
        int callId = -1;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // The result is discarded; the path plays no part in dispatch.
            uri.getPath();
            String callIdStr = uri.getQueryParameter("callid");
            callId = callIdStr != null ? Integer.valueOf(callIdStr) : -2;
            String param = uri.getQueryParameter("param");
            // URLs with any other scheme skip all parsing and reach the final return false without
            // an error reply. For "gl", param must hold JSON object text, or the JSONException is
            // reported through the catch.
            if ("gl".equals(scheme)) {
                JSONObject jsonObject = new JSONObject(param);
                // A URL with no host makes this String switch throw NullPointerException, which is
                // reported to the page like any other failure.
                switch (host) {
                    case "forward":
                        // topage is required, so a missing one aborts with an error reply. params
                        // defaults to null and finishself to 0.
                        listener.onForward(callId, jsonObject.getString("topage"),
                                hasNoAnimation(jsonObject),
                                jsonObject.optString("params", null),
                                jsonObject.optInt("finishself"));
                        return true;
                    case "back":
                        listener.onBack(callId, hasNoAnimation(jsonObject));
                        return true;
                    case "shutDown":
                        listener.onShutDown(callId, hasNoAnimation(jsonObject));
                        return true;
                    case "pickImage":
                        // isGateWay, pickType and uploadUrl are required. allowEdit defaults to 0
                        // and extraParams to null.
                        int isGateWay = jsonObject.getInt("isGateWay");
                        int pickType = jsonObject.getInt("pickType");
                        int isEdit = jsonObject.optInt("allowEdit", 0);
                        String uploadUrl = jsonObject.getString("uploadUrl");
                        String extraParams = jsonObject.optString("extraParams", null);
                        listener.onPickImage(callId, isGateWay, pickType, isEdit, uploadUrl, extraParams);
                        return true;
                    case "savePhoto":
                        // org.json's optString returns an empty string when url is absent, so the
                        // listener never gets null here.
                        String imageUrl = jsonObject.optString("url");
                        listener.onSavePhoto(callId, imageUrl);
                        return true;
                    case "isLogin": {
                        listener.onIsLogin(callId);
                        return true;
                    }
                    case "getNetworkStatus": {
                        listener.onGetNetworkStatus(callId);
                        return true;
                    }
                    case "wxPay":
                        WeChatPayInfo weChatPayInfo = new WeChatPayInfo();
                        weChatPayInfo.appId = "YOUR_WECHAT_APP_ID";
                        // All six payment fields are required. The first missing one throws before
                        // onWxPay is reached, so the payment is never started with partial data.
                        weChatPayInfo.partnerId = jsonObject.getString("partnerid");
                        weChatPayInfo.prepayId = jsonObject.getString("prepayid");
                        weChatPayInfo.nonceStr = jsonObject.getString("noncestr");
                        weChatPayInfo.timeStamp = jsonObject.getString("timestamp");
                        weChatPayInfo.sign = jsonObject.getString("sign");
                        weChatPayInfo.packageValue = jsonObject.getString("package");
                        listener.onWxPay(callId, weChatPayInfo);
                        return true;

                    case "aliPay": {
                        listener.onAliPay(callId, jsonObject.getString("orderInfo"));
                        return true;
                    }
                    case "toast": {
                        listener.onToast(callId, jsonObject.getString("toast"));
                        return true;
                    }
                    case "share":
                        JSONArray shareTypes = jsonObject.getJSONArray("shareTypes");
                        // The JSON array is copied into a plain array of the same length. An empty
                        // shareTypes array gives a zero-length array, not an error.
                        String shareTypesArr[] = new String[shareTypes.length()];
                        for (int i = 0; i < shareTypes.length(); i++) {
                            shareTypesArr[i] = shareTypes.getString(i);
                        }

                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String imgUrl = jsonObject.getString("imgUrl");
                        String shareUrl = jsonObject.getString("shareUrl");
                        // The mini-program fields are optional and default to null, with type 0.
                        // Both WeChat target types default to "wxWebPage" when the page omits
                        // them.
                        String miniprogramUserName = jsonObject.optString("miniprogramUserName", null);
                        String appId = jsonObject.optString("miniprogramAppid", null);
                        String miniprogramPath = jsonObject.optString("miniprogramPath", null);
                        int miniProgramType = jsonObject.optInt("miniProgramType", 0);
                        String wxZoneType = jsonObject.optString("wxZoneType", "wxWebPage");
                        String wxFriendType = jsonObject.optString("wxFriendType", "wxWebPage");

                        listener.onShare(callId, title, content, imgUrl, shareUrl, shareTypesArr,
                                miniprogramUserName, appId, miniprogramPath, miniProgramType,
                                wxZoneType, wxFriendType);
                        return true;
                    case "setupNavigation":
                        // left is read with opt, but hasBack and hasShutdown are read with
                        // getBoolean, so both flags must be present. middle is required too, while
                        // its title defaults to an empty string.
                        JSONObject leftJson = jsonObject.optJSONObject("left");
                        boolean hasBack = leftJson.getBoolean("hasBack");
                        boolean hasShutdown = leftJson.getBoolean("hasShutdown");
                        // Defaults to -2, the same value that sendCallback treats as "no reply
                        // wanted".
                        int leftCallId = leftJson.optInt("callid", -2);
                        JSONObject middleJson = jsonObject.getJSONObject("middle");
                        String middleTitle = middleJson.optString("title");
                        JSONArray rightJson = jsonObject.optJSONArray("right");
                        boolean isShow = jsonObject.optBoolean("isShow", false);
                        // right is optional. Without it the listener gets a zero-length array
                        // rather than null. Example: two entries give a two-element array filled
                        // in order below.
                        NamedItem[] rights = new NamedItem[rightJson != null ? rightJson.length() : 0];
                        if (rightJson != null) {
                            for (int i = 0; i < rightJson.length(); i++) {
                                JSONObject jsonItem = rightJson.getJSONObject(i);
                                // For each button, buttonName defaults to null, callid and
                                // menuType to 0, and imgUrl to an empty string. A non-object
                                // element throws and aborts the whole command.
                                rights[i] = new NamedItem(
                                        jsonItem.optString("buttonName", null),
                                        jsonItem.optInt("callid"),
                                        jsonItem.optString("imgUrl"),
                                        jsonItem.optInt("menuType", 0));
                            }
                        }
                        listener.onSetupNavigation(callId, hasBack, hasShutdown, leftCallId, middleTitle, rights, isShow);
                        return true;
                    case "hideNavigation":
                        listener.onHideNavigation(callId, jsonObject.getBoolean("isHide"));
                        return true;
                    case "getUserInfo": {
                        listener.onGetUserInfo(callId);
                        return true;
                    }
                    case "getLocationInfo": {
                        listener.onGetLocationInfo(callId);
                        return true;
                    }
                    case "getAppInfo": {
                        listener.onGetAppInfo(callId);
                        return true;
                    }
                    case "upPay": {
                        // Logs the full param payload before dispatch. orderInfo is still
                        // required, so the log line appears even when the call then fails.
                        Logger.infoTagged("wq", "analyzeUrl: upPay object=" + jsonObject.toString());
                        listener.onUpPay(callId, jsonObject.getString("orderInfo"));
                        return true;
                    }
                    case "upMobilePay": {
                        Logger.error("analyzeUrl: upMobilePay object=" + jsonObject.toString());
                        // Both orderInfo and the integer type are required.
                        listener.onUpMobilePay(callId, jsonObject.getString("orderInfo"), jsonObject.getInt("type"));
                        return true;
                    }
                    case "yiQianBaoPay": {
                        listener.onYiQianBaoPay(callId, jsonObject.getString("orderInfo"));
                        return true;
                    }
                    case "bestPay": {
                        listener.onBestPay(callId, jsonObject.getString("orderInfo"));
                        return true;
                    }
                    case "getHistoryData": {
                        listener.onGetHistoryData(callId);
                        return true;
                    }
                    case "getAppCookie": {
                        listener.onGetAppCookie(callId);
                        return true;
                    }
                    case "scanning": {
                        listener.onScanning(callId);
                        return true;
                    }
                    case "synCartNumStatus": {
                        // cartnum must be present and readable as an int, or the command fails
                        // with an error reply.
                        listener.onSynCartNumStatus(callId, jsonObject.getInt("cartnum"));
                        return true;
                    }
                    case "synDemandNumStatus": {
                        listener.onSynDemandNumStatus(callId,
                                jsonObject.getInt("demandnum"));
                        return true;
                    }
                    case "setProvince": {
                        // Missing location names become empty strings, so the listener never sees
                        // null.
                        listener.onSetProvince(callId,
                                jsonObject.optString("provinceName", ""),
                                jsonObject.optString("cityName", ""),
                                jsonObject.optString("countyName", ""));
                        return true;
                    }
                    case "autoLogin": {
                        listener.onAutoLogin(callId);
                        return true;
                    }
                    case "reloadPage": {
                        listener.onReloadPage(callId);
                        return true;
                    }
                    case "updateAppStorage": {
                        // key and value default to empty strings. The isPresistence flag, spelled
                        // as the page sends it, defaults to false.
                        listener.onUpdateAppStorage(callId, jsonObject.optString("key"),
                                jsonObject.optString("value"),
                                jsonObject.optBoolean("isPresistence", false));
                        return true;
                    }
                    case "removeAllAppStorage": {
                        listener.onRemoveAllAppStorage(callId,
                                jsonObject.optBoolean("isPresistence", false));
                        return true;
                    }
                    case "queryAppStorage": {
                        listener.onQueryAppStorage(callId, jsonObject.optString("key"),
                                jsonObject.optBoolean("isPresistence", false));
                        return true;
                    }
                    case "hideLoading": {
                        listener.onHideLoading(callId);
                        return true;
                    }
                    case "openChat": {
                        // finishself defaults to 0 when absent.
                        int finishSelf = jsonObject.optInt("finishself");
                        listener.onOpenChat(callId, jsonObject.optString("xnId", ""), finishSelf);
                        return true;
                    }
                    case "updateLoginToken": {
                        // Both tokens are required; a missing one aborts before the listener is
                        // called.
                        listener.onUpdateLoginToken(callId,
                                jsonObject.getString("token"),
                                jsonObject.getString("glToken"));
                        return true;
                    }
                    case "tel": {
                        listener.onTel(callId,
                                jsonObject.optString("phoneNumber"));
                        return true;
                    }
                    case "launchMiniProgram": {
                        // userName, path and miniprogramType are required. closeSelf defaults to
                        // false.
                        listener.onLaunchMiniProgram(callId,
                                jsonObject.getString("userName"),
                                jsonObject.getString("path"),
                                jsonObject.getInt("miniprogramType"),
                                jsonObject.optBoolean("closeSelf", false)
                        );
                        return true;
                    }
                    case "openWeixin": {
                        listener.onOpenWeixin(callId);
                        return true;
                    }
                    case "getReferPageCode": {
                        listener.onGetReferPageCode(callId);
                        return true;
                    }
                    case "getPushNotificationStatus": {
                        listener.onGetPushNotificationStatus(callId);
                        return true;
                    }
                    case "openNotification": {
                        listener.onOpenNotification(callId);
                        return true;
                    }
                    case "setStatusBarColor":
                        // backgroundColor defaults to an empty string and isLight to false.
                        listener.onSetStatusBarColor(callId,
                                jsonObject.optString("backgroundColor"),
                                jsonObject.optBoolean("isLight")
                        );
                        return true;
                    case "getMobilePayStatus": {
                        listener.onGetMobilePayStatus(callId);
                        return true;
                    }
                    case "pasteBoard": {
                        listener.onPasteBoard(callId,
                                jsonObject.optString("content", "")
                        );
                        return true;
                    }
                    case "updateCookieInfo":
                        // Every top-level key in param becomes a map entry holding its value as a
                        // string. An empty object gives an empty map.
                        HashMap<String, String> updateCookieInfoMap = new HashMap<>();
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            updateCookieInfoMap.put(key, jsonObject.getString(key));
                        }
                        listener.onUpdateCookieInfo(callId, updateCookieInfoMap);
                        return true;
                    case "updateCookieInterval": {
                        // All three values default to empty strings, and timeInterval is passed on
                        // as text.
                        listener.onUpdateCookieInterval(callId,
                                jsonObject.optString("key"),
                                jsonObject.optString("value"),
                                jsonObject.optString("timeInterval")
                        );
                        return true;
                    }
                    case "myCenter":
                        listener.onMyCenter(callId);
                        return true;
                    case "updateLoginInfo":
                        listener.onUpdateLoginInfo(callId,
                                jsonObject.optString("loginMobile")
                        );
                        return true;
                    case "getWeChatOpenId":
                        listener.onGetWeChatOpenId(callId);
                        return true;
                    // Unknown command names fall out of the switch and return false without an
                    // error reply, just like non-"gl" URLs.
                    default:
                }
                return false;
            }
        } catch (Exception e) {
            // Catches everything thrown above: a bad callid, bad JSON, a missing required field, a
            // null host, or an exception from the listener itself. The page hears about it, and
            // the method still returns false.
            e.printStackTrace();
            // The reply carries the callId known at the time of failure and the exception message.
            ApiResponse baseResponse = new ApiResponse(callId, 1, e.getMessage(), null);
            sendCallback(webViewHost, baseResponse);
        }
        return false;
    }

    /**
     * js回调
     */
    public static void sendCallback(WebViewHost webViewHost, ApiResponse baseResponse) {
        // -2 marks a request that came without a callid, so the page expects no reply and nothing
        // is run.
        if (-2 == baseResponse.getCallId()) {
            return;
        }

        // 转义后放入 js 单引号字符串
        String data = baseResponse.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The escaping above has to come first so the text stays inside the single-quoted
        // JavaScript literal. Example: it's becomes it\'s, and a newline becomes the two
        // characters \n.
        webViewHost.loadUrl("javascript:callback('" + data + "')");
    }

    /**
     * 是否没有动画
     *
     * @return animation 字段为 0 时返回 true
     */
    public static boolean hasNoAnimation(JSONObject jsonObject) {
        // A missing field counts as 0, so animation is off unless the page sends a nonzero value.
        // Example: {"animation":1} gives false.
        return jsonObject.optInt("animation", 0) == 0;
    }

    /**
     * 依次调用前端的 nativeBack 和 loadH5
     */
    public static void notifyPageLoaded(WebViewHost webViewHost) {
        // The two calls are issued in this order, so nativeBack is requested before loadH5.
        webViewHost.loadUrl("javascript:nativeBack()");
        webViewHost.loadUrl("javascript:loadH5()");
    }

    /**
     * 通知前端网络状态改变
     */
    public static void notifyNetworkStatus(WebViewHost webViewHost, String status) {
        // status is inserted without escaping, so it must not contain a single quote, backslash or
        // line break, or the generated script breaks.
        webViewHost.loadUrl("javascript:networkStatusChange('" + status + "')");
    }

    /**
     * 调用前端的 otherMethodsBack
     */
    public static void notifyOtherMethodsBack(WebViewHost webViewHost) {
        // Takes no arguments and expects no reply; otherMethodsBack must exist on the page.
        webViewHost.loadUrl("javascript:otherMethodsBack()");
    }

    /**
     * 通知前端用户状态改变
     */
    public static void notifyUserStatusChange(WebViewHost webViewHost) {
        // Only signals that the user status changed. The page has to ask for details itself, for
        // example through a getUserInfo request.
        webViewHost.loadUrl("javascript:userStatusChange()");
    }

    /**
     * 调用前端的 webchange
     */
    public static void notifyWebChange(WebViewHost webViewHost) {
        // Like the other notify helpers, it assumes the page defines webchange globally.
        webViewHost.loadUrl("javascript:webchange()");
    }


}
