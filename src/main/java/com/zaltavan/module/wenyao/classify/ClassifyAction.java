/*
 * Builds and sends one category request and passes its success on to a listener. Callers set
 * paging with setInfo and an index with setIndex before calling execute. execute packs the stored
 * values into a MsgClassify, registers it as the current message and sends it. When the response
 * status is 100, that same message object, holding whatever its parsing filled in, goes to
 * onClassifySuccess.
 */
package com.zaltavan.module.wenyao.classify;

import android.content.Context;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.net.zaltaVanMessage;

public class ClassifyAction extends AbstractAction {

	private final static String tag = "HealthSearchAction";

	private String rootCategoryId = "0";

	private String currentPage = "1";

	private String pageSize = "10";

	private String arg;

	private String mcsiteId = "2";

	private IClassifyListener classifyListener;

	private MsgClassify msgClassify;

	private String provinceId = "1";

	public ClassifyAction(Context context, IClassifyListener SystemListener) {
		super(SystemListener);
		classifyListener = SystemListener;
	}

	public void setInfo(String rootCategoryId, String currentPage, String pageSize) {
		this.rootCategoryId = rootCategoryId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	/**
	 * A null index, the default, makes MsgClassify parse the response into items; any non-null
	 * value makes it only cache the file.
	 */
	public void setIndex(String arg) {
		this.arg = arg;
	}

	@Override
	public void execute() {
		msgClassify = new MsgClassify(this, MedicineMainActivity.getSelProvinceId(),
				mcsiteId, rootCategoryId, currentPage, pageSize, arg);
		setCurMsg(msgClassify);
		sendMessage(msgClassify);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		if (classifyListener != null) {
			// The listener gets the message object created in execute, so items and the page
			// fields are read from it.
			classifyListener.onClassifySuccess(msgClassify);
		}
	}

}
