package com.zaltavan.response;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "qrqm.save.tag": result code 1 when the chosen tags were saved.
 */
public class TagSaveResponse extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            result.success = result.code == 1;
        }
    }
}
