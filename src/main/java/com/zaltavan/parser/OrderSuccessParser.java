package com.zaltavan.parser;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "order.success": the result code (1 is success) and the coupon banner the pay success
 * screen shows, with the page its tap opens.
 */
public class OrderSuccessParser extends BaseParser {

    public static class OrderSuccessData {
        public boolean showCoupon;
        public String couponImageUrl;
        public String couponCondition;
    }

    @Override
    public void parseResponse(JSONObject response) {
        result.detail = response.optString("description");
        JSONObject data = response.optJSONObject("data");
        OrderSuccessData orderSuccess = new OrderSuccessData();
        if (data != null) {
            result.code = data.optInt("result", 0);
            orderSuccess.showCoupon = data.optBoolean("showCoupon", false);
            orderSuccess.couponImageUrl = data.optString("couponImageUrl");
            orderSuccess.couponCondition = data.optString("couponCondition");
        }
        result.success = result.code == 1;
        result.data = orderSuccess;
    }
}
