/*
 * Product detail screen running the "product" component. It prefers the downloaded product.bundle
 * only when the version BundleManager recorded is newer than the one compiled into the app, and it
 * keeps the tab bar hidden.
 */
package com.zaltavan.yywreactnative;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.AsyncReactActivity;
import com.facebook.react.RnBundle;
import com.zaltavan.yywreactnative.bundle.BundleManager;

import java.io.File;

import javax.annotation.Nullable;

public class YYWProductDetailRNActivity extends YYWBaseRNActivity {

    @Override
    protected RnBundle getBundle() {
        RnBundle bundle = new RnBundle();
        File file = new File(RnPaths.rnRootPath + "product" + File.separator + "product.bundle");

        int bundledVersion = BundleManager.getBundledVersion("AndroidProduct");
        // BundleManager writes this key only after a successful download of a version newer than
        // the one it compared against.
        int latestVersion = SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidProduct");


        // For example, bundled 16 with stored 18 loads the file. After an app update ships bundled
        // 20, a stored 18 falls back to the asset, and the older download is ignored.
        if (file.exists() && bundledVersion < latestVersion) {
            bundle.scriptType = AsyncReactActivity.ScriptType.FILE;
            bundle.scriptPath = file.getAbsolutePath();
            bundle.scriptUrl = file.getAbsolutePath();
        } else {
            bundle.scriptType = AsyncReactActivity.ScriptType.ASSET;
            bundle.scriptPath = "rn/product.bundle";
            bundle.scriptUrl = "rn/product.bundle";
        }
        return bundle;
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "product";
    }

    @Override
    public void setTabBarHidden(boolean hidden) {
        // Whatever the page asks for, the tab bar is always hidden.
        super.setTabBarHidden(true);
    }
}
