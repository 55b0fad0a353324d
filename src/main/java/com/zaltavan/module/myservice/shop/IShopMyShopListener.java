/*
 * Callback through which MyShopAction delivers a successfully parsed MsgMyShop to its listener.
 */
package com.zaltavan.module.myservice.shop;

import com.zaltavan.controller.ISystemListener;

public interface IShopMyShopListener extends ISystemListener {
	public void onMyShopSuccess(MsgMyShop msg);
}
