/*
 * Sends a WeChat share through the Tencent open SDK after ShareTask2 has prepared the image.
 * send() picks one of four kinds. A product flow runs when a product was set. A mini program card
 * is sent when the mini-program fields are filled and imageQuality is 1. An image share is sent
 * when the type field for the current quality is "wxImage". Otherwise a webpage card is sent.
 * imageQuality also sets the target: 0 is the Timeline scene and 1 the chat Session scene. The
 * product flow first fetches a console config value to choose between webpage and mini program.
 * shareRedPacket is a static share that uses only the application context.
 */
package com.zaltavan.util.sdkshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlavel.android.BaseApplication;
import com.zenlavel.android.net.ApiListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavan.R;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.config.AppConfig;
import com.zaltavan.library.log.BitmapUtils;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.util.MiscUtils;

/**
 * T is the product type. Only a ProductDetailVO leads to a share in the product flow.
 */
public class WeChatShareTask<T> extends ShareTask2 {
    private String miniUserName;
    private String miniAppId;
    private String miniPath;
    private int miniType;
    private String shareImageType;
    private String friendImageType;

    /**
     * When non-null, send() hands off entirely to shareProductDetail() and ignores the
     * mini-program and image-type fields.
     */
    private T product;

    public WeChatShareTask(Context context, String url, String title, String description) {
        // Short form passes empty strings, not null, so isMiniProgramShare() is always false.
        this(context, url, title, description, "", "", "", "", 0, "", "");
    }

    /**
     * userName, appId, path and type feed the mini program card. shareImageType and
     * friendImageType decide image sharing for quality 0 and 1 respectively.
     */
    public WeChatShareTask(Context context, String url, String title, String description, String pageUrl, String userName, String appId, String path,
                           int type, String shareImageType, String friendImageType) {
        super(context, url, title, description, pageUrl);
        this.miniUserName = userName;
        this.miniAppId = appId;
        this.miniPath = path;
        this.miniType = type;
        this.shareImageType = shareImageType;
        this.friendImageType = friendImageType;
    }


    /**
     * Returns the type followed by the current milliseconds, so "img" gives "img" plus the epoch
     * time. Null gives the time alone.
     */
    private static String createTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private void shareProductDetail() {
        // For a product of any other type the method returns without sharing, so send() does
        // nothing for it.
        if (product instanceof ProductDetailVO) {
            IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");

            // The toast is posted to the UI thread and the share is abandoned before any config
            // request is made.
            if (!api.isWXAppInstalled()) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            // Asynchronous. The WeChat request is built and sent only inside onSuccess, after the
            // config arrives.
            new ConfigApiClient().fetchConsoleConfig("product_detail_share_type", 2, new ApiListener<ConfigVO>() {

                @Override
                public void onSuccess(@NonNull ConfigVO config) {
                    // Quality 0 (Timeline) always takes the webpage branch. Other qualities use a
                    // mini program only when shouldShareMiniProgram returns true.
                    if (getImageQuality() == 0 || !shouldShareMiniProgram((ProductDetailVO) product, config)) {
                        // The productDetail URL from AppConfig is a format string filled with the
                        // product id.
                        WXWebpageObject wxObj = new WXWebpageObject(String.format(AppConfig.getInstance(getContext()).getUrl("productDetail"), ((ProductDetailVO)product).id));

                        //实例化微信消息类
                        WXMediaMessage msg = new WXMediaMessage(wxObj);
                        msg.title = getTitle();
                        msg.description = getDescription();
                        Bitmap bmp = getImage();
                        if (bmp != null) {
                            // A loaded image is compressed as PNG with 32*1024 bytes as the size
                            // limit. Without an image, the app logo scaled to 150x150 becomes the
                            // thumbnail.
                            msg.thumbData = BitmapUtils.compressToMaxSize(bmp, 32*1024, Bitmap.CompressFormat.PNG);
                        } else {
                            Bitmap logoBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getBaseContext().getResources(), R.drawable.logo);
                            if (null != logoBitmap) {
                                Bitmap thumbBitmap = Bitmap.createScaledBitmap(logoBitmap, 150, 150, true);
                                msg.thumbData = MiscUtils.bitmapToPngBytes(thumbBitmap, true);
                            }
                        }

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("webpage");
                        req.message = msg;
                        // Quality 0 maps to Timeline and 1 to Session. Any other value leaves
                        // scene unassigned.
                        if (getImageQuality() == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else if (getImageQuality() == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        api.sendReq(req);
                        return;
                    }

                    // Unlike send(), this card uses a fixed user name, type 0 and a path built
                    // from the product id, not the constructor's mini-program fields.
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = String.format(AppConfig.getInstance(getContext()).getUrl("productDetail"), ((ProductDetailVO)product).id); // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    miniProgramObj.path = "/pages/item/pages/index/index?itemId=" + ((ProductDetailVO)product).id;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = getTitle();                    // 小程序消息title
                    msg.description = getDescription();               // 小程序消息desc

                    msg.setThumbImage(getImage());
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createTransactionId("miniProgram");
                    req.message = msg;
                    // Always the chat Session scene, since Timeline was handled above.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                @Override
                public void onError(String error, String message, @NonNull Throwable throwable) {

                }
            });
        }
    }

    /**
     * Static and independent of any task state. It uses the application context, so the toast is
     * shown directly instead of through runOnUiThread.
     */
    public static void shareRedPacket(String redPacketId, String content) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance().getBaseContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        if (!api.isWXAppInstalled()) {
            Toast.makeText(BaseApplication.getInstance().getBaseContext(), "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = AppConfig.getInstance(BaseApplication.getInstance().getBaseContext()).getUrl("plusMember"); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_RED_PACKET_MINI_PROGRAM_ID";     // 小程序原始id
        // The red packet id is appended unencoded as the shareRedBagId query value.
        miniProgramObj.path = "packageB/pages/award/index?shareRedBagId=" + redPacketId;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "瓜分现金红包！我发了" + content + "，看你能拿多少";                    // 小程序消息title

        // A fixed drawable serves as the thumbnail instead of a downloaded image.
        Bitmap bmp = com.blankj.utilcode.util.ImageUtils.getBitmap(R.drawable.share_redpackage);
        msg.setThumbImage(bmp);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * For example, a non-empty user name, non-null appId and path, and quality 1 give true. The
     * same fields with quality 0 give false.
     */
    private boolean isMiniProgramShare() {
        // An empty user name or a null field means no mini program; otherwise it depends on quality
        // being 1.
        return !(TextUtils.isEmpty(this.miniUserName) || this.miniAppId == null || this.miniPath == null) && this.getImageQuality() == 1;
    }

    /**
     * A ProductDetailVO that is not a ProductDetailInfo always gets false. Otherwise all three
     * conditions must hold, so "self" with drugLevel 3 gives false.
     */
    private boolean shouldShareMiniProgram(ProductDetailVO productDetail, ConfigVO consoleConfig) {
        if (productDetail instanceof ProductDetailInfo) {
            ProductDetailInfo product = (ProductDetailInfo) productDetail;
            if ("self".equals(product.sellerType) &&  product.drugLevel != 3  && consoleConfig.product_detail_share_type == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getThumbSize() {
        if (isMiniProgramShare()) {
            // 600 / 1.25 = 480, so a mini program share makes loadImage() request a 480-pixel-high
            // image.
            return (int) (getFullSize() / 1.25);
        } else {
            return super.getThumbSize();
        }
    }

    @Override
    public int getFullSize() {
        if (isMiniProgramShare()) {
            // Fixed at 600 for mini program shares, regardless of the large flag.
            return 600;
        } else {
            return super.getFullSize();
        }
    }

    @Override
    protected void send() {
        // The product flow takes priority over all the other share kinds.
        if (product != null) {
            this.shareProductDetail();
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        if (!api.isWXAppInstalled()) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        if (!this.isMiniProgramShare()) {
            // The image branch runs when quality is 0 with shareImageType "wxImage", or quality 1
            // with friendImageType "wxImage". For example, quality 1 with friendImageType
            // "wxImage" makes the second clause false and goes to the else branch.
            if ((this.getImageQuality() != 0 || !"wxImage".equals(this.shareImageType)) && (this.getImageQuality() != 1 || !"wxImage".equals(this.friendImageType))) {
                // The card links to the pageUrl passed to ShareTask2, not to the image URL.
                WXWebpageObject wxObj = new WXWebpageObject(pageUrl);

                //实例化微信消息类
                WXMediaMessage msg = new WXMediaMessage(wxObj);
                msg.title = getTitle();
                msg.description = getDescription();
                Bitmap bmp = getImage();
                if (bmp != null) {
                    msg.thumbData = BitmapUtils.compressToMaxSize(bmp, 32*1024, Bitmap.CompressFormat.PNG);
                } else {
                    Bitmap logoBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getBaseContext().getResources(), R.drawable.logo);
                    if (null != logoBitmap) {
                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(logoBitmap, 150, 150, true);
                        msg.thumbData = MiscUtils.bitmapToPngBytes(thumbBitmap, true);
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("webpage");
                req.message = msg;
                if (getImageQuality() == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else if (getImageQuality() == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                api.sendReq(req);
            } else {
                // Needs imagePath from startDownload(); if the file cannot be decoded, bitmap is
                // null and no thumbnail is set.
                Bitmap bitmap = BitmapFactory.decodeFile(getImagePath());
                //初始化 WXImageObject 和 WXMediaMessage 对象
                WXImageObject imgObj = new WXImageObject();
                imgObj.imagePath = getImagePath();
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // 设置缩略图
                if (bitmap != null) {
                    // Scaled to the bitmap's own width and height, so this makes a full-size copy
                    // before compressBitmap produces the thumbnail bytes.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                    msg.thumbData = com.zaltavan.util.BitmapUtils.compressBitmap(thumbBmp);
                }

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransactionId("img");
                req.message = msg;
                if (getImageQuality() == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else if (getImageQuality() == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                //调用api接口发送数据到微信
                api.sendReq(req);
            }
        } else {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = pageUrl; // 兼容低版本的网页链接
            // Unlike the product flow, the card's type, user name and path come from the
            // constructor.
            miniProgramObj.miniprogramType = this.miniType;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = this.miniUserName;     // 小程序原始id
            miniProgramObj.path = this.miniPath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = getTitle();                    // 小程序消息title
            msg.description = getDescription();               // 小程序消息desc
            // getImage() is filled by loadImage(). Because isMiniProgramShare() is true here, that
            // load used the 480-pixel height.
            msg.setThumbImage(getImage());
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransactionId("miniProgram");
            req.message = msg;
            if (getImageQuality() == 0) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (getImageQuality() == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        }
    }

    /**
     * Only delegates. The size still comes from this class's getThumbSize() override through
     * dynamic dispatch.
     */
    @Override
    public void loadImage() {
        super.loadImage();
    }

    /**
     * Must be called before send() for the product flow to run. Passing null restores the regular
     * share paths.
     */
    public void setProduct(T product) {
        this.product = product;
    }
}
