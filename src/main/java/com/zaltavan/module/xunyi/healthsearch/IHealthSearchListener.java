/*
 * Callback for a health search result, receiving the action's MsgHealthSearch.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.ISystemListener;

public interface IHealthSearchListener extends ISystemListener{
	public void onHealthSearchSuccess(MsgHealthSearch msg);
}
