/*
 * Sends a promotion request for a tid or a direct url and hands the parsed message to the
 * listener; nothing is cached.
 */
package com.zaltavan.module.shop.shoppromotion;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class ShopPromotionAction extends AbstractAction {

	private MsgShopPromotion msg;
	private IShopPromotionListener listener;
	private String tid = "";
	private String url = null;
	public ShopPromotionAction(IShopPromotionListener listener, String tid, String url){
		super(listener);
		this.listener = listener;
		this.tid = tid;
		this.url = url;
	}
	@Override
	public void execute() {
		msg = new MsgShopPromotion(this, tid,url);
		setCurMsg(msg);
		sendMessage(msg);
	}
	/**
	 * Only success is reported here; network errors go to the inherited handler since onHttpError
	 * is not overridden.
	 */
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onShopPromotionSuccess(msg);
	}
 
}
