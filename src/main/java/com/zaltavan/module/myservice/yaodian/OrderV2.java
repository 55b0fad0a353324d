/*
 * Plain data holder for one order: public fields, mostly strings, plus invoice and item lists and
 * nested coupon and receiver objects, with no behaviour.
 */
package com.zaltavan.module.myservice.yaodian;

import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.module.wenyao.msg.getMyCouponList.CouponVO;
import com.zaltavan.module.wenyao.msg.order.InvoiceVO;
import com.zaltavan.module.wenyao.msg.order.OrderItemVO;

import java.util.List;

public class OrderV2 {
    public String serialVersionUID;
    public String accountAmount;
    public String couponAmount;
    public String gateway;
    public String orderAmount;
    /**
     * MyYaodianActivity shows this on each order row and passes it as the orderId extra to
     * YaodianConfirmInfo.
     */
    public String orderId;
    public String orderStatus;
    public String orderCreateTime;
    /**
     * Shown as the status text exactly as received; orderStatus itself is not read there.
     */
    public String orderStatusForString;
    public List<InvoiceVO> invoiceList;
    public List<OrderItemVO> orderItemList;
    public String paymentAccount;
    public CouponVO coupon;
    public String productCount;
    public String productAmount;
    public String orderCode;
    public String expectReceiveDateTo;
    public GoodReceiverVO goodReceiver;
    public String deliveryAmount;
    public String deliveryMethodForString;
    public String paymentMethodForString;
}
