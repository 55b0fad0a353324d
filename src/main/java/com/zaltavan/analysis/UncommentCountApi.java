package com.zaltavan.analysis;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "order.uncomment.count": the number of orders waiting for a comment and of the user's
 * coupons; the result succeeds when "data" holds result 1.
 */
public class UncommentCountApi extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            result.success = result.code == 1;
            UncommentCountResult countResult = new UncommentCountResult();
            countResult.uncommentCount = data.optInt("uncommentCount", 0);
            countResult.couponCount = data.optInt("couponCount", 0);
            result.data = countResult;
        }
    }

    public static class UncommentCountResult {
        private int uncommentCount;
        private int couponCount;

        public int getUncommentCount() {
            return uncommentCount;
        }

        public int getCouponCount() {
            return couponCount;
        }
    }
}
