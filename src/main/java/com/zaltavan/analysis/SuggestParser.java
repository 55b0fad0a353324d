package com.zaltavan.analysis;

import com.zaltavan.bean.CartItemBean;
import com.zaltavan.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's favourites (customer.getfavlist, read by FavoriteListParser) as products to suggest in
 * the cart.
 */
public class SuggestParser extends FavoriteListParser {

    public static class SuggestData {
        public List<CartItemBean> items = new ArrayList<CartItemBean>();
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        SuggestData suggest = new SuggestData();
        if (favoriteData.products != null) {
            for (Goods favorite : favoriteData.products) {
                CartItemBean item = new CartItemBean();
                item.productId = favorite.productId;
                item.productName = favorite.goodsName;
                item.price = favorite.price;
                // FavoriteListParser keeps the row's recommendPrice in weight
                item.oldPrice = Double.isNaN(favorite.weight) ? favorite.price : favorite.weight;
                item.imageUrl = favorite.imageUrl;
                suggest.items.add(item);
            }
        }
        result.data = suggest;
        result.success = result.code == 1;
    }
}
