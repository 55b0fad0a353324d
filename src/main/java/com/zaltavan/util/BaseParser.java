package com.zaltavan.util;

import com.zaltavan.bean.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Base of the response parsers: turns the body into JSON and hands the root object to the
 * subclass's parse hook, which fills {@link #result}.
 */
public abstract class BaseParser {

    public ApiResult result = new ApiResult();

    protected int statusCode;

    protected Map<String, List<String>> headers;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /** A body that is no JSON leaves the result's code at -1. */
    public void parse(String body) {
        try {
            parse(new JSONObject(body));
        } catch (JSONException | NullPointerException e) {
            result.code = -1;
        }
    }

    public void parse(JSONObject root) {
        parseResponse(root);
    }

    public void parseResponse(JSONObject root) {
        parseData(root);
    }

    public void parseData(JSONObject root) {
    }
}
