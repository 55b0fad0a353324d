/*
 * Callback for a successfully parsed group-buy list, extending the shared system listener.
 */
package com.zaltavan.module.group.grouplist;

import com.zaltavan.controller.ISystemListener;

public interface IGroupListListener extends ISystemListener {
	public void onGetGroupListSuccess(MsgGroupList msg);
}
