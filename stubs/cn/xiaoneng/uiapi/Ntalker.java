// Stand-in for the Xiaoneng customer service chat SDK (cn.xiaoneng), which can't be had here: the chat server can't
// be reached, so no unread message ever arrives and browsing trails are not sent.
package cn.xiaoneng.uiapi;

import cn.xiaoneng.coreapi.TrailActionBody;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();
    private final Message message = new Message();

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public static Ntalker getExtendInstance() {
        return INSTANCE;
    }

    public Message message() {
        return message;
    }

    /** Returns the SDK's error code: the chat server isn't there. */
    public int startAction(TrailActionBody action) {
        return -1;
    }

    public static class Message {
        private OnUnreadmsgListener unreadListener;
        private XNClickGoodsListener goodsListener;

        public void setOnUnreadmsgListener(OnUnreadmsgListener listener) {
            unreadListener = listener;
        }

        public void onClickShowGoods(XNClickGoodsListener listener) {
            goodsListener = listener;
        }
    }
}
