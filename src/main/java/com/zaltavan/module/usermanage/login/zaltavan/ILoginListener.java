/*
 * Callback that receives the finished zaltavan login message.
 */
package com.zaltavan.module.usermanage.login.zaltavan;

import com.zaltavan.controller.ISystemListener;

public interface ILoginListener extends ISystemListener {
	public void onLoginSuccess(MsgLogin msg);
}
