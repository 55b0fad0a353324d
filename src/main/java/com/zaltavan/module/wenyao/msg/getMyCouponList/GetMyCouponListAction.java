/*
 * Requests one page of the user's coupons and passes the parsed message on. execute builds
 * MsgGetMyCouponList with this action as its HTTP listener, registers it and sends it; the
 * status-100 hook forwards that stored message.
 */
package com.zaltavan.module.wenyao.msg.getMyCouponList;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetMyCouponListAction extends AbstractAction{
	/**
	 * Null until execute runs.
	 */
	private MsgGetMyCouponList msg;
	private IGetMyCouponListListener listener;
	
	private String token;
	private String currentPage;
	private String pageSize;
	
	public GetMyCouponListAction(IGetMyCouponListListener listener, String token,String currentPage,String pageSize) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}
	
	@Override
	public void execute() {
		msg = new MsgGetMyCouponList(this,token,currentPage,pageSize);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetMyCouponListSuccess(msg);
	}

}
