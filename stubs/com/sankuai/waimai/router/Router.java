// WMRouter stand-in (com.sankuai.waimai.router, not served by Maven Central): opens pages by URI
// through the root handler given to init, and finds services by interface and key.
package com.sankuai.waimai.router;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;
import com.sankuai.waimai.router.service.ServiceLoader;

public class Router {

    private static RootUriHandler sRootHandler;

    public static void init(RootUriHandler rootHandler) {
        sRootHandler = rootHandler;
    }

    public static RootUriHandler getRootHandler() {
        return sRootHandler;
    }

    public static void startUri(UriRequest request) {
        if (sRootHandler == null) {
            // Router.init has not run: the request fails like one that nothing handles.
            if (request.getOnCompleteListener() != null) {
                request.getOnCompleteListener().onError(request, UriResult.CODE_ERROR);
            }
            return;
        }
        sRootHandler.startUri(request);
    }

    public static void startUri(Context context, String uri) {
        startUri(new DefaultUriRequest(context, uri));
    }

    public static <I, T extends I> T getService(Class<I> interfaceClass, String key) {
        return ServiceLoader.load(interfaceClass).get(key);
    }

    public static <I, T extends I> T getService(Class<I> interfaceClass, String key, Context context) {
        return ServiceLoader.load(interfaceClass).get(key, context);
    }
}
