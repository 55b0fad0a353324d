package com.zaltavan.module.cart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart as the server prices it: its groups, what the ticked lines cost and their discount.
 */
public class CartData implements Serializable {
    private List<CartGroup> groups = new ArrayList<CartGroup>();
    private double payAmount;
    private double discountAmount;

    public List<CartGroup> getGroups() {
        return groups;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
