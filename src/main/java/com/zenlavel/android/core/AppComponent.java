package com.zenlavel.android.core;

import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Dagger 组件接口类
 *
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    // 声明获取 Context 的接口方法
    Context getAppContext();
}
