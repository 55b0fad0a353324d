/*
 * Declares the callback a screen implements to learn that a cart quantity update succeeded.
 */
package com.zaltavan.module.wenyao.msg.cart.updateCartItemQuantity;

import com.zaltavan.controller.ISystemListener;

public interface IUpdateCartItemQuantityListener extends ISystemListener {
	public void onUpdateCartItemQuantitySuccess(MsgUpdateCartItemQuantity msg);
}
