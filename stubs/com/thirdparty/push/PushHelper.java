// Stand-in for a third-party push SDK (com.thirdparty.push), which can't be had here: it is set up with its
// configuration, but no push server is reached, so nothing arrives.
package com.thirdparty.push;

import android.content.Context;

public class PushHelper {
    private static Config current;

    public static class Config {
        public final String packageName;

        Config(String packageName) {
            this.packageName = packageName;
        }
    }

    public static Config getConfig(Context context) {
        return new Config(context.getPackageName());
    }

    public static void init(Context context, Config config) {
        current = config;
    }

    public static boolean isInitialized() {
        return current != null;
    }
}
