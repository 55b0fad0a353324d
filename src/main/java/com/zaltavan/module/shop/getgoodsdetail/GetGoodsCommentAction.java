/*
 * Requests one page of a goods item's comments. execute builds a MsgShopGetGoodsComment from the
 * stored gid and page, records it as the current message and sends it. On a status-100 result,
 * that same message object is handed to the listener.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 获取商品评论Action
 */
public class GetGoodsCommentAction extends AbstractAction {
    private IShopGetGoodsCommentListener listener;

    private String gid;
    private String page;
    /** 获取商品评论Msg */
    private MsgShopGetGoodsComment msg;

    public GetGoodsCommentAction(IShopGetGoodsCommentListener listener,String gid,String page) {
        super(listener);
        this.listener = listener;
        this.gid =gid;
        this.page =page;
    }

    @Override
    public void execute() {
        msg = new MsgShopGetGoodsComment(this,gid,page);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        // The listener gets the msg field built in execute, not the zaltaVanMsg argument, so
        // execute must run before any result arrives.
        listener.onGetGoodsCommentSuccess(msg);
    }
}
