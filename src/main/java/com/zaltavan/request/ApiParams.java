/*
 * xUtils RequestParams that also records body parameters in a map, so getParam can read them back
 * and returns an empty string for a missing or null value. The single-pair overload drops a null
 * key or value; the list overload forwards the list first, then copies every pair.
 */
package com.zaltavan.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import com.lidroid.xutils.http.RequestParams;

/**
 * 用户保存 get/post 请求参数
 */
public class ApiParams extends RequestParams implements sdk.network.api.params.RequestParams {

    /**
     * 有访问的参数
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public void addBodyParameter(String key, String value) {

        if (key == null || value == null) {
            return;
        }

        params.put(key, value);
        super.addBodyParameter(key, value);
    }

    @Override
    public void addBodyParameter(List<NameValuePair> params) {
        super.addBodyParameter(params);
        if (params != null && params.size() > 0) {
            for (NameValuePair param : params) {
                this.params.put(param.getName(), param.getValue());
            }
        }
    }

    public String getParam(String key) {
        return params.get(key) == null ? "" : params.get(key);
    }
}
