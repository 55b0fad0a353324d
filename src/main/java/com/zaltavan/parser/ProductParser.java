package com.zaltavan.parser;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "products.getproduct": the result code (1 is success) and, for the flag the request
 * sends, the part of the product asked for; flag 2 asks for the description page (HTML).
 */
public class ProductParser extends BaseParser {
    private final int flag;

    public ProductParser(int flag) {
        this.flag = flag;
    }

    @Override
    public void parseResponse(JSONObject response) {
        result.detail = response.optString("description");
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            if (flag == 2) {
                result.data = data.optString("description");
            }
        }
        result.success = result.code == 1;
    }
}
