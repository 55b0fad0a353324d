/*
 * Requests an image verification code through CaptchaApi.getPicCode, called with a fixed argument,
 * and passes the outcome to the caller's listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.ImageVerifyCode;

public class ImageVerifyApiClient {

    private final CaptchaApi api = Venus.create(CaptchaApi.class);


    public void fetchImageVerifyCode(ApiListener<ImageVerifyCode> listener) {
        // The anonymous listener relays onSuccess and onError unchanged, so the caller sees
        // exactly the values and error codes the call produced.
        api.getPicCode("sss").enqueue(new ApiListener<ImageVerifyCode>() {
            @Override
            public void onSuccess(@NonNull ImageVerifyCode imageVerifyCode) {
                listener.onSuccess(imageVerifyCode);
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                listener.onError(errorCode,errorMessage,t);
            }
        });
    }

}
