/*
 * Callback through which a goods-detail request delivers its parsed MsgShopGetGoodsDetail on
 * success.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import com.zaltavan.controller.ISystemListener;

public interface IShopGetGoodsDetailListener extends ISystemListener
{
	public void onGetGoodsDetailSuccess(MsgShopGetGoodsDetail msg);
}
