/*
 * Holds one parsed payment method; fields the reply omits keep these defaults.
 */
package com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder;

public class PaymentMethodVO {

	/** 支付方式id */
	public String methodId = "56";

	/** 支付方式名称 */
	public String methodName = "网上支付";

	/** 是否默认支付方式 */
	public boolean isDefaultPaymentMethod = false;

	/** 支付类型 */
	public String paymentType = "1";
}
