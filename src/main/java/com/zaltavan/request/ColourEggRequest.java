package com.zaltavan.request;

import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Reply of "anniversary.serachColorEggs": the result code, the description and the colour egg
 * that the keyword found (none when "data" has no "colorEgg").
 */
public class ColourEggRequest extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            JSONObject egg = data.optJSONObject("colorEgg");
            if (egg != null) {
                result.data = ColourEggInfo.from(egg);
            }
        }
    }

    /** The egg: type 0 nothing won, 1 a product, 2 coupons. */
    public static class ColourEggInfo {
        public int type;
        public String productTitle;
        public String imageUrl;
        public int quanCount;
        /** Link of the activity page that the egg leads to. */
        public String condition;
        public ShareInfo shareInfo;

        static ColourEggInfo from(JSONObject egg) {
            ColourEggInfo info = new ColourEggInfo();
            info.type = egg.optInt("type", 0);
            info.productTitle = egg.optString("productTitle");
            info.imageUrl = egg.optString("imageUrl");
            info.quanCount = egg.optInt("quanCount", 0);
            info.condition = egg.optString("condition");
            JSONObject share = egg.optJSONObject("shareInfo");
            if (share != null) {
                info.shareInfo = new ShareInfo();
                info.shareInfo.title = share.optString("title");
                info.shareInfo.content = share.optString("content");
                info.shareInfo.url = share.optString("url");
                info.shareInfo.imageUrl = share.optString("imageUrl");
            }
            return info;
        }
    }

    public static class ShareInfo {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
    }
}
