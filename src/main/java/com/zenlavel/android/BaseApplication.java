package com.zenlavel.android;

import android.app.Application;

import com.zenlavel.android.core.AppComponent;
import com.zenlavel.android.core.DaggerAppComponent;

/**
 * Base of the app's Application: keeps the running instance and builds the app's Dagger
 * component, which the subclass configures in initApp.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    private AppComponent appComponent;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        appComponent = initApp(DaggerAppComponent.builder());
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Builds the component from the builder; the subclass adds its modules.
     */
    protected abstract AppComponent initApp(DaggerAppComponent.Builder builder);

    protected abstract boolean isDebug();
}
