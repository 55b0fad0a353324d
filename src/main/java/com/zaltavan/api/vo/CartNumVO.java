/*
 * Cart count reply; totalItemCount stays 0 when absent.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class CartNumVO {
    @Expose public int totalItemCount;
}
