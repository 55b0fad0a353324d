/*
 * Fetches the session cart for a token: execute builds and sends a MsgGetCart with this action as
 * its HTTP listener, and onResultStatus100 passes that stored message, whose cartVo holds the
 * parsed cart, to the listener.
 */
package com.zaltavan.module.wenyao.msg.cart.getCart;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 获取Session里的CartVO对象
 */
public class GetCartAction extends AbstractAction{

	private MsgGetCart msg;
	private IGetCartListener listener;
	private String token;
	
	public GetCartAction(IGetCartListener listener ,String token){
		super(listener);
		this.listener = listener;
		this.token = token;
	}
	@Override
	public void execute() {
		msg = new MsgGetCart(this, token);
		setCurMsg(msg);
		sendMessage(msg);		
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetCartSuccess(msg);
	}
}
