// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which can't be had here: no Weibo app is installed,
// so nothing is shared and the request ends in onWeiboException.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
