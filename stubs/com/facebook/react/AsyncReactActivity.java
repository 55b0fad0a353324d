// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * An activity that shows one business bundle of a multi-bundle app: once the shared React context
 * exists it hands the bundle's script to the bridge and mounts the root view with the intent's
 * extras as the component's properties.
 */
public abstract class AsyncReactActivity extends AppCompatActivity
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    public enum ScriptType {
        ASSET, FILE, NETWORK
    }

    private ReactRootView reactRootView;
    private PermissionListener permissionListener;

    protected abstract RnBundle getBundle();

    protected String getMainComponentName() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactRootView = new ReactRootView(this);
        setContentView(reactRootView);
        final ReactInstanceManager manager = getReactInstanceManager();
        if (manager.getCurrentReactContext() != null) {
            loadBundleAndStart(manager.getCurrentReactContext());
            return;
        }
        manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                manager.removeReactInstanceEventListener(this);
                loadBundleAndStart(context);
            }
        });
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
    }

    private void loadBundleAndStart(ReactContext context) {
        if (isFinishing() || reactRootView == null) {
            return;
        }
        RnBundle bundle = getBundle();
        CatalystInstance instance = context.getCatalystInstance();
        if (bundle != null && instance != null) {
            if (bundle.scriptType == ScriptType.ASSET) {
                instance.loadScriptFromAssets(getAssets(), "assets://" + bundle.scriptPath, false);
            } else {
                instance.loadScriptFromFile(bundle.scriptPath, bundle.scriptUrl, false);
            }
        }
        Intent intent = getIntent();
        reactRootView.startReactApplication(getReactInstanceManager(), getMainComponentName(),
                intent == null ? null : intent.getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getReactInstanceManager().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
