/*
 * Pairs a ProductVO with its buy quantity, which is held as a string.
 */
package com.zaltavan.module.wenyao.msg.order;

import com.zaltavan.net.product.ProductVO;

public class OrderItemVO {
    public ProductVO product;
    public String buyQuantity;
}
