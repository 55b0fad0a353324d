// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which can't be had here: no Weibo app is installed,
// so nothing is shared and the request ends in onWeiboException.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
