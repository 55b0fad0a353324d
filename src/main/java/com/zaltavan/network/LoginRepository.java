/*
 * Runs both logins through one LoginApi created in the constructor and reports the resulting
 * LoginBean to the caller's listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class LoginRepository {

    private final LoginApi api;

    public LoginRepository() {
        this.api = Venus.create(LoginApi.class);
    }

    /**
     * Sends only the ali_access_token field, and the caller's callback goes straight to enqueue.
     */
    public void loginByAliToken(String token, ApiListener<LoginBean> callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("ali_access_token", token);

        api.oneClickLogin(parameters).enqueue(callback);
    }

    /**
     * The caller builds the whole field map. The wrapper forwards onSuccess and onError with their
     * arguments unchanged.
     */
    public void loginByPassword(Map<String, Object> params, ApiListener<LoginBean> callback) {
        this.api.passwordLogin(params).enqueue(new ApiListener<LoginBean>() {
            @Override
            public void onSuccess(@NonNull LoginBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                callback.onError(code, message, throwable);
            }
        });
    }

}
