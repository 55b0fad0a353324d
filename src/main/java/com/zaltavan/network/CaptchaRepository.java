/*
 * Hides CaptchaApi2 behind a callback method: the service is created when the repository is
 * constructed, and each initCaptcha call enqueues one request.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.InitGeeTestVO;

public class CaptchaRepository {

    private final CaptchaApi2 captchaService = Venus.create(CaptchaApi2.class);

    /**
     * 初始化验证码
     * @param username userName
     * @param type 验证类型
     */
    public void initCaptcha(String username, int type, ApiListener<InitGeeTestVO> listener) {
        // Both callbacks are forwarded unchanged; the listener is not checked here, so a null one
        // fails only when a result arrives.
        captchaService.initCaptcha(username, type).enqueue(new ApiListener<InitGeeTestVO>() {
            @Override
            public void onSuccess(@NonNull InitGeeTestVO vo) {
                listener.onSuccess(vo);
            }

            @Override
            public void onError(String status, String message, @NonNull Throwable error) {
                listener.onError(status, message, error);
            }
        });
    }

}
