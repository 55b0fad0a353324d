/*
 * Hosts the "myCenter" route behind LoginInterceptor and runs the "YYW" component. It picks the
 * downloaded bundle or the asset by the same version rule as the product screen, using the key
 * AndroidMyCenter.
 */
package com.zaltavan.yywreactnative;

import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.AsyncReactActivity;
import com.facebook.react.RnBundle;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.library.router.LoginInterceptor;
import com.zaltavan.yywreactnative.bundle.BundleManager;

import java.io.File;

import javax.annotation.Nullable;

/**
 * RN 页面的容器
 */

@RouterUri(interceptors = LoginInterceptor.class, path = "myCenter")
public class YYWRNActivity extends YYWBaseRNActivity {

    @Override
    protected RnBundle getBundle() {
        RnBundle bundle = new RnBundle();
        File file = new File(RnPaths.rnRootPath + "myCenter" + File.separator + "myCenter.bundle");

        int bundledVersion = BundleManager.getBundledVersion("AndroidMyCenter");
        int latestVersion = SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidMyCenter");

        // For example, bundled 46 with stored 47 and the file present loads from disk. With no
        // stored value, or a stored value of 46 or less, the asset is used.
        if (file.exists() && bundledVersion < latestVersion) {
            bundle.scriptType = AsyncReactActivity.ScriptType.FILE;
            bundle.scriptPath = file.getAbsolutePath();
            bundle.scriptUrl = file.getAbsolutePath();
        } else {
            bundle.scriptType = AsyncReactActivity.ScriptType.ASSET;
            bundle.scriptPath = "rn/myCenter.bundle";
            bundle.scriptUrl = "rn/myCenter.bundle";
        }
        return bundle;
    }

    @Override
    public void setTabBarHidden(boolean hidden) {

        // Screens launched with pageCode refundOrderDetail or refundGoodsDetail ignore tab bar
        // requests, so the bar keeps its current visibility.
        if (!"refundOrderDetail".equals(getIntent().getStringExtra("pageCode")) &&
                !"refundGoodsDetail".equals(getIntent().getStringExtra("pageCode"))) {
            super.setTabBarHidden(hidden);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates, so the base class's parameter copying and restore handling apply
        // unchanged.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "YYW";
    }
}
