package com.zaltavan.module.wenyao.msg.order;

import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A pharmacy order (com.yihaodian.mobile.vo.order.OrderVO in the replies): amounts and states as
 * the server writes them, its receiver, its items and its invoices.
 */
public class OrderVO {
	public String orderId;
	public String orderCode;
	public String orderStatus;
	public String orderStatusForString;
	public String orderCreateTime;
	public String orderAmount;
	public String productAmount;
	public String productCount;
	public String accountAmount;
	public String couponAmount;
	public String deliveryAmount;
	public String deliveryMethodForString;
	public String paymentAccount;
	public String paymentMethodForString;
	public String expectReceiveDateTo;
	public String gateway;
	public GoodReceiverVO goodReceiver;
	public List<OrderItemVO> orderItemList = new ArrayList<OrderItemVO>();
	public List<InvoiceVO> invoiceList = new ArrayList<InvoiceVO>();
}
