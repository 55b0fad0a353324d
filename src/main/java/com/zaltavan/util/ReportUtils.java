/*
 * Builds and sends analytics. Log reports get common client fields added before LogCollectManager
 * uploads them: report time, user token, network type, device, location, app and system versions,
 * and a composite inner version string. Event reports get location fields and package versions
 * added before they are passed to Statistics. Several click and action helpers build small
 * parameter maps and route them through reportWithLocationDefaults. The class also holds helpers
 * for dp-to-pixel conversion, status bar height, debug mode and regex search.
 */
package com.zaltavan.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.zenlavel.android.BaseApplication;
import com.zenlavel.android.core.ClientInfo;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.calsario.Statistics;
import com.calsario.bean.StatisticBean;
import com.calsario.tracking.StatisticsCallback;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.LogCollectManager;
import com.zaltavan.yywreactnative.bundle.BundleManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ReportUtils {

    /**
     * 添加通用参数
     */
    private static void addCommonInfo(Map map) {
        // Fields are put over whatever the map already holds, so a caller's reportTime, userId,
        // provinceName or similar keys are replaced.
        String date = MiscUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        map.put("reportTime", date);

        // A blank user token is reported as userId "-1".
        String userId = StringUtils.isBlank(AppConfig.userGlToken) ? "-1"
                : AppConfig.userGlToken;
        map.put("userId", userId);

        String nettype = ClientInfo.getInstance().getNettype();
        map.put("nettype", nettype);

        // operator falls back to "w" when no device id is available.
        String operator = "w";
        if (DeviceInfo.getInstance().getDeviceId() != null)
            operator = DeviceInfo.getInstance().getDeviceId();

        map.put("operator", operator);

        map.put("provinceId", AppConfig.locationProvinceId);

        // provinceName here takes AppConfig.homeCity, whereas the location helpers below put
        // AppConfig.defaultProvinceCity under the same key.
        map.put("provinceName", AppConfig.homeCity);

        map.put("deviceCode", com.calsario.DeviceInfo.deviceId);

        map.put("phoneType", "android");

        map.put("clientAppVersion", AppInfo.getVersionName());

        map.put("clientAppVersionCode", AppInfo.getVersionCode() + "");

        map.put("clientSystem", DeviceInfo.getInstance().getBrand() + " "
                + DeviceInfo.getInstance().getModel());

        map.put("clientVersion", Build.VERSION.RELEASE);
        // getInsideVersion returns an empty string if gathering the versions fails, so
        // insideVersion is never null.
        map.put("insideVersion", getInsideVersion(BaseApplication.getInstance().getApplicationContext()));
    }

    public static void addPackageVersions(Map map) {
        // Concatenation turns a missing key into the literal text "null". Any exception, such as
        // from a null counters map, is swallowed, so keys already put remain and later ones are
        // skipped.
        try {
            Map packageVersions = com.calsario.DeviceInfo.counters;
            map.put("cartPackageVersion", packageVersions.get("cart") + "");
            map.put("payPackageVersion", packageVersions.get("pay") + "");
            map.put("loginPackageVersion", packageVersions.get("login") + "");
            map.put("personalcenterPackageVersion", packageVersions.get("personalcenter") + "");
        } catch (Exception e) {

        }
    }


    /**
     * 上报日志
     */
    public static void addLog(String logCode, String logType, String pageInfo, String reportTitle, String reportInfo) {
        // Same as addLogInfo with no request URL, so the requestUrl key is omitted.
        addLogInfo(logCode, logType, null, pageInfo, reportTitle, reportInfo);
    }

    /**
     * 上报接口日志
     */
    public static void addLogInfo(String logCode, String logType, String requestUrl, String pageInfo, String reportTitle, String reportInfo) {
        Logger.errorTagged("tag", "addLogInfo------pageInfo=" + pageInfo);
        // Reports whose pageInfo names the log-collect endpoint are dropped, so logging about that
        // upload cannot trigger another upload.
        if (!TextUtils.isEmpty(pageInfo) && pageInfo.contains("/mobile/logCollect/clientLogCollect")) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("logCode", logCode);
        map.put("logType", logType);
        if (!StringUtils.isBlank(requestUrl))
            map.put("requestUrl", requestUrl);//请求的 url
        map.put("pageInfo", pageInfo);
        map.put("reportTitle", reportTitle);
        map.put("reportInfo", reportInfo);
        addCommonInfo(map);
        // Success and failure are only written to the debug log; the caller gets no result.
        LogCollectManager.getInstance().logCollect(map, new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object object) {
                Logger.debug("日志上报成功:" + new Gson().toJson(object));
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                Logger.debug("日志上报失败:{errorCode:" + errorCode + ",requestUrl:" + requestUrl + ",tips:" + tips + "," + throwable.getMessage() + "}");
            }
        });

    }

    /***
     * 日志上报
     */
    public static void reportLog(HashMap<String, Object> map) {
        // Common info is added into the caller's own map before upload, and upload errors are
        // ignored.
        addCommonInfo(map);
        LogCollectManager.getInstance().logCollect(map, new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object object) {
                Logger.debug("日志上报成功:" + new Gson().toJson(object));
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
            }
        });
    }

    //仅上传埋点标识
    public static void reportAction(String actionCode) {
        HashMap<String, String> params = new HashMap<>();
        // Each helper sets action and itemId before handing off. The click helpers also set
        // itemPosition, using "0" when no position is given.
        params.put("action", "report");
        params.put("itemId", actionCode);
        ReportUtils.reportWithLocationDefaults(params);
    }

    /**
     * 仅上传埋点标识
     */
    public static void reportClick(String actionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        params.put("itemId", actionCode);
        params.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(params);

    }

    public static void reportClickWithPosition(String... args) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        // args[0] is read unconditionally, so at least one argument is required. itemPosition is
        // put only when exactly two arguments are given, so with three the extras are dropped and
        // no position is sent.
        params.put("itemId", args[0]);
        if (args.length == 2) {
            params.put("itemPosition", args[1]);
        }
        ReportUtils.reportWithLocationDefaults(params);
    }

    public static void reportClickWithPageValue(String actionCode, String pageValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        params.put("itemId", actionCode);
        params.put("itemPosition", "0");
        params.put("pagevalue", pageValue);
        ReportUtils.reportWithLocationDefaults(params);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 反射方式获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // The internal dimen class's status_bar_height field holds a resource id, which is
            // then resolved to pixels. Any reflection or lookup failure falls back to 26 dp.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());


            return context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MiscUtils.dp2pxContext(context, 26f);
    }

    private static String getInsideVersion(Context context) {
        try {
            // Joins with hyphens the cart, pay, personalcenter and login H5 versions, a fixed
            // timestamp literal, and then the two React Native bundle versions. Each RN version
            // comes from saved preferences and defaults to the bundled one. A missing H5 key
            // prints as "null", and any exception yields an empty string.
            Map versions = H5ModuleManager.getInstance(context).getInstalledVersions();
            int drogRNVersion = SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidMyCenter", BundleManager.getBundledVersion("AndroidMyCenter"));
            int productRNVersion = SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidProduct", BundleManager.getBundledVersion("AndroidProduct"));

            return versions.get("cart")
                    + "-" + versions.get("pay")
                    + "-" + versions.get("personalcenter")
                    + "-" + versions.get("login")
                    + "-" + "2021-04-06 10:39:35"
                    + "-" + drogRNVersion
                    + "-" + productRNVersion;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setDebugEnabled(boolean isDebug){
        Statistics.setTestMode(isDebug);
    }

    /**
     * 上报地点信息
     */
    public static void reportWithLocation(StatisticsCallback callback, HashMap<String, String> params) {
        // Null params are ignored. Location keys replace caller values and are written both before
        // and after addPackageVersions, which touches only the four package version keys, so their
        // final values come from AppConfig either way. The map goes to Statistics.sendEvent
        // together with the callback.
        if (null == params) return;
        params.put("locateProvinceId", AppConfig.locationProvinceId);
        params.put("provinceName", AppConfig.defaultProvinceCity);
        params.put("locateCityName", AppConfig.currentCityName);
        params.put("locateProvinceName", AppConfig.homeCity);
        addPackageVersions(params);
        params.put("locateProvinceId", AppConfig.locationProvinceId);
        params.put("provinceName", AppConfig.defaultProvinceCity);
        params.put("locateCityName", AppConfig.currentCityName);
        params.put("locateProvinceName", AppConfig.homeCity);
        Statistics.sendEvent(callback, params);
    }

    /**
     * 上报地点信息
     */
    public static void reportWithLocationDefaults(HashMap<String, String> params) {
        // Unlike reportWithLocation, this method has no null check, so params must be non-null.
        // The filled map goes to Statistics.trackPageView.
        params.put("locateProvinceId", AppConfig.locationProvinceId);
        params.put("provinceName", AppConfig.defaultProvinceCity);
        params.put("locateCityName", AppConfig.currentCityName);
        params.put("locateProvinceName", AppConfig.homeCity);
        addPackageVersions(params);
        params.put("locateProvinceId", AppConfig.locationProvinceId);
        params.put("provinceName", AppConfig.defaultProvinceCity);
        params.put("locateCityName", AppConfig.currentCityName);
        params.put("locateProvinceName", AppConfig.homeCity);
        Statistics.trackPageView(params);
    }

    public static void reportWithCallback(HashMap<String, String> params, Context context, io.reactivex.rxjava3.core.Observer<StatisticBean> callback) {
        // Location keys are written once, then package versions are added. Statistics.trackPage
        // reports back through the RxJava observer.
        params.put("locateProvinceId", AppConfig.locationProvinceId);
        params.put("provinceName", AppConfig.defaultProvinceCity);
        params.put("locateCityName", AppConfig.currentCityName);
        params.put("locateProvinceName", AppConfig.homeCity);
        addPackageVersions(params);
        Statistics.trackPage(params, context, callback);
    }

    /**
     * 判断字符串是否规范
     *
     * @param str   处理的字符串
     * @param regex 样式
     */
    public static boolean matches(String str, String regex) {
        //创建样式
        //通过样式获取匹配器
        //通过匹配器对字符串进行操作
        return Pattern.compile(regex).matcher(str).find();
    }

}
