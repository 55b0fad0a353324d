/*
 * Callback interface that receives an order item together with an integer action code.
 */
package com.zaltavan.orderaction;

import com.zaltavan.api.vo.order.OrderItemBean;

public interface OrderItemActionListener {
	void onOrderItemAction(OrderItemBean orderItemBean, int action);
}
