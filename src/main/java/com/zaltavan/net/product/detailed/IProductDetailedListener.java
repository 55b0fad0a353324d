/*
 * Callback through which the detail request hands back its parsed message.
 */
package com.zaltavan.net.product.detailed;

import com.zaltavan.controller.ISystemListener;

public interface IProductDetailedListener extends ISystemListener {

	public void onProductDetailedSuccess(MsgProductDetailed msg);

}
