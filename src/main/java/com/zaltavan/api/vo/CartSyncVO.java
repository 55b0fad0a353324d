/*
 * Cart sync reply; totalItemCount stays 0 when absent.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class CartSyncVO {
    @Expose public int totalItemCount;
}
