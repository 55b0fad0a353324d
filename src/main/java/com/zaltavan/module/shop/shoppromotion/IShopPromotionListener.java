/*
 * Callback contract that receives the parsed promotion message after a successful request.
 */
package com.zaltavan.module.shop.shoppromotion;

import com.zaltavan.controller.ISystemListener;

/**
 * 商城优惠促销
 */
public interface IShopPromotionListener extends ISystemListener{

	public void onShopPromotionSuccess(MsgShopPromotion msg);
}
