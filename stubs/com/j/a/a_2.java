// Stand-in for the page-tracking SDK (com.j.a, minified names kept), which can't be had here: events are made
// and handed to it, and nothing is sent.
package com.j.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    /** Makes the page event of the given page type with its extra values. */
    public static Map<String, String> a(Context context, String pageType, HashMap<String, String> extras) {
        Map<String, String> event = new HashMap<>();
        if (extras != null) {
            event.putAll(extras);
        }
        event.put("pageType", pageType);
        return event;
    }

    /** Sends the event: the tracking service can't be reached, so it is dropped. */
    public static void a(Context context, Map<String, String> event) {
    }
}
