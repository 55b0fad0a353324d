// Stand-in for the event statistics SDK of the hybrid framework (com.d.a.b, minified names kept), which can't be
// had here: it is set up with its app id and channel, and events go to the system log instead of its server.
package com.d.a.b;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a_2 {
    private static final String TAG = "EventStatistics";
    private static String appId;
    private static String channelId;

    /** init: the app id, channel and collector address; no collector is reached from here. */
    public static void a(Context context, String appId, String channelId, String address, boolean debug) {
        a_2.appId = appId;
        a_2.channelId = channelId;
    }

    /** onEvent: an event with its two counters, its segmentation and its group. */
    public static void a(String eventId, long value, long count, Map<String, String> segmentation, String groupId) {
        Log.d(TAG, appId + "/" + channelId + " " + groupId + " " + eventId + " " + value + " " + count + " " + segmentation);
    }
}
