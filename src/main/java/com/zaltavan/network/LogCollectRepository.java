/*
 * Posts client log parameters through LogCollectApi and hands the caller's listener straight to
 * enqueue. Each repository gets its own LogCollectApi from Venus.create.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.util.Map;

public class LogCollectRepository {

    private LogCollectApi api;

    public LogCollectRepository() {
        api = Venus.create(LogCollectApi.class);
    }

    public void logCollect(Map<String, Object> parameters, @NonNull ApiListener<Object> apiListener) {
        api.uploadClientLog(parameters).enqueue(apiListener);
    }
}
