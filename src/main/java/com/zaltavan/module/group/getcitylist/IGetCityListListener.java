/*
 * Callback for a successfully parsed city list, extending the shared system listener.
 */
package com.zaltavan.module.group.getcitylist;

import com.zaltavan.controller.ISystemListener;

public interface IGetCityListListener extends ISystemListener {
	public void onGetCityListSuccess(MsgGetCityList msg);
}
