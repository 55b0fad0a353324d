// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

/** The bridge of one React context: its native modules, and the scripts handed to the JS side. */
public interface CatalystInstance {
    void loadScriptFromAssets(AssetManager assetManager, String assetUrl, boolean loadSynchronously);

    void loadScriptFromFile(String fileName, String sourceUrl, boolean loadSynchronously);

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    boolean isDestroyed();
}
