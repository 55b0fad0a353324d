/*
 * Entry point of the networking layer. init records client details and builds a Dagger component,
 * whose Retrofit backs create and whose Gson backs getGson. Global user parameters and headers
 * live in static maps plus optional providers. getUserParams and getUserHeaders merge these into a
 * fresh map on each call, and RequestEncrypt reads them for every request. init must run before
 * create or getGson, because both read the instance that init stores.
 */
package com.zenlavel.android.net;

import android.content.Context;

import com.zenlavel.android.core.ClientInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.EventListener;

import retrofit2.Retrofit;

public final class Venus {

    /** 单例对象 */
    private static Venus sINSTANCE;

    /**
     * Kept so that getGson can reach the scoped Gson after construction.
     */
    private VenusComponent component;

    @Inject
    Retrofit retrofit;

    /** 用户自定义公共参数 */
    private static Map<String, String> sUserParams;
    /** 用户自定义公共头部 */
    private static Map<String, String> sUserHeaders;
    /** 用户自定义动态公共参数 */
    private static ParamsProvider sUserParamsProvider;
    /** 用户自定义动态公共头部 */
    private static ParamsProvider sUserHeadersProvider;

    public static void setUserHeader(String key, String value) {
        if (sUserHeaders == null) {
            sUserHeaders = new HashMap<>();
        }

        // Null keys and values are stored as empty strings, so entries added here never hold null.
        if (key == null) {
            key = "";
        }

        if (value == null) {
            value = "";
        }

        // A later call with the same key overwrites the earlier value.
        sUserHeaders.put(key, value);
    }

    public static void setUserParam(String key, String value) {
        if (sUserParams == null) {
            sUserParams = new HashMap<>();
        }
        if (key == null) {
            key = "";
        }
        if (value == null) {
            value = "";
        }

        sUserParams.put(key, value);
    }

    /**
     * Only one provider is kept: setting a new one replaces the previous one, and null removes it.
     */
    public static void setUserHeadersProvider(ParamsProvider userHeadersProvider) {
        Venus.sUserHeadersProvider = userHeadersProvider;
    }

    public static void setUserParamsProvider(ParamsProvider userParamsProvider) {
        Venus.sUserParamsProvider = userParamsProvider;
    }

    public static Map<String, String> getUserHeaders() {
        Map<String, String> result = new HashMap<>();
        if (sUserHeaders != null) {
            result.putAll(sUserHeaders);
        }
        if (sUserHeadersProvider != null) {
            // The provider is called on every merge, so once per request, and its entries override
            // static ones with the same key; a null result is ignored.
            Map<String, String> map = sUserHeadersProvider.provide();
            if (map != null) {
                result.putAll(map);
            }
        }
        return result;
    }

    public static Map<String, String> getUserParams() {
        Map<String, String> result = new HashMap<>();
        if (sUserParams != null) {
            result.putAll(sUserParams);
        }
        if (sUserParamsProvider != null) {
            Map<String, String> map = sUserParamsProvider.provide();
            if (map != null) {
                result.putAll(map);
            }
        }
        return result;
    }

    /**
     * 初始化网络通讯模块
     *
     * @param context   应用的上下文
     * @param baseUrl   应用的baseUrl
     * @param channelId 应用的渠道标识
     * @param middlewares           拦截器
     */
    public static synchronized void init(Context context, String baseUrl, String channelId, List<Middleware> middlewares, EventListener.Factory eventListenerFactory) {
        ClientInfo.getInstance().initWithContext(context.getApplicationContext());
        ClientInfo.getInstance().setTraderName(channelId);

        // Calling init again replaces the instance, which builds a new component and client.
        sINSTANCE = new Venus(context.getApplicationContext(), baseUrl, middlewares, eventListenerFactory);
    }

    /**
     * 初始化网络通讯模块
     *
     * @param context   应用的上下文
     * @param baseUrl   应用的baseUrl
     * @param channelId 应用的渠道标识
     * @param middlewares           拦截器
     */
    @Deprecated
    public static synchronized void init(Context context, String baseUrl, String channelId, List<Middleware> middlewares) {
        ClientInfo.getInstance().initWithContext(context.getApplicationContext());
        ClientInfo.getInstance().setTraderName(channelId);

        // Same as the other init, without an event listener factory.
        sINSTANCE = new Venus(context.getApplicationContext(), baseUrl, middlewares, null);
    }

    public static <T> T create(Class<T> clazz) {
        // Each call asks Retrofit for a service proxy.
        return sINSTANCE.retrofit.create(clazz);
    }

    public static Gson getGson() {
        return sINSTANCE.component.gson();
    }

    public Venus(Context context, String baseUrl, List<Middleware> middlewares, EventListener.Factory eventListenerFactory) {
        component = DaggerVenusComponent.builder()
                .venusModule(new VenusModule(context, baseUrl, middlewares, eventListenerFactory))
                .build();
        component.inject(this);
    }

}
