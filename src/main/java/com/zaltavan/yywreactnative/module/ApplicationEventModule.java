/*
 * Forwards the React host's resume and pause to JavaScript as the device events rnViewWillAppear
 * and rnViewWillDisappear. Each event carries the hosting activity's moduleCode intent extra under
 * the key pageCode. The constructor registers the module as a lifecycle listener, so events flow
 * from the context's lifecycle callbacks, through getCurrentActivity, to the device event emitter.
 */
package com.zaltavan.yywreactnative.module;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nonnull;

@Keep
public class ApplicationEventModule extends ReactContextBaseJavaModule
        implements LifecycleEventListener {
    public final static String NAME = "YWRCTEventEmitter";

    public ApplicationEventModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor means lifecycle callbacks start reaching this module as
        // soon as it is created.
        reactContext.addLifecycleEventListener(this);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onHostResume() {

        WritableMap writableMap = Arguments.createMap();

        Activity activity = getCurrentActivity();
        // With no activity or no intent the event is still sent, with an empty map; if the extra
        // is absent, pageCode is null.
        if (activity != null && activity.getIntent() != null) {
            writableMap.putString("pageCode", activity.getIntent().getStringExtra("moduleCode"));
        }

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("rnViewWillAppear", writableMap);
    }

    @Override
    public void onHostPause() {
        WritableMap writableMap = Arguments.createMap();

        Activity activity = getCurrentActivity();
        if (activity != null && activity.getIntent() != null) {
            writableMap.putString("pageCode", activity.getIntent().getStringExtra("moduleCode"));
        }

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("rnViewWillDisappear", writableMap);
    }

    /**
     * Destroy emits nothing, so JavaScript only ever receives the appear and disappear events.
     */
    @Override
    public void onHostDestroy() {
    }

    @SuppressWarnings("unused")
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(@Nonnull String eventName, @Nullable Object data);
    }
}
