/*
 * Runs one my-order-list request. execute wraps the stored token and paging strings in a
 * MsgGetMyOrderListByToken, makes it the current message and sends it. A status-100 result hands
 * that message to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.getMyOrderListByToken;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 
 * 获取我的订单列表 Action
 * 
 */
public class GetMyOrderListByTokenAction extends AbstractAction {
	private MsgGetMyOrderListByToken msg = null;
	private IGetMyOrderListByTokenListListener listener = null;
	private String token, currentPage, pageSize;

	public GetMyOrderListByTokenAction(IGetMyOrderListByTokenListListener listener, String token, String currentPage, String pageSize) {
		super(listener);
		this.listener = listener;
		this.token= token;
		this.currentPage=currentPage;
		this.pageSize=pageSize;	}

	@Override
	public void execute() {
		msg = new MsgGetMyOrderListByToken(this,token, currentPage,pageSize);

		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage msg) {
		// Passes the message built in execute, which holds the parsed paging fields and Orders.
		listener.onGetMyOrderListByTokenSuccess(this.msg);
	}
}
