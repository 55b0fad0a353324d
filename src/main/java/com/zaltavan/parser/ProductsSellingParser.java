package com.zaltavan.parser;

import com.zaltavan.bean.SellingProduct;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of "products.selling": the result code (1 is success) and the sellers of the product
 * (an ArrayList of SellingProduct in result.data).
 */
public class ProductsSellingParser extends BaseParser {

    @Override
    public void parseResponse(JSONObject response) {
        result.detail = response.optString("description");
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            result.code = data.optInt("result", 0);
            ArrayList<SellingProduct> sellers = new ArrayList<SellingProduct>();
            JSONArray venders = data.optJSONArray("venders");
            for (int i = 0; venders != null && i < venders.length(); i++) {
                JSONObject vender = venders.optJSONObject(i);
                if (vender == null) {
                    continue;
                }
                SellingProduct seller = new SellingProduct();
                seller.venderId = vender.optString("venderId");
                seller.venderName = vender.optString("venderName");
                seller.price = vender.optDouble("price", 0);
                sellers.add(seller);
            }
            result.data = sellers;
        }
        result.success = result.code == 1;
    }
}
