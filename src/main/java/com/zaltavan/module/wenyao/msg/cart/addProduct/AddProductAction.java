/*
 * Sends a single add-to-cart request. execute builds the request message from the values stored by
 * the constructor, registers it as the current message and sends it. onResultStatus100 then
 * forwards that message to the listener.
 */
package com.zaltavan.module.wenyao.msg.cart.addProduct;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class AddProductAction extends AbstractAction {

	private MsgAddProduct msg;
	private IAddProductListener listener;
	private String token;
	private String productId;
	private String merchantId;
	private String quantity;

	public AddProductAction(IAddProductListener listener, String token,
			String productId, String merchantId, String quantity) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.productId = productId;
		this.merchantId = merchantId;
		this.quantity = quantity;
	}

	@Override
	public void execute() {
		msg = new MsgAddProduct(this, token, productId, merchantId, quantity);
		setCurMsg(msg);
		sendMessage(msg);
	}

	/**
	 * Passes the message built in execute rather than the argument, so execute must have run
	 * before a result arrives.
	 */
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onAddProductSuccess(msg);
	}

}
