/*
 * Callback that receives one page of answer search results.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface ISearchAnswerListener extends ISystemListener{
	void onSearchAnswerSuccess(MsgSearchAnswer msg);
}
