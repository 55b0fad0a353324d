/*
 * Refreshes a login token through TokenApi by posting the given token, then forwards onSuccess and
 * onError to the caller's listener with their arguments unchanged.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.RefreshGLTokenVO;

public class TokenRefresher {

    /**
     * Final and set once in the constructor, so each TokenRefresher keeps one TokenApi.
     */
    private final TokenApi api;

    public TokenRefresher() {
        api = Venus.create(TokenApi.class);
    }

    public void refreshToken(String token, ApiListener<RefreshGLTokenVO> apiListener) {
        api.refreshToken(token).enqueue(new ApiListener<RefreshGLTokenVO>() {
            @Override
            public void onSuccess(@NonNull RefreshGLTokenVO data) {
                apiListener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                apiListener.onError(code, message, throwable);
            }
        });

    }
}
