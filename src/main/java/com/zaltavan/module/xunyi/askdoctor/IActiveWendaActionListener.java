/*
 * Callback that receives the parsed reply to a question activation request.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface IActiveWendaActionListener extends ISystemListener{
	/**
	 * 激活问答成功 
	 * @param msgActiveWenda
	 */
	void onActiveQuestionSuccess(MsgActiveWenda msgActiveWenda);
}
