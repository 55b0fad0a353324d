/*
 * Callback that receives a group-detail message once its request succeeds.
 */
package com.zaltavan.module.group.detail;

import com.zaltavan.controller.ISystemListener;

public interface IGroupDetailListener extends ISystemListener{
	public void onGroupDetailSuccess(MsgGroupDetail msg);
}
