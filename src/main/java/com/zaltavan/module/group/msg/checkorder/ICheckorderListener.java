/*
 * Callback that CheckorderAction calls with its parsed reply once the request returns status 100.
 */
package com.zaltavan.module.group.msg.checkorder;

import com.zaltavan.controller.ISystemListener;

public interface ICheckorderListener extends ISystemListener
{
	public void onGetGroupListSuccess(MsgCheckorder msg);
}
