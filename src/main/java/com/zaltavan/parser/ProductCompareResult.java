package com.zaltavan.parser;

import com.zaltavan.bean.ShopProduct;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the "business.compare" answer: the product (name, price text, score, comment count) and
 * the shops that offer it. result.data is a CompareDetail when the answer's result is 1.
 */
public class ProductCompareResult extends BaseParser {

    /** The compared product and its offers, one a shop. */
    public static class CompareDetail {
        public String productName;
        public String priceText;
        public double score;
        public int commentCount;
        public ArrayList<ShopProduct> shopList = new ArrayList<ShopProduct>();
    }

    @Override
    public void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return;
        }
        result.code = data.optInt("result", 0);
        result.success = result.code == 1;
        if (result.code != 1) {
            return;
        }
        CompareDetail detail = new CompareDetail();
        detail.productName = data.optString("productName");
        detail.priceText = data.optString("priceText");
        detail.score = data.optDouble("score", 0);
        detail.commentCount = data.optInt("commentCount");
        JSONArray shops = data.optJSONArray("shopList");
        if (shops != null) {
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shop = shops.optJSONObject(i);
                if (shop != null) {
                    detail.shopList.add(parseShop(shop));
                }
            }
        }
        result.data = detail;
    }

    private ShopProduct parseShop(JSONObject shop) {
        ShopProduct product = new ShopProduct();
        product.productId = shop.optString("productId");
        product.venderId = shop.optString("venderId");
        product.shopName = shop.optString("shopName");
        product.iconUrl = shop.optString("iconUrl");
        product.price = shop.optDouble("price", 0);
        product.postage = shop.optDouble("postage", 0);
        product.shopType = shop.optInt("shopType");
        product.sellerDescription = shop.optString("sellerDescription");
        JSONArray tags = shop.optJSONArray("promotionTags");
        if (tags != null) {
            for (int i = 0; i < tags.length() && i < product.promotionTags.length; i++) {
                product.promotionTags[i] = tags.optInt(i);
            }
        }
        JSONObject score = shop.optJSONObject("shopScore");
        if (score != null) {
            product.shopScore.score = score.optDouble("score", 0);
            product.shopScore.trend = score.optInt("trend");
        }
        product.cartBlockType = shop.optInt("cartBlockType");
        product.buyBlockType = shop.optInt("buyBlockType");
        product.storeNum = shop.optInt("storeNum");
        JSONArray others = shop.optJSONArray("otherItems");
        if (others != null) {
            for (int i = 0; i < others.length(); i++) {
                JSONObject other = others.optJSONObject(i);
                if (other != null) {
                    ShopProduct.ShopOtherItem item = new ShopProduct.ShopOtherItem();
                    item.iconUrl = other.optString("iconUrl");
                    item.text = other.optString("text");
                    product.otherItems.add(item);
                }
            }
        }
        return product;
    }
}
