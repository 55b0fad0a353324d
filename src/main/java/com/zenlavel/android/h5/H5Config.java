package com.zenlavel.android.h5;

import com.google.gson.reflect.TypeToken;
import com.zenlavel.android.common.Files;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The installed packages and their versions (install.json under the web root, as H5ModuleManager
 * writes it).
 */
final class H5Config {

    static final String CONFIG_FILE = "install.json";

    private H5Config() {
    }

    /** The installed versions by package; null when nothing is installed yet. */
    static Map<String, String> readFile() throws IOException {
        File file = new File(Container.getWebRoot() + CONFIG_FILE);
        if (!file.exists()) {
            return null;
        }
        return Container.getGson().fromJson(Files.toString(file),
                new TypeToken<Map<String, String>>() {
                }.getType());
    }

    /** Records the version of a newly installed package. */
    static synchronized void putVersion(String name, String version) throws IOException {
        Map<String, String> map = readFile();
        if (map == null) {
            map = new java.util.HashMap<>();
        }
        map.put(name, version);
        java.io.FileOutputStream os = new java.io.FileOutputStream(Container.getWebRoot() + CONFIG_FILE);
        try {
            os.write(Container.getGson().toJson(map).getBytes("UTF-8"));
        } finally {
            os.close();
        }
    }
}
