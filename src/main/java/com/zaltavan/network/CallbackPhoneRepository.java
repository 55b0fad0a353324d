/*
 * Wraps CallbackPhoneApi so callers submit a callback phone with a listener instead of handling an
 * ApiCall themselves. The constructor builds the service once, and each call enqueues one request
 * whose result is relayed to the caller.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.UserCallbackPhoneBean;

public class CallbackPhoneRepository {
    /**
     * Built once in the constructor and reused for every request.
     */
    private CallbackPhoneApi callbackPhoneService;

    public CallbackPhoneRepository() {
        this.callbackPhoneService = Venus.create(CallbackPhoneApi.class);
    }

    /**
     * 添加用户回拨电话
     *
     * @param itemId
     * @param phone
     * @param listener
     */
    public void addUserCallbackPhone(long itemId, String phone, @NonNull ApiListener<UserCallbackPhoneBean> listener) {
        // The anonymous listener relays the success data, and the error's status, message and
        // throwable, unchanged to the caller's listener.
        callbackPhoneService.addUserCallbackPhone(itemId, phone).enqueue(new ApiListener<UserCallbackPhoneBean>() {
            @Override
            public void onSuccess(@NonNull UserCallbackPhoneBean data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String status, String message, @NonNull Throwable error) {
                listener.onError(status, message, error);
            }
        });
    }
}
