/*
 * Shows a promotion page. onCreate reads a URL from the launching intent and starts a
 * ShopPromotionAction, with this activity as listener, behind a cancellable wait dialog.
 * onShopPromotionSuccess then loads the returned HTML into the WebView. Link taps never navigate
 * the WebView: WeiboWebViewClient turns goods-detail URLs into GoodOverviewActivity launches and
 * numeric URLs into DrugInfoActivity launches. The client and onResume share lastUrl to hold back
 * a repeated detail launch.
 */
package com.zaltavan.module.shop.limit;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.shop.shoppromotion.IShopPromotionListener;
import com.zaltavan.module.shop.shoppromotion.MsgShopPromotion;
import com.zaltavan.module.shop.shoppromotion.ShopPromotionAction;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;

public class LimitActivity extends ActivityController implements IShopPromotionListener {

    private WebView wv;
    /**
     * Last detail URL launched; empty means the next detail tap may open.
     */
    private String lastUrl = "";
    public final static String URL = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays above it.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_limit);
        addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.shop_limit_layout);
        // Index 0 puts the inherited title bar above the layout's own children.
        parentLayout.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
        String title = "优惠促销";
        setTitleText(title);

        wv = (WebView) findViewById(R.id.shop_limit_list);

        String url = getIntent().getStringExtra(URL);

        // The action is final so the dialog's cancel listener below can cancel this same request.
        final ShopPromotionAction action = new ShopPromotionAction(this, "", url);
        showWait("", new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                action.cancelMessage();
            }
        });
        action.execute();

        wv.setWebViewClient(new WeiboWebViewClient());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return from a launched screen so the same link opens again.
        lastUrl = "";
    }

    private class WeiboWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A detail link opens the goods screen once; repeating the same URL is ignored until a
            // page load or a return to this screen resets lastUrl.
            if (url.indexOf("ac=getgoodsdetail") != -1 && !lastUrl.equals(url)) {
                Intent intent = new Intent(LimitActivity.this, GoodOverviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                lastUrl = url;
            } else {
                try {
                    // A URL that is only digits, e.g. "10425", becomes productId "10425"; any
                    // other text throws and is ignored. A repeated detail URL also lands here and
                    // clears lastUrl, so taps on it alternate: open, ignored, open.
                    long id = Long.parseLong(url);
                    Intent it = new Intent(LimitActivity.this, DrugInfoActivity.class);
                    it.putExtra("productId", id + "");
                    it.putExtra("title", "");
                    startActivity(it);
                } catch (Exception e) {
                    lastUrl = "";
                }

            }

            // Returning true for every URL keeps the WebView from loading any link itself;
            // unmatched links do nothing.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            lastUrl = "";
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            lastUrl = "";
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void onShopPromotionSuccess(final MsgShopPromotion msg) {
        dismissDialog();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The HTML comes from the response rather than a network URL; with about:blank as
                // base, relative links in it have no site to resolve against.
                wv.loadDataWithBaseURL("about:blank", msg.content, "text/html", "utf-8", null);
            }
        });

    }

}
