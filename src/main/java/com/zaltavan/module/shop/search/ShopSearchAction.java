/*
 * Runs the shop search request: the constructor stores the query, execute builds and sends a
 * MsgShopSearch with this action as its HTTP listener, and a status-100 result hands that message
 * to the listener.
 */
package com.zaltavan.module.shop.search;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class ShopSearchAction extends AbstractAction {
	
	private IShopSearchListener listener;
	private MsgShopSearch msg;
	private String keywords;
	private String page;
	private String sort;
	private String order;
	
	public ShopSearchAction(IShopSearchListener _listener,String keywords,
			String page,String sort,String order) {
		super(_listener);
		this.listener = _listener;
		this.keywords = keywords;
		this.page = page;
		this.sort = sort;
		this.order = order;
	}

	@Override
	public void execute() {
		msg = new MsgShopSearch(this, keywords, page, sort, order);
        setCurMsg(msg);
        sendMessage(msg);
	}
	
    @Override
    protected void onResultStatus100(zaltaVanMessage msg) {
    	// Passes the stored message rather than the argument, so execute must have run first.
    	listener.onSearchSuccess(this.msg);
    }

}
