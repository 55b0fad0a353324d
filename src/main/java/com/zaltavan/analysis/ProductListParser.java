/*
 * Parses a paged product-list response into ProductListData, which the constructor creates and
 * binds as the result data. parseResponse records the result code and hands the data object to
 * parseProductList. That method copies the paging counts and recommendation names as strings and
 * appends one ProductItem for each element of productList.
 */
package com.zaltavan.analysis;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.util.BaseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品列表结果解析
 */
public class ProductListParser extends BaseParser{

    public ProductListParser() {
        super();
        productData = new ProductListData();
        result.data = productData;
    }

    public static class ProductListData {
        public String recordCount;/*记录总数*/
        public String currentPage;/*当前页码*/
        public String pageCount;
        public String recommendName;
        public String recommendEnglishName;
        public List<ProductItem> products = new ArrayList<>();
        /**
         * Holds the same ProductItem objects as products, in the same order, typed as
         * MultiItemEntity.
         */
        public List<MultiItemEntity> productItems = new ArrayList<MultiItemEntity>();
    }

    /**
     * 具体产品bean
     */
    public static class ProductItem implements MultiItemEntity, Serializable {
        public String itemId;
        public String imageUrl;
        public String productName;
        public String sellingPrice;
        public String originalPrice;
        public String buyTime;
        /**
         * stock defaults to 0, and optInt also yields 0 when the key is missing.
         */
        public int stock = 0;
        public int itemType;
        public String productNo;

        @Override
        public int getItemType() {
            // Returns 0 whatever the parsed itemType field holds, so every item reports the same
            // view type.
            return 0;//默认单一类型
        }
    }

    public ProductListData productData;

    @Override
    public void parseResponse(JSONObject jsonObject) {
       JSONObject jobData = jsonObject.optJSONObject("data");
        if (jobData != null) {
            result.code =  jobData.optInt("result", 0);
            parseProductList(jobData,productData);
        }
    }

    public void  parseProductList(JSONObject jobData,ProductListData productListData) {
        // Counts stay as strings; optString turns a missing key into an empty string rather than
        // null.
        productListData.recordCount = jobData.optString("recordcount");
        productListData.pageCount = jobData.optString("pagecount");
        productListData.currentPage = jobData.optString("currentpage");

        // The keys recommenName and recommenEnglishName are read exactly as spelled here, so
        // renaming them changes which response fields are picked up.
        productListData.recommendName = jobData.optString("recommenName");
        productListData.recommendEnglishName = jobData.optString("recommenEnglishName");

        JSONArray productArray = jobData.optJSONArray("productList");
        if (productArray != null && productArray.length() > 0) {
            int length = productArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject jobGoods = productArray.optJSONObject(i);
                ProductItem productItem = new ProductItem();
                productItem.itemId = jobGoods.optString("itemId");
                productItem.imageUrl = jobGoods.optString("productImgUrl");
                productItem.productName = jobGoods.optString("productName");
                productItem.sellingPrice = jobGoods.optString("productSellingPrice");
                productItem.originalPrice = jobGoods.optString("productOriginalPrice");
                jobGoods.optString("algorithmId");

                productItem.buyTime = jobGoods.optString("buytime");
                productItem.stock = jobGoods.optInt("stock");
                productItem.itemType = jobGoods.optInt("itemType");
                productItem.productNo = jobGoods.optString("productNo");

                // Both lists are appended to and never cleared, so parsing twice into the same
                // ProductListData accumulates duplicates; each item lands in both lists.
                productListData.products.add(productItem);
                productListData.productItems.add(productItem);
            }
        }
    }
}
