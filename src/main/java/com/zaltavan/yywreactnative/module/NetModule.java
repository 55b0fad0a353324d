/*
 * Passes JavaScript network, logging and upload calls on to the router's NetService and
 * StatisticsService. Each call looks up its service by name, converts the ReadableMap params into
 * Java maps and supplies an ApiCallback. On success the callback turns List and Map results into
 * bridge arrays and maps before resolving; on error it rejects with the service's code and
 * message. getNetworkStatus is the one method that answers through a Callback, and it needs no
 * service.
 */
package com.zaltavan.yywreactnative.module;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.sankuai.waimai.router.Router;
import com.zaltavan.library.log.Logger;
import com.zaltavan.service.NetService;
import com.zaltavan.service.StatisticsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class NetModule extends ReactContextBaseJavaModule {

    public final static String NAME = "YWRNBridgeNetworkManager";

    public NetModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void requestData(ReadableMap params, final Promise promise) {

        NetService netService = Router.getService(NetService.class, "net");

        String requestType = params.getString("requestType");
        String methodName = params.getString("methodName");
        // toHashMap delivers nested values as Java maps, lists, strings and doubles.
        ReadableMap requestParam = params.getMap("requestParam");

        // Only the exact string "get" issues a GET; any other requestType, including null, issues
        // a POST.
        if ("get".equals(requestType)) {

            netService.get(methodName, requestParam.toHashMap(), new NetService.ApiCallback() {
                @Override
                public void onSuccess(final Object data) {

                    // A List becomes a bridge array and a Map a bridge map; anything else (a
                    // string, number, boolean or null) is resolved as it is.
                    if (data instanceof List<?>) {
                        promise.resolve(Arguments.fromList((List<?>) data));
                    } else if (data instanceof Map<?, ?>) {
                        promise.resolve(Arguments.makeNativeMap((Map) data));
                    } else {
                        promise.resolve(data);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("rtn_msg", msg);
                    // Rejects with the service's code and message and attaches {rtn_msg: msg} as
                    // userInfo, so JavaScript can read the message from the error object.
                    promise.reject(code, msg, null, writableMap);

                }
            });
        } else {

            netService.post(methodName, requestParam.toHashMap(), new NetService.ApiCallback() {
                @Override
                public void onSuccess(final Object data) {
                    if (data instanceof List<?>) {
                        promise.resolve(Arguments.makeNativeArray((List<?>) data));
                    } else if (data instanceof Map<?, ?>) {
                        promise.resolve(Arguments.makeNativeMap((Map) data));
                    } else {
                        promise.resolve(data);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("rtn_msg", msg);
                    // Same rejection shape as the GET branch, so callers handle both verbs alike.
                    promise.reject(code, msg, null, writableMap);
                }
            });
        }

    }

    @ReactMethod
    public void getNetworkStatus(Callback callback) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        Map map = new HashMap();
        // Status codes: 0 means no network, 2 means Wi-Fi, and 1 means any other connected type,
        // such as mobile data.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            map.put("status", 0);
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            map.put("status", 2);
        } else {
            map.put("status", 1);
        }
        // Logs the status map at error level, under the tag "tag", on every call.
        Logger.errorTagged("tag", "getNetworkStatus------------map=" + map.toString());
        callback.invoke(null, Arguments.makeNativeMap(map));
    }

    @ReactMethod
    public void logUpLoad(ReadableMap params) {

        StatisticsService statService = Router.getService(StatisticsService.class, "helper");
        if (statService == null) return;

        // The params go to uploadLog as a Java map, and nothing is returned to JavaScript.
        statService.uploadLog(params.toHashMap());

    }

    @ReactMethod
    public void behaviorData(ReadableMap params) {
        StatisticsService statService = Router.getService(StatisticsService.class, "helper");
        if (statService == null) return;
        HashMap<String, String> newParams = new HashMap<>();
        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // Every value is read with getString, so all params are expected to be strings.
            newParams.put(key, params.getString(key));
        }

        statService.event(newParams);

    }

    @ReactMethod
    public void uploadIdCards(ReadableMap params, Promise promise) {

        NetService netService = Router.getService(NetService.class, "net");
        if (netService == null) return;
        HashMap<String, String> idCards = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.toHashMap().entrySet()) {
            // Values are stringified with String.valueOf; bridge numbers are doubles, so a JS
            // number 12 arrives as "12.0", while null stays null.
            idCards.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        netService.addIdCards(idCards, new NetService.ApiCallback() {

            @Override
            public void onSuccess(final Object data) {
                if (data instanceof Map<?, ?>) {
                    Map map = (Map) data;
                    LogUtils.i(map);
                    // Only a Map result is forwarded; any other success result resolves an empty
                    // map.
                    promise.resolve(Arguments.makeNativeMap(map));
                } else {
                    promise.resolve(Arguments.createMap());
                }
            }

            @Override
            public void onError(String code, String msg) {

                promise.reject(code, msg);
            }
        });
    }

    @ReactMethod
    public void uploadRefundImage(ReadableMap params, Promise promise) {

        NetService netService = Router.getService(NetService.class, "net");
        if (netService == null) return;

        HashMap<String, Object> hashMap = params.toHashMap();
        String filePath = "";
        // imgPath is expected to be a string; when it is missing, an empty path is passed to the
        // service.
        if (hashMap != null && hashMap.get("imgPath") != null) {
            filePath = (String) hashMap.get("imgPath");
        }

        netService.uploadRefundImage(filePath, new NetService.ApiCallback() {
            @Override
            public void onSuccess(final Object data) {
                // The upload result is resolved only when it is a String; otherwise an empty map
                // is resolved.
                if (data instanceof String) {
                    promise.resolve(data);
                } else {
                    promise.resolve(Arguments.createMap());
                }
            }

            @Override
            public void onError(String code, String msg) {
                promise.reject(code, msg);
            }
        });
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
