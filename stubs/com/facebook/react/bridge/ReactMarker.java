// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react.bridge;

import android.util.Log;

/** Start-up markers, written to the system log. */
public class ReactMarker {
    public static void logMarker(ReactMarkerConstants name) {
        Log.d("ReactMarker", name.name());
    }

    public static void logMarker(String name) {
        Log.d("ReactMarker", name);
    }
}
