/*
 * Sends one delete-favorite request for a token and product id, then reports success to the
 * listener. execute builds MsgDelFavorite with this action as its HTTP listener, marks it current
 * and sends it.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.delFavorite;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class DelFavoriteAction extends AbstractAction {
	private MsgDelFavorite msg;
	
	private IDelFavoriteListener listener;
	private String token;
	private String productId;
	
	public DelFavoriteAction(IDelFavoriteListener listener,String token,String productId){
		super(listener);
		
		this.listener = listener;
		this.token = token;
		this.productId = productId;
	}
	
	@Override
	public void execute() {
		msg = new MsgDelFavorite(this,token,productId);
		setCurMsg(msg);
		sendMessage(msg);		
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Passes the message stored by execute, not the zaltaVanMsg argument.
		listener.onDelFavoriteSuccess(msg);
	}
}
