// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the React context: a context with the native modules of every package. Without a JS engine
 * no script runs; calls to JS modules are dropped.
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactInstanceManager";

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final NativeModuleCallExceptionHandler exceptionHandler;
    private final String jsBundleFile;
    private final String bundleAssetName;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LifecycleState lifecycleState;
    private volatile ReactContext currentReactContext;
    private volatile boolean startedCreating;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        applicationContext = builder.application;
        packages = new ArrayList<>(builder.packages);
        exceptionHandler = builder.exceptionHandler;
        jsBundleFile = builder.jsBundleFile;
        bundleAssetName = builder.bundleAssetName;
        lifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return startedCreating;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    /** Builds the context and its native modules; the listeners hear of it on the main thread. */
    public void createReactContextInBackground() {
        if (startedCreating) {
            return;
        }
        startedCreating = true;
        mainHandler.post(this::createReactContext);
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(applicationContext);
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            try {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    modules.put(module.getName(), module);
                }
            } catch (RuntimeException e) {
                if (exceptionHandler == null) {
                    throw e;
                }
                exceptionHandler.handleException(e);
            }
        }
        context.initializeWithInstance(new HostCatalystInstance(modules, jsBundleFile != null ? jsBundleFile : "assets://" + bundleAssetName));
        for (NativeModule module : modules.values()) {
            module.initialize();
        }
        currentReactContext = context;
        if (lifecycleState == LifecycleState.RESUMED && currentActivity != null) {
            context.onHostResume(currentActivity);
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        backBtnHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostResume(Activity activity) {
        onHostResume(activity, backBtnHandler);
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
        if (currentReactContext != null) {
            currentReactContext.onHostPause();
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
        currentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (currentReactContext != null && currentActivity != null) {
            currentReactContext.onNewIntent(currentActivity, intent);
        }
    }

    /** No JS takes the back press, so the activity's own back behaviour runs. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /** There is no developer support in this host. */
    public void showDevOptionsDialog() {
        Log.i(TAG, "developer options are not available without a JS engine");
    }

    /** The bridge without a JS side: it holds the native modules; scripts are recorded but not run. */
    private static final class HostCatalystInstance implements CatalystInstance {
        private final Map<String, NativeModule> modules;
        private String sourceUrl;

        HostCatalystInstance(Map<String, NativeModule> modules, String sourceUrl) {
            this.modules = modules;
            this.sourceUrl = sourceUrl;
        }

        @Override
        public void loadScriptFromAssets(AssetManager assetManager, String assetUrl, boolean loadSynchronously) {
            sourceUrl = assetUrl;
            Log.i(TAG, "no JS engine: script " + assetUrl + " is not run");
        }

        @Override
        public void loadScriptFromFile(String fileName, String sourceUrl, boolean loadSynchronously) {
            this.sourceUrl = sourceUrl;
            Log.i(TAG, "no JS engine: script " + fileName + " is not run");
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                    : jsInterface.getSimpleName();
                        }
                        Log.d(TAG, "no JS engine: " + jsInterface.getSimpleName() + "." + method.getName() + " dropped");
                        return null;
                    });
        }

        @Override
        public boolean isDestroyed() {
            return false;
        }
    }
}
