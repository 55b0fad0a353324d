/*
 * Builds a titled group of Goods from a recommendation JSON object, mapping each element of its
 * recommends array into a Goods; the no-arg constructor leaves both title and recommends null.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.Goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐分组
 */
public class RecommendGroup implements Serializable {

    public List<Goods> recommends;

    public String title;

    public RecommendGroup(JSONObject jRecommend) {
        super();
        title = jRecommend.optString("title");

        if (recommends == null) {
            recommends = new ArrayList<Goods>();
        }

        JSONArray jaRecommends = jRecommend.optJSONArray("recommends");
        int length = jaRecommends.length();
        for (int i = 0; i < length; i++) {
            JSONObject jobGoods = jaRecommends.optJSONObject(i);
            Goods goods = new Goods();
            // Every recommended Goods gets the fixed saleType 8 and priority 999, whatever the
            // JSON holds.
            goods.saleType = 8;
            goods.priority = 999;
            goods.productType = jobGoods.optString("productNo");
            goods.imageUrl = jobGoods.optString("mainimg3");
            goods.flagType = jobGoods.optInt("type");
            // itemId is read as an int and turned into a string for both groupId and productId, so
            // a missing or non-numeric id becomes "0"; catalogId is stored the same way in title.
            goods.groupId = String.valueOf(jobGoods.optInt("itemId"));
            goods.productId = String.valueOf(jobGoods.optInt("itemId"));
            goods.label = jobGoods.optInt("brandId");
            goods.price = jobGoods.optDouble("price");
            goods.title = String.valueOf(jobGoods.optInt("catalogId"));
            goods.goodsName =  jobGoods.optString("productName");

            goods.originalPrice = jobGoods.optDouble("recommendPrice");
            goods.unit = jobGoods.optString("productDescription");
            recommends.add(goods);
        }
    }

    public RecommendGroup() {
        super();
    }
}
