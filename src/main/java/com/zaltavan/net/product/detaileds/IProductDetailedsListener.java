/*
 * Callback contract through which a product-detail request hands its parsed message back to the
 * code that asked for it.
 */
package com.zaltavan.net.product.detaileds;

import com.zaltavan.controller.ISystemListener;

public interface IProductDetailedsListener extends ISystemListener {
	public void onProductDetailedsSuccess(MsgProductDetaileds msg);
}
