package com.zenlavel.android.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A route that starts an activity, with the route's extras.
 */
class ActivityModule implements RouteModule {

    private final Class<? extends Activity> activityClass;

    ActivityModule(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void run(RouteContext context) {
        Context from = context.getContext();
        Intent intent = new Intent(from, activityClass);
        if (context.getExtras() != null) {
            intent.putExtras(context.getExtras());
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
