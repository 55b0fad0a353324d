/*
 * Callback that receives the finished wenyao logout message.
 */
package com.zaltavan.module.usermanage.logout;

import com.zaltavan.controller.ISystemListener;

public interface IWenyaoLogoutListener extends ISystemListener {
	public void OnWenyaoLogoutSucess(MsgWenyaoLogout msg);
}
