package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

/**
 * A product shown inside a floor's content.
 */
@Keep
public class ItemContentVO {

    private int itemId;
    private String mainimg1;
    private String productName;
    private double originalPrice;
    private String gift;
    private String itemName;

    public int getItemId() {
        return itemId;
    }

    public String getMainimg1() {
        return mainimg1;
    }

    public String getProductName() {
        return productName;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getGift() {
        return gift;
    }

    public String getItemName() {
        return itemName;
    }
}
