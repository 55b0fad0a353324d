package com.zenlavel.android.h5;

import com.google.gson.Gson;
import com.zaltavan.h5.H5ModuleManager;
import com.zenlavel.android.BaseApplication;

import java.io.File;

/**
 * Where the H5 packages live: the same web root as H5ModuleManager's (its modules folder, its
 * install.json with the installed versions), and the Gson that reads their records.
 */
final class Container {

    private static final Gson GSON = new Gson();

    private Container() {
    }

    /** The web root, ending with a separator. */
    static String getWebRoot() {
        File modules = new File(H5ModuleManager.getInstance(BaseApplication.getInstance()).getModulesPath());
        return modules.getParent() + File.separator;
    }

    static String getModulesPath() {
        return H5ModuleManager.getInstance(BaseApplication.getInstance()).getModulesPath();
    }

    static Gson getGson() {
        return GSON;
    }
}
