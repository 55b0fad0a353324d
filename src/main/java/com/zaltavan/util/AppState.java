package com.zaltavan.util;

/**
 * Where the current visit came from (tracker and campaign codes of the link that opened the app)
 * and the page being shown; statistics requests carry these.
 */
public class AppState {
    public static String trackerU = "";
    public static String hmsr = "";
    public static String hmmd = "";
    public static String hmpl = "";
    public static String currentTime = "";
    public static String referrer = "";
    public static String pageTag = "";
}
