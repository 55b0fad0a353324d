/*
 * Shows a bottom share panel that sends a title, summary, image URL and target URL to SMS, WeChat
 * chat or moments, Weibo, QQ or Qzone. ShareDialogBuilder constructs the dialog, which inflates
 * the layout and binds the buttons. It then copies the content fields in and sizes the window; the
 * click handlers read those fields at click time. WeChat and Weibo first load a thumbnail on an IO
 * thread and share on the main thread, while QQ, Qzone and SMS pass URLs or text directly. The
 * constructor's Context is held by a SoftReference and must be an Activity for QQ, Qzone and
 * Weibo.
 */
package com.zaltavan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltavan.R;
import com.zaltavan.library.log.ImageLoader2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class ShareDialog extends Dialog {

    private String title;
    private String summary;
    private String imageUrl;
    private String targetUrl;
    private int miniProgramType;
    /**
     * When path and userName are both non-empty, WeChat chat shares go out as a mini-program card
     * instead of a webpage.
     */
    private String path;
    private String userName;
    private View contentView;

    /**
     * Soft reference: once it is cleared, the handlers that need an Activity skip sending.
     */
    private SoftReference<Context> contextRef;

    /**
     * Recreated on each QQ or Qzone click.
     */
    private Tencent qqTencent;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.address_bottom_dialog);
        initContent(context);
    }

    /**
     * Shares through WeChat. If the app is not installed, only a toast is shown.
     */
    private void shareToWeixin(int scene, Bitmap bitmapX120) throws Throwable {
        IWXAPI api = WXAPIFactory.createWXAPI((getContext()),
                "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        if (!api.isWXAppInstalled()) {
            com.blankj.utilcode.util.ToastUtils.showLong("请先安装或升级微信到最新版");
            return;
        }

        // The mini-program branch needs path and userName and a scene other than moments, and it
        // always sends to the chat scene. Example: the timeline scene with path and userName set
        // still takes the webpage branch.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(path) && !com.blankj.utilcode.util.StringUtils.isEmpty(userName) && scene != SendMessageToWX.Req.WXSceneTimeline) {
            //为小程序
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = targetUrl;
            miniProgramObj.miniprogramType = 0;
            miniProgramObj.userName = userName;
            miniProgramObj.path = path;
            miniProgramObj.miniprogramType = miniProgramType;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = title;
            msg.description = summary;

            // The thumbnail is null when loading failed.
            msg.setThumbImage(bitmapX120);


            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);

        } else {
            WXWebpageObject webpage = new WXWebpageObject(targetUrl);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpage;
            msg.title = title;
            msg.description = summary;

            msg.setThumbImage(bitmapX120);


            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("webpage");
            req.message = msg;
            // The webpage branch keeps the scene the caller requested.
            req.scene = scene;
            api.sendReq(req);
        }
    }

    private void loadImageAndShareToWeibo() {
        // just() cannot take null, so a missing URL becomes an empty string. The bitmap is wrapped
        // in a one-element array because RxJava cannot emit null, so a failed load still reaches
        // shareToWeibo with a null image. Any error, including one thrown by shareToWeibo, ends in
        // the empty error consumer and is dropped.
        Observable
                .just(imageUrl == null ? "" : imageUrl)
                .map(s -> {
                    try {
                        Future<Bitmap> bitmapFuture = ImageLoader2.loadBitmapSize(s, 120, 120);
                        Bitmap bitmap = bitmapFuture.get();
                        return new Bitmap[]{bitmap};
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new Bitmap[]{null};
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmaps -> shareToWeibo(bitmaps[0]), throwable -> {
                });
    }

    /**
     * scene接口
     * WXSceneSession  = 0;   //聊天界面
     * WXSceneTimeline = 1;   //朋友圈
     * WXSceneFavorite = 2;   //收藏
     * WXSceneSpecifiedContact = 3;
     *
     * @param scene
     */
    private void loadImageAndShareToWeixin(int scene) {
        // Same pipeline as for Weibo but with a 300 by 300 thumbnail. The scene is passed through
        // to shareToWeixin.
        Observable
                .just(imageUrl == null ? "" : imageUrl)
                .map(s -> {
                    try {
                        Future<Bitmap> bitmapFuture = ImageLoader2.loadBitmapSize(s, 300, 300);
                        return new Bitmap[]{bitmapFuture.get()};
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new Bitmap[]{null};
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmaps -> shareToWeixin(scene, bitmaps[0]), throwable -> {
                });
    }

    /**
     * Sets full width, content height, bottom gravity and zero decor padding, so the panel reaches
     * the screen edges. Does nothing for a null builder.
     */
    private void applyWindowSettings(ShareDialog.ShareDialogBuilder builder) {
        if (builder != null) {
            Window dialogWindow = getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Transaction id is the type followed by the current millisecond count, or the count alone
     * when the type is null.
     */
    private String createTransaction(final String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    private void bindClickListeners() {
        // Cancel dismisses the panel. The six share buttons all go to shareClickListener, which
        // picks the channel by view id.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        contentView.findViewById(R.id.btn_2_wx).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_qq).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_wb).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_wx_friend).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_sms).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_qzone).setOnClickListener(shareClickListener);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Assigned as a field initializer, which runs before the constructor calls initContent, so it
     * is already set when bindClickListeners runs.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = getActivityContext();
            switch (view.getId()) {
                // SMS opens a compose screen with getShareText as the body. Any failure to start
                // it is ignored, and nothing happens if the context has been cleared.
                case R.id.btn_2_sms:
                    try {
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                        smsIntent.setData(Uri.parse("smsto:"));
                        smsIntent.putExtra("sms_body", getShareText());
                        if (context != null) {
                            context.startActivity(smsIntent);
                        }
                    } catch (Exception e) {
                    }

                    break;
                case R.id.btn_2_wb:
                    loadImageAndShareToWeibo();
                    break;
                case R.id.btn_2_wx:
                    loadImageAndShareToWeixin(SendMessageToWX.Req.WXSceneSession);
                    break;
                case R.id.btn_2_qq:
                    // QQ and Qzone check for the QQ package first and otherwise only show a toast.
                    // The context is cast to Activity.
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", title);
                        params.putString("summary", summary);
                        params.putString("targetUrl", targetUrl);
                        params.putString("imageUrl", imageUrl);
                        if (context != null) {
                            qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                            qqTencent.shareToQQ((Activity) context, params, new BaseUIListener());
                        }
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showLong("请先安装或升级QQ到最新版");
                    }
                    break;
                case R.id.btn_2_qzone:
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                        // Qzone takes a list of image URLs; here the list holds the single
                        // imageUrl, even when it is null.
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(imageUrl);
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        params.putString("title", title);
                        params.putString("summary", summary);
                        params.putString("targetUrl", targetUrl);
                        params.putStringArrayList("imageUrl", imageUrls);
                        if (context != null) {
                            qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                            qqTencent.shareToQzone((Activity) context, params, new BaseUIListener());
                        }
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showLong("请先安装或升级QQ到最新版");
                    }
                    break;
                case R.id.btn_2_wx_friend:
                    loadImageAndShareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
                    break;
            }
        }
    };

    private void shareToWeibo(Bitmap imageBitmap) throws Throwable {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI((getContext()),
                "YOUR_WEIBO_APP_KEY");

        // Checks installation before registering the app key.
        if (!api.isWeiboAppInstalled()) {
            com.blankj.utilcode.util.ToastUtils.showLong("请先安装或升级新浪微博到最新版");
            return;
        }
        api.registerApp();


        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The text is the summary, a line break, then title and URL joined with no separator.
        // Example: summary S, title T and URL U give S, a newline, then TU.
        textObject.text = summary + "\n" + title + targetUrl;
        weiboMessage.textObject = textObject;

        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(imageBitmap);
        weiboMessage.imageObject = imageObj;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        Context context = getActivityContext();
        // The request is sent only while the activity context is still reachable, and all its
        // callbacks are empty.
        if (context != null) {
            AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
                    "http://redirect.example/weibo", "");

            api.sendRequest((Activity) context, request, authInfo, "", new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {

                }

                @Override
                public void onWeiboException(WeiboException e) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public String getShareText() {
        // Falls back to a fixed promotional text when the title or the target URL is empty.
        // Otherwise it returns title, colon, URL; T and U give T:U.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(title) || com.blankj.utilcode.util.StringUtils.isEmpty(targetUrl)) {
            return "好药铺，中国网上药店领导者！选药更专业，买药更省钱！https://pharmacy.example 手机购药更优惠！";
        } else {
            return title + ":" + targetUrl;
        }
    }

    public Context getActivityContext() {
        // Null before initContent has run, or after the referent has been cleared.
        if (contextRef == null) {
            return null;
        } else {
            return contextRef.get();
        }
    }

    public void initContent(Context context) {
        contextRef = new SoftReference<>(context);

        // The window feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_layout, null);
        setContentView(contentView);

        bindClickListeners();

    }

    private class BaseUIListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }


    public static class ShareDialogBuilder {

        public Context context;
        private String title;
        private String summary;
        private String imageUrl;
        private String targetUrl;
        private int miniProgramType;
        private String path;
        private String userName;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Constructing the dialog already binds the buttons, and the content fields are copied
         * afterwards; they are read only at click time. miniProgramType stays 0 when it is never
         * set.
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(context);
            dialog.title = this.title;
            dialog.summary = this.summary;
            dialog.imageUrl = this.imageUrl;
            dialog.targetUrl = this.targetUrl;


            dialog.miniProgramType = this.miniProgramType;
            dialog.path = this.path;
            dialog.userName = this.userName;

            dialog.applyWindowSettings(this);
            return dialog;
        }


        /**
         * Each setter stores its value unchecked and returns the builder for chaining.
         */
        public ShareDialog.ShareDialogBuilder setSummary(String title) {
            this.summary = title;
            return this;
        }

        public ShareDialog.ShareDialogBuilder setImageUrl(String title) {
            this.imageUrl = title;
            return this;
        }

        public ShareDialogBuilder setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
            return this;
        }

        public ShareDialogBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ShareDialogBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public ShareDialog.ShareDialogBuilder setTargetUrl(String title) {
            this.targetUrl = title;
            return this;
        }


        public ShareDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
