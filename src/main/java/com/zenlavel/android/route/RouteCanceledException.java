package com.zenlavel.android.route;

/**
 * The interceptor vetoed opening the route.
 */
public class RouteCanceledException extends RuntimeException {
}
