/*
 * Wraps one category-detail request. setPage stores the page and the category id, and execute
 * builds a MsgDetailCategoryProblem from them, records it as the current message and sends it.
 * onResultStatus100 passes that message to the listener. setPage must come before execute, because
 * the message reads the stored values when it is built.
 */
package com.zaltavan.module.xunyi.problem;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class DetailCategoryProblemAction extends AbstractAction{
	private IDetailCategoryProblemListener detailCategoryProblemListener;
	private MsgDetailCategoryProblem msgDetailCategoryProblem;
	private static final String tag = "DetailCategoryProblemAction";
	private int page;
	private String id;
	public DetailCategoryProblemAction(IDetailCategoryProblemListener listener) {
		super(listener);
		this.detailCategoryProblemListener = listener;
	}

	@Override
	public void execute() {
		Log.d(tag, "exceute >> ");
		msgDetailCategoryProblem = new MsgDetailCategoryProblem(this, page,id);
		setCurMsg(msgDetailCategoryProblem);
		sendMessage(msgDetailCategoryProblem);
	}
	
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// The result handed over is the message from the last execute, not the zaltaVanMsg argument.
		detailCategoryProblemListener.onDetailCategoryProblemSuccess(msgDetailCategoryProblem);
	}
	
	public void setPage(int page,String id){
		this.page = page;
		this.id = id;
	}
}
