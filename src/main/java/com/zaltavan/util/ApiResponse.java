package com.zaltavan.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer handed back to an H5 page's JS call: the page's call id, a code (0 ok), a message
 * and the data, written as JSON by toString.
 */
public class ApiResponse {

    private final int callId;
    private int code;
    private String msg;
    private Object data;

    public ApiResponse(int callId) {
        this(callId, 0, "ok", null);
    }

    public ApiResponse(int callId, int code, String msg, Object data) {
        this.callId = callId;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCallId() {
        return callId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("callId", callId);
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
