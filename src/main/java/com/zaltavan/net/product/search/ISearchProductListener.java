/*
 * Callback contract through which a product search hands its parsed result page back to the code
 * that asked for it.
 */
package com.zaltavan.net.product.search;

import com.zaltavan.controller.ISystemListener;

public interface ISearchProductListener extends ISystemListener {
	public void onSearchProductSuccess(MsgSearchProduct msg);
}
