package com.zenlavel.android.route;

/**
 * Hooks around opening a route: a veto before, and the outcome after.
 */
public interface Interceptor {

    boolean shouldOpen(String route, RouteContext context);

    void notFound(String route);

    void openSuccess(String route, RouteContext context);

    void openFailed(String route, RouteContext context, Throwable e);
}
