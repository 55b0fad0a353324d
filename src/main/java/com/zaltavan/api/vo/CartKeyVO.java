/*
 * Carries the cart key string returned by the server.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class CartKeyVO {
    @Expose
    public String cartkey;
}
