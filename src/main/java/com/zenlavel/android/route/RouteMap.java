/*
 * Maps route strings to RouteModule runners and opens them. An optional Interceptor can veto an
 * open and is told about missing routes, successes and failures. Routes go in through three
 * register overloads; the String one resolves a class by name. open checks shouldOpen, then
 * canOpen, then runs the module. A shared instance sits in sInstance, though the public
 * constructor also allows separate maps.
 */
package com.zenlavel.android.route;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.zenlavel.android.common.Preconditions;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

/**
 * Its Interceptor methods delegate to the interceptor that was set, or do nothing when none is
 * set.
 */
class RouteMap implements IRoute, Interceptor {

    private static RouteMap sInstance = new RouteMap();

    /**
     * Registering a route again replaces the earlier module.
     */
    private Map<String, RouteModule> modules;
    private Interceptor interceptor;

    public static RouteMap getInstance() {
        return sInstance;
    }

    public RouteMap() {
        modules = new HashMap<>();
    }

    public RouteMap register(@NonNull String route, @NonNull RouteModule module) {
        // Only the module is null-checked. HashMap also accepts a null route key.
        Preconditions.checkNotNull(module);

        modules.put(route, module);

        return this;
    }

    public RouteMap register(@NonNull String route, @NonNull Class<? extends Activity> activityClass) {
        Preconditions.checkNotNull(activityClass);

        // Activity classes are wrapped in an ActivityModule so every route runs the same way.
        modules.put(route, new ActivityModule(activityClass));

        return this;
    }

    /**
     * activity class name or RouteModule class name
     */
    public RouteMap register(@NonNull String route, @NonNull String className) {
        // Resolves the class by name at runtime. Any failure is logged and ignored, so a
        // bad name leaves the route unregistered.
        try {
            Class<?> clazz = Class.forName(className);
            if (Activity.class.isAssignableFrom(clazz)) {
                register(route, (Class<? extends Activity>)clazz);
            } else if (RouteModule.class.isAssignableFrom(clazz)) {
                // newInstance needs an accessible no-argument constructor. Any failure lands in
                // the catch and leaves the route unregistered.
                register(route, (RouteModule) clazz.newInstance());
            } else {
                Timber.w("%s is not an Activity or RouteModule class", clazz);
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        return this;
    }

    @Override
    public void open(String route, RouteContext context) {

        // A veto throws RouteCanceledException without calling notFound.
        if (!shouldOpen(route, context))
            throw new RouteCanceledException();

        if (!canOpen(route)) {
            notFound(route);
            throw new RouteNotFoundException("Not found: "+ route);
        }

        RouteModule module = modules.get(route);

        try {
            // An exception from run is reported to openFailed and then rethrown. openSuccess fires
            // only when run returns normally.
            module.run(context);
            openSuccess(route, context);
        } catch (Exception e) {
            openFailed(route, context, e);
            throw e;
        }
    }

    @Override
    public boolean canOpen(String route) {
        // A route mapped to null counts as absent.
        return modules.containsKey(route) && modules.get(route) != null;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean shouldOpen(String route, RouteContext context) {
        // With no interceptor set, every route may open.
        return interceptor == null || interceptor.shouldOpen(route, context);
    }

    @Override
    public void notFound(String route) {
        if (interceptor != null) {
            interceptor.notFound(route);
        }
    }

    @Override
    public void openSuccess(String route, RouteContext context) {
        if (interceptor != null) {
            interceptor.openSuccess(route, context);
        }
    }

    @Override
    public void openFailed(String route, RouteContext context, Throwable e) {
        if (interceptor != null) {
            interceptor.openFailed(route, context, e);
        }
    }
}
