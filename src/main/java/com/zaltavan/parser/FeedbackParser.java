package com.zaltavan.parser;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "get.feedback": the result code (1 is success) and the server's description.
 */
public class FeedbackParser extends BaseParser {

    @Override
    public void parseResponse(JSONObject response) {
        result.detail = response.optString("description");
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
        }
        result.success = result.code == 1;
    }
}
