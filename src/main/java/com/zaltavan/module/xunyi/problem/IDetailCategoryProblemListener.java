/*
 * Callback that receives the parsed category-detail message after a successful request.
 */
package com.zaltavan.module.xunyi.problem;

import com.zaltavan.controller.ISystemListener;

public interface IDetailCategoryProblemListener extends ISystemListener{
	public void onDetailCategoryProblemSuccess(final MsgDetailCategoryProblem msg);
}
