/*
 * Requests one page of the user's favorites, filtered by tag, and hands the parsed message to the
 * listener. execute creates MsgGetMyFavoriteList with this action as its HTTP listener, marks it
 * current and sends it.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetMyFavoriteListAction extends AbstractAction {
	private MsgGetMyFavoriteList msg;
	
	private IGetMyFavoriteListListListener listener;
	private String token;
	private String currentPage;
	private String pageSize;
	private String tag;
	
	public GetMyFavoriteListAction(IGetMyFavoriteListListListener listener,String token,String tag,String currentPage,String pageSize){
		super(listener);
		
		this.listener = listener;
		this.token = token;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.tag = tag;
	}
	
	@Override
	public void execute() {
		msg = new MsgGetMyFavoriteList(this,token,tag,currentPage,pageSize);
		setCurMsg(msg);
		sendMessage(msg);		
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Uses the msg field set by execute; the argument is ignored.
		listener.onGetMyFavoriteListSuccess(msg);
	}
}
