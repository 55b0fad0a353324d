package com.zaltavan.request;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "jiyan.init.validate": the result code and whether the Geetest check is on for this
 * login (data.success 1).
 */
public class JiyanInitRequest extends BaseParser {

    public enum Mode {
        INIT
    }

    private final Mode mode;

    public JiyanInitRequest(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null && mode == Mode.INIT) {
            result.code = data.optInt("result", 0);
            result.success = result.code == 1;
            Data init = new Data();
            init.geetestEnabled = data.optInt("success", 0) == 1;
            result.data = init;
        }
    }

    public static class Data {
        public boolean geetestEnabled;
    }
}
