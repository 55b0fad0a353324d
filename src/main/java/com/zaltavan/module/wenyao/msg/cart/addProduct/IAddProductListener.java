/*
 * Callback that receives the parsed single-product add message.
 */
package com.zaltavan.module.wenyao.msg.cart.addProduct;

import com.zaltavan.controller.ISystemListener;

public interface IAddProductListener extends ISystemListener {
	void onAddProductSuccess(MsgAddProduct msg);
}
