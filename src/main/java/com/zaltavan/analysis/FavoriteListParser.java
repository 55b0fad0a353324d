/*
 * Parses favorites responses in one of two ways, chosen by mode. With mode 1 or 2 the result is
 * only the integer result code, stored as both code and data. Any other mode, including the -1
 * left by the no-arg constructor, fills a SearchResult2 with paging counts and one Goods per
 * favorite, including a store-specific type and priority taken from the stock info string.
 */
package com.zaltavan.analysis;

import com.zaltavan.analysis.SearchResultParser.SearchResult2;
import com.zaltavan.bean.Goods;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏列表json解析器
 */
public class FavoriteListParser extends BaseParser {
    private int mode = -1;

    public FavoriteListParser(int mode) {
        this.mode = mode;
    }

    SearchResult2 favoriteData;

    /**
     * Only this constructor creates favoriteData and binds it to result.data, and it keeps mode at
     * -1, which selects the list branch.
     */
    public FavoriteListParser() {
        super();
        favoriteData = new SearchResult2();
        result.data = favoriteData;
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {
        JSONObject jobData = jsonObject.optJSONObject("data");
        if (jobData != null) {
            result.code = jobData.optInt("result");
            if (mode == 1 || mode == 2) {
                int result_code = jobData.optInt("result");
                result.data = result_code;
                result.code = result_code;
            } else {
                favoriteData.pageSize = jobData.optInt("pagecount");
                favoriteData.currentPage = jobData.optInt("currentpage");
                favoriteData.recordCount = jobData.optInt("recordcount");
                JSONArray productArray = jobData.optJSONArray("favorite_list");
                if (productArray != null) {
                    favoriteData.products = new ArrayList<Goods>();
                    int length = productArray.length();
                    for (int i = 0; i < length; i++) {
                        Goods item = new Goods();
                        JSONObject product_json = productArray.optJSONObject(i);
                        item.flagType = product_json.optInt("saletype");
                        item.protocol = product_json.optString("materialtype");
                        item.saleType = product_json.optInt("status");
                        item.weight = product_json.optDouble("recommendPrice");
                        // Name, price, id, image and add time come from the nested favorite
                        // object; if that object is missing, those Goods fields keep their
                        // defaults.
                        JSONObject favorite = product_json.optJSONObject("favorite");
                        if (favorite != null) {
                            item.goodsType = favorite.optInt("prescription");
                            item.price = favorite.optDouble("nowPrice");
                            item.goodsName = favorite.optString("productName");
                            item.productId = favorite.optString("pid");
                            item.imageUrl = favorite.optString("productImgUrl");
                            item.remark = favorite.optString("addTime");
                            double original = favorite.optDouble("nowPrice");
                        }
                        item.saleType = product_json.optInt("status");
                        JSONArray jaStockInfo = product_json.optJSONArray("stock_info");
                        if (jaStockInfo != null) {
                            /*逗号分隔的条目，每条为三段式 "x_地区id_y"*/
                            item.size = jaStockInfo.optString(0);
                            // Each entry whose middle part equals AppConfig.maxCount or
                            // AppConfig.provinceStoreId sets productType from the first part and
                            // priority from the last, and later matches overwrite earlier ones.
                            // Example: "A_12_3,B_40_1" with provinceStoreId 40 gives productType
                            // "B" and priority 1.
                            String[] priorities = item.size.split(",");
                            for (String p : priorities) {
                                String[] component = p.split("_");
                                // Entries without exactly three parts are skipped, including the
                                // single empty entry produced by a missing string; a non-numeric
                                // id or priority makes parseInt throw NumberFormatException out of
                                // parseResponse.
                                if (component.length == 3) {
                                    int cityId = Integer.parseInt(component[1]);
                                    if (AppConfig.maxCount == cityId || cityId == AppConfig.provinceStoreId) {
                                        item.productType = component[0];
                                        item.priority = Integer.parseInt(component[2]);
                                    }
                                }
                            }
                        }
                        favoriteData.products.add(item);
                    }
                }
            }
        }
    }
}
