/*
 * Callback contract through which a buy request reports its result message.
 */
package com.zaltavan.module.shop.buy;

import com.zaltavan.controller.ISystemListener;

public interface IBuyListener extends ISystemListener  {
	public void onBuySuccess(MsgBuy msg);
}
