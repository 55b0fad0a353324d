/*
 * Callback contract for a successful goods-comment fetch, beyond what ISystemListener declares.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import com.zaltavan.controller.ISystemListener;

public interface IShopGetGoodsCommentListener extends ISystemListener
{
	public void onGetGoodsCommentSuccess(MsgShopGetGoodsComment msg);
}
