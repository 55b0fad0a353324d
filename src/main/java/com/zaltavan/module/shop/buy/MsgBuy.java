package com.zaltavan.module.shop.buy;

import com.zaltavan.module.shop.order.MsgCheckOrder;
import com.zaltavan.network.IHttpListener;

/**
 * The purchase of one piece of a product for the named receiver: sent as the shop's order
 * confirmation (checkorder with order "true", no bonus), whose reply carries the pay string.
 */
public class MsgBuy extends MsgCheckOrder {

    public static final String MSGTITLE = "购买";

    public String product;

    public MsgBuy(IHttpListener listener, String product, String productId, String revicername,
            String phone, String email) {
        super(listener, productId, email, "1", "", "true", revicername, phone);
        this.product = product;
        msgTitle = MSGTITLE;
    }
}
