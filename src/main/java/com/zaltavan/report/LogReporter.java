package com.zaltavan.report;

import com.zaltavan.network.LogCollectManager;
import com.zenlavel.android.net.ApiListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports load failures (images, H5 pages) to the client log collector; a failed report is
 * dropped.
 */
public final class LogReporter {

    private static final LogReporter INSTANCE = new LogReporter();

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void reportError(String time, String url, String type, String code, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        params.put("url", url);
        params.put("type", type);
        params.put("code", code);
        params.put("message", message == null ? "" : message);
        try {
            LogCollectManager.getInstance().logCollect(params, new ApiListener<Object>() {
                @Override
                public void onSuccess(Object body) {
                }

                @Override
                public void onError(String sysErrorCode, String rtnCode, Throwable t) {
                }
            });
        } catch (RuntimeException e) {
            // the network client is not set up yet: nothing to report with
        }
    }
}
