// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** The autolinked packages; no outside RN package is linked into this app. */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public PackageList(Application application) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
