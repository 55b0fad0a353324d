/*
 * Callback through which GetShopGuideAction hands back the guide message, whether from cache or
 * network.
 */
package com.zaltavan.module.shop.getshopguide;

import com.zaltavan.controller.ISystemListener;

public interface IShopGetShopGuideListener extends ISystemListener{

	void onGetShopGuideSuccess(MsgShopGetShopGuide msg);
}
