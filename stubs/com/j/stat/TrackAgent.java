// Stand-in for the page-tracking SDK's agent (com.j.stat), which can't be had here: events are made
// and handed to it, and nothing is sent.
package com.j.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TrackAgent {

    /** The event telling which products (comma separated ids) a page shows. */
    public static Map<String, String> createIdsEvent(Context context, String pageType, String ids) {
        Map<String, String> event = createPageEvent(context, pageType);
        event.put("ids", ids);
        return event;
    }

    public static Map<String, String> createViewEvent(Context context, String pageType) {
        Map<String, String> event = createPageEvent(context, pageType);
        event.put("event", "view");
        return event;
    }

    public static Map<String, String> createPageEvent(Context context, String pageType) {
        Map<String, String> event = new HashMap<>();
        event.put("pageType", pageType);
        return event;
    }

    /** Sends the event: the tracking service can't be reached, so it is dropped. */
    public static void send(Context context, Map<String, String> event) {
    }
}
