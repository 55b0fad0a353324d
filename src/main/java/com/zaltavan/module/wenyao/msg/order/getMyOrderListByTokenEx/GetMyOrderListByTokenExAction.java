/*
 * Runs one extended order-list request. execute wraps the stored token and paging strings in a
 * MsgGetMyOrderListByTokenEx, makes it the current message and sends it. A status-100 result hands
 * that message to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 
 * 获取我的订单列表 Action
 * 
 */
public class GetMyOrderListByTokenExAction extends AbstractAction {
	private MsgGetMyOrderListByTokenEx msg = null;
	private IGetMyOrderListByTokenExListListener listener = null;
	private String token, currentPage, pageSize;
 public GetMyOrderListByTokenExAction(IGetMyOrderListByTokenExListListener listener, String token, String currentPage, String pageSize) {
		super(listener);
		this.listener = listener;
		this.token= token;
		this.currentPage=currentPage;
		this.pageSize=pageSize;	}

	@Override
	public void execute() {
		msg = new MsgGetMyOrderListByTokenEx(this,token, currentPage,pageSize);

		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage msg) {
		// Reports the message built in execute, whose ordersList, paging fields and responseStr
		// hold the parsed reply.
		listener.onGetMyOrderListByTokenExSuccess(this.msg);
	}
}
