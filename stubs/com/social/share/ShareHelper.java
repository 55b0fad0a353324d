// Stand-in for a social share SDK (com.social.share), which can't be had here: share clients can be registered,
// but none of them reaches a share app.
package com.social.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    private static final List<Api> REGISTERED = new ArrayList<>();

    public static class Api {
        public final String kind;
        public final String appId;

        Api(String kind, String appId) {
            this.kind = kind;
            this.appId = appId;
        }
    }

    public static Api createDefaultApi(Context context) {
        return new Api("default", null);
    }

    public static Api createApi(Context context, String appId) {
        return new Api("api", appId);
    }

    public static Api createClient(Context context, String appId) {
        return new Api("client", appId);
    }

    public static synchronized void register(Context context, Api api) {
        REGISTERED.add(api);
    }
}
