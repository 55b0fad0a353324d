/*
 * Fetches one goods item's details. execute builds a MsgShopGetGoodsDetail from the goods id and
 * URL passed to the constructor, records it as the current message and sends it. A status-100
 * result passes that message object to the listener.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 获取商品信息Action
 */
public class GetGoodsDetailAction extends AbstractAction {
    private IShopGetGoodsDetailListener listener;

    private String gid;
    private String url;
    /** 获取商品信息Msg */
    private MsgShopGetGoodsDetail msg;

    public GetGoodsDetailAction(IShopGetGoodsDetailListener listener,String goodsid,String phpurl) {
        super(listener);
        this.listener = listener;
        gid =goodsid;
        url =phpurl;
    }

    @Override
    public void execute() {
        msg = new MsgShopGetGoodsDetail(this,gid,url);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        // The msg field is the one created in execute, so the listener only sees data after
        // execute has run.
        listener.onGetGoodsDetailSuccess(msg);
    }
}
