/*
 * Gives JavaScript app-wide data: global and setting info, location and notification state, cart
 * data, cookies, area lists and a key/value storage. Most methods look up an app service through
 * the router on each call and convert the Java maps it returns into bridge maps. Storage has two
 * back ends, chosen by an isPersistence flag: the yyw_rn_bundle preferences file for persistent
 * values, and the rn_data DataService for the rest. Results return either through a Promise or
 * through a Callback invoked with null first and the data map second.
 */
package com.zaltavan.yywreactnative.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.sankuai.waimai.router.Router;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.service.AppInfoService;
import com.zaltavan.service.DataService;
import com.zaltavan.service.StatisticsService;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * 用于react native 提供基础数据管理信息
 */
public class BaseInfoModule extends ReactContextBaseJavaModule {

    /**
     * Name JavaScript uses to reach this module through NativeModules.
     */
    public final static String NAME = "YWRNBridgeBaseManager";
    /**
     * Resolved once in the constructor and may be null; only the non-persistent storage paths
     * check for that.
     */
    private DataService service;
    private Context mContext;

    public BaseInfoModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // Base context of the React context, used by the calls that need no activity (settings,
        // cart key, product rule).
        mContext = reactContext.getBaseContext();
        service = Router.getService(DataService.class, "rn_data");
    }

    /**
     * method name : getAppGlobalInfo
     * 应用定义的全局数据
     */
    @ReactMethod
    public void getAppGlobalInfo(Promise promise) {
        // Passes the current activity, which may be null, and turns the returned Java map into a
        // bridge map in one step.
        WritableMap writableMap = Arguments.makeNativeMap(Router.getService(AppInfoService.class, "base_info").getAppGlobalInfo(getCurrentActivity()));
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void getAppLocationAuthority(Callback callback) {

        Activity activity = getCurrentActivity();
        if (activity == null) {
            // With no activity the callback gets no arguments, so JavaScript sees neither an error
            // nor a result map.
            callback.invoke();
            return;
        }

        // Location counts as open when either the coarse or the fine permission is granted; isOpen
        // is false only when both are missing.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("isOpen", false);
            callback.invoke(null, writableMap);

        } else {

            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("isOpen", true);
            callback.invoke(null, writableMap);
        }
    }

    @ReactMethod
    public void getSettingData(Promise promise) {

        WritableMap writableMap = Arguments.makeNativeMap(Router.getService(AppInfoService.class, "base_info").getSettingData(mContext));
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void creatCartKeyIfNeed(Callback callback) {

        // When the service or the context is missing, the callback is never invoked.
        AppInfoService baseInfoService = Router.getService(AppInfoService.class, "base_info");
        if (baseInfoService != null && mContext != null) {
            // The cart key arrives asynchronously through the service's ResultCallback, and the
            // JavaScript callback fires from there with {cartKey: data}.
            baseInfoService.getCartKey(mContext, new AppInfoService.ResultCallback<String>() {
                @Override
                public void onResult(String data) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("cartKey", data);
                    callback.invoke(null, writableMap);
                }
            });
        }
    }

    @ReactMethod
    public void getAppUrlJsonInfo(Promise promise) {

        // urlJson is a JSON string kept in the default preferences file; a missing or empty value
        // resolves an empty map.
        String urlJson = SPUtils.getInstance().getString("urlJson", "");
        if (StringUtils.isEmpty(urlJson)) {
            promise.resolve(Arguments.createMap());
            return;
        }

        Gson gson = new Gson();
        // Gson parses the JSON object into a Map, and its numbers come back as doubles; a JSON
        // null literal gives null, which also resolves an empty map.
        Map map = gson.fromJson(urlJson, Map.class);
        if (map == null) {
            promise.resolve(Arguments.createMap());
            return;
        }

        WritableMap writableMap = Arguments.makeNativeMap(map);
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void getAppCookieInfo(Promise promise) {

        WritableMap writableMap = Arguments.createMap();

        CookieInfo httpCookie = new CookieInfo();    //获取到系统cookie
        String systemCookie = httpCookie.getRootCookie();

        if (!StringUtils.isEmpty(systemCookie)) {

            // The whole cookie string is URL-decoded before splitting, so an encoded ';' or '='
            // inside a value becomes a real separator.
            systemCookie = EncodeUtils.urlDecode(systemCookie);
            String[] originStrArray = systemCookie.split(";");

            if (originStrArray != null) {
                for (String itemStr : originStrArray) {

                    // Example: 'a=1; b=x=y; c; d=' yields only a=1; 'b=x=y' splits into three
                    // parts, 'c' into one and 'd=' into one (the trailing empty part is dropped),
                    // so all three are skipped.
                    String[] itemStrArray = itemStr.split("=");
                    if (itemStrArray == null || itemStrArray.length != 2)
                        continue;

                    String key = itemStrArray[0];
                    String value = itemStrArray[1];

                    if (StringUtils.isEmpty(key)) {
                        continue;
                    }

                    // The key is trimmed to drop the space that follows each ';'; the value is
                    // stored exactly as split.
                    writableMap.putString(key.trim(), value);
                }
            }
        }
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void updateCookieInterval(ReadableMap params) {

        Activity activity = getCurrentActivity();
        if (params == null || activity == null) {
            return;
        }

        String key = params.getString("key");
        String value = params.getString("value");

        String time;
        // timeInterval may arrive as a string or a number; a number becomes a whole-second string
        // such as "3600".
        if (params.getType("timeInterval") == ReadableType.String) {
            time = params.getString("timeInterval");
        } else {
            time = String.valueOf((long) params.getDouble("timeInterval"));
        }

        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        CookieInfo httpCookie = new CookieInfo();
        // Max-Age is appended to the value, so value abc with timeInterval 3600 is saved as
        // 'abc;Max-Age=3600' and expires after that many seconds.
        httpCookie.saveCookie(key, value + ";Max-Age=" + time);
    }

    /*
     * 获取app管理的数据
     */
    @ReactMethod
    public void queryAppStorage(ReadableMap params, Promise promise) {

        if (params == null) return;

        String key = params.getString("key");
        if (StringUtils.isEmpty(key)) {
            promise.resolve(Arguments.createMap());
            return;
        }

        String value;

        // true reads the yyw_rn_bundle preferences file; false reads the DataService, or gives an
        // empty string when the service is absent.
        boolean isPersistence = params.getBoolean("isPersistence");

        if (isPersistence) {
            value = SPUtils.getInstance("yyw_rn_bundle").getString(key);
        } else {
            value = service != null ? service.get(key) : "";
        }

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("key", key);
        // The result echoes the requested key next to its value, as {key, value}.
        writableMap.putString("value", value);

        promise.resolve(writableMap);
    }

    /**
     * @param params 传入的key 跟 可以存入值 暂时存入string
     */
    @ReactMethod
    public void updateAppStorage(ReadableMap params) {

        if (params == null) return;
        String key = params.getString("key");
        if (StringUtils.isEmpty(key))
            return;

        String data = params.getString("value");

        boolean isPersistence = params.getBoolean("isPersistence");

        // In both stores an empty or missing value deletes the key rather than storing it, so
        // writing "" is the same as removing.
        if (isPersistence) {
            if (StringUtils.isEmpty(data)) {
                SPUtils.getInstance("yyw_rn_bundle").remove(key);
            } else {
                SPUtils.getInstance("yyw_rn_bundle").put(key, data);
            }
        } else {
            // With no DataService, a non-persistent update is silently ignored.
            if (service == null) return;
            if (StringUtils.isEmpty(data)) {
                service.remove(key);
            } else {
                service.put(key, data);
            }
        }
    }

    /**
     * 清空所有app管理的数据
     */
    @ReactMethod
    public void removeAllAppStorage(boolean isPersistence) {

        // The flag maps to the stores the same way as query and update: true clears yyw_rn_bundle
        // and false clears the service.
        if (!isPersistence) {
            if (service != null) {
                service.clear();
            }
        } else {
            // The bundle version records share this file and are kept.
            SPUtils rnStorage = SPUtils.getInstance("yyw_rn_bundle");
            for (String key : rnStorage.getAll().keySet()) {
                // ImageModule reads AndroidProduct from this same file to compare bundle versions,
                // so keeping it here preserves that comparison.
                if (!"AndroidMyCenter".equals(key) && !"AndroidProduct".equals(key)) {
                    rnStorage.remove(key);
                }
            }
        }
    }

    //获取行政区列表接口
    @ReactMethod
    public void getAreaDataWithParentCodeAndLevel(ReadableMap params, Promise promise) {

        // Area data comes from the StatisticsService registered as helper; a missing service or
        // activity rejects with code -1 and the message Empty.
        StatisticsService regionHelperService = Router.getService(StatisticsService.class, "helper");

        Activity activity = getCurrentActivity();
        if (regionHelperService == null || activity == null) {
            promise.reject("-1", new RuntimeException("Empty"));
            return;
        }

        // Without parentCode the province list is returned; an empty province list still resolves,
        // and only null rejects.
        if (!params.hasKey("parentCode")) {
            List<Map<String, String>> areaList = regionHelperService.queryProvinces(activity);
            if (areaList != null) {
                WritableArray callbackData = Arguments.makeNativeArray(areaList);
                promise.resolve(callbackData);
            } else {
                promise.reject("-1", new RuntimeException("Empty"));
            }
            return;
        }
        // With parentCode, level is read as an int and passed on as a string (level 2 becomes
        // "2"); in this branch an empty list also rejects.
        List<Map<String, String>> areaList = regionHelperService.queryAddress(activity, params.getString("parentCode"), String.valueOf(params.getInt("level")));
        if (areaList != null && areaList.size() > 0) {
            WritableArray callbackData = Arguments.makeNativeArray(areaList);
            promise.resolve(callbackData);
            return;
        }
        promise.reject("-1", new RuntimeException("Empty"));
    }

    @ReactMethod
    public void getCartBadge(Boolean isCache, Callback callback) {
        int count = Router.getService(AppInfoService.class, "base_info").getCartNum(isCache);
        String countStr = "";
        // The count becomes a badge label: 0 or a negative count gives "", 7 gives "7", and 100
        // gives "99+".
        if (count <= 0) {
            countStr = "";
        } else if (count > 99) {
            countStr = "99+";
        } else {
            countStr = String.valueOf(count);
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("badge", countStr);
        callback.invoke(null, writableMap);
    }

    @ReactMethod
    public void isOpenUserNotification(Callback callback) {
        Activity activity = getCurrentActivity();
        // As with location, no activity means a callback with no arguments.
        if (activity == null) {
            callback.invoke();
            return;
        }
        NotificationManagerCompat notify_manager = NotificationManagerCompat.from(activity);
        // Reflects the system-level notification setting for this app.
        boolean enable = notify_manager.areNotificationsEnabled();

        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("isOpen", enable);
        callback.invoke(null, writableMap);

    }

    @ReactMethod
    public void productDetailGrayExp(Promise promise) {

        AppInfoService service = Router.getService(AppInfoService.class, "base_info");

        if (service == null || mContext == null) {
            // Rejects with code "100" and a message that shows which of the context and the
            // service is null.
            promise.reject("100", "mContext ： " + mContext + "; service : " + service);
            return;
        }

        WritableMap writableMap = Arguments.makeNativeMap(service.getProductDetailRule(mContext));

        promise.resolve(writableMap);
    }

    @ReactMethod
    public void hybridUrlFromModule(String moduleID, String eventID, Callback callback) {
        AppInfoService baseInfoService = Router.getService(AppInfoService.class, "base_info");
        Activity activity = getCurrentActivity();
        if (baseInfoService == null || activity == null) {
            callback.invoke();
            return;
        }
        // The service maps the module and event IDs to a local URL, returned as {url}.
        String url = baseInfoService.getLocalUrl(activity, moduleID, eventID);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("url", url);
        callback.invoke(null, writableMap);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
