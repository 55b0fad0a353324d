/*
 * Callback contract through which a finished goods-filter request hands back its parsed message.
 */
package com.zaltavan.module.shop.shopgoodsfilter;

import com.zaltavan.controller.ISystemListener;

/**  * 商品品牌，分类列表
*/
public interface IShopGoodsFilterListener extends ISystemListener {

	public void onShopGoodsFilterSuccess(MsgShopGoodsFilter msg);
}
