/*
 * Removes one product line from the cart: the constructor keeps token, product id, merchant id and
 * quantity as strings, execute wraps them in a MsgDelProduct, registers and sends it, and
 * onResultStatus100 hands that stored message to the listener.
 */
package com.zaltavan.module.wenyao.msg.cart.delProduct;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 从购物车中删除产品
 */
public class DelProductAction extends AbstractAction{

	private MsgDelProduct msg;
	private IDelProductListener listener;
	private String token;
	private String productId;
	private String merchantId;
	private String quantity;
	
	public DelProductAction(IDelProductListener listener,String token,String productId,String merchantId,String quantity){
		super(listener);
		this.listener = listener;
		this.token = token;
		this.productId = productId;
		this.merchantId = merchantId;
		this.quantity = quantity;
	}
	@Override
	public void execute() {
		msg = new MsgDelProduct(this,token,productId,merchantId,quantity);
		setCurMsg(msg);
		sendMessage(msg);
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// The listener is called without a null check, so the one given to the constructor must
		// not be null.
		listener.onDelProductSuccess(msg);
	}
	
}
