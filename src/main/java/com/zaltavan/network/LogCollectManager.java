/*
 * Holds one lazily created instance through the holder class, and builds a fresh
 * LogCollectRepository for each logCollect call, passing the parameters and listener through.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;

import java.util.Map;

public class LogCollectManager {

    private LogCollectManager() {

    }

    private static class InstanceHolder {
        private static final LogCollectManager INSTANCE = new LogCollectManager();
    }


    public static LogCollectManager getInstance() {
        return LogCollectManager.InstanceHolder.INSTANCE;
    }

    public void logCollect(Map<String, Object> parameters, ApiListener<Object> apiListener) {
        new LogCollectRepository().logCollect(parameters, apiListener);
    }

}
