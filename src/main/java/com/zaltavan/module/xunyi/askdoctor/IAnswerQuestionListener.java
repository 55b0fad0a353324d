/*
 * Callback that receives the parsed question-and-answer detail reply.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface IAnswerQuestionListener extends ISystemListener{
	/**
	 * 详情
	 */
	void onAnswerQuestionSuccess(MsgAnswerQuestion msg);
}
