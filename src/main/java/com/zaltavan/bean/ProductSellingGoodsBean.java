package com.zaltavan.bean;

import java.io.Serializable;

/**
 * A product recommended beside the one shown ("see also"), with its prices as text.
 */
public class ProductSellingGoodsBean implements Serializable {
    public String id;
    public String name;
    public String imgUrl;
    public String price;
    public String marketPrice;
    public int stock;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getStock() {
        return stock;
    }
}
