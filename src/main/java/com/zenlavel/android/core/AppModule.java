/*
 * Dagger module that keeps the Application passed to its constructor and supplies its
 * application-level Context as one singleton binding for the component.
 */
package com.zenlavel.android.core;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger 模块类
 *
 */
@dagger.Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    // 提供 Context 对象
    @Provides
    @Singleton
    public Context provideAppContext() {
        return mApplication.getApplicationContext();
    }
}
