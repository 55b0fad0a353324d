package com.zaltavan.bean;

import java.io.Serializable;

/**
 * A line of the cart as the cart screen keeps it: the product, how many of it, and whether it is
 * ticked for the order (checkState 0 ticked, -1 not).
 */
public class CartItemBean implements Serializable {
    public String productId;
    public String productName;
    public String imageUrl;
    public double price;
    public double oldPrice;
    public int amount = 1;
    public int checkState;
}
