package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * A product in a CMS frame; isRecommend 1 marks a recommended one.
 */
public class ItemContentVO implements Serializable {
    public int itemId;
    public String productName;
    public String mainimg1;
    public String originalPrice;
    public String recommendPrice;
    public int isRecommend;

    public int getItemId() {
        return itemId;
    }

    public String getProductName() {
        return productName;
    }

    public String getMainimg1() {
        return mainimg1;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getRecommendPrice() {
        return recommendPrice;
    }

    public int getIsRecommend() {
        return isRecommend;
    }
}
