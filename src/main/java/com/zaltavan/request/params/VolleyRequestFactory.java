package com.zaltavan.request.params;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.BaseParser;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts each request of the older API (method name in the query string, params in the body) on the
 * shared Volley queue; the parsed result, or a failure with code 2, reaches the handler under what.
 */
final class VolleyRequestFactory implements RequestFactory {

    private final RequestQueue requestQueue;

    VolleyRequestFactory(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public Task createRequest(Params params, final BaseParser parse, final Handler mainHandler,
                              final int what, final String json) {
        Map<String, String> body = new HashMap<>(params.getMap());
        body.put("version", AppInfo.getVersionName() == null ? "" : AppInfo.getVersionName());
        body.put("channel", AppInfo.getChannelName() == null ? "" : AppInfo.getChannelName());
        body.put("clienttoken", AppInfo.getClientToken() == null ? "" : AppInfo.getClientToken());
        String url = AppInfo.getBaseUrl();
        if (!StringUtils.isBlank(json)) {
            url = url + "?method=" + json;
        }
        Request<String> request = new ParamsStringRequest(ServerAddress.resolve(url), body,
                new StringRequest.StringResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        Object result = response;
                        if (parse != null) {
                            if (response != null) {
                                parse.parse(response);
                                result = parse.result;
                            } else {
                                ApiResult failure = new ApiResult();
                                failure.success = false;
                                failure.code = 2;
                                result = failure;
                            }
                        }
                        if (mainHandler != null) {
                            Message msg = mainHandler.obtainMessage(what, result);
                            mainHandler.sendMessage(msg);
                        }
                    }
                });
        requestQueue.add(request);
        return new NoOpTask();
    }
}
