package com.zaltavan.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.listener.PayModifyListener;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Changes the payment method of a submitted order ("order.paymethod.modify"); the listener gets the
 * server's result code (1 when changed) or, when the request fails, the error code.
 */
public class PayModifyManager {

    private static PayModifyManager instance;

    public static synchronized PayModifyManager getInstance() {
        if (instance == null) {
            instance = new PayModifyManager();
        }
        return instance;
    }

    /**
     * @param channel     the wallet channel of the new method (110 Samsung Pay, 111 Huawei Pay,
     *                    112 Mi Pay, -1 none)
     * @param payTypeCode the new method's pay type code
     */
    public void modify(final PayModifyListener listener, String orderNo, int channel, String payTypeCode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", "" + AppConfig.userGlToken);
        params.addBodyParameter("orderid", orderNo);
        params.addBodyParameter("paytype", payTypeCode);
        params.addBodyParameter("channel", String.valueOf(channel));
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ApiResult result = (ApiResult) msg.obj;
                if (result == null || !result.success) {
                    listener.onError(result == null ? "" : String.valueOf(result.code));
                } else {
                    listener.onResult(result.data);
                }
            }
        };
        ApiRequest.requestSafely(params, new BaseParser() {
            @Override
            public void parseResponse(JSONObject root) {
                JSONObject data = root.optJSONObject("data");
                result.success = data != null;
                if (data != null) {
                    result.code = data.optInt("result", 0);
                    result.data = result.code;
                }
            }
        }, handler, 1399, "order.paymethod.modify");
    }
}
