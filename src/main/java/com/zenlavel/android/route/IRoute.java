package com.zenlavel.android.route;

/**
 * Opens a route string.
 */
public interface IRoute {

    /**
     * Runs the module of the route; throws RouteCanceledException or RouteNotFoundException when
     * it can't.
     */
    void open(String route, RouteContext context);

    boolean canOpen(String route);
}
