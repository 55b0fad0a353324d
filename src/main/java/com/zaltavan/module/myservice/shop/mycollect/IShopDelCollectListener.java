/*
 * Callback for a finished delete-collect request, on top of ISystemListener.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import com.zaltavan.controller.ISystemListener;

public interface IShopDelCollectListener extends ISystemListener {

	
	public void onDelCollectSuccess(MsgDelCollect msg);
	
}
