/*
 * Wraps one add-to-favorites request. execute builds the message and sends it with this action as
 * its HTTP listener. The base class's status-100 hook then hands the typed message to the screen's
 * listener.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.addFavorite;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class AddFavoriteAction extends AbstractAction {
	private IAddFavoriteListener listener;
	private MsgAddFavorite msg;
	private String token;
	private String productId;
	private String tag;

	public AddFavoriteAction(IAddFavoriteListener listener, String token,
			String tag, String productId) {
		super(listener);
		this.listener = listener;

		this.token = token;
		this.productId = productId;
		this.tag = tag;
	}

	public void execute() {
		// The argument order is token, tag, productId, the same as the constructor's and the order
		// the XML needs.
		msg = new MsgAddFavorite(this, token, tag, productId);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onAddFavoriteSuccess(msg);
	}
}
