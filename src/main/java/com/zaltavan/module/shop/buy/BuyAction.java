/*
 * Sends one MsgBuy built from the product, product id, receiver name, phone and email, and reports
 * it to an IBuyListener. execute stores the message, registers it and sends it. The status-100
 * hook hands that stored message to onBuySuccess, so execute must run first.
 */
package com.zaltavan.module.shop.buy;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class BuyAction extends AbstractAction {
	private MsgBuy msg;

	private IBuyListener listener;

	private String product;
	private String productId;
	private String revicername;
	private String phone;
	private String email;

	public BuyAction(IBuyListener listener, String product, String productId,
			String revicername, String phone, String email) {
		super(listener);
		this.listener = listener;
		this.product = product;
		this.productId = productId;
		this.revicername = revicername;
		this.phone = phone;
		this.email = email;
	}

	public void execute() {
		msg = new MsgBuy(this, product, productId, revicername, phone, email);
		setCurMsg(msg);
		sendMessage(msg);
	}

	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onBuySuccess(msg);
	}

}
