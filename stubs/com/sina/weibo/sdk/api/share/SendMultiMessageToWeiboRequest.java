// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which can't be had here: no Weibo app is installed,
// so nothing is shared and the request ends in onWeiboException.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
