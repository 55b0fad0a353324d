/*
 * Cart item total; per the field note it is filled only when the consumer is bound.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class CartItemVO {
    @Expose//选中+非选中的总数量，consumerId字段绑定了才有
    public int totalItemCount;
}
