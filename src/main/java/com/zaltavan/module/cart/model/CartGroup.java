package com.zaltavan.module.cart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the cart that ship together; the code "0-0-0" holds the lines that can't be bought.
 */
public class CartGroup implements Serializable {
    private String code;
    private String name;
    private double fare;
    private List<CartItem> items = new ArrayList<CartItem>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getFare() {
        return fare;
    }

    public List<CartItem> getItems() {
        return items;
    }
}
