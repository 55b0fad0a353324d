// Stand-in for the Xiaoneng customer service chat SDK (cn.xiaoneng), which can't be had here: the chat server can't
// be reached, so no unread message ever arrives and browsing trails are not sent.
package cn.xiaoneng.coreapi;

public class TrailActionBody {
    public String ttl;
    public String url;
    public String sellerid;
    public String ref;
    public String orderid;
    public String orderprice;
    public int isvip;
    public int userlevel;
    public String ntalkerparam;
}
