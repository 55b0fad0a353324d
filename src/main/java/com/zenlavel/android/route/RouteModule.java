package com.zenlavel.android.route;

/**
 * What a route does when it is opened.
 */
public interface RouteModule {

    void run(RouteContext context);
}
