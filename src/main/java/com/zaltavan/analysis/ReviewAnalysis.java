package com.zaltavan.analysis;

import com.zaltavan.bean.CommentProduct;
import com.zaltavan.bean.StoreScore;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of "order.product.reviews": the products of an order package with the user's comments,
 * and the package's shop scores; the result succeeds when "data" holds result 1.
 */
public class ReviewAnalysis extends BaseParser {

    @Override
    public void parseResponse(JSONObject root) {
        result.message = root.optString("description");
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return;
        }
        result.code = data.optInt("result", 0);
        result.success = result.code == 1;
        if (!result.success) {
            return;
        }
        ReviewResult reviewResult = new ReviewResult();
        JSONArray products = data.optJSONArray("products");
        if (products != null) {
            for (int i = 0; i < products.length(); i++) {
                JSONObject item = products.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                CommentProduct product = new CommentProduct();
                product.productId = item.optInt("pId");
                product.id = product.productId;
                product.name = item.optString("goodsName");
                product.imageUrl = item.optString("mainimg6");
                product.category = item.optInt("category");
                product.grade = item.optInt("grade");
                product.content = item.optString("content");
                reviewResult.products.add(product);
            }
        }
        JSONObject shop = data.optJSONObject("storeScore");
        if (shop != null) {
            StoreScore storeScore = new StoreScore();
            storeScore.rateState = shop.optInt("rateState");
            storeScore.describeScore = shop.optDouble("describeScore", 0);
            storeScore.consultScore = shop.optDouble("consultScore", 0);
            storeScore.shippingScore = shop.optDouble("shippingScore", 0);
            storeScore.logisticsScore = shop.optDouble("logisticsScore", 0);
            reviewResult.storeScore = storeScore;
        }
        result.data = reviewResult;
    }

    public static class ReviewResult {
        public ArrayList<CommentProduct> products = new ArrayList<CommentProduct>();
        public StoreScore storeScore;
    }
}
