/*
 * Shares a product to Weibo as a text-plus-image message from the onBitmapLoaded hook of
 * ShareTask, which receives the product. The text joins getSummary(), a newline, the title and a
 * product-detail URL built from AppConfig's format string and the product id. The image comes from
 * getBitmap(). The request goes through the Weibo share SDK, with the context cast to Activity.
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
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.config.AppConfig;

public class WeiboProductShareTask extends ShareTask<ProductDetailVO> {


    public WeiboProductShareTask(Context context, String url, String title, String description) {
        super(context, url, title, description);
    }

    @Override
    protected void onBitmapLoaded(ProductDetailVO product) {
        // A new API instance is created and registered on every call. No instance is kept between
        // shares.
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this.getContext(), "YOUR_WEIBO_APP_KEY");
        // 注册到微博
        mWeiboShareAPI.registerApp();
        //创建多媒体（文本+图）用于消息的内容分享,实例化多媒体消息对象 调用sdk提供的方法生成消息对象。
        //实例化多媒体消息类。
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        //实例化文本消息类。
        TextObject textObject = new TextObject();
        //实例化完成后，设置属性值。
        String urlDetail = String.format(AppConfig.getInstance(getContext()).getUrl("productDetail"), product.id);
        // For summary "S", title "T" and URL "U", the text is "S\nTU", with nothing between the
        // title and the URL.
        textObject.text = getSummary()+"\n"+getTitle()+urlDetail;
        //TextObject的实例对象作为WeiboMultiMessage的textObject属性值。
        weiboMultiMessage.textObject = textObject;
        //实例化图片消息类。
        ImageObject imageObject = new ImageObject();
        //实例化完成后，设置属性值。
        imageObject.setImageObject(getBitmap());
        //ImageObject的实例对象作为WeiboMultiMessage的imageObject属性值。
        weiboMultiMessage.imageObject = imageObject;

        //创建微博分享请求对象，实例化请求对象，调用sdk提供的Api方式进行请求。

        //用transaction唯一标识一个请求，创建微博分享请求对象。
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current milliseconds serve as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        AuthInfo authInfo = new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "http://e.weibo.com/example", "");
        // The cast requires the task's context to be an Activity. The listener's callbacks contain
        // no code, so no result reaches this class.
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
