/*
 * Callback for a finished collect-list request, on top of ISystemListener.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import com.zaltavan.controller.ISystemListener;

public interface IShopGetCollectListener extends ISystemListener {

	public void onGetCollectSuccess(MsgGetCollect msg);
}
