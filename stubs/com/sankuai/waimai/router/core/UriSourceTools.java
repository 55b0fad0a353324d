// WMRouter stand-in (not served by Maven Central): where a request comes from. A request from
// outside the app (FROM_EXTERNAL) only reaches exported handlers.
package com.sankuai.waimai.router.core;

public class UriSourceTools {
    public static final String FIELD_FROM = "com.sankuai.waimai.router.from";
    public static final int FROM_INVALID = 0;
    public static final int FROM_EXTERNAL = 1;
    public static final int FROM_INTERNAL = 2;
    public static final int FROM_WEBVIEW = 3;
    public static final int FROM_PUSH = 4;

    public static boolean shouldHandle(UriRequest request, boolean exported) {
        return exported || request.getIntField(FIELD_FROM, FROM_INTERNAL) != FROM_EXTERNAL;
    }
}
