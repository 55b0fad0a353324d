package com.zaltavan.bean;

import java.io.Serializable;

/**
 * The product of a cart line, as the server describes it; prescription is 1 for a prescription
 * drug, which the cart does not settle.
 */
public class ProductBean implements Serializable {
    public String id;
    public String name;
    public double price;
    public String seriesImgUrl;
    public String seriesSpec;
    public String giftName;
    public int prescription;
}
