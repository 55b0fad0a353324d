/*
 * Presents a bottom sheet of share buttons for the product held by the hosting activity and sends
 * it through WeChat, Weibo, QQ, Qzone or SMS. The constructor inflates the layout and binds every
 * button. One shared click listener then reads the product from the stored context, and the QQ and
 * Qzone cases also cast that context to NewProductActivity. When the dialog is built through
 * ShareDialogBuilder, its window is also stretched to full width and pinned to the screen bottom;
 * when created directly, it keeps the theme's window size.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltavan.BaseConsultPharmacistActivity;
import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.config.AppConfig;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.sdkshare.ShareTask;
import com.zaltavan.util.sdkshare.WeChatShareTask;
import com.zaltavan.util.sdkshare.WeiboProductShareTask;

import java.util.ArrayList;

/**
 * 商品分享 Dialog。
 */
public class ShareDialog2 extends Dialog {
    private View contentView;
    /**
     * Kept separately because the Dialog's getContext() returns a theme wrapper, while the share
     * code casts this context to activity classes.
     */
    private Context context;
    /**
     * Replaced by a new instance on every QQ or Qzone click.
     */
    private Tencent tencent;

    public ShareDialog2(@NonNull Context context) {
        super(context, R.style.address_bottom_dialog);
        initContent(context);
    }

    private void applyWindowParams(ShareDialogBuilder shareDialogBuilder) {
        // Only the builder's presence is checked; none of its fields are read.
        if (shareDialogBuilder == null) {
            return;
        }

        Window window = getWindow();
        View view = window.getDecorView();
        // Removing the decor padding lets the content reach the screen edges once the width is
        // MATCH_PARENT.
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void bindShareButtons() {
        // All six share buttons use one listener, which tells them apart by view id.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        contentView.findViewById(R.id.btn_2_wx).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_qq).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_wb).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_wx_friend).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_sms).setOnClickListener(shareClickListener);
        contentView.findViewById(R.id.btn_2_qzone).setOnClickListener(shareClickListener);

    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Returns the SMS text: the full product name, a colon and a product page URL built from the
     * product id. A null product shows a toast asking the user to wait for loading and returns an
     * empty string.
     */
    public String buildShareText(ProductDetailVO product) {
        if (product != null) {
            String host;
            host = "https://m.shop.example/wap/item/index.html#/item/";
            String productUrl = host + product.id;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = "";
            if (null != product) {
                String name = product.productName;
                if (name.length() > 85) {
                    name = name.substring(0, 82) + "...";
                }
                shareBody = product.productName + ":" + productUrl;
            } else {
                shareBody = "示例商城，中国网上药店领导者！选药更专业，买药更省钱！https://shop.example 手机购药更优惠！";
            }
            return shareBody;
        } else {
            Toast.makeText(context, "请在商品信息加载完后分享", Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Uses the constructor's context for the casts and getContext() for inflation.
     * shareClickListener is a field initialiser, so it is already set when bindShareButtons runs
     * from the constructor.
     */
    public void initContent(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_layout, null);
        setContentView(contentView);
        bindShareButtons();
    }

    //点击分享菜单的时候
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The context must be a BaseConsultPharmacistActivity. A null product shows the
            // load toast and shares nothing.
            ProductDetailVO shareProduct = ((BaseConsultPharmacistActivity) context).product;
            if (shareProduct == null) {
                buildShareText(null);
                return;
            }
            String productName;
            // A gift counts only when it is not null, not empty, not the text "null" and not only
            // whitespace. A counted gift is bracketed before the name, so gift "2 free" and name
            // "Cream" give "【2 free】Cream"; otherwise the plain name is used.
            if (shareProduct.gift != null && !"".equals(shareProduct.gift) && !"null".equals(shareProduct.gift)
                    && !shareProduct.gift.replaceAll("\\s*", "").isEmpty()) {
                productName = "【" + shareProduct.gift + "】" + shareProduct.productName;
            } else {
                productName = shareProduct.productName;
            }
            // Only the two WeChat cases and Weibo use the gift-prefixed name; QQ, Qzone and SMS
            // use productName directly.
            switch (v.getId()) {
                //微信朋友圈
                case R.id.btn_2_wx_friend:
                    // The two WeChat buttons differ only in the scene value passed to setImageQuality.
                    WeChatShareTask wxFriendTask = new WeChatShareTask<>(context,
                            shareProduct.mainImg2, productName, "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    wxFriendTask.setProduct(shareProduct);
                    wxFriendTask.setImageQuality(0);
                    wxFriendTask.loadImage();
                    break;
                //微信
                case R.id.btn_2_wx:
                    WeChatShareTask wxTask = new WeChatShareTask<>(context,
                            shareProduct.mainImg2, productName, "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    wxTask.setProduct(shareProduct);
                    wxTask.setImageQuality(1);
                    wxTask.loadImage();
                    break;
                //微博
                case R.id.btn_2_wb:
                    // The task gets the product as its payload and is set to large before its
                    // bitmap is loaded.
                    ShareTask<ProductDetailVO> shareTask = new WeiboProductShareTask(context, shareProduct.mainImg2,
                            productName, "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    shareTask.setPayload(shareProduct);
                    shareTask.setLarge(true);
                    shareTask.loadBitmap();
                    break;
                // QQ空间
                case R.id.btn_2_qzone:
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(shareProduct.mainImg2);
                    final Bundle qZoneParams = new Bundle();
                    qZoneParams.putInt("req_type", 1);
                    qZoneParams.putString("title", shareProduct.productName);
                    qZoneParams.putString("summary", "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    // The target link comes from the configured productDetail URL pattern with the
                    // id formatted in, while the QQ case builds its link from a fixed host.
                    String url = String.format(AppConfig.getInstance(getContext()).getUrl("productDetail"), shareProduct.id);
                    qZoneParams.putString("targetUrl", url);
                    qZoneParams.putStringArrayList("imageUrl", imageList);
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                    // The callbacks are empty, so the result of the share is ignored.
                    tencent.shareToQzone((NewProductActivity) context, qZoneParams, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(UiError uiError) {
                        }
                    });
                    break;
                // qq分享
                case R.id.btn_2_qq:
                    final Bundle bundle = new Bundle();
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", shareProduct.productName);
                    bundle.putString("summary", "好医、好药、好健康，我发现了一件好的不得了好东东，不信你看看。");
                    bundle.putString("targetUrl", "https://m.shop.example/wap/item/index.html#/item/" + shareProduct.id);
                    bundle.putString("imageUrl", shareProduct.mainImg2);
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                    tencent.shareToQQ((NewProductActivity) context, bundle, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(UiError uiError) {
                        }
                    });
                    break;
                // 短信分享
                case R.id.btn_2_sms:
                    // ACTION_SENDTO with an smsto: URI opens an SMS app with the body filled in.
                    // Any failure to start it, such as no app handling the intent, is swallowed
                    // and the dialog stays open.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("smsto:"));
                        intent.putExtra("sms_body", buildShareText(shareProduct));
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    public static class ShareDialogBuilder {

        public Context context;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The only path that applies the full-width, bottom-aligned window layout.
         */
        public ShareDialog2 build() {
            ShareDialog2 dialog = new ShareDialog2(context);
            dialog.applyWindowParams(this);
            return dialog;
        }
    }
}
