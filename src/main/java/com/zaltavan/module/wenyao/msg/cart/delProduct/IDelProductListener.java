/*
 * Callback that DelProductAction calls from onResultStatus100 with its parsed MsgDelProduct.
 */
package com.zaltavan.module.wenyao.msg.cart.delProduct;

import com.zaltavan.controller.ISystemListener;

public interface IDelProductListener extends ISystemListener{
	void onDelProductSuccess(MsgDelProduct msg);
}
