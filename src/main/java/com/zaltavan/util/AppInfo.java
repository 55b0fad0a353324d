package com.zaltavan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.http.RequestParams;

/**
 * Facts about the installed app (version, channel, build mode, province servers) set once when the
 * application starts, plus the context it was started with.
 */
public class AppInfo {

    private static final String PREFS_NAME = "appinfo";

    private static Context appContext;
    private static String versionName = "";
    private static int versionCode;
    private static String channel = "";
    private static boolean debug;
    private static boolean printLog;
    private static boolean downloadImage = true;
    private static String[] provinceServers = new String[0];
    private static String clientToken = "";

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load();
    }

    /** Reads the client token kept from the last start. */
    public static void load() {
        if (appContext == null) {
            return;
        }
        clientToken = getPrefs().getString("clientToken", "");
    }

    private static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void setVersionCode(int code) {
        versionCode = code;
    }

    /** The version name as the servers want it: the version code, e.g. "633". */
    public static String getNumberVersion() {
        return String.valueOf(versionCode);
    }

    public static String getAppVersion() {
        return versionName;
    }

    public static String getChannelName() {
        return channel;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setPrintLog(boolean isPrintLog) {
        printLog = isPrintLog;
    }

    public static boolean isDownloadImage() {
        return downloadImage;
    }

    public static void setDownloadImage(boolean isDownload) {
        downloadImage = isDownload;
    }

    public static void setProvinceServers(String[] servers) {
        provinceServers = servers == null ? new String[0] : servers;
    }

    /** The province names, in the order of the province server list ("name|address" or a name). */
    public static String[] getProvinceNames() {
        String[] names = new String[provinceServers.length];
        for (int i = 0; i < provinceServers.length; i++) {
            names[i] = provinceServers[i].split("\\|")[0];
        }
        return names;
    }

    /** Adds what every request of the older API carries: app version, channel and client token. */
    public static void addCommonParams(RequestParams params) {
        params.addBodyParameter("version", versionName);
        params.addBodyParameter("channel", channel);
        params.addBodyParameter("clienttoken", clientToken == null ? "" : clientToken);
    }

    /** The same common parameters for a request built as a map. */
    public static void addCommonParams(java.util.Map params) {
        params.put("version", versionName);
        params.put("channel", channel);
        params.put("clienttoken", clientToken == null ? "" : clientToken);
    }

    /** The address of the first province server ("name|address" entries or plain addresses). */
    public static String getBaseUrl() {
        if (provinceServers.length == 0) {
            return "";
        }
        String[] parts = provinceServers[0].split("\\|");
        return parts[parts.length - 1];
    }

    /** UnionPay server mode: "01" (test) in debug builds, "00" (production) otherwise. */
    public static String getServerMode() {
        return debug ? "01" : "00";
    }

    /** Put in front of the web view's user agent so the H5 pages know the app. */
    public static String getUserAgentPrefix() {
        return "zaltavan/" + versionName + " ";
    }

    public static String getClientToken() {
        return clientToken;
    }

    /** The first start after install, or the first one after an update. */
    public static boolean isNewInstall() {
        if (appContext == null) {
            return false;
        }
        return getPrefs().getInt("appVersionCode", 0) < versionCode;
    }

    public static boolean isLoggedIn() {
        return UserUtils.isLoggedIn();
    }

    /** Language the captcha dialog is shown in: the device's language. */
    public static String getCaptchaOption() {
        return java.util.Locale.getDefault().getLanguage();
    }

    /** Query string of the common request parameters. */
    public static String getRequestParam() {
        return "appVersion=" + versionName + "&appVersionCode=" + versionCode + "&appChannelName=" + channel
                + "&provinceId=" + AppConfig.getProvinceId() + "&platform=android";
    }
}
