// Stand-in for a push reporting SDK (com.push.core), which can't be had here: reports are written to the system
// log instead of being sent.
package com.push.core;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushHelper {

    public static Map<String, String> buildParams(Context context, String type, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("package", context.getPackageName());
        params.put("type", type);
        return params;
    }

    public static void report(Context context, Map<String, String> params) {
        Log.d("PushHelper", "report " + params);
    }
}
