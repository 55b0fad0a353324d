// Stand-in for the Sina xAuth blog poster (com.xauth.sina), which can't be had here: Weibo can't be reached, so
// every post fails and says so.
package com.xauth.sina;

public class SendSinaBlog {
    /** Returns the text shown to the user after the post. */
    public String send(String userName, String password, String content) {
        return "分享失败：无法连接新浪微博";
    }
}
