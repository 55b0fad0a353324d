package com.zaltavan.urlconfig.model;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "url.by.version.control": the address registered under the asked key for this app
 * version; code 1 when "data" holds result 1.
 */
public class UrlVersionResult extends BaseParser {

    /** The registered address (empty when none). */
    public String url;

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            result.success = result.code == 1;
            url = data.optString("url");
            result.data = this;
        }
    }
}
