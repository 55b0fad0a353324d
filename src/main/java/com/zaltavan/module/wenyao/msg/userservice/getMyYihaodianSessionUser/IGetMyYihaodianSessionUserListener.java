/*
 * Callback contract for receiving the session-user message once its request returns status 100.
 */
package com.zaltavan.module.wenyao.msg.userservice.getMyYihaodianSessionUser;

import com.zaltavan.controller.ISystemListener;

public interface IGetMyYihaodianSessionUserListener extends ISystemListener {
	public void OnGetMyYihaodianSessionUserSucess(MsgGetMyYihaodianSessionUser msg);
}
