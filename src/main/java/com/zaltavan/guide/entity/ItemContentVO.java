package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

/**
 * A product shown inside a floor's content.
 */
@Keep
public class ItemContentVO {

    private String id;
    private String itemId;
    private String mainimg1;
    private String productName;
    private String price;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMainimg1() {
        return mainimg1;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }
}
