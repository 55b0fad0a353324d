/*
 * Gson-mapped product shown inside a home template: id, product number and name, two prices, main
 * image and gift text.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class HomeItemsToTemplate {

    @Expose
    public int itemId;

    @Expose
    public String productNo;

    @Expose
    public String productName;

    /**
     * Prices are doubles, so sums and comparisons carry binary floating-point rounding.
     */
    @Expose
    public double recommendPrice;

    @Expose
    public double originalPrice;

    @Expose
    public String mainimg1;

    @Expose
    public String gift;

}
