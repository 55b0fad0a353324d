package com.zaltavan.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zenlavel.android.net.ApiListener;

import java.util.Map;

/**
 * A product's series (products.getseries of the older API, as the product list asks for it): the
 * answer's body goes to the listener.
 */
public class ProductApi {

    public void queryDetail(Map<String, Object> params, final ApiListener listener) {
        RequestParams request = new RequestParams();
        request.addBodyParameter("method", "products.getseries");
        for (Map.Entry<String, Object> param : params.entrySet()) {
            request.addBodyParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.arg1 == 1 && message.obj instanceof String) {
                    listener.onSuccess(message.obj);
                } else {
                    listener.onError(null, null, new IllegalStateException("no series answer"));
                }
                return true;
            }
        });
        ApiRequest.requestSafely(request, null, handler, 0, "products.getseries");
    }
}
