/*
 * Callback that DelAllProductAction calls from onResultStatus100 with its parsed MsgDelAllProduct.
 */
package com.zaltavan.module.wenyao.msg.cart.delAllProduct;

import com.zaltavan.controller.ISystemListener;

public interface IDelAllProductListener extends ISystemListener{
	void onDelAllProductSuccess(MsgDelAllProduct msg);
}
