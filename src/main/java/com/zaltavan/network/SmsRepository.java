/*
 * Creates the SMS service once and relays the send result, or the error, through a forwarding
 * listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.SmsVerifyCode;

import java.util.Map;

public class SmsRepository {

    private final SmsApi smsApi;

    public SmsRepository() {
        smsApi = Venus.create(SmsApi.class);
    }

    /**
     * The listener is not checked for null; a null one throws NullPointerException only when a
     * callback fires, because the wrapper calls it at that point.
     */
    public void sendSms(Map<String,Object> map, ApiListener<SmsVerifyCode> listener) {
        smsApi.sendSms(map).enqueue(new ApiListener<SmsVerifyCode>() {
            @Override
            public void onSuccess(@NonNull SmsVerifyCode object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }


}
