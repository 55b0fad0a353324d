/*
 * Callback that receives the parsed batch add message.
 */
package com.zaltavan.module.wenyao.msg.cart.addProducts;

import com.zaltavan.controller.ISystemListener;

public interface IAddProductsListener extends ISystemListener {
	void onAddProductsSuccess(MsgAddProducts msg);
}
