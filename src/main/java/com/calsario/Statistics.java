/*
 * Static facade over StatisticsManager. init stores the manager and loads page.properties and
 * pagecode.properties into the two Properties that StatUtils reads for page addresses. The setup
 * entry points (trackPage, startTracking, startSession, setCommonParams) call init on demand,
 * while event and setter methods return silently until init has run, and stopTracking needs it to
 * have run. Events are wrapped in a StatisticsTracker or the caller's callback, with immediate set
 * to false.
 */
package com.calsario;

import android.content.Context;

import com.calsario.bean.StatisticBean;
import com.calsario.tracking.StatisticsCallback;
import com.calsario.tracking.StatisticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Statistics统一接口
 */
public class Statistics  {

    /**
     * Null until init runs; most methods here test it to decide whether to initialise or to skip.
     */
    private static StatisticsManager tracker;

    /**
     * Key that callers may put in a params map to carry event_params separately; trackPage and
     * trackPageView move it out of the map into the event.
     */
    public static String eventParamsKey = "event_params";
    static Properties pageTitles;//页面名称
    static Properties pageCodes;//页面标签

    /**
     * Clears the manager and HTTP client singletons so both are created again on next use.
     */
    public static void reset() {
        StatisticsManager.instance = null;
        StatHttpClient.resetInstance();
    }

    public static String getVisitId() {
        if (tracker == null) return "";
        return StatisticsManager.getVisitId();
    }

    /**
     * Both Properties are created before loading, so they are non-null even when an asset is
     * missing; a failure on page.properties also skips pagecode.properties.
     */
    private static void loadProperties(Context context) {
        pageTitles = new Properties();
        pageCodes = new Properties();

        try {
            InputStream is = context.getAssets().open("page.properties");
            pageTitles.load(is);

            InputStream is_ = context.getAssets().open("pagecode.properties");
            pageCodes.load(is_);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        tracker = StatisticsManager.getInstance(context);
        loadProperties(context);
    }

    public static void sendEvent(StatisticsCallback ev, Map<String, String> params) {
        if (tracker == null)
            return;
        ev.immediate = false;
        ev.params = params;
        tracker.sendEvent(ev);
    }

    /**
     * Unlike trackPageView, this initialises on demand and hands the observer to the manager's
     * sendEventRx.
     */
    public static void trackPage(HashMap<String, String> params, Context context, io.reactivex.rxjava3.core.Observer<StatisticBean> subscriber) {
        if (tracker == null) init(context);
        StatisticsTracker ev = new StatisticsTracker();
        ev.immediate = false;
        // This removes the key from the caller's own map.
        if (params != null && params.size() > 0 && params.containsKey(eventParamsKey)) {
            ev.eventParams = params.get(eventParamsKey);
            params.remove(eventParamsKey);
        }
        ev.params = params;
        tracker.sendEventRx(ev,context,subscriber);
    }

    public static void trackPageView(Map<String, String> params) {
        if (tracker == null)
            return;
        // Page views whose pageCreateTime is "0" are dropped.
        if (params.containsKey("pageCreateTime") && params.get("pageCreateTime").equals("0"))
            return;
        StatisticsTracker ev = new StatisticsTracker();
        ev.immediate = false;
        if (params != null && params.size() > 0 && params.containsKey(eventParamsKey)) {
            ev.eventParams = params.get(eventParamsKey);
            params.remove(eventParamsKey);
        }
        ev.params = params;
        tracker.sendEvent(ev);
    }


    /**
     * 启动采集
     */
    public static void startTracking(Context context) {
        if (tracker == null) init(context);
        tracker.startTracking(context);
    }

    /**
     * 启动Session
     */
    public static void startSession(Context context) {
        if (tracker == null) init(context);
        tracker.startSession(context, "");
    }

    /**
     * 设置公共参数
     *
     * @param context
     * @param params  公共参数
     */
    public static void setCommonParams(Context context, Map<String, String> params) {
        if (tracker == null) init(context);
        tracker.setCommonParams(context, params);
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public static void setUserId(String userId) {
        if (tracker == null)
            return;
        tracker.setUserId(userId);

    }

    public static void setLogEnabled(boolean enable) {
        StatLogger.enabled = enable;
    }


    /**
     * 设置标志位
     *
     * @param isChanged
     * @param appVersion app版本号
     */
    public static void setFlag(boolean isChanged, String appVersion) {
        if (tracker == null)
            return;
        tracker.setFlag(isChanged, appVersion);
    }

    public static void setConfig(String k, String v) {
        if (tracker == null)
            return;
        StatisticsManager.setConfig(k, v);

    }

    public static void setTestMode(boolean isTestMode) {
        StatisticsManager.setTestMode(isTestMode);
    }

    /**
     * Needs init to have run first, either directly or through a method that initialises on
     * demand.
     */
    public static void stopTracking() {
        tracker.stopTracking();
    }


}
