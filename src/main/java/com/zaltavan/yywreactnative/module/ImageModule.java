package com.zaltavan.yywreactnative.module;

import android.util.ArrayMap;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zaltavan.yywreactnative.RnPaths;
import com.zaltavan.yywreactnative.bundle.BundleManager;

import java.io.File;
import java.util.Map;

import javax.annotation.Nonnull;

public class ImageModule extends ReactContextBaseJavaModule {

    public final static String NAME = "YWRNImageManager";

    private static final int INITIAL_CAPACITY = 236;

    /**
     * Null until a newer bundle is found; getPath treats null and an empty map the same way.
     */
    private Map<String, String> mFileNameMap;

    public ImageModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);

        addCacheData();
    }

    private void addCacheData() {
        File file = new File(RnPaths.rnRootPath);

        // Example: bundled 3 and stored 5 builds the map from the files on disk, while stored 3
        // does not.
        int bundledVersion = BundleManager.getBundledVersion("AndroidProduct");
        int currentVersion = SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidProduct");

        if (file.exists() && bundledVersion < currentVersion) {
            mFileNameMap = new ArrayMap<>(INITIAL_CAPACITY);
            filesDirs(file);
        } else if (mFileNameMap != null && mFileNameMap.size() > 0) {

            mFileNameMap.clear();
        }
    }

    private void filesDirs(File file) {

        if (file == null)
            return;

        // Recursion is depth-first. A __MACOSX directory falls through to the file branch and,
        // lacking an image suffix, is ignored. A later file with the same stripped name overwrites
        // an earlier one.
        if (file.isDirectory() && !"__MACOSX".equals(file.getName())) {   //文件夹

            File[] files = file.listFiles();
            if (files != null && files.length > 0) {

                for (File f : files) {

                    this.filesDirs(f);
                }
            }

        } else {    //文件

            String name = file.getName();
            // The suffix check is case-sensitive and needs no dot, so "x.PNG" is not mapped.
            if (name.endsWith("png") || name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("gif")) {

                // Example: js_yyw_assets_common_icon_back.png loses its prefix here and its
                // extension below, giving the key icon_back.
                if (name.contains("js_yyw_assets_mine_")) {
                    name = name.replace("js_yyw_assets_mine_", "");
                }

                if (name.contains("js_yyw_assets_common_")) {
                    name = name.replace("js_yyw_assets_common_", "");
                }

                if (name.contains("js_yyw_assets_productDetail_")) {
                    name = name.replace("js_yyw_assets_productDetail_", "");
                }

                if (name.contains("js_yyw_assets_")) {
                    name = name.replace("js_yyw_assets_", "");
                }

                name = getFileNameNoEx(name);

                String uri = String.format("file://%s", file.getPath());

                mFileNameMap.put(name, uri);
            }
        }
    }

    //去掉文件名的扩展名
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot only: "a.b.png" gives "a.b", and a name with no dot comes back
            // unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Runs synchronously on the bridge, so JavaScript receives the string or null directly instead
     * of a promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPath(String moduleName) {

        if (mFileNameMap != null && mFileNameMap.size() > 0) {
            return mFileNameMap.get(moduleName);
        }

        return null;
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
