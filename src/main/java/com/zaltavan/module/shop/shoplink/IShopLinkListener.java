/*
 * Callback contract that receives the parsed shop text-link message on success.
 */
package com.zaltavan.module.shop.shoplink;

import com.zaltavan.controller.ISystemListener;

/**  * 商城链接
*/
public interface IShopLinkListener extends ISystemListener {

	public void onShopLinkSuccess(MsgShopLink msg);
}
