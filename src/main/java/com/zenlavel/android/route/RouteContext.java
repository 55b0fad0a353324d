package com.zenlavel.android.route;

import android.content.Context;
import android.os.Bundle;

/**
 * Where a route is opened from, and the extras handed to it.
 */
public class RouteContext {

    private final Context context;
    private final Bundle extras;

    public RouteContext(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getExtras() {
        return extras;
    }
}
