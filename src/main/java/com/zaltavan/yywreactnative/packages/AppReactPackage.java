/*
 * Registers this library's bridge modules with React Native. createNativeModules builds a fresh
 * instance of each of the seven modules for the given React context, and no view managers are
 * supplied. Constructing the modules has side effects: ApplicationEventModule and RouterModule
 * attach listeners to the context, and ImageModule scans the bundle directory.
 */
package com.zaltavan.yywreactnative.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.zaltavan.yywreactnative.module.ApplicationEventModule;
import com.zaltavan.yywreactnative.module.BaseInfoModule;
import com.zaltavan.yywreactnative.module.ImageModule;
import com.zaltavan.yywreactnative.module.NetModule;
import com.zaltavan.yywreactnative.module.RouterModule;
import com.zaltavan.yywreactnative.module.ToolModule;
import com.zaltavan.yywreactnative.module.UIModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

// React Native端的工程入口
public class AppReactPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {

        List<NativeModule> modules = new ArrayList<>();
        //各个模块（引入的库代码）都可以作为单独的模块管理，最后集中到一个入口。
        modules.add(new BaseInfoModule(reactContext));

        modules.add(new NetModule(reactContext));

        modules.add(new RouterModule(reactContext));

        modules.add(new UIModule(reactContext));

        modules.add(new ToolModule(reactContext));

        modules.add(new ApplicationEventModule(reactContext));

        modules.add(new ImageModule(reactContext));

        return modules;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }
}
