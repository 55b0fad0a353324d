// Stand-in for the Xiaoneng customer service chat SDK (cn.xiaoneng), which can't be had here: the chat server can't
// be reached, so no unread message ever arrives and browsing trails are not sent.
package cn.xiaoneng.uiapi;

public interface OnUnreadmsgListener {
    void onUnReadMsg(String settingId, String userName, String message, int unreadCount);
}
