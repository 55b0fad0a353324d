/*
 * Frequently bought product with the same JSON keys as BasicGoodsInfo's primary names. It has no
 * alternate spellings, so keys like id or name are not mapped. Prices stay strings.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class FreqBuyVO {
    @Expose public int stock;
    @Expose public String productName;
    @Expose public String productOriginalPrice;
    @Expose public String materialtype;
    @Expose public String productSellingPrice;
    @Expose public String productImgUrl;
    @Expose public int itemId;
    /**
     * Ties the item to the algorithm that picked it.
     */
    @Expose public String algorithmId; //算法ID
    @Expose public String description;
}
