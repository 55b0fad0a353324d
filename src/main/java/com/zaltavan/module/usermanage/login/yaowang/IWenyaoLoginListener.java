/*
 * Callback that receives the finished wenyao login message.
 */
package com.zaltavan.module.usermanage.login.yaowang;

import com.zaltavan.controller.ISystemListener;

public interface IWenyaoLoginListener extends ISystemListener {
	public void OnWenyaoLoginSucess(MsgWenyaoLogin msg);
}
