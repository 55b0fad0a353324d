/*
 * Callback for a finished goods-list request, receiving the parsed message.
 */
package com.zaltavan.module.shop.getgoodslist;

import com.zaltavan.controller.ISystemListener;

public interface IShopGetGoodsListListener extends ISystemListener{
	public void onGetGoodsListSuccess(MsgGetGoodsList msg);
}
