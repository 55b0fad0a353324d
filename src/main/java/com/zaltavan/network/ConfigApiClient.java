/*
 * Wraps ConfigApi for callers. Console config requests are built from a key and a numeric type,
 * and verify-switch requests are sent with a fixed field value. Both calls run asynchronously
 * through enqueue and report back to the caller's ApiListener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.api.vo.VerifySwitch;

import java.util.HashMap;
import java.util.Map;

public class ConfigApiClient {

    private final ConfigApi api = Venus.create(ConfigApi.class);

    public void fetchConsoleConfig(String consoleKey, int type, ApiListener<ConfigVO> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("consoleKey", consoleKey);
        // The type is sent as its decimal string, e.g. 3 becomes "3", because form fields hold
        // strings.
        params.put("type", String.valueOf(type));

        api.queryConsoleConfig(params).enqueue(listener);
    }

    public void fetchVerifySwitch(ApiListener<VerifySwitch> listener) {
        api.queryVerifySwitch("str").enqueue(new ApiListener<VerifySwitch>() {
            @Override
            public void onSuccess(@NonNull VerifySwitch verifySwitch) {
                listener.onSuccess(verifySwitch);
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                listener.onError(errorCode, errorMessage, t);
            }
        });
    }

}
