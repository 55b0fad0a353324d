/*
 * Minimal Gson-mapped item detail holding only the product name.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class ItemDetail {
    @Expose
    public String productName;
}
