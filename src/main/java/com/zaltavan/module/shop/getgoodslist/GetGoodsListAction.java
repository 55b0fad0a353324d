/*
 * Runs one goods-list request and reports the result to an IShopGetGoodsListListener. One
 * constructor stores cid, bid, aid, page, sort and order; the other stores a ready url. execute
 * builds the matching MsgGetGoodsList, sets it as the current message and sends it. On status 100,
 * the stored message goes to the listener.
 */
package com.zaltavan.module.shop.getgoodslist;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetGoodsListAction extends AbstractAction{
	private IShopGetGoodsListListener listener;
	private String cid, bid, aid, page, sort, order;
	private MsgGetGoodsList msg;
	private String url = "";
	
	public GetGoodsListAction(IShopGetGoodsListListener listener, String cid, String bid, String aid, String page, String sort, String order){
		super(listener);
		this.listener = listener;
		this.cid = cid;
		this.bid = bid;
		this.aid = aid;
		this.page = page;
		this.sort = sort;
		this.order = order;
	}
	
	public GetGoodsListAction(IShopGetGoodsListListener listener, String url){
		super(listener);
		this.listener = listener;
		this.url = url;
	}
	
	@Override
	public void execute() {
		// The empty default url selects the parameter form.
		if (url.equals("")) {
			msg = new MsgGetGoodsList(this, cid, bid, aid, page, sort, order);
		} else {
			msg = new MsgGetGoodsList(this, url);
		}
		setCurMsg(msg);
		sendMessage(msg);
	}
	
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// The stored msg is reported, not the zaltaVanMsg argument.
		listener.onGetGoodsListSuccess(msg);
	}
}
