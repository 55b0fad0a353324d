package com.zaltavan.analysis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one page of the home feed's recommended products (the server's currentpage, pagecount,
 * recommenName and productList).
 */
public class FeedParser {

    public static class FeedProduct {
        public String itemId;
        public String productName;
        public double price;
        public String img;
    }

    public static class FeedPage {
        public List<FeedProduct> products = new ArrayList<>();
        /** The list's heading (recommenName). */
        public String extraData;
        /** The record count the server gives. */
        public String pageInfo;
        public String currentPage;
        public String pageCount;
    }

    public void parse(JSONObject json, FeedPage page) throws JSONException {
        if (json.has("data") && json.opt("data") instanceof JSONObject) {
            json = json.getJSONObject("data");
        }
        page.currentPage = json.optString("currentpage", "1");
        page.pageCount = json.optString("pagecount", "1");
        page.extraData = json.optString("recommenName");
        page.pageInfo = json.optString("recordcount");
        JSONArray list = json.optJSONArray("productList");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            FeedProduct product = new FeedProduct();
            product.itemId = item.optString("itemId");
            product.productName = item.optString("productName");
            product.price = item.optDouble("productSellingPrice", 0);
            product.img = item.optString("img");
            page.products.add(product);
        }
    }
}
