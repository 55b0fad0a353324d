/*
 * Callback contract for receiving a parsed shop search result message.
 */
package com.zaltavan.module.shop.search;

import com.zaltavan.controller.ISystemListener;

public interface IShopSearchListener extends ISystemListener {
	void onSearchSuccess(MsgShopSearch msg);
}
