/*
 * Static helper that looks up navigation and statistics services from the router by interface and
 * key on every call and forwards to them. When a service is not registered, getters return a
 * fallback (empty string, 0, false or null) and actions do nothing. It also wraps the click
 * tracker singleton, formats prices and throttles rapid clicks. The only state is the last click
 * time read by isFastClick, shared by every caller.
 */
package com.zaltavan.guide.searchresult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltavan.service.NavigationService;
import com.zaltavan.service.NetService;
import com.zaltavan.service.StatisticsService;

import com.sankuai.waimai.router.Router;
import app.track.ClickTracker;

import io.reactivex.rxjava3.core.Observer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ServiceBridge{
    /**
     * Sends a click for a single location id; trackEventMap below sends a whole property map
     * through the same tracker singleton instead.
     */
    public static void trackEvent(String locationId) {
        ClickTracker.getInstance().trackClick(locationId);
    }

    public static void trackEventMap(HashMap<String,String> props) {
        ClickTracker.getInstance().sendClick(props);
    }

    /**
     * With no "helper" service the method returns at once, so the continuation is never handed on
     * or invoked in that case.
     */
    public static void exposeItem(String itemId, Context context, Observer continuation) {
        StatisticsService helper = Router.getService(StatisticsService.class, "helper");
        if (helper == null) return;
        helper.exposure(itemId, context, continuation);
    }

    /**
     * Same lookup as exposeItem; if the service is missing, the callback is never invoked, so
     * callers should not wait on it.
     */
    public static void exposeItemWithParams(String itemId, Map<String, String> extra, NetService.ApiCallback callback) {
        StatisticsService helper = Router.getService(StatisticsService.class, "helper");
        if (helper == null) return;
        helper.exposure(itemId, extra, callback);
    }

    /**
     * The #.00 pattern drops a zero integer part: 0.5 becomes .50 while 12.3 becomes 12.30, unlike
     * the #0.00 used by ProductAdapter.
     */
    public static String formatPrice(double price) {
        DecimalFormat priceFormat = new DecimalFormat("#.00");
        return priceFormat.format(price);
    }

    /**
     * Each getter from here repeats the "router" lookup; strings fall back to empty and ints to 0,
     * so a caller cannot tell a missing service from a real empty or zero value.
     */
    public static String getAbSearchQa() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService != null ? navigationService.getAbSearchQa() : "";
    }

    public static int getEcUserId() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? 0 : navigationService.getEcUserId();
    }

    /**
     * Returns null when no navigation service is registered, so callers must check before starting
     * the intent.
     */
    public static Intent getRouteIntent(Context context, Uri uri) {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService != null ? navigationService.getIntent(context, uri) : null;
    }

    public static int getNewUserGiftTip() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? 0 : navigationService.getNewUserGiftTip();
    }

    public static String getProDetailAddress(String proId) {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? "" : navigationService.getProDetailAdd(proId);
    }

    public static int getUnLoginUnreadMessageNum(String url) {
        StatisticsService helper = Router.getService(StatisticsService.class, "helper");
        return helper == null ? 0 : helper.getUnLoginUnreadMessageNum(url);
    }

    public static int getUnReadMessageNum(String url) {
        StatisticsService helper = Router.getService(StatisticsService.class, "helper");
        return helper == null ? 0 : helper.getUnReadMessageNum(url);
    }

    public static String getUserProvince() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? "" : navigationService.getUserProvince();
    }

    public static String getUserYzToken() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? "" : navigationService.getUserYzToken();
    }

    public static String getUuid() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? "" : navigationService.getUuid();
    }

    public static String getYzUserId() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService == null ? "" : navigationService.getYzUserId();
    }

    public static void openH5(Context context, String url) {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        if (navigationService != null) {
            navigationService.toH5(context, url);
        }
    }

    public static void shareRedWx(Context context, String packagePath, String detailUrl) {
        shareRedWxProgress(packagePath, detailUrl);
    }

    /**
     * True when this call comes less than 500 ms after the previous one; calls at 1000 and 1300 ms
     * give false, then true. The time is stored on every call, fast ones included, so taps every
     * 400 ms stay blocked. The first call is never fast because lastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        boolean fastClick = false;
        long now = System.currentTimeMillis();
        if (now - lastClickTime < minClickInterval) {
            fastClick = true;
        }

        lastClickTime = now;
        return fastClick;
    }

    /**
     * Without a navigation service this reports logged out.
     */
    public static boolean isLogin() {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        return navigationService != null ? navigationService.isLogin() : false;
    }

    public static void shareRedWxProgress(String packagePath, String detailUrl) {
        NavigationService navigationService = Router.getService(NavigationService.class, "router");
        if (navigationService != null) {
            navigationService.shareRedWxProgrea(packagePath, detailUrl);
        }
    }

    /**
     * Epoch milliseconds of the latest isFastClick call, written even when that call counted as
     * fast.
     */
    private static long lastClickTime = 0;
    private static long minClickInterval = 500L;
}
