package com.zaltavan.analysis;

import com.zaltavan.bean.CartItemBean;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's favourites (customer.getfavlist) as products to suggest in the cart.
 */
public class SuggestParser extends BaseParser {

    public static class SuggestData {
        public List<CartItemBean> items = new ArrayList<CartItemBean>();
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        result.code = data.optInt("result");
        SuggestData suggest = new SuggestData();
        JSONArray list = data.optJSONArray("favorite_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject favorite = list.optJSONObject(i).optJSONObject("favorite");
            if (favorite != null) {
                CartItemBean item = new CartItemBean();
                item.productId = favorite.optString("pid");
                item.productName = favorite.optString("productName");
                item.price = favorite.optDouble("nowPrice");
                item.oldPrice = list.optJSONObject(i).optDouble("recommendPrice", item.price);
                item.imageUrl = favorite.optString("productImgUrl");
                suggest.items.add(item);
            }
        }
        result.data = suggest;
        result.success = result.code == 1;
    }
}
