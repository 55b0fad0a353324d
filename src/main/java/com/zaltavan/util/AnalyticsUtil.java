package com.zaltavan.util;

import com.calsario.provider.StatisticsProvider;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens' way into the event reports: a map of event fields, or event codes (the first code
 * is the item id, an optional second one its position), sent through {@link ReportUtils}.
 */
public class AnalyticsUtil {

    /** Sends the event fields with the location defaults. */
    public static void report(Map<String, String> params) {
        ReportUtils.reportWithLocationDefaults(new HashMap<String, String>(params));
    }

    /** Sends an event of a list page with the page's statistics state. */
    public static void report(StatisticsProvider provider, Map<String, String> params) {
        HashMap<String, String> event = new HashMap<String, String>(provider.toParams());
        event.putAll(params);
        report(event);
    }

    /** Sends an event id of a list page with the page's statistics state. */
    public static void report(StatisticsProvider provider, String eventId) {
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("eventid", eventId);
        report(provider, event);
    }

    /** Sends a bare action code. */
    public static void report(String actionCode) {
        ReportUtils.reportAction(actionCode);
    }

    public static void reportEvent(Map<String, String> params) {
        report(params);
    }

    public static void trackEvent(Map<String, String> params) {
        report(params);
    }

    public static void trackEventData(Map<String, String> params) {
        report(params);
    }

    public static void track(Map<String, String> params) {
        report(params);
    }

    /** A click on the item whose code is the first entry; a second entry is its position. */
    public static void trackEvent(String[] codes) {
        ReportUtils.reportClickWithPosition(codes);
    }

    public static void trackEvents(String[] codes) {
        trackEvent(codes);
    }

    public static void track(String[] codes) {
        trackEvent(codes);
    }

    public static void onEvent(String[] codes) {
        trackEvent(codes);
    }

    public static void onEvent(Context context, String code) {
        ReportUtils.reportClick(code);
    }

    public static void logInfo(String logCode, String logType, String pageInfo, String reportTitle, String reportInfo) {
        ReportUtils.addLog(logCode, logType, pageInfo, reportTitle, reportInfo);
    }

    public static void reportError(String logCode, String logType, String pageInfo, String reportTitle, String reportInfo) {
        ReportUtils.addLog(logCode, logType, pageInfo, reportTitle, reportInfo);
    }

    /**
     * The event id the reports carry: the parts joined by "_", e.g. "0_click_0_0_0_0_askpharmacist_0".
     */
    public static String buildEventUuid(String pageId, String action, String pageValue, int zoneId,
                                        String zone, int zonePosition, String target, int position) {
        return pageId + "_" + action + "_" + pageValue + "_" + zoneId + "_" + zone + "_" + zonePosition
                + "_" + target + "_" + position;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
