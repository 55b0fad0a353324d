// WMRouter stand-in (not served by Maven Central): the implementations of a service interface by
// key. The classes that carry @RouterService are found on the class path (ClassScanner); put(...)
// adds one from the program.
package com.sankuai.waimai.router.service;

import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterService;
import com.sankuai.waimai.router.utils.ClassScanner;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ServiceLoader<I> {

    private static final Map<Class<?>, ServiceLoader<?>> sLoaders = new HashMap<>();
    private static boolean sScanned;

    private final Map<String, Class<?>> mImplementations = new HashMap<>();
    private final Map<String, Boolean> mSingleton = new HashMap<>();
    private final Map<String, Object> mInstances = new HashMap<>();

    private static synchronized void scan() {
        if (sScanned) {
            return;
        }
        sScanned = true;
        for (Class<?> type : ClassScanner.annotatedWith(RouterService.class)) {
            RouterService service = type.getAnnotation(RouterService.class);
            if (service == null) {
                continue;
            }
            for (Class<?> interfaceClass : service.interfaces()) {
                String[] keys = service.key().length == 0 ? new String[]{type.getName()} : service.key();
                for (String key : keys) {
                    loader(interfaceClass).putIfAbsent(key, type, service.singleton());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> ServiceLoader<T> loader(Class<T> interfaceClass) {
        ServiceLoader<T> loader = (ServiceLoader<T>) sLoaders.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<>();
            sLoaders.put(interfaceClass, loader);
        }
        return loader;
    }

    public static void put(Class<?> interfaceClass, String key, Class<?> implementClass, boolean singleton) {
        ServiceLoader<?> loader = loader(interfaceClass);
        synchronized (loader) {
            loader.mImplementations.put(key, implementClass);
            loader.mSingleton.put(key, singleton);
            loader.mInstances.remove(key);
        }
    }

    private synchronized void putIfAbsent(String key, Class<?> implementClass, boolean singleton) {
        if (!mImplementations.containsKey(key)) {
            mImplementations.put(key, implementClass);
            mSingleton.put(key, singleton);
        }
    }

    public static <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        scan();
        return loader(interfaceClass);
    }

    public <T extends I> T get(String key) {
        return get(key, Router.getRootHandler() == null ? null : Router.getRootHandler().getContext());
    }

    /** The implementation under the key, made with its no-argument or Context constructor; null if none. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends I> T get(String key, Context context) {
        Class<?> type = mImplementations.get(key);
        if (type == null) {
            return null;
        }
        boolean singleton = Boolean.TRUE.equals(mSingleton.get(key));
        if (singleton && mInstances.containsKey(key)) {
            return (T) mInstances.get(key);
        }
        Object instance = create(type, context);
        if (singleton) {
            mInstances.put(key, instance);
        }
        return (T) instance;
    }

    private static Object create(Class<?> type, Context context) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && Context.class.isAssignableFrom(parameters[0])) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(context);
                }
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create service " + type.getName(), e);
        }
    }
}
