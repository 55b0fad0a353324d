// Stand-in for the Xiaoneng customer service chat SDK (cn.xiaoneng), which can't be had here: the chat server can't
// be reached, so no unread message ever arrives and browsing trails are not sent.
package cn.xiaoneng.uiapi;

public interface XNClickGoodsListener {
    void onClickShowGoods(int direction, int showType, String productId, String productName, String productImageUrl,
                          String productPrice, String productBizType, String productAttribute);
}
