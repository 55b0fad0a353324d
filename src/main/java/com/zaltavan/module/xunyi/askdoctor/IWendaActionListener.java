/*
 * Callback that receives the reply to a question submission.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface IWendaActionListener extends ISystemListener{
	/**
	 * 提交问答成功 
	 */
	void onGetAnswerSuccess(MsgWenda msgWenda);
}
