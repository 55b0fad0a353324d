package com.zenlavel.android.route;

/**
 * No module is registered for the route.
 */
public class RouteNotFoundException extends RuntimeException {

    public RouteNotFoundException(String message) {
        super(message);
    }
}
