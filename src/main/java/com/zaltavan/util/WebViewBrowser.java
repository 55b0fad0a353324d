/*
 * Makes a WebView that acts as the app's in-app browser and as a two-way bridge between H5 pages
 * and native screens. Navigation passes through a custom WebViewClient: it routes whitelisted
 * pages, phone links, bridge URLs, locally mapped pages and app-scheme links before the WebView
 * may load anything. Page JavaScript calls the @JavascriptInterface methods, which hand most work
 * to the H5Callbacks listener set by the hosting screen. The static sLastUrl, set on every page
 * start, decides whether bridge calls may return user data. Key-value storage for pages is split
 * between SharedPreferences-style persistence and the "rn_data" service with an in-memory mirror.
 */
package com.zaltavan.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import support.collection.StorageMap;

import cmb.pb.util.CMBKeyboardFunc;

import com.alibaba.fastjson.JSON;
import com.zaltavan.AgreementActivity;
import com.zaltavan.FrameActivity;
import com.zaltavan.H5Activity;
import com.zaltavan.MainActivity;
import com.zaltavan.OrderActivity;
import com.zaltavan.R;
import com.zaltavan.SubjectActivity;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.captcha.UrlDispatcher;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.legacy.EmptyStub;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.report.LogReporter;
import com.zaltavan.service.DataService;
import com.zaltavan.view.BaseDialog;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebViewBrowser extends WebView implements com.zaltavan.util.WebViewHost {
    public static final String BASE_CONDITION = "condition";
    public static final String BASE_TITLE = "title";
    public static final String BASE_USER_CONDITION = "user_condition";
    /**
     * Matches the literal request code that the chooser methods in MyWebChromeClient pass to
     * startActivityForResult, so the host activity can recognise the file-chooser result by it.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 49382;
    private static final int GETPRODUCT_MSGID = 213324;
    public static final String SHAREURL = "商城双十一奖品大转盘，只要玩，就必中。小米手环5折红包券统统送给你，1心守护 药您健康。https://m.shop.example/cmsPage/2015101504/index.html";
    private static final String TAG = "WebViewBrowser";
    /**
     * Static, so it is shared by every instance: it holds the URL most recently started in any
     * browser, and the cookie and user-info bridge calls check it.
     */
    public static String sLastUrl = "";
    // in-memory copy of the non-persistent values kept in the "rn_data" service
    public static StorageMap<String, String> mAppStorage = new StorageMap();
    private BaseDialog baseDialog;
    private com.zaltavan.util.ResultCallback h5SdkListener;
    /**
     * Assigned only on the addCart path of analyzeUrl, where a MyHandler is created to receive the
     * product lookup result.
     */
    protected Handler handler;
    private com.zaltavan.util.H5Callbacks listener;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    private String productId;
    private String productNo;
    private int productNum;
    /**
     * Stored by setStatisticsListener; statisticsVO beside it is replaced with a fresh record at
     * each page start.
     */
    public com.zaltavan.util.WebViewBrowser.StatisticsListener statisticsListener;
    public StatisticsVO statisticsVO;
    /**
     * One-shot flag: setBack raises it, and the next onPageFinished notifies JsBridge and clears
     * it.
     */
    private boolean isBack = false;
    /**
     * 0 drives the inline progress bar; 1 hides the bar and reports load start and end to the
     * listener instead; other values do neither.
     */
    private int pgStyle = 0;
    /**
     * A no-arg Handler binds to the Looper of the thread that builds the view, so posts through it
     * run on that thread rather than on the JavaScript bridge thread.
     */
    Handler mHandle = new Handler();
    private Context context;
    /**
     * Page URL to title cache, filled by onReceivedTitle and addTitle and read in onPageStarted so
     * a known title is shown before the page reports its own.
     */
    private HashMap<String, String> mTitleStore;
    private NormalDbHelper dbHelper;
    private ProgressBar progressbar;

    /**
     * Private; callers obtain instances through createSubjectView, which adds cache and layout
     * settings on top of this wiring. Progress bar, clients, the two bridge names and the download
     * listener are all attached here, so they are present before any load.
     */
    private WebViewBrowser(Context context) {
        super(context);
        this.context = context;
        this.mTitleStore = new HashMap();
        this.dbHelper = new NormalDbHelper(AppInfo.getAppContext());
        this.progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays children out as AbsoluteLayout, so these params mean full width, 16 px
        // high, at x 0 and y -5; onScrollChanged keeps moving it by the scroll offset so it stays
        // at the top of the visible area.
        this.progressbar.setLayoutParams(new LayoutParams(-1, 16, 0, -5));
        this.addView(this.progressbar);
        this.progressbar.setVisibility(View.GONE);
        this.setWebChromeClient(this.getMyWebChromeClient());
        this.setWebViewClient(new WebViewClient() {
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Always resends the form data without asking the user when a POST page is
                // reloaded.
                resend.sendToTarget();
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @SuppressLint({"DefaultLocale"})
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a load that follows setBack(true) notifies the bridge; the flag is cleared
                // so later loads do not notify again.
                if (WebViewBrowser.this.isBack) {
                    JsBridge.notifyWebChange(WebViewBrowser.this);
                    WebViewBrowser.this.isBack = false;
                }

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded before any check so getAppCookie and getYwwUserInfo judge the page now
                // loading, not the previous one.
                WebViewBrowser.sLastUrl = url;
                // The application-wide isReady flag tracks whether the page now starting is the
                // consultation chat page; every other page clears it.
                if (url.contains("consult.shop.example/m/inquiry/chat")) {
                    Logger.error("当前页是在问诊(问诊页)");
                    ZaltaVanApplication.getInstance().isReady = true;
                } else {
                    Logger.error("当前页不是在问诊");
                    ZaltaVanApplication.getInstance().isReady = false;
                }

                // A new statistics record per page start, with fixed page id "9999" and the start
                // time in epoch milliseconds.
                WebViewBrowser.this.statisticsVO = new StatisticsVO();
                WebViewBrowser.this.statisticsVO.setPageid("9999");
                WebViewBrowser.this.statisticsVO.setPagestarttime(System.currentTimeMillis());
                String title = WebViewBrowser.this.mTitleStore.get(url);
                if (WebViewBrowser.this.listener != null && title != null) {
                    WebViewBrowser.this.listener.onTitleReceived(title, false);
                }

            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and later the overload below handles errors, and its super call
                // forwards main-frame errors back into this method, so returning here keeps them
                // from being handled twice.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }

                if (!failingUrl.contains("gl://") && !(context instanceof H5Activity)) {
                    view.loadUrl("file:///android_asset/error.html");
                } else if (context instanceof AgreementActivity) {
                    view.loadUrl("file:///android_asset/error.html");
                } else {
                    // Here this is the anonymous client itself, so the failed URL runs through the
                    // full routing below and may be opened natively instead of loaded.
                    this.shouldOverrideUrlLoading(view, failingUrl);
                }

                LogReporter.getInstance().reportError(DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(), failingUrl, "h5", errorCode + "", description);
            }

            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures such as images are ignored; only a failed main page is
                // redirected and reported. Unlike the older path, nothing is retried through
                // shouldOverrideUrlLoading.
                if (request.isForMainFrame()) {
                    if (!request.getUrl().toString().contains("gl://") && !(context instanceof H5Activity)) {
                        view.loadUrl("file:///android_asset/error.html");
                    } else if (context instanceof AgreementActivity) {
                        view.loadUrl("file:///android_asset/error.html");
                    }

                    LogReporter.getInstance().reportError(DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(), request.getUrl().toString(), "h5", error.getErrorCode() + "", error.getDescription().toString());
                }
            }

            // Returns true when the URL is handled natively and the WebView must not load it,
            // false to let it load. The checks run in a fixed order, and the first that matches
            // wins: whitelisted pages opened from a plain SubjectActivity, tel links, JsBridge
            // URLs, then decoding and the remaining rules.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                // A whitelisted page loaded inside a SubjectActivity that is not already an
                // H5Activity opens in a new H5Activity with a top title, so it does not replace
                // the current page.
                if (WebViewBrowser.this.context instanceof SubjectActivity && !(WebViewBrowser.this.context instanceof H5Activity) && H5Navigator.isWhitelistedUrl(WebViewBrowser.this.context, url)) {
                    intent = new Intent(WebViewBrowser.this.context, H5Activity.class);
                    intent.putExtra("condition", url);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", true);
                    WebViewBrowser.this.context.startActivity(intent);
                    return true;
                } else if (url.contains("tel:")) {
                    // The number is the text between the first and second colon: "tel:12345" gives
                    // "12345". The link is consumed even when no h5SdkListener is set to dial it.
                    String phoneNum = url.split(":")[1];
                    if (WebViewBrowser.this.h5SdkListener != null) {
                        WebViewBrowser.this.h5SdkListener.onTel(0, phoneNum);
                    }

                    return true;
                } else if (JsBridge.analyzeUrl(WebViewBrowser.this, url, WebViewBrowser.this.h5SdkListener)) {
                    return true;
                } else {
                    try {
                        // Decoding happens only after the bridge check, so JsBridge sees the raw
                        // URL; if decoding fails, the undecoded URL is kept.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if ("about:blank".equals(url)) {
                        return false;
                    } else if (url.contains("/cmbKeyboard") && (new CMBKeyboardFunc((SubjectActivity)WebViewBrowser.this.context)).HandleUrlCall(view, url)) {
                        return true;
                    } else {
                        // Payment-finished URLs open the order list filtered to waiting-payment
                        // and close this screen, then fall through to the routing below instead of
                        // returning.
                        if (url.contains("www.shop.example/finish_orderpay")) {
                            intent = IntentUtils.buildIntent(WebViewBrowser.this.context, R.string.host_order);
                            intent.putExtra("request_order_status", OrderActivity.OrderStatus.WAITING_PAY);
                            WebViewBrowser.this.context.startActivity(intent);
                            WebViewBrowser.this.finishActivity();
                        }

                        // A non-blank local mapping is loaded in place of the remote URL and the
                        // original navigation is cancelled.
                        String localUrl = H5Navigator.getLocalH5Url(WebViewBrowser.this.context, url);
                        if (!StringUtils.isBlank(localUrl)) {
                            view.loadUrl(localUrl);
                            return true;
                        } else if (!url.contains("zaltavan://")) {
                            UrlDispatcher dispatcher = new UrlDispatcher(context);
                            dispatcher.setUrl(url);
                            // If the dispatcher declines the URL, location cookies are synced
                            // before the WebView is allowed to load it.
                            if (!dispatcher.handleUrl()) {
                                H5Navigator.syncLocationCookies(WebViewBrowser.this.context);
                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            WebViewBrowser.this.analyzeUrl(WebViewBrowser.this.context, url);
                            return true;
                        }
                    }
                }
            }
        });
        // The same object is registered under both names, so every @JavascriptInterface method
        // below is reachable from page script through either name.
        this.addJavascriptInterface(this, "Browser");
        this.addJavascriptInterface(this, "EvriNixJSBridge");
        this.setDownloadListener(new com.zaltavan.util.WebViewBrowser.WebViewDowloadListener());
    }

    /**
     * Used by MyHandler once product data arrives; without a listener the item is silently
     * dropped.
     */
    private void addToCart(String productId, String productNo, int pNum, int itemType) {
        Goods goods = new Goods();
        goods.productId = productId;
        goods.productType = productNo;
        goods.quantity = pNum;
        goods.label = itemType;
        if (this.listener != null) {
            this.listener.onAddCart(goods);
        }

    }

    /**
     * Turns off both the HTTP cache and the application cache, so pages always come from the
     * network or local mapping. Shared settings are then applied by WebViewConfigurator, and the
     * view takes focus so page inputs can receive keys.
     */
    public static com.zaltavan.util.WebViewBrowser createSubjectView(Context context) {
        com.zaltavan.util.WebViewBrowser view = new com.zaltavan.util.WebViewBrowser(context);
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        view.getSettings().setAppCacheEnabled(false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebViewConfigurator.configureWebView(view);
        view.requestFocus();
        return view;
    }

    /**
     * Posts an EmptyStub on the default EventBus, and whichever subscriber handles it closes the
     * progress display.
     */
    public static void dismissProgressDialog(Context context) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyStub());
    }

    @JavascriptInterface
    public void addCart(String json) {
        // Input that is null or not starting with "{" is ignored. Missing fields become "" or 0
        // through the opt getters, and quantity is always 1.
        if (json != null && json.startsWith("{")) {
            JSONTokener jsonParser = new JSONTokener(json);

            try {
                JSONObject e = (JSONObject)jsonParser.nextValue();
                Goods goods = new Goods();
                goods.productId = e.optString("id");
                goods.productType = e.optString("productNo");
                goods.label = e.optInt("itemType");
                goods.quantity = 1;
                if (this.listener != null) {
                    this.listener.onAddCart(goods);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Lets the host prime the title cache so onPageStarted can show a title for a URL before the
     * page loads.
     */
    public void addTitle(String key, String title) {
        if (this.mTitleStore != null) {
            this.mTitleStore.put(key, title);
        }

    }

    /**
     * Removes the first nine characters of url, splits the rest on "/", takes segment 0 with
     * colons stripped as the host name and segment 1 as the query, parsed into name-value pairs.
     * Example: if the remainder is "addCart/a=1&b=2&c=3", host is "addCart" and param is
     * "a=1&b=2&c=3". Unknown hosts do nothing.
     */
    public void analyzeUrl(Context context, String url) {
        // drop the leading "zaltavan://"
        String pageUrl = url.substring(9);
        String[] parts = pageUrl.split("/");
        String host = parts[0].replace(":", "");
        String param = null;
        ArrayList params = null;
        if (parts.length > 1) {
            param = parts[1];
            params = MiscUtils.parseQueryParams(param);
        }

        Intent intent;
        if (host.equals("addCart")) {
            // Parameters are read by position, not by name: id, product number, then quantity. A
            // non-numeric third value makes parseInt throw NumberFormatException out of this
            // method.
            if (params == null || params.size() < 3) {
                Logger.errorTagged("WebViewBrowser", "Error:加入购物车参数错误");
                return;
            }

            this.productId = ((BasicNameValuePair)params.get(0)).getValue();
            this.productNo = ((BasicNameValuePair)params.get(1)).getValue();
            this.productNum = Integer.parseInt(((BasicNameValuePair)params.get(2)).getValue());
            // MyHandler reads the productId, productNo and productNum fields stored just above
            // when the product result message arrives, so they must be set before it runs.
            this.handler = new com.zaltavan.util.WebViewBrowser.MyHandler();
            this.loadProductData(this.productId);
        } else {
            DefaultUriRequest builder;
            if (host.equals("productDetail")) {
                if (params == null || params.size() < 1) {
                    Logger.errorTagged("WebViewBrowser", "Error:没有商品ID");
                    return;
                }

                builder = new DefaultUriRequest(context, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                // The whole second segment is passed as productId, not one parsed value.
                builder.putExtra("productId", param);
                builder.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.start();
            } else if (host.equals("productCategory")) {
                if (params == null || params.size() < 1) {
                    Logger.errorTagged("WebViewBrowser", "Error:没有搜索参数");
                    return;
                }

                intent = IntentUtils.buildIntent(context, R.string.host_product_list);
                // The raw query becomes the search condition, and a title is added only when the
                // first pair is named "keyword".
                intent.putExtra("condition", param);
                intent.putExtra("user_condition", true);
                if ("keyword".equals(((BasicNameValuePair)params.get(0)).getName())) {
                    intent.putExtra("title", ((BasicNameValuePair)params.get(0)).getValue());
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (host.equals("groupPurchase")) {
                intent = IntentUtils.buildIntent(context, R.string.host_customers);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (host.equals("coupon")) {
                builder = new DefaultUriRequest(context, "yyw:///rn");
                builder.putExtra("moduleCode", "myCenter");
                builder.putExtra("pageCode", "queryCoupon");
                builder.start();
            } else if (host.equals("addCoupon")) {
                if (params == null || params.size() < 2) {
                    Logger.errorTagged("WebViewBrowser", "Error:优惠券参数缺失");
                    return;
                }

                builder = new DefaultUriRequest(context, "yyw:///rn");
                // The coupon code and password are attached only when the first value is
                // non-empty; the page opens either way.
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(((BasicNameValuePair)params.get(0)).getValue())) {
                    String[] codePass = new String[]{((BasicNameValuePair)params.get(0)).getValue(), ((BasicNameValuePair)params.get(1)).getValue()};
                    builder.putExtra("codePassWord", codePass);
                }

                builder.putExtra("moduleCode", "myCenter");
                builder.putExtra("pageCode", "addCoupon");
                builder.start();
            } else if (host.equals("favoriteList")) {
                // Logged-out users are sent to login with USER_ACTION holding the resource id of
                // the intended target; logged-in users open the collection page directly.
                if (!this.isLogin()) {
                    intent = IntentUtils.buildIntent(context, R.string.host_login);
                    intent.putExtra("USER_ACTION", R.string.host_favorite);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    builder = new DefaultUriRequest(context, "yyw:///rn");
                    builder.putExtra("moduleCode", "myCenter");
                    builder.putExtra("pageCode", "collection");
                    builder.start();
                }
            } else if (host.equals("queryBalance")) {
                if (!this.isLogin()) {
                    intent = IntentUtils.buildIntent(context, R.string.host_login);
                    intent.putExtra("USER_ACTION", R.string.host_mine);
                } else {
                    intent = IntentUtils.buildIntent(context, R.string.host_mine);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (host.equals("consult")) {
                ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, null);
            } else if (host.equals("carnivalexit")) {
                this.finishActivity();
            } else if (host.equals("home")) {
                Intent homeIntent = IntentUtils.buildIntent(context, R.string.host_home);
                context.startActivity(homeIntent);
                this.finishActivity();
            } else {
                if (host.equals("11.11")) {
                    // Removes the six characters "11.11/", so the rest of the path becomes the H5
                    // page URL, which is also passed as the condition extra.
                    pageUrl = pageUrl.substring(6);
                    intent = H5Navigator.createH5Intent(context, pageUrl);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("mIsShowAcivityLayout", false);
                    intent.putExtra("condition", pageUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (host.equals(this.getResources().getString(R.string.host_order))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("postion", 0);
                    Intent orderIntent = IntentUtils.buildIntent(context, R.string.host_order);
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    orderIntent.putExtras(bundle);
                    context.startActivity(orderIntent);
                }
            }

        }
    }

    @JavascriptInterface
    public void clickOnAndroid(String url) {
        // Script entry point into analyzeUrl using this view's own context.
        this.analyzeUrl(this.context, url);
    }

    /**
     * The dialog cannot be dismissed with Back, so a listener must call disMissDialog. Every call
     * builds a new dialog and drops the reference to the previous one.
     */
    protected void createDialog(String title, String msg, String[] btnmsg, int style, OnClickListener... clicks) {
        this.baseDialog = new BaseDialog(this.context, title, msg, btnmsg, style, clicks);
        this.baseDialog.setCancelable(false);
        if (!this.baseDialog.isShowing() && this.context != null) {
            this.baseDialog.show();
        }

    }

    protected void disMissDialog() {
        if (this.baseDialog != null && this.baseDialog.isShowing()) {
            this.baseDialog.dismiss();
        }

    }

    @JavascriptInterface
    public void finishActivity() {
        if (this.listener != null) {
            this.listener.onFinishActivity();
        }

    }

    @JavascriptInterface
    public String getAppCookie() {
        CookieInfo mCookieInfo = new CookieInfo();
        // The cookies hold the user's token, so other sites get none.
        String storageStr = H5Navigator.isAppPage(this.context, sLastUrl) ? mCookieInfo.toJson() : "";
        ApiResponse response = new ApiResponse(0, 0, "ok", storageStr);
        return response.toString();
    }

    @JavascriptInterface
    public int getCartNumber() {
        // Returns the process-wide cart counter as a plain int, not wrapped in an ApiResponse.
        return AppConfig.cartNum;
    }

    protected WebChromeClient getMyWebChromeClient() {
        return new com.zaltavan.util.WebViewBrowser.MyWebChromeClient();
    }

    /**
     * Reports 1 or 0 in "pushStatus". On a JSON error the code is -1 while the message stays "ok",
     * so callers must check the code.
     */
    @JavascriptInterface
    public String getPushNotificationStatus() {
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("pushStatus", MiscUtils.isNotificationEnabled(this.context) ? 1 : 0);
            ApiResponse e = new ApiResponse(0, 0, "ok", jObj.toString());
            return e.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            ApiResponse response = new ApiResponse(0, -1, "ok", null);
            return response.toString();
        }
    }

    public Object getUploadCallback() {
        return this.mUploadCallbackAboveL;
    }

    /**
     * User fields are filled only when the user is logged in and the last started page is an app
     * page; otherwise "yywInfo" is an empty map. "evrinixInfo" is always empty and "numberversion"
     * is always present. "Security" is an HMAC computed by HmacUtil from the refresh token, the
     * numeric user id and the account id.
     */
    @JavascriptInterface
    public String getYwwUserInfo() {
        Map yywInnerMap = new HashMap();
        if (UserUtils.isLoggedIn() && H5Navigator.isAppPage(this.context, sLastUrl)) {
            yywInnerMap.put("UserId", AppConfig.numericUserId);
            yywInnerMap.put("UserName", AppConfig.getAccountId());
            yywInnerMap.put("NickName", AppConfig.customerNickName);
            yywInnerMap.put("Token", AppConfig.refreshToken);
            yywInnerMap.put("Security", HmacUtil.hmacBase64(AppConfig.refreshToken, Integer.toString(AppConfig.numericUserId), AppConfig.getAccountId()));
            yywInnerMap.put("userLeverId", AppConfig.customerLevelId);
            yywInnerMap.put("isApp", true);
            yywInnerMap.put("hashead", true);
            yywInnerMap.put("provinceId", AppConfig.getProvinceId());
            yywInnerMap.put("deviceid", new com.calsario.DeviceIdProvider(this.context).getDeviceUuid().toString());
        }

        HashMap result = new HashMap();
        result.put("evrinixInfo", new HashMap());
        result.put("yywInfo", yywInnerMap);
        result.put("numberversion", AppInfo.getNumberVersion());
        return JSON.toJSONString(result);
    }

    @JavascriptInterface
    public void goBackUp() {
        if (this.listener != null) {
            this.listener.onGoBackUp();
        }

    }

    @JavascriptInterface
    public void gotoBindingPhone() {
        Intent intent = IntentUtils.buildIntent(this.context, R.string.host_account_manager);
        this.context.startActivity(intent);
    }

    @JavascriptInterface
    public void h5Copy(String json) {
        // Both "text" and "callid" are required; if either is missing, getString throws, it is
        // caught below, and nothing is copied or called back.
        ClipboardManager cmb = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        JSONTokener jsonParser = new JSONTokener(json);

        try {
            JSONObject e = (JSONObject)jsonParser.nextValue();
            final String copyText = e.getString("text");
            final String callbackId = e.getString("callid");
            cmb.setText(copyText.trim());
            // Bridge methods run on a WebView background thread, while loadUrl must run on the
            // view's thread, so the callback is posted through mHandle.
            this.mHandle.post(new Runnable() {
                public void run() {
                    // Calls the page's nativeCallback with the call id and a "{result:'...'}"
                    // string holding the trimmed copied text inserted verbatim; this loadUrl
                    // passes through the override below and does nothing until H5 modules are
                    // ready.
                    WebViewBrowser.this.loadUrl("javascript:nativeCallback(\"" + callbackId + "\",\"{result:'" + copyText.trim() + "'}\");");
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    @JavascriptInterface
    public void hideActivityTitle() {
        if (this.listener != null) {
            this.listener.onHideActivityTitle();
        }

    }

    @JavascriptInterface
    public void initShareWithTitleContentImgUrlShareUrlShareType(String title, String content, String imgurl, String shareurl, int shareType) {
        if (this.listener != null) {
            this.listener.onSetupShare(title, content, imgurl, shareurl, shareType, null, null, null, 0, "wxWebPage", "wxWebPage");
        }

    }

    @JavascriptInterface
    public void initShareWithTitleContentImgUrlShareUrlShareType2(String title, String content, String imgurl, String shareurl, int shareType, String miniprogramUserName, String miniprogramAppid, String miniprogramPath) {
        if (this.listener != null) {
            this.listener.onSetupShare(title, content, imgurl, shareurl, shareType, miniprogramUserName, miniprogramAppid, miniprogramPath, 0, "wxWebPage", "wxWebPage");
        }

    }

    @JavascriptInterface
    public void inquiryEditFinish() {
        if (this.listener != null) {
            this.listener.onFinishActivity();
        }

    }

    /**
     * Exposes the one-shot back flag; onPageFinished clears it after use.
     */
    public boolean isBack() {
        return this.isBack;
    }

    protected boolean isLogin() {
        return UserUtils.isLoggedIn();
    }

    @JavascriptInterface
    public void launchMiniProgram(String miniprogramUserName, String miniprogramPath, int miniProgramType) {
        if (this.listener != null) {
            this.listener.onLaunchMiniProgram(miniprogramUserName, miniprogramPath, miniProgramType);
        }

    }

    /**
     * Loads are silently dropped, not queued, until H5ModuleManager.h5Ready is true. A URL with a
     * local mapping is replaced by it, so every internal load, including error pages and
     * javascript: callbacks, goes through this check.
     */
    public void loadUrl(String url) {
        if (!H5ModuleManager.h5Ready) {
            return;
        } else {
            String localUrl = H5Navigator.getLocalH5Url(this.context, url);
            super.loadUrl(!StringUtils.isBlank(localUrl) ? localUrl : url);
        }

    }

    /**
     * Moves the progress bar with the scroll offset so it stays pinned to the top of the visible
     * area, 5 px above the top edge, as at construction.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams params = (LayoutParams)this.progressbar.getLayoutParams();
        params.x = l;
        params.y = t - 5;
        this.progressbar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @JavascriptInterface
    public void pickImage(String json) {
        if (this.listener != null && json != null) {
            JSONTokener jsonParser = new JSONTokener(json);

            try {
                JSONObject e = (JSONObject)jsonParser.nextValue();
                int pickType = e.getInt("pickType");
                int isGateWay = e.getInt("isGateWay");
                int allowEdit = e.getInt("allowEdit");
                String uploadUrl = e.getString("uploadUrl");
                String callId = e.getString("callid");
                String extraParams = e.optString("extraParams");
                this.listener.onPickImage(pickType, isGateWay, allowEdit, uploadUrl, callId, extraParams);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    @JavascriptInterface
    public String queryAppStorage(String json) {
        try {
            DataService dataService = Router.getService(DataService.class, "rn_data");
            JSONObject jObj = new JSONObject(json);
            String key = jObj.getString("key");
            boolean usePresistence = jObj.optBoolean("isPresistence", false);
            key = key.trim();
            String value;
            if (usePresistence || dataService == null) {
                H5SdkPreferences preferences = H5SdkPreferences.getInstance(this.context);
                value = preferences.getString(key);
            } else {
                value = mAppStorage.get(key);
                value = dataService.get(key);
            }

            if (value == null) {
                value = "";
            }

            JSONObject result = new JSONObject();
            result.put("value", value);
            ApiResponse response = new ApiResponse(0, 0, "ok", result.toString());
            return response.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            ApiResponse errorResponse = new ApiResponse(0, 333, "error", null);
            return errorResponse.toString();
        }
    }

    @JavascriptInterface
    public String removeAllAppStorage() {
        DataService dataService = Router.getService(DataService.class, "rn_data");
        if (dataService != null) {
            dataService.clear();
        }

        mAppStorage.clear();
        ApiResponse response = new ApiResponse(0);
        return response.toString();
    }

    public void setBack(boolean isBack) {
        this.isBack = isBack;
    }

    public void setH5Listener(com.zaltavan.util.ResultCallback listener) {
        this.h5SdkListener = listener;
    }

    @JavascriptInterface
    public void setInputResize() {
        if (this.listener != null) {
            this.listener.onSetInputResize();
        }

    }

    public void setListener(com.zaltavan.util.H5Callbacks listener) {
        this.listener = listener;
    }

    /**
     * Writes the script's number straight into the global AppConfig.demandNum with no range check.
     */
    @JavascriptInterface
    public void setNeedListNum(int num) {
        AppConfig.demandNum = num;
    }

    public void setPgStyle(int pgStyle) {
        this.pgStyle = pgStyle;
    }

    @JavascriptInterface
    public void setProvince(String provinceName) {
        // The hosting context must be a MainActivity, because it is cast to one for any non-blank
        // province name.
        if (this.context != null && !StringUtils.isBlank(provinceName)) {
            ((MainActivity)this.context).changeProvince(provinceName);
        }

    }

    @JavascriptInterface
    public void setStaffId(String staffId) {
        if (this.listener != null) {
            this.listener.onSetStaffId(staffId);
        }

    }

    public void setStatisticsListener(com.zaltavan.util.WebViewBrowser.StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    /**
     * The cast checks only that the object is a ValueCallback; its Uri[] element type is not
     * checked because of erasure. MyWebChromeClient stores the callback here for the host activity
     * to answer.
     */
    public void setUploadCallback(Object callback) {
        this.mUploadCallbackAboveL = (ValueCallback<Uri[]>) callback;
    }

    /**
     * Object overload for callers without the generic type; a caller passing a typed
     * ValueCallback<Uri> picks the overload further below instead.
     */
    public void setUploadMessage(Object uploadMessage) {
        this.mUploadMessage = (ValueCallback<Uri>) uploadMessage;
    }

    @JavascriptInterface
    public void setupShareWithShareInfo(String json) {
        if (this.listener != null && json != null) {
            JSONTokener jsonParser = new JSONTokener(json);

            try {
                JSONObject e = (JSONObject)jsonParser.nextValue();
                String title = e.getString("title");
                String content = e.getString("content");
                String imgurl = e.getString("imgUrl");
                String shareurl = e.getString("shareUrl");
                int shareType = e.getInt("shareType");
                int miniProgramType = e.optInt("miniProgramType", 0);
                String miniprogramUserName = e.optString("miniprogramUserName", null);
                String miniprogramAppid = e.optString("miniprogramAppid", null);
                String miniprogramPath = e.optString("miniprogramPath", null);
                String wxZoneType = e.optString("wxZoneType", "wxWebPage");
                String wxFriendType = e.optString("wxFriendType", "wxWebPage");
                this.listener.onSetupShare(title, content, imgurl, shareurl, shareType, miniprogramUserName, miniprogramAppid, miniprogramPath, miniProgramType, wxZoneType, wxFriendType);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    @JavascriptInterface
    public void setupShareWithTitleContentImgUrlShareUrlShareType(String title, String content, String imgurl, String shareurl, int shareType) {
        if (this.listener != null) {
            this.listener.onSetupShare(title, content, imgurl, shareurl, shareType, null, null, null, 0, "wxWebPage", "wxWebPage");
        }

    }

    @JavascriptInterface
    public void setupShareWithTitleContentImgUrlShareUrlShareType2(String title, String content, String imgurl, String shareurl, int shareType, String miniprogramUserName, String miniprogramAppid, String miniprogramPath) {
        if (this.listener != null) {
            this.listener.onSetupShare(title, content, imgurl, shareurl, shareType, miniprogramUserName, miniprogramAppid, miniprogramPath, 0, "wxWebPage", "wxWebPage");
        }

    }

    @JavascriptInterface
    public void shareWithShareInfo(String json) {
        if (this.listener != null && json != null) {
            JSONTokener jsonParser = new JSONTokener(json);

            try {
                JSONObject e = (JSONObject)jsonParser.nextValue();
                String title = e.getString("title");
                String content = e.getString("content");
                String imgurl = e.getString("imgUrl");
                String shareurl = e.getString("shareUrl");
                int shareType = e.getInt("shareType");
                String miniprogramUserName = e.optString("miniprogramUserName", null);
                String miniprogramAppid = e.optString("miniprogramAppid", null);
                String miniprogramPath = e.optString("miniprogramPath", null);
                int miniProgramType = e.optInt("miniProgramType", 0);
                String wxZoneType = e.optString("wxZoneType", "wxWebPage");
                String wxFriendType = e.optString("wxFriendType", "wxWebPage");
                this.listener.onShareNow(title, content, imgurl, shareurl, shareType, miniprogramUserName, miniprogramAppid, miniprogramPath, miniProgramType, wxZoneType, wxFriendType);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    @JavascriptInterface
    public void shareWithTitleContentImgUrlShareUrlShareType(String title, String content, String imgurl, String shareurl, int shareType) {
        if (this.listener != null) {
            this.listener.onShareNow(title, content, imgurl, shareurl, shareType, null, null, null, 0, "wxWebPage", "wxWebPage");
        }

    }

    @JavascriptInterface
    public void shareWithTitleContentImgUrlShareUrlShareType2(String title, String content, String imgurl, String shareurl, int shareType, String miniprogramUserName, String miniprogramAppid, String miniprogramPath) {
        if (this.listener != null) {
            this.listener.onShareNow(title, content, imgurl, shareurl, shareType, miniprogramUserName, miniprogramAppid, miniprogramPath, 0, "wxWebPage", "wxWebPage");
        }

    }

    @JavascriptInterface
    public void showChatWindow(boolean show) {
        if (this.listener != null) {
            this.listener.setChatWindowVisible(show);
        }

    }

    @JavascriptInterface
    public void showClose(boolean show) {
        if (this.listener != null) {
            this.listener.setCloseVisible(show);
        }

    }

    protected void showToast(String msg) {
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void smsLoginWithPhoneAndSmsCode(String mobile, String SmsCode) {
        if (this.listener != null) {
            this.listener.onSmsLogin(mobile, SmsCode);
        }

    }

    @JavascriptInterface
    public String updateAppStorage(String json) {
        DataService dataService = Router.getService(DataService.class, "rn_data");

        try {
            JSONObject jObj = new JSONObject(json);
            String key = jObj.getString("key");
            String value = jObj.optString("value", null);
            boolean usePresistence = jObj.optBoolean("isPresistence", false);
            key = key.trim();
            if (value != null && !"".equals(value)) {
                if (usePresistence || dataService == null) {
                    H5SdkPreferences preferences = H5SdkPreferences.getInstance(this.context);
                    preferences.putString(key, value);
                } else {
                    // Non-persistent writes go to both the service and the in-memory mirror so the
                    // two stay in step; removals below also touch both.
                    dataService.put(key, value);
                    mAppStorage.put(key, value);
                }
            } else if (!usePresistence && dataService != null) {
                dataService.remove(key);
                mAppStorage.remove(key);
            } else {
                H5SdkPreferences preferences = H5SdkPreferences.getInstance(this.context);
                preferences.remove(key);
            }

            ApiResponse response = new ApiResponse(0, 0, "ok", null);
            return response.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            ApiResponse errorResponse = new ApiResponse(0, -1, "error", null);
            return errorResponse.toString();
        }
    }

    public ValueCallback<Uri> getUploadMessage() {
        return this.mUploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    @JavascriptInterface
    public void launchMiniProgram(String miniprogramUserName, String miniprogramPath, int miniProgramType, boolean isFinish) {
        if (this.listener != null) {
            this.listener.onLaunchMiniProgram(miniprogramUserName, miniprogramPath, miniProgramType);
            this.listener.onFinishActivity();
        }

    }

    /**
     * Without button names, the default names come from resources. The close-dialog listener is
     * passed first and the caller's listener second, in the order the button names are given.
     */
    protected void createDialog(String title, String msg, String[] btnmsg, OnClickListener click) {
        if (btnmsg == null) {
            btnmsg = this.getResources().getStringArray(R.array.dialog_def_btn_name);
        }

        OnClickListener closeDlg = new OnClickListener() {
            public void onClick(View v) {
                WebViewBrowser.this.disMissDialog();
            }
        };
        this.createDialog(title, msg, btnmsg, -1, closeDlg, click);
    }

    @JavascriptInterface
    public String removeAllAppStorage(String json) {
        try {
            DataService dataService = Router.getService(DataService.class, "rn_data");
            JSONObject params = new JSONObject(json);
            // Chooses the same store as the read and write calls: isPresistence, or a missing data
            // service, clears H5SdkPreferences; otherwise the service and the in-memory map are
            // cleared.
            if (params.optBoolean("isPresistence", false) || dataService == null) {
                H5SdkPreferences preferences = H5SdkPreferences.getInstance(this.context);
                preferences.clear();
            } else {
                dataService.clear();
                mAppStorage.clear();
            }

            ApiResponse response = new ApiResponse(0);
            return response.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            ApiResponse response = new ApiResponse(0, -1, "error", null);
            return response.toString();
        }
    }

    private void loadProductData(String prodId) {
    }

    /**
     * Returns this view so a host working through WebViewHost can add it to a layout.
     */
    public View getView() {
        return this;
    }

    @JavascriptInterface
    public void jsCallJavaCallback(String callbackMsg) {
    }

    public interface StatisticsListener {
        void onPageFinishListener();
    }

    class CartException extends Exception {
        public CartException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Handles titles, JavaScript alerts, load progress and file choosing for this browser;
     * isShowPg limits the login-required callback to once per load in style 1.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private boolean isShowPg = false;

        private MyWebChromeClient() {
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * The title is reported, and cached under the current URL, only when a listener is set.
         */
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (WebViewBrowser.this.listener != null) {
                WebViewBrowser.this.listener.onTitleReceived(title, false);
                WebViewBrowser.this.mTitleStore.put(view.getUrl(), title);
            }

        }

        /**
         * Without an Activity context no dialog can be shown, so the alert is claimed by returning
         * true and no dialog appears. Otherwise the OK button confirms the result so the page's
         * script can continue.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (!(WebViewBrowser.this.getContext() instanceof Activity)) {
                return true;
            } else {
                AlertDialog dialog = (new AlertDialog.Builder(WebViewBrowser.this.getContext())).setMessage(message).setTitle("tips").setMessage(message).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).create();
                dialog.show();
                return true;
            }
        }

        public void onProgressChanged(final WebView view, int newProgress) {
            if (WebViewBrowser.this.pgStyle == 0) {
                WebViewBrowser.this.progressbar.setProgress(newProgress);
                // At 100 the bar hides after 300 ms so the full bar stays visible briefly. Below
                // 100 it is re-shown if hidden; 8 is View.GONE.
                if (newProgress == 100) {
                    view.postDelayed(new Runnable() {
                        public void run() {
                            WebViewBrowser.this.progressbar.setVisibility(View.GONE);
                        }
                    }, 300L);
                } else if (WebViewBrowser.this.progressbar.getVisibility() == 8) {
                    WebViewBrowser.this.progressbar.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            } else if (WebViewBrowser.this.pgStyle == 1) {
                WebViewBrowser.this.progressbar.setVisibility(View.GONE);
                // Style 1 example: progress 10 fires onLoginRequired and sets the flag; 50 does
                // nothing; 100 fires onRefresh and clears the flag, so the next load fires
                // onLoginRequired again.
                if (newProgress == 100) {
                    if (WebViewBrowser.this.listener != null) {
                        WebViewBrowser.this.listener.onRefresh();
                    }

                    this.isShowPg = false;
                }

                if (newProgress < 100 && !this.isShowPg && WebViewBrowser.this.listener != null) {
                    WebViewBrowser.this.listener.onLoginRequired();
                    this.isShowPg = true;
                }
            }

        }

        /**
         * Older WebView versions call these openFileChooser overloads by name; all of them end in
         * the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        /**
         * acceptType is not used, and every file type is offered. The callback is kept in
         * mUploadMessage for the host activity to answer when it receives
         * FILE_CHOOSER_RESULT_CODE, and the hosting context must be an Activity.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            WebViewBrowser.this.mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            ((Activity)WebViewBrowser.this.context).startActivityForResult(Intent.createChooser(i, "File Chooser"), 49382);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            this.openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Newer-API path: returning true tells the WebView the app will answer through the stored
         * Uri[] callback, which the host activity reads back through getUploadCallback.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            WebViewBrowser.this.mUploadCallbackAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            ((Activity)WebViewBrowser.this.context).startActivityForResult(Intent.createChooser(i, "File Chooser"), 49382);
            return true;
        }
    }

    class MyHandler extends Handler {
        public MyHandler() {
        }

        /**
         * Expects msg.obj to be an ApiResult whose code 1 means success and whose data is a
         * ProductDetailVO. The progress display is dismissed first, whatever the result.
         */
        public void handleMessage(Message msg) {
            WebViewBrowser.dismissProgressDialog(WebViewBrowser.this.context);
            Object obj = msg.obj;
            if (obj != null) {
                ApiResult result = (ApiResult)obj;
                if (result.code == 1) {
                    ProductDetailVO mData = (ProductDetailVO)result.data;
                    if (mData != null) {
                        // Prescription value 16 shows a confirm dialog instead of adding to the
                        // cart, and its confirm button dials only inside a FrameActivity. Every
                        // other value adds the stored product with item type 1.
                        if (mData.prescription == 16) {
                            WebViewBrowser.this.createDialog("温馨提示", "本品为处方药，购买请凭医生处方，向药师咨询了解，现在联系药师？", new String[]{"取消", "确定"}, new OnClickListener() {
                                @SuppressLint({"CheckResult"})
                                public void onClick(View v) {
                                    if (WebViewBrowser.this.context instanceof FrameActivity) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                                        WebViewBrowser.this.context.startActivity(intent);
                                    }

                                    WebViewBrowser.this.disMissDialog();
                                }
                            });
                        } else {
                            WebViewBrowser.this.addToCart(WebViewBrowser.this.productId, WebViewBrowser.this.productNo, WebViewBrowser.this.productNum, 1);
                        }
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    class WebErrorException extends Exception {
        public WebErrorException(String detailMessage) {
            super(detailMessage);
        }
    }

    class WebViewDowloadListener implements DownloadListener {
        WebViewDowloadListener() {
        }

        /**
         * Downloads are not handled in the app: the URL is handed to any activity that can view
         * it, and the other arguments are ignored.
         */
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            WebViewBrowser.this.context.startActivity(intent);
        }
    }
}
