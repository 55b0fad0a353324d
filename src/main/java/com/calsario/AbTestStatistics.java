package com.calsario;

/**
 * A/B test groups, channel and user as every statistics request reports them.
 */
public class AbTestStatistics {
    public static String abId = "";
    public static String abTestCode = "";
    public static String abTestSwitch = "";
    public static String expJson = "";
    public static String aiGroup = "";
    public static String guidePage = "";
    public static String regBuyRule = "";
    public static String selfProductDetailRule = "";
    public static String expAi = "";
    public static String expGuidePage = "";
    public static String expRegBuy = "";
    public static String expSelfProductDetail = "";
    public static String channel = "";
    public static String channelId = "";
    public static String channelName = "";
    public static String userId = "";
    public static String city = "";
    public static String appVersion = "";

    public static void init(String abTestId) {
        abTestCode = abTestId == null ? "" : abTestId;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static void setCity(String cityName) {
        city = cityName == null ? "" : cityName;
    }

    /** After a sign-in the city of the account is the one reported. */
    public static void setLoginInfo(String cityName) {
        setCity(cityName);
    }

    public static void update(String cityName) {
        setCity(cityName);
    }

    public static void setAppVersion(String version) {
        appVersion = version == null ? "" : version;
    }

    /** Forgets the user and the test groups, as after a sign-out. */
    public static void clear() {
        userId = "";
        abId = "";
        abTestCode = "";
        abTestSwitch = "";
        expJson = "";
    }
}
