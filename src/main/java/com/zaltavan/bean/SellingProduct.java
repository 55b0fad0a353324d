package com.zaltavan.bean;

import java.io.Serializable;

/**
 * A seller that sells the product shown, with its price ("products.selling").
 */
public class SellingProduct implements Serializable {
    public String venderId;
    public String venderName;
    public double price;
}
