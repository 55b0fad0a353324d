// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putArray(String key, WritableArray value);

    void putMap(String key, WritableMap value);

    void merge(ReadableMap source);
}
