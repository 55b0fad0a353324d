/*
 * Wraps one cart quantity update as an action. The constructor only stores the arguments. execute
 * builds the message, marks it as the current message, and sends it. When the base class reports
 * status 100, the stored message goes to the screen's listener.
 */
package com.zaltavan.module.wenyao.msg.cart.updateCartItemQuantity;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class UpdateCartItemQuantityAction extends AbstractAction {

	private IUpdateCartItemQuantityListener listener;
	private MsgUpdateCartItemQuantity msg;

	private String token;
	private String productId;
	private String merchantId;
	private String quantity;
	private String updateType;

	public UpdateCartItemQuantityAction(IUpdateCartItemQuantityListener listener,
			String token, String productId, String merchantId,
			String quantity, String updateType) {
		super(listener);
		this.listener = listener;

		this.token = token;
		this.productId = productId;
		this.merchantId = merchantId;
		this.quantity = quantity;
		this.updateType = updateType;
	}

	/**
	 * The message is rebuilt on every call, so calling execute again sends a fresh request with
	 * the same stored arguments.
	 */
	public void execute() {
		msg = new MsgUpdateCartItemQuantity(this, token, productId,
				merchantId, quantity, updateType);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// The stored msg is passed on, not the parameter, so the listener receives the typed
		// message and can call getTips or read responseCode.
		listener.onUpdateCartItemQuantitySuccess(msg);
	}
}
