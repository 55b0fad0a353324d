/*
 * Callbacks for a shop directory reply and a shopping-guide reply, each receiving its parsed
 * message.
 */
package com.zaltavan.module.shop.index;

import com.zaltavan.controller.ISystemListener;

public interface IShopDirectoryListener extends ISystemListener{
	void onShopDirectorySuccess(MsgShopDirectory msg);
	void onShoppingGuideSuccess(MsgShoppingGuide msg);
}
