/*
 * Holds the search criteria and, on execute, builds and sends a MsgSearchProduct from them. A
 * successful result is forwarded to the listener as the stored message. execute must run first,
 * since the callback hands on the msg that execute creates.
 */
package com.zaltavan.net.product.search;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SearchProductAction extends AbstractAction {
	private MsgSearchProduct msg;
	private ISearchProductListener listener;
	private String mcsiteid;
	private String provinceId;
	private String keyword;
	private String categoryId;
	private String brandId;
	private String sortType;
	private String currentPage;
	private String pageSize;

	public SearchProductAction(ISearchProductListener listener,
			String mcsiteid, String provinceId, String keyword,
			String categoryId, String brandId, String sortType,
			String currentPage, String pageSize) {
		super(listener);
		this.listener = listener;
		this.mcsiteid = mcsiteid;
		this.provinceId = provinceId;
		this.keyword = keyword;
		this.categoryId = categoryId;
		// The brand filter is fixed at "0" whatever brandId is passed in.
		this.brandId = "0";
		this.sortType = sortType;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	@Override
	public void execute() {
		// Each call to execute replaces msg with a fresh message, so the callback forwards
		// whichever message was built last.
		msg = new MsgSearchProduct(this, mcsiteid, provinceId, keyword,
				categoryId, brandId, sortType, currentPage, pageSize);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Passes the stored msg rather than the zaltaVanMsg argument.
		listener.onSearchProductSuccess(msg);
	}

}
