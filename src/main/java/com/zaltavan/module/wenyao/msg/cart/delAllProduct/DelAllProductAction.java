/*
 * Empties the cart for the given token: execute builds a MsgDelAllProduct with this action as its
 * HTTP listener, registers and sends it, and onResultStatus100 passes that stored message, not its
 * argument, to the listener.
 */
package com.zaltavan.module.wenyao.msg.cart.delAllProduct;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 从购物车中删除所有商品
 */
public class DelAllProductAction extends AbstractAction{

	private MsgDelAllProduct msg;
	private IDelAllProductListener listener;
	private String token;

	public DelAllProductAction(IDelAllProductListener listener,String token){
		super(listener);
		this.listener = listener;
		this.token = token;
	}
	@Override
	public void execute() {
		msg = new MsgDelAllProduct(this,token);
		setCurMsg(msg);
		sendMessage(msg);
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		if (listener != null) {
			listener.onDelAllProductSuccess(msg);
		}
	}
	
}
