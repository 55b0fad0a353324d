/*
 * Sends logout requests through one LogoutApi and forwards each outcome to the caller's listener.
 * The device logout builds its own map from the client id that DeviceInfo holds, while
 * logoutWithParams posts the caller's map as it is.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.LogoutVO;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LogoutRepository {

    private final LogoutApi api;

    public LogoutRepository() {
        api = Venus.create(LogoutApi.class);
    }

    /** 退出,踢人 */
    public void logout(ApiListener<Object> apiListener) {
        Map<String, Object> parameters = new HashMap<>();
        // When the client id is blank, the method returns before any request is made. In that case
        // the listener gets neither onSuccess nor onError, so a caller waiting on it must not rely
        // on a callback.
        if (StringUtils.isBlank(DeviceInfo.getInstance().getClientId())) {
            return;
        }
        parameters.put("clientid", DeviceInfo.getInstance().getClientId());
        api.logoutDevice(parameters).enqueue(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object data) {
                apiListener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                apiListener.onError(code, message, throwable);
            }
        });
    }

    /**
     * Whatever fields the caller puts in the map are posted unchanged, and the LogoutVO or error
     * is forwarded as received.
     */
    public void logoutWithParams(Map<String, Object> parameters, ApiListener<LogoutVO> apiListener) {
        api.logout(parameters).enqueue(new ApiListener<LogoutVO>() {
            @Override
            public void onSuccess(@NonNull LogoutVO data) {
                apiListener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                apiListener.onError(code, message, throwable);
            }
        });

    }
}
