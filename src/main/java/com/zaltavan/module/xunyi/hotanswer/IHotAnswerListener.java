/*
 * Callbacks of HotAnswerAction; its HTTP-error fallback also arrives through onHotAnswerSuccess.
 */
package com.zaltavan.module.xunyi.hotanswer;

import com.zaltavan.controller.ISystemListener;

/**
 * 热门回答请求对应的监听器
 * 
 * 
 */
public interface IHotAnswerListener extends ISystemListener {
	public void onHotAnswerSuccess(MsgHotAnswer msg);
	public void onHotAnswerError(String resMsg, String title, boolean isPlamhospital);
}
