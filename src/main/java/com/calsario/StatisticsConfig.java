package com.calsario;

/**
 * Keys and ids the statistics and A/B test requests carry.
 */
public class StatisticsConfig {
    public static String appKey = "zaltavan_android";
    public static String deviceCode = "";
    public static String abId = "";
    public static String userId = "";
    public static String userKey = "";

    public static void setUserKey(String key) {
        userKey = key == null ? "" : key;
    }
}
