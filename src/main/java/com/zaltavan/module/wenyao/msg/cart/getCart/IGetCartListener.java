/*
 * Callback that GetCartAction calls from onResultStatus100 with the MsgGetCart holding the parsed
 * cart.
 */
package com.zaltavan.module.wenyao.msg.cart.getCart;

import com.zaltavan.controller.ISystemListener;

public interface IGetCartListener extends ISystemListener{
	void onGetCartSuccess(MsgGetCart msg);
}
