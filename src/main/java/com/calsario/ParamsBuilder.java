/*
 * Base of the request builders, using a template method. send or sendRx first calls the subclass's
 * fillParams, which creates params, then addCommonParams, which writes device, session, AB-test
 * and attribution fields into that same map, and finally hands the map to StatHttpClient. Common
 * fields are written second, so they replace any same-named key the subclass set. Both subclasses
 * build a new map on each send, so time and session values are fresh every time.
 */
package com.calsario;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;
import com.calsario.bean.StatisticBean;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.util.AppState;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实际请求参数的构建器
 *
 */
abstract class ParamsBuilder {
    protected Map<String, String> params;
    protected PageInfo pageInfo;
    /**
     * Taken once when the builder is created, so a later StatHttpClient.resetInstance does not
     * affect this builder.
     */
    protected StatHttpClient httpClient = StatHttpClient.getInstance();

    public ParamsBuilder(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    private void buildParams() {
        fillParams();
        addCommonParams();
    }

    protected abstract void fillParams();

    /**
     * Attribution fields go in only when they are not empty; the device and session fields after
     * them are always written.
     */
    protected void addCommonParams() {
        String app_tracker_u = getCookieValue("app_tracker_u");
        if (!"".equals(app_tracker_u)) {
            params.put("app_tracker_u", app_tracker_u);
        }

        if (!"".equals(AppState.trackerU)) {
            params.put("tracker_u", AppState.trackerU);
        }
        if (!"".equals(AppState.hmsr)) {
            params.put("hmsr", AppState.hmsr);
        }
        if (!"".equals(AppState.hmmd)) {
            params.put("hmmd", AppState.hmmd);
        }
        if (!"".equals(AppState.hmpl)) {
            params.put("hmpl", AppState.hmpl);
        }
        if (!"".equals(AppState.currentTime)) {
            params.put("currentTime", AppState.currentTime);
        }

        // The oaid stays empty unless StatisticsManager has an instance, the device runs Android Q
        // or later and a non-empty value is stored under "oaid"; it is sent under the imei key.
        String oaid = "";
        if (StatisticsManager.instance != null) {
            oaid = SPUtils.getInstance().getString("oaid", null);
            if (!StringUtils.isEmpty("") || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || StringUtils.isEmpty(oaid)) {
                oaid = "";
            }
        }
        params.put("app_start_time", String.valueOf(StatisticsManager.appStartTime)); // 应用启动时间
        params.put("time", String.valueOf(System.currentTimeMillis())); // 请求时间
        params.put("version", DeviceInfo.clientKey);  // 版本号
        params.put("os", DeviceInfo.platform);     // 操作系统
        params.put("os_version", "" + DeviceInfo.sdkVersion); // 操作系统版本
        params.put("uuid", DeviceInfo.deviceId);      // 设备号
        params.put("screensize", DeviceInfo.screenSize); // 屏幕大小
        params.put("model", android.os.Build.MODEL); // 设备型号
        params.put("userid", "" + AbTestStatistics.userId); // 用户ID
        params.put("operator", DeviceInfo.appName); // 运营商
        params.put("channelid", AbTestStatistics.channelId); // 渠道
        params.put("visitid", VisitSession.getInstance().getVisitId()); // 访问session的id
        params.put("site", "b2c"); //站点
        params.put("imei", oaid);
        params.put("AbTestCode", AbTestStatistics.abTestCode);
        params.put("AbTestSwitch", AbTestStatistics.abTestSwitch);
        // If encoding fails, the exception is only logged and channelname is left out of the map.
        try {
            params.put("channelname", Uri.encode(AbTestStatistics.channelName, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("autumn", "android");
        params.put("brower", "android");
    }

    public void send() {
        buildParams();
        httpClient.sendAsync(params);
    }

    public void sendRx(Context context, io.reactivex.rxjava3.core.Observer<StatisticBean> subscriber) {
        buildParams();
        httpClient.sendRxRequest(params, context, subscriber);
    }

    /**
     * Searches the root cookie string for name=value, where the value is word characters, percent
     * signs and hyphens; for "a=1; app_tracker_u=ab%2C-x;" and app_tracker_u it returns "ab%2C-x".
     * Returns "" when there is no cookie string or no match.
     */
    public String getCookieValue(String cookieName) {
        String rootCookieString = new CookieInfo().getRootCookie();
        if (rootCookieString != null) {
            Pattern pattern = Pattern.compile(" *" + cookieName + "=([\\w%-]*);*");
            Matcher matcher = pattern.matcher(rootCookieString);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }
}
