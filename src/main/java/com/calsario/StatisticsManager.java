package com.calsario;

import android.content.Context;

import com.calsario.bean.StatisticBean;
import com.calsario.provider.SearchStatistics;
import com.calsario.provider.StatisticsProvider;
import com.calsario.tracking.StatisticsCallback;
import com.zenlavel.android.core.GlobalUser;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the device and visit once and sends each event: one with an action ("click",
 * "exposure", ...) with all its parameters, one without (or "none") as a page view of the page its
 * parameters name.
 */
public class StatisticsManager {

    public static StatisticsManager instance;
    public static long appStartTime = System.currentTimeMillis();
    public static String deviceId = "";
    public static String currentActivityName;
    public static String messageType;

    private static final Map<String, String> config = new HashMap<>();

    /** The statistics state of the list page on screen (a search page's carries its keyword). */
    private static StatisticsProvider provider;

    public static synchronized StatisticsProvider getProvider() {
        if (provider == null) {
            provider = new StatisticsProvider();
        }
        return provider;
    }

    /** A search page gets a search state; the list state it had goes with it. */
    public static synchronized void setSearchPage(boolean searchPage) {
        if (getProvider().isSearchPage != searchPage) {
            StatisticsProvider old = provider;
            provider = searchPage ? new SearchStatistics() : new StatisticsProvider();
            provider.categoryId = old.categoryId;
            provider.categoryPicked = old.categoryPicked;
            provider.pageIndex = old.pageIndex;
            provider.filtered = old.filtered;
        }
    }

    public static void setCategoryId(String categoryId, boolean picked) {
        getProvider().categoryId = categoryId;
        getProvider().categoryPicked = picked;
    }

    public static void clearCategory() {
        setCategoryId(null, false);
    }

    public static void setPageIndex(int pageIndex) {
        getProvider().pageIndex = pageIndex;
    }

    /** A new filter is picked: the list starts again at its first page. */
    public static void clearFilter() {
        getProvider().filtered = true;
        getProvider().pageIndex = 1;
    }

    public static synchronized void release() {
        provider = null;
    }

    private final Context appContext;
    private boolean tracking = true;

    private StatisticsManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StatConfig.load();
        DeviceInfo.getInstance(appContext).collectDeviceInfo();
        deviceId = DeviceInfo.deviceId;
        VisitSession.getInstance().initSession(appContext);
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.appContext;
    }

    public static String getVisitId() {
        return VisitSession.getInstance().getVisitId();
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void setTestMode(boolean isTestMode) {
        StatLogger.enabled = isTestMode;
    }

    public void startTracking(Context context) {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    /** A new visit starts with the next event. */
    public void startSession(Context context, String source) {
        VisitSession.getInstance().initSession(context);
    }

    /** Parameters every page view carries from now on. */
    public void setCommonParams(Context context, Map<String, String> params) {
        if (PageViewParamsBuilder.extraParams == null) {
            PageViewParamsBuilder.extraParams = new HashMap<>();
        }
        if (params != null) {
            PageViewParamsBuilder.extraParams.putAll(params);
        }
    }

    public void setUserId(String userId) {
        AbTestStatistics.setUserId(userId);
    }

    /** A changed app version is the one reported from now on. */
    public void setFlag(boolean isChanged, String appVersion) {
        if (isChanged && appVersion != null) {
            DeviceInfo.clientKey = appVersion;
        }
    }

    public void sendEvent(StatisticsCallback event) {
        if (tracking && event != null) {
            builder(event).send();
        }
    }

    public void sendEventRx(StatisticsCallback event, Context context, Observer<StatisticBean> subscriber) {
        if (tracking && event != null) {
            builder(event).sendRx(context, subscriber);
        }
    }

    private ParamsBuilder builder(StatisticsCallback event) {
        Map<String, String> params = event.params == null ? new HashMap<String, String>() : new HashMap<>(event.params);
        if (event.eventParams != null) {
            params.put(Statistics.eventParamsKey, event.eventParams);
        }
        PageInfo page = new PageInfo();
        page.currentPage = text(params, "cururl", StatUtils.getPageUrl(currentActivityName));
        page.pageCode = text(params, "PageCode", "");
        page.pageValue = params.get("PageValue");
        page.prevPage = text(params, "refer", ReferInfo.refer);
        page.referPageCode = text(params, "ReferPageCode", ReferInfo.referPageCode);
        page.referPageValue = params.get("ReferPageValue");
        if (page.referPageValue == null) {
            page.referPageValue = ReferInfo.referPageValue;
        }
        page.provinceId = text(params, "provinceId", GlobalUser.sharedInstance().getProvinceId());
        page.stayTimes = text(params, "staytime", "0");
        page.beginPageTime = parseLong(params.get("pageCreateTime"));
        page.endPageTime = System.currentTimeMillis();
        page.extraParams = params;
        String action = params.get("action");
        if (action != null && !"none".equals(action)) {
            page.action = action;
            return ClickParamsBuilder.create(page);
        }
        return PageViewParamsBuilder.create(page);
    }

    /** The parameter, else the fallback; never null, as the form requests refuse null values. */
    private static String text(Map<String, String> params, String key, String fallback) {
        String value = params.get(key);
        if (value == null) {
            value = fallback;
        }
        return value == null ? "" : value;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
