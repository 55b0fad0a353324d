/*
 * Sends a batch add-to-cart request built from parallel lists of product ids, merchant ids and
 * quantities. execute builds, registers and sends the message, and onResultStatus100 hands that
 * same message to the listener.
 */
package com.zaltavan.module.wenyao.msg.cart.addProducts;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

import java.util.ArrayList;

public class AddProductsAction extends AbstractAction {

	private MsgAddProducts msg;
	private IAddProductsListener listener;
	private String token;
	/**
	 * Index i here, in merchantId and in quantity all describe the same item; the lists are stored
	 * as passed, not copied.
	 */
	private ArrayList<String> productId;
	private ArrayList<String> merchantId;
	private ArrayList<String> quantity;

	public AddProductsAction(IAddProductsListener listener, String token,
			ArrayList<String> productId, ArrayList<String> merchantId,
			ArrayList<String> quantity) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.productId = productId;
		this.merchantId = merchantId;
		this.quantity = quantity;
	}

	@Override
	public void execute() {
		msg = new MsgAddProducts(this, token, productId, merchantId, quantity);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onAddProductsSuccess(msg);
	}

}
