// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
