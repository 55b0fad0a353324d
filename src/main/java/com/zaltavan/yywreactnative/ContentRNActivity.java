/*
 * Serves the "content" route by running the React Native component "activity". It loads a
 * downloaded bundle from internal storage when that file exists, and otherwise falls back to the
 * copy packaged in assets.
 */
package com.zaltavan.yywreactnative;

import com.facebook.react.AsyncReactActivity;
import com.facebook.react.RnBundle;
import com.sankuai.waimai.router.annotation.RouterUri;

import java.io.File;

import javax.annotation.Nullable;

@RouterUri(path = "content")
public class ContentRNActivity extends YYWBaseRNActivity {
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "activity";
    }

    @Override
    protected RnBundle getBundle() {
        RnBundle bundle = new RnBundle();
        File file = new File(RnPaths.rnRootPath + "activity" + File.separator + "activity.bundle");
        // Only the file's existence is checked, with no version comparison as in the product and
        // myCenter screens. Any activity.bundle on disk therefore wins over the asset.
        if (file.exists()) {
            bundle.scriptType = AsyncReactActivity.ScriptType.FILE;
            bundle.scriptPath = file.getAbsolutePath();
            // The absolute path serves as both path and URL in FILE mode. ASSET mode below uses
            // the asset-relative name for both.
            bundle.scriptUrl = file.getAbsolutePath();
        } else {
            bundle.scriptType = AsyncReactActivity.ScriptType.ASSET;
            bundle.scriptPath = "rn/activity.bundle";
            bundle.scriptUrl = "rn/activity.bundle";
        }
        return bundle;
    }
}
