/*
 * Forwards payment-method queries and order payments to PayApi and sends each one asynchronously
 * with enqueue. The caller's map becomes the form fields as given, and results reach the caller's
 * listener through a relay listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.PayResponseVO;
import com.zaltavan.api.vo.PaymentListVO;

import java.util.Map;

public class PayApiClient {

    private PayApi api = Venus.create(PayApi.class);

    /**
     * The listener is marked non-null because the relay calls it on both success and error without
     * checking it.
     */
    public void fetchPaymentMethods(Map<String, String> map, @NonNull ApiListener<PaymentListVO> listener) {

        api.queryPaymentMethods(map).enqueue(new ApiListener<PaymentListVO>() {
            @Override
            public void onSuccess(@NonNull PaymentListVO paymentListVO) {
                listener.onSuccess(paymentListVO);
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                listener.onError(errorCode, errorMessage, t);
            }
        });
    }

    /**
     * No fields are added or checked here, so the map must already hold everything the pay
     * endpoint needs.
     */
    public void submitPayment(Map<String, String> map, @NonNull ApiListener<PayResponseVO> listener) {

        api.payOrder(map).enqueue(new ApiListener<PayResponseVO>() {
            @Override
            public void onSuccess(@NonNull PayResponseVO payResponseVO) {
                listener.onSuccess(payResponseVO);
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                listener.onError(errorCode, errorMessage, t);
            }
        });
    }

}
