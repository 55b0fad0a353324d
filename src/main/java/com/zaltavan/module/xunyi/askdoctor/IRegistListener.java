/*
 * Callback that receives the reply to a successful registration request.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface IRegistListener extends ISystemListener{
	void onRegistSuccess(MsgRegist msg);
}
