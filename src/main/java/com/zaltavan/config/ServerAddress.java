package com.zaltavan.config;

/**
 * Where the app's servers are. The system property "zaltavan.server" (for example
 * http://127.0.0.1:8899/) replaces the scheme, host and port of every server address the app uses;
 * without it the addresses stay as the code names them.
 */
public final class ServerAddress {

    public static final String SETTING = "zaltavan.server";

    /** The Venus API's own host. */
    static final String API_BASE_URL = "https://api.shop.example/";

    private ServerAddress() {
    }

    public static String apiBaseUrl() {
        return resolve(API_BASE_URL);
    }

    /**
     * Returns the url with its scheme, host and port taken from the setting, the path and query
     * kept; the url itself when the setting is absent or the url has no host.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SETTING);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path + 1);
        return (server.endsWith("/") ? server : server + "/") + rest;
    }
}
