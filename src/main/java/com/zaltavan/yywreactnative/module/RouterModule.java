/*
 * Lets JavaScript open app pages by URL or close the current one, and routes each opened page's
 * result back to the promise that started it. forwardPageUrl normalises the URL, copies its query
 * parameters into intent extras, starts the page with a fresh request code, and stores the promise
 * under that code. onActivityResult reaches this module because the constructor registers it as an
 * activity event listener. It looks the code up, removes the entry and resolves with the returned
 * extras.
 */
package com.zaltavan.yywreactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * 页面跳转路由：跳转app内部页面或者webview页面
 */
public class RouterModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    public static final String NAME = "YWRNBridgeRouterManager";

    /**
     * Pending promises, keyed by request code; an entry stays until a matching result that carries
     * extras arrives.
     */
    private ArrayMap<Integer, Promise> callbackMap;
    /**
     * 跳转的请求码，每次跳转后递增，用于在返回结果时找到对应的promise
     */
    private int requestCode = 10000;

    public RouterModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        callbackMap = new ArrayMap<>();
        reactContext.addActivityEventListener(this);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void forwardGoBack() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public void forwardPageUrl(String path, final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String uriPath = uri.getPath();

        if (StringUtils.isEmpty(uriPath)) {
            sb.append(scheme);
            sb.append(":");
            sb.append("///");
            sb.append(host);
        } else {
            sb.append(scheme);
            sb.append(":");
            sb.append("//");
            sb.append(host);
            if (!uriPath.startsWith("/")) {
                sb.append("/");
            }
            sb.append(uriPath);
        }

        DefaultUriRequest routerBuilder = new DefaultUriRequest(activity, sb.toString());

        Set<String> names = uri.getQueryParameterNames();
        for (String key : names) {
            String value = uri.getQueryParameter(key);
            // jumpUrl and hybridUrl are both renamed to the condition extra; if both appear, the
            // one read later wins.
            if ("jumpUrl".equals(key) || "hybridUrl".equals(key)) {
                routerBuilder.putExtra("condition", value);
            } else {
                routerBuilder.putExtra(key, value);
            }
        }
        // Links to the home page clear the activities above it instead of stacking a new copy.
        if (path.contains("yyw://home")) {
            routerBuilder.setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        routerBuilder.activityRequestCode(requestCode);
        routerBuilder.start();
        // The promise is stored under the code used for this start, then the code advances, so
        // successive calls use 10000, 10001 and so on.
        callbackMap.put(requestCode, promise);
        requestCode++;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A result without extras leaves its promise pending in the map.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Promise promise = callbackMap.get(requestCode);
        WritableMap params = Arguments.createMap();
        if (promise == null) {
            return;
        }
        callbackMap.remove(requestCode);
        Set<String> keys = data.getExtras().keySet();
        for (String key : keys) {
            // Each extra is read as a String; a non-string extra comes back as null.
            params.putString(key, data.getExtras().getString(key));
        }
        promise.resolve(params);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
