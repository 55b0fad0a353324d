/*
 * Result of adding to cart: a limit toast and the new cart count. id lacks @Expose, so an
 * expose-only Gson leaves it null.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class CartAddVO {
    @Expose public String qgLimitToast;
    @Expose public int cartNum;

    public String id;
}
