/*
 * Callback that receives the reply to a successful login request.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface ILoginListener extends ISystemListener{
	void onLoginSuccess(MsgLogin msg);
}
