package com.zaltavan.yywreactnative.a;

import android.content.Context;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

/**
 * Loads a business script into the shared React instance (multi-bundle pages): from the app's
 * assets or from a downloaded file. Nothing is loaded while the instance has no context yet.
 */
public class ScriptLoader {

    public static CatalystInstance getCatalystInstance(ReactNativeHost host) {
        ReactContext context = host.getReactInstanceManager().getCurrentReactContext();
        return context == null ? null : context.getCatalystInstance();
    }

    public static void loadAssetScript(Context context, CatalystInstance instance, String assetName, boolean loadSynchronously) {
        if (instance == null) {
            return;
        }
        String source = assetName.startsWith("assets://") ? assetName : "assets://" + assetName;
        instance.loadScriptFromAssets(context.getAssets(), source, loadSynchronously);
    }

    public static void loadFileScript(String fileName, CatalystInstance instance, String sourceUrl, boolean loadSynchronously) {
        if (instance == null) {
            return;
        }
        instance.loadScriptFromFile(fileName, sourceUrl, loadSynchronously);
    }
}
