/*
 * Gson model of one product listing: id, name, original and selling price, image, stock and extra
 * tags. The name, price, id and image fields accept two JSON key spellings, so one class reads
 * feeds using either naming. Serializable for passing whole instances between components.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasicGoodsInfo implements Serializable {

    /**
     * itemId : 998728
     * productName : 阿司匹林肠溶片(拜阿司匹灵)
     * productOriginalPrice : 46
     * productSellingPrice : 41.4
     */
    @Expose @SerializedName(alternate = "id", value = "itemId") public int itemId;
    /**
     * Gson accepts productName or name on read and always writes productName; for example
     * {"id":5,"name":"X"} yields itemId 5 and productName "X".
     */
    @Expose @SerializedName(alternate = "name", value = "productName")  public String productName;
    /**
     * Prices stay strings, so "41.4" is kept as given and callers parse it before doing
     * arithmetic.
     */
    @Expose @SerializedName(alternate = "marketPrice", value = "productOriginalPrice") public String productOriginalPrice;
    @Expose @SerializedName(alternate = "price", value = "productSellingPrice")  public String productSellingPrice;
    @Expose @SerializedName(alternate = "imgUrl", value = "productImgUrl")  public String productImgUrl;
    @Expose public int stock;
    @Expose public String algorithmId;
    @Expose public String description;
    @Expose public String materialtype;
}
