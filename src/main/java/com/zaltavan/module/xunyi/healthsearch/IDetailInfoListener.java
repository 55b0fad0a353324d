/*
 * Callback for a finished detail request, receiving the action's MsgDetailInfo.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.ISystemListener;

public interface IDetailInfoListener extends ISystemListener{
	public void onDetailInfoSuccess(MsgDetailInfo msg);
}
