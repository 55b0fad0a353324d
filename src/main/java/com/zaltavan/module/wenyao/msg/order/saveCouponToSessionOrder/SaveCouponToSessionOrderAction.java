/*
 * Runs the save-coupon request. execute builds an MsgSaveCouponToSessionOrder with this action as
 * its HTTP listener, records it as the current message and sends it. A status-100 result reaches
 * the listener.
 */
package com.zaltavan.module.wenyao.msg.order.saveCouponToSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SaveCouponToSessionOrderAction extends AbstractAction {
	
	private ISaveCouponToSessionOrderListener listener;
	private MsgSaveCouponToSessionOrder msg;
	private String token;
	private String couponNumber;
	
	public SaveCouponToSessionOrderAction(ISaveCouponToSessionOrderListener listener, String token, String couponNumber) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.couponNumber = couponNumber;
	}

	@Override
	public void execute() {
		// The message is stored before sending so that onResultStatus100 can hand back the same
		// object.
		this.msg = new MsgSaveCouponToSessionOrder(this, token, couponNumber);
		this.setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage response) {
		// Forwards the stored msg rather than the response parameter, so the listener can call
		// getTips or read its parsed fields.
		listener.onSaveCouponToSessionOrderSuccess(msg);
	}

}
