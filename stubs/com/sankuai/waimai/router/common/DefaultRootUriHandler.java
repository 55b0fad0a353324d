// WMRouter stand-in (not served by Maven Central): the root handler for one scheme and host. It
// routes a URI's path to the activity or UriHandler that carries @RouterUri with that path. The real
// library registers those through generated code; here they are found on the class path the first
// time a request starts (ClassScanner), and register(...) adds a route from the program.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.activity.ActivityClassHandler;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;
import com.sankuai.waimai.router.core.UriSourceTools;
import com.sankuai.waimai.router.utils.ClassScanner;

import java.util.HashMap;
import java.util.Map;

public class DefaultRootUriHandler extends RootUriHandler {

    private final String mScheme;
    private final String mHost;
    private final Map<String, UriHandler> mRoutes = new HashMap<>();
    private final Map<String, Boolean> mExported = new HashMap<>();
    private boolean mInitialized;

    public DefaultRootUriHandler(Context context) {
        this(context, null, null);
    }

    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        super(context);
        mScheme = defaultScheme == null ? "" : defaultScheme;
        mHost = defaultHost == null ? "" : defaultHost;
        addChildHandler(new UriHandler() {
            @Override
            protected boolean shouldHandle(UriRequest request) {
                return true;
            }

            @Override
            protected void handleInternal(UriRequest request, UriCallback callback) {
                route(request, callback);
            }
        });
    }

    @Override
    public synchronized void lazyInit() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        for (Class<?> type : ClassScanner.annotatedWith(RouterUri.class)) {
            RouterUri uri = type.getAnnotation(RouterUri.class);
            if (uri == null) {
                continue;
            }
            UriInterceptor[] interceptors = new UriInterceptor[uri.interceptors().length];
            for (int i = 0; i < interceptors.length; i++) {
                interceptors[i] = (UriInterceptor) newInstance(uri.interceptors()[i]);
            }
            for (String path : uri.path()) {
                register(uri.scheme(), uri.host(), path, type, uri.exported(), interceptors);
            }
        }
    }

    /** Routes a path to an activity class, a UriHandler class or a UriHandler. */
    public void register(String path, Object handler, boolean exported, UriInterceptor... interceptors) {
        register("", "", path, handler, exported, interceptors);
    }

    public synchronized void register(String scheme, String host, String path, Object handler,
                                      boolean exported, UriInterceptor... interceptors) {
        UriHandler uriHandler;
        if (handler instanceof UriHandler) {
            uriHandler = (UriHandler) handler;
        } else if (handler instanceof Class && Activity.class.isAssignableFrom((Class<?>) handler)) {
            uriHandler = new ActivityClassHandler((Class<?>) handler);
        } else if (handler instanceof Class && UriHandler.class.isAssignableFrom((Class<?>) handler)) {
            uriHandler = (UriHandler) newInstance((Class<?>) handler);
        } else {
            throw new IllegalArgumentException("no activity or UriHandler: " + handler);
        }
        if (interceptors != null) {
            uriHandler.addInterceptors(interceptors);
        }
        String key = key(empty(scheme) ? mScheme : scheme, empty(host) ? mHost : host, path);
        mRoutes.put(key, uriHandler);
        mExported.put(key, exported);
    }

    private void route(UriRequest request, UriCallback callback) {
        Uri uri = request.getUri();
        // A relative URI such as /rn names a page under the root's own scheme and host.
        String scheme = uri.getScheme() == null || uri.getScheme().isEmpty() ? mScheme : uri.getScheme();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // yyw:///page names the page by its path; yyw://page and yyw://group/page by the host too.
        String[] keys = {key(scheme, host, path), key(scheme, mHost, host + "/" + path),
                key(scheme, mHost, host)};
        for (String key : keys) {
            UriHandler handler = mRoutes.get(key);
            if (handler != null) {
                if (!UriSourceTools.shouldHandle(request, Boolean.TRUE.equals(mExported.get(key)))) {
                    callback.onComplete(UriResult.CODE_FORBIDDEN);
                } else {
                    handler.handle(request, callback);
                }
                return;
            }
        }
        callback.onNext();
    }

    private static String key(String scheme, String host, String path) {
        String trimmed = path == null ? "" : path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return scheme + "://" + host + "/" + trimmed;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + type.getName(), e);
        }
    }
}
