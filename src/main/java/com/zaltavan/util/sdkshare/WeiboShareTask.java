/*
 * Shares to Weibo from ShareTask2 state once the image step finishes. The description becomes the
 * text and getImage() the picture, so the picture depends on loadImage() and not on
 * startDownload(), which fills only imagePath.
 */
package com.zaltavan.util.sdkshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareTask extends ShareTask2 {

    public WeiboShareTask(Context context, String url, String title, String description, String pageUrl) {
        super(context, url, title, description, pageUrl);
    }

    @Override
    protected void send() {
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this.getContext(), "YOUR_WEIBO_APP_KEY");
        // 注册到微博
        mWeiboShareAPI.registerApp();

        //创建多媒体（文本+图）用于消息的内容分享,实例化多媒体消息对象 调用sdk提供的方法生成消息对象。
        //实例化多媒体消息类。
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        //实例化文本消息类。
        TextObject textObject = new TextObject();
        //实例化完成后，设置属性值。
        textObject.text = getDescription();
        //TextObject的实例对象作为WeiboMultiMessage的textObject属性值。
        weiboMultiMessage.textObject = textObject;
        //实例化图片消息类。
        ImageObject imageObject = new ImageObject();
        //实例化完成后，设置属性值。
        imageObject.setImageObject(getImage());
        //ImageObject的实例对象作为WeiboMultiMessage的imageObject属性值。
        weiboMultiMessage.imageObject = imageObject;

        //创建微博分享请求对象，实例化请求对象，调用sdk提供的Api方式进行请求。

        //用transaction唯一标识一个请求，创建微博分享请求对象。
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current milliseconds serve as the transaction id, so two requests in the same
        // millisecond share an id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        AuthInfo authInfo = new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "http://e.weibo.com/example", "");
        // getContext() must be an Activity for this cast. The listener callbacks contain no code,
        // so the outcome is not reported.
        mWeiboShareAPI.sendRequest((Activity)getContext(), request, authInfo, "", new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }
        });


    }
}
