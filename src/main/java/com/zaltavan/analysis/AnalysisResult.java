package com.zaltavan.analysis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavan.api.vo.RecommendItemVO;
import com.zaltavan.home.model.ProductItem;
import com.zaltavan.util.BaseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a page of the home recommendation (home.recommendnew): the recommended items, the products
 * and banners shown above them, and the paging. The page becomes the result's data.
 */
public class AnalysisResult extends BaseParser {

    /** One recommended item, as the home recommendation sends it. */
    public static class RecommendItem extends RecommendItemVO implements Serializable {
    }

    public static class RecommendPage implements Serializable {
        public String currentPage;
        public String totalPages;
        public List<RecommendItem> items = new ArrayList<>();
        public List<ProductItem> products = new ArrayList<>();
        public List<ProductItem> banners = new ArrayList<>();
    }

    @Override
    public void parseResponse(JSONObject root) {
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return;
        }
        RecommendPage page = new RecommendPage();
        page.currentPage = data.optString("currentpage", "1");
        page.totalPages = data.optString("pagecount", "1");
        Gson gson = new Gson();
        page.items = read(gson, data.optJSONArray("productList"), new TypeToken<List<RecommendItem>>() {}.getType(), page.items);
        page.products = read(gson, data.optJSONArray("products"), new TypeToken<List<ProductItem>>() {}.getType(), page.products);
        page.banners = read(gson, data.optJSONArray("banners"), new TypeToken<List<ProductItem>>() {}.getType(), page.banners);
        result.code = 1;
        result.success = true;
        result.data = page;
    }

    private static <T> List<T> read(Gson gson, JSONArray array, java.lang.reflect.Type type, List<T> empty) {
        return array == null ? empty : gson.fromJson(array.toString(), type);
    }
}
