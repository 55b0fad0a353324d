/*
 * Hosts an H5 page in a WebView and answers the page's bridge calls. Each on* method receives a
 * numeric callbackId from the page, does native work such as navigation, payment hand-off,
 * cookies, WeChat, images or device info, and replies through JsBridge.sendCallback with that same
 * id. Page loading is gated on the static H5ModuleManager.h5Ready flag. When it is false, loadPage
 * shows a loading layout, and a local broadcast later loads condition. Calls that leave the screen
 * park their callbackId in a field or an intent extra, so onActivityResult or a receiver can reply
 * later. Receivers registered in onCreate and onGetWeChatOpenId are unregistered in onDestroy.
 */
package com.zaltavan;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.jaeger.library.StatusBarUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.calsario.DeviceInfo;
import com.calsario.NetworkState;
import com.calsario.Statistics;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.zaltavan.analysis.CheckoutInfo;
import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.bean.WeChatPayInfo;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.manager.H5PayHandler;
import com.zaltavan.network.TokenRefresher;
import com.zaltavan.util.ApiResponse;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.H5SdkNavBtn;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.JsBridge;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.NamedItem;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.ResultCallback;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.WebViewHost;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.sdkshare.ShareFragment;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @提供H5相关信息
 */
@RouterUri(
        path = "hosth5",
        exported = true
)
public class H5Activity extends ShareableSubjectActvity implements ResultCallback {
    /**
     * Created once in onCreate with empty text. onToast then only swaps the text and shows this
     * same instance, instead of building a new Toast on every call.
     */
    private Toast toast;
    /**
     * All payment channels are delegated to this handler. onActivityResult also reads its
     * unionCallbackId to answer request codes 10 and 1000, so the handler must outlive those
     * result round trips.
     */
    private H5PayHandler payHandler;
    /**
     * Source of the recently browsed goods that onGetHistoryData turns into the productList reply.
     */
    private NormalDbHelper productDao;
    /**
     * Only one pending image pick is tracked. onPickImage overwrites it and onImageUploaded
     * replies to whatever id is stored, so a second pick before the first upload redirects the
     * first reply.
     */
    private int callbackId;
    /**
     * Extra key that carries a bridge callbackId into the login and checkout screens.
     * onActivityResult reads the id back from the returned intent under the same key, so both
     * sides must use this exact name.
     */
    private String callIdKey = "call_id";
    /**
     * Set by onScanning and read only by the request-code-2000 branch of onActivityResult.
     */
    private int scanCallbackId;
    /**
     * Last share dialog shown by onShare. onBackPressed checks whether it is still visible.
     */
    private ShareFragment shareFragment;

    // 微信授权登录的回调id
    private static int wxAuthCallbackId;
    /**
     * Created by registerWxApp at the end of onCreate. onGetWeChatOpenId calls it without a null
     * check, so it relies on onCreate having run.
     */
    IWXAPI wxApi;
    /**
     * At most one WeChat auth receiver is registered at a time. onGetWeChatOpenId unregisters the
     * previous one before registering a new one, and onDestroy releases the last one.
     */
    private WXEnterReceiver wxAuthReceiver;

    // -2 表示返回键走默认逻辑
    private int navBackCallbackId = -2;

    /**
     * The saved h5Ready flag is written back into the static field before super.onCreate, so every
     * step from there on sees the restored state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null bundle means a fresh start, and the static flag keeps whatever value it already
        // had in this process.
        if (savedInstanceState != null) {
            H5ModuleManager.h5Ready = savedInstanceState.getBoolean("h5Ready");
        }
        // Any exception during setup is reported as a caught crash and the activity finishes.
        // registerWxApp sits after the catch, so it runs even on that path.
        try {
            super.onCreate(savedInstanceState);
            showPopupPending = false;
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            // Registers this activity as the bridge listener, which is how the page's calls reach
            // the on* methods below.
            webView.setH5Listener(this);
            payHandler = new H5PayHandler(H5Activity.this, webView);
            productDao = new NormalDbHelper(this);

            // The connectivity receiver is registered with the Context, not LocalBroadcastManager,
            // so onDestroy must release it with unregisterReceiver.
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, ifilter);

            this.webView.setPgStyle(1);

            initTitleBar();

            // H5资源就绪后会收到广播，再加载页面
            IntentFilter filter = new IntentFilter();
            // The action must match the one used by the sender of the H5-ready broadcast, or the
            // loading layout shown by loadPage is never hidden.
            filter.addAction("com.zaltavan.H5READY");
            h5ReadyReceiver = new H5ReadyReceiver();
            // Registered through LocalBroadcastManager, so it has to be unregistered through
            // LocalBroadcastManager in onDestroy as well.
            LocalBroadcastManager.getInstance(this).registerReceiver(h5ReadyReceiver, filter);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            this.finish();
        }
        // Outside the try block, so wxApi is still assigned when setup fails and finish() has
        // already been requested.
        registerWxApp();
    }

    // 各H5模块包的版本号，格式 cart-pay-personalcenter-login
    private String getPackagesVersion() {
        // Joins four module versions in the fixed order cart-pay-personalcenter-login. For example
        // {cart=3, pay=5, personalcenter=2, login=1} gives "3-5-2-1". A missing key prints as
        // "null" in its slot through string concatenation. Any exception, including from
        // getInstalledVersions, yields "0-0-0-0".
        try {
            Map packagesVersion = H5ModuleManager.getInstance(this).getInstalledVersions();
            return packagesVersion.get("cart") + "-" + packagesVersion.get("pay") + "-"
                    + packagesVersion.get("personalcenter") + "-" + packagesVersion.get("login");
        } catch (Exception e) {
            return "0-0-0-0";
        }
    }

    /**
     * @功能 网络状态改变的通知
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // Maps the active network to the bridge's type codes and pushes {"type":n} to the page.
        // ConnectivityManager type 0 (mobile) becomes 1 and type 1 (Wi-Fi) becomes 2. Any other
        // type becomes -1, and no network or an unavailable one becomes 0. These are the same
        // numbers onGetNetworkStatus reports.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored, and nothing is pushed once the webView is gone.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && H5Activity.this.webView != null) {
                // 获取当前的网络状态及类型
                // 类型 0 无网络 1 移动网络 2 WiFi
                ConnectivityManager cm = (ConnectivityManager) H5Activity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                int networkType;
                // getActiveNetworkInfo returns null when there is no active network, which is
                // reported as type 0.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int type = networkInfo.getType();
                    switch (type) {
                        case 0:
                            networkType = 1;
                            break;
                        case 1:
                            networkType = 2;
                            break;
                        default:
                            networkType = -1;
                            break;
                    }
                } else {
                    networkType = 0;
                }
                // A JSONException from put is only logged, and the page gets no notification for
                // that change.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", networkType);//网络状态及类型
                    JsBridge.notifyNetworkStatus(H5Activity.this.webView, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Fires on any non-null intent with the ready action. It sets the static ready flag so later
     * loadPage calls go straight through, loads the inherited condition URL, and hides the loading
     * layout that loadPage made visible.
     */
    class H5ReadyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                H5ModuleManager.h5Ready = true;
                H5Activity.this.webView.loadUrl(condition);
                H5Activity.this.findViewById(R.id.layoutLoading).setVisibility(View.GONE);
            }
        }
    }

    H5ReadyReceiver h5ReadyReceiver;

    /**
     * Collapses the view by animating its layout height from its current pixel height to 0 over
     * 500 ms. Each frame writes the value into the shared LayoutParams and requests layout. The
     * view ends at height 0 but keeps its visibility value, which is what onSetupNavigation relies
     * on when the title bar is hidden.
     */
    private void hideViewAnimated(final View view) {
        float curTranslationY = view.getY();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int originHeight = view.getHeight();
        ValueAnimator.ofFloat(curTranslationY, -originHeight).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                view.setY(value);
                view.requestLayout();
            }
        });

        // For example, a 120 px bar gets heights running from 120 down to 0 across the animation.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(originHeight, 0);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
        // Only heightAnimator is added to the set, so the 500 ms duration applies to the height
        // change.
        AnimatorSet set = new AnimatorSet();
        set.play(heightAnimator);
        set.setDuration(500);
        set.start();
    }

    /**
     * @功能 初始化标题条
     */
    private void initTitleBar() {
        // The extra defaults to true, so the bar shows unless the launcher says otherwise.
        // onForward sets this extra for the H5 pages it opens.
        boolean topTitleVisible = getIntent().getBooleanExtra("has_top_title", true);
        final View rootBar = findViewById(R.id.h5sdkRootTitle);
        if (!topTitleVisible) {
            rootBar.setVisibility(View.GONE);
        } else {
            rootBar.setVisibility(View.VISIBLE);
        }

        // Default back arrow: steps back through WebView history and finishes only when there is
        // none. onSetupNavigation may later replace this listener.
        View backView = findViewById(R.id.title_back_icon);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void registerWxApp() {
        // Creates and registers the WeChat API with the app id. The result is kept in wxApi for
        // the auth flow in onGetWeChatOpenId.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sends a local "order_status_change" broadcast with no extras. Only onForward's orderDetail
     * branch calls it, right after starting the order detail screen.
     */
    private void sendOrderPaidBroadcast() {
        Logger.error("订单支付成功_跳转订单详情页_发送广播");
        Intent intent = new Intent();
        intent.setAction("order_status_change");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Builds the share dialog from every page-supplied field and shows it under a fixed tag. The
     * fragment is kept so onBackPressed can check whether it is visible.
     */
    @Override
    public void onShare(int callbackId, String title, String content, String imgUrl, String shareUrl,
                              String[] shareTypes, String miniprogramUserName, String miniprogramAppId,
                              String miniprogramPath, int miniProgramType, String wxZoneType, String wxFriendType) {
        shareFragment = ShareFragment.newInstanceWithItems(callbackId, title, content, imgUrl, shareUrl,
                shareTypes, miniprogramUserName, miniprogramAppId, miniprogramPath, miniProgramType, wxZoneType, wxFriendType);
        shareFragment.show(getSupportFragmentManager(), "successshare");
    }

    /**
     * Builds a cookie string and saves it for ".shop.example". For example name "a", value "b" and
     * validTime "3600" give "a=b;Max-Age=3600", and Max-Age is omitted when validTime is empty. An
     * empty name or value returns before any reply, so the page gets no callback. Any exception
     * produces an error reply with code 1.
     */
    @Override
    public void onUpdateCookieInterval(int callbackId, String cookieName, String cookieValue, String validTime) {
        try {
            if (com.blankj.utilcode.util.StringUtils.isEmpty(cookieName) || com.blankj.utilcode.util.StringUtils.isEmpty(cookieValue)) {
                return;
            }

            StringBuilder cookie = new StringBuilder();
            cookie.append(cookieName);
            cookie.append("=").append(cookieValue);
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(validTime)) {
                cookie.append(";Max-Age=").append(validTime);
            }
            CookieInfo cookieInfo = new CookieInfo();
            cookieInfo.saveCookie(".shop.example", cookie.toString());
            JsBridge.sendCallback(webView, new ApiResponse(callbackId, 0,
                    "ok", null));
            if ("gltoken".equals(cookieName) && TextUtils.isEmpty(cookieValue)) {
                ReportUtils.addLog("YYWE00255", "error", this.getClass().getName(), "Cookie信息修改", "3");
            }

        } catch (Exception e) {
            JsBridge.sendCallback(webView, new ApiResponse(callbackId, 1,
                    "error", null));
        }
    }

    /**
     * Full screen hides the title bar with GONE, and otherwise it is made visible. No reply is
     * sent for this call.
     */
    @Override
    public void onHideNavigation(int callbackId, boolean isFullScreen) {
        // H5通知客户端隐藏或显示标题栏（全屏展示）
        final View rootBar = findViewById(R.id.h5sdkRootTitle);
        if (isFullScreen) {
            rootBar.setVisibility(View.GONE);
        } else {
            rootBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The color must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB". No
     * reply is sent back to the page.
     */
    @Override
    public void onSetStatusBarColor(int callbackId, String color, boolean isLight) {
        StatusBarUtil.setColor(this, Color.parseColor(color), 0);
    }

    /**
     * Configures the title bar in one pass: back and close visibility, back behaviour, title, up
     * to two right buttons and bar visibility, and acknowledges only after all of it is done. A
     * backcallkey of -2 keeps the default back behaviour. Any other value makes both the back
     * arrow and the hardware back key send that id to the page instead of navigating.
     */
    @Override
    public void onSetupNavigation(final int callbackId, boolean isBtnShow, boolean isclse, final int backcallkey,
                                String title, final NamedItem[] items, boolean topTitleVisible) {
        if (isBtnShow) {
            findViewById(R.id.title_back_icon).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.title_back_icon).setVisibility(View.INVISIBLE);
        }

        if (isclse) {
            findViewById(R.id.title_close_icon).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.title_close_icon).setVisibility(View.INVISIBLE);
        }

        // -2 is the same sentinel navBackCallbackId starts with, so the arrow and onBackPressed
        // follow the same rule.
        if (backcallkey == -2) {
            findViewById(R.id.title_back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });

        } else {
            findViewById(R.id.title_back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsBridge.sendCallback(webView, new ApiResponse(backcallkey));
                }
            });
        }
        // Stored so onBackPressed behaves the same way as the title-bar back arrow just
        // configured.
        navBackCallbackId = backcallkey;

        findViewById(R.id.title_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.this.finish();
            }
        });

        setCommonTitle(title);
        final H5SdkNavBtn rightBtn1 = (H5SdkNavBtn) findViewById(R.id.title_menu_btn1);
        final H5SdkNavBtn rightBtn2 = (H5SdkNavBtn) findViewById(R.id.title_menu_btn2);
        // Null or empty items hide both buttons. One item shows only the first button, and exactly
        // two show both. Three or more also show only the first button, because the second one
        // appears only when the length is exactly 2.
        if (items == null || items.length <= 0) {
            rightBtn1.setVisibility(View.INVISIBLE);
            rightBtn2.setVisibility(View.INVISIBLE);
        } else {
            rightBtn1.setVisibility(View.VISIBLE);
            rightBtn1.setContent(items[0].getValue(), items[0].getLabel());
            rightBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sends a response keyed by the item's code, so the page receives button
                    // taps on ids it chose when configuring the bar.
                    JsBridge.sendCallback(webView, new ApiResponse(items[0].getCode()));
                }
            });

            if (items.length == 2) {
                rightBtn2.setVisibility(View.VISIBLE);
                rightBtn2.setContent(items[1].getValue(), items[1].getLabel());
                rightBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsBridge.sendCallback(webView, new ApiResponse(items[1].getCode()));
                    }
                });
            } else {
                rightBtn2.setVisibility(View.INVISIBLE);
            }
        }

        // Showing is immediate, while hiding goes through hideViewAnimated, which collapses the
        // height instead of setting GONE.
        final View rootBar = findViewById(R.id.h5sdkRootTitle);
        if (topTitleVisible) {
            rootBar.setVisibility(View.VISIBLE);
        } else {
            hideViewAnimated(rootBar);
        }
        // The acknowledgement is sent only after every view change above has been applied.
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    /**
     * Replies to the id stored by the last onPickImage call with {"url": urls}. If the JSON cannot
     * be built, the reply carries error code 1, the exception message and no data.
     */
    @Override
    protected void onImageUploaded(String urls) {
        super.onImageUploaded(urls);
        ApiResponse res = new ApiResponse(callbackId);
        JSONObject data = new JSONObject();
        try {
            data.put("url", urls);
            res.setData(data.toString());
        } catch (JSONException e) {
            res.setData(null);
            res.setErrorCode(1);
            res.setErrorMessage(e.getMessage());
        }
        JsBridge.sendCallback(webView, res);
    }

    /**
     * Stores the new tokens in AppConfig first, because the global user, preferences and gltoken
     * cookie below all read them from there. It then shows a toast and finishes without sending a
     * bridge reply.
     */
    @Override
    public void onUpdateLoginToken(int callbackId, String token, String glToken) {
        AppConfig.refreshToken = token;
        AppConfig.userGlToken = glToken;
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);

        Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("glToken", AppConfig.userGlToken);
        editor.putString("token", AppConfig.refreshToken);
        editor.apply();
        // Runs after AppConfig and the preferences hold the new values.
        H5Navigator.syncUserInfoCookies(getApplicationContext());
        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.saveCookie("gltoken", AppConfig.userGlToken);

        // An empty glToken is still saved everywhere above; it is only additionally logged to the
        // report.
        if (TextUtils.isEmpty(glToken)) {
            ReportUtils.addLog("YYWE00255", "error", this.getClass().getName(), "Cookie信息修改", "3");
        }

        this.finish();
    }

    @Override
    public void onForward(int callbackId, String page, boolean noAnimation, String message, int finish) {
        if (StringUtils.isBlank(page)) {
            return;
        }

        String url = "yaowang://" + page;
        if ("webview".equals(page)) {
            url = "yaowang://" + getTitleForUrl(message);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        JSONObject jsonObjectWork = null;
        // 如果是json 需要解析message
        if (!StringUtils.isBlank(message) && message.startsWith("{")) {
            // 包含无穷大 无穷小的
            message = message.replaceAll("NaN", "0").replaceAll("Infinity", "0");
            // Replacement is textual across the whole message, so {"price":NaN} becomes
            // {"price":0}. It also changes "NaN" or "Infinity" inside string values, such as a URL
            // that contains them.
            JSONTokener tokener = new JSONTokener(message);
            try {
                // The message is parsed twice. jsonObjectWork serves the option lookups below, and
                // the tokener's object supplies the key iteration.
                jsonObjectWork = new JSONObject(message);
                JSONObject myJsonObject = (JSONObject) tokener.nextValue();
                Iterator<String> iterator = myJsonObject.keys();
                Logger.verboseTagged("h5", "forword: jsonObjectWork=" + jsonObjectWork.toString());
                // Here has_top_title defaults to false unless showNavigation is true. That is the
                // opposite default from initTitleBar.
                intent.putExtra("has_top_title", jsonObjectWork.optBoolean("showNavigation", false));
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    // A "url" key becomes the condition extra for the opened page and forces
                    // is_duokebao_should_show to false.
                    if ("url".equals(name)) {
                        intent.putExtra("condition", myJsonObject.optString(name));
                        intent.putExtra("is_duokebao_should_show", false);
                    }
                }

                // With backward true, has_top_title is recomputed from hidetop, which defaults to
                // true, so the bar is hidden. For example {"backward":true,"hidetop":false} gives
                // has_top_title true.
                if (jsonObjectWork.optBoolean("backward", false)) {
                    // 默认隐藏
                    intent.putExtra("has_top_title", !jsonObjectWork.optBoolean("hidetop", true));
                    intent.putExtra("is_duokebao_should_show", jsonObjectWork.optBoolean("showfun", false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Login runs for request code 3001. onActivityResult then notifies the page of the user
        // status change and replies to the id returned under callIdKey.
        if ("login".equals(page)) {

            intent.putExtra("USER_ACTION", R.string.host_h5);
            intent.putExtra(callIdKey, callbackId);
            startActivityForResult(intent, 3001);

        } else if ("bank".equals(page)) {
            // The checkout screen runs for request code 3000. Its result replies with the chosen
            // pay method and then falls into the 3001 handling.
            intent.putExtra("from", R.string.host_h5);
            intent.putExtra(callIdKey, callbackId);
            CheckoutInfo mentreturnInfo = new CheckoutInfo();

            PayMethod payWay;
            boolean isContainSelfPrescription = false;
            int douLiPayState = 0;
            int canUnionPay = 0;
            if (jsonObjectWork != null) {
                // paymentId defaults to 46. When typeFromCode gives null, the id is converted with
                // codeFromType and resolved through typeFromLegacyCode instead.
                int paymentId = jsonObjectWork.optInt("paymentId", 46);
                payWay = PayMethod.ofType(PayMethod.typeFromCode(paymentId) != null ? PayMethod.typeFromCode(paymentId)
                        : PayMethod.typeFromLegacyCode(PayMethod.codeFromType(paymentId)));
                mentreturnInfo.setEnabled(false);
                jsonObjectWork.optBoolean("isPOSOK", false);
                jsonObjectWork.optBoolean("isHuoDaoFuKuanOK", false);
                jsonObjectWork.optString("huoDaoFuKuanMsg");
                // The integer flag is stored as a string, for example 1 becomes "1".
                mentreturnInfo.isSupportPingAnCard = jsonObjectWork.optInt("isSupportPingAnCard", 0) + "";

                // 是否包含自备处方药
                isContainSelfPrescription = jsonObjectWork.optBoolean("isContainSelfPre", false);
                douLiPayState = jsonObjectWork.optInt("douLiPayState", 0);
                canUnionPay = jsonObjectWork.optInt("canUnionPay");

            } else {
                // Without a JSON message the checkout opens with WeiXin preselected and the card
                // flag set to "0".
                payWay = PayMethod.ofType(PayMethod.PayType.WeiXin);
                mentreturnInfo.setEnabled(false);
                mentreturnInfo.isSupportPingAnCard = "0";
            }

            intent.putExtra("isContainSelfPrescription_key", isContainSelfPrescription);
            intent.putExtra("dou_li_pay_state", douLiPayState);
            intent.putExtra("canUnionPay", canUnionPay);
            intent.putExtra("mentreturn", mentreturnInfo);
            intent.putExtra("payway", payWay);
            // 执行跳转动画
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            startActivityForResult(intent, 3000);

        } else if ("product".equals(page)) {
            // Reads "productId" first and tries the lowercase "productid" only when that key is
            // absent, since optString returns the null fallback for a missing key. The request can
            // still start with a null productId.
            String productId = null;
            productId = jsonObjectWork != null ? jsonObjectWork.optString("productId", productId) : null;
            if (productId == null && jsonObjectWork != null) {
                productId = jsonObjectWork.optString("productid", productId);
            }
            DefaultUriRequest request = new DefaultUriRequest(this, "yyw:///product");
            request.putExtra("moduleCode", "product");
            request.putExtra("productId", productId);
            request.start();
        } else if ("productlist".equals(page)) {
            // listType "0" opens a category list titled with categoryName, or the keyword when the
            // name is empty. "1" opens a keyword search. "2" opens a coupon batch list, but only
            // when couponBatchCode is non-empty. Any other or missing listType starts nothing, yet
            // the page still gets its acknowledgement.
            String mListType = null;
            String mCategoryId = null;
            String mCategoryName = null;
            String mTagValue = null;
            String mTagKey = null;
            if (jsonObjectWork != null) {
                mListType = jsonObjectWork.optString("listType", mListType);
                mTagValue = jsonObjectWork.optString("keyword", mTagValue);  // 搜索
                mCategoryId = jsonObjectWork.optString("categoryId", mCategoryId);
                mCategoryName = jsonObjectWork.optString("categoryName", mCategoryName);
                mTagKey = jsonObjectWork.optString("couponBatchCode", mTagKey);
            }

            if ("0".equals(mListType)) {
                // 直接跳转目录页
                DefaultUriRequest request = new DefaultUriRequest(this, "yyw:///productlist");
                request.putExtra("categoryid", mCategoryId);
                request.putExtra("title", !com.blankj.utilcode.util.StringUtils.isEmpty(mCategoryName) ? mCategoryName : mTagValue);
                request.start();
            } else if ("1".equals(mListType)) {
                // 关键词
                DefaultUriRequest request = new DefaultUriRequest(this, "yyw:///productlist");
                request.putExtra(ProductListActivity.EXTRA_KEYWORD, mTagValue);
                request.start();
            } else if ("2".equals(mListType)) {
                // 直接跳转优惠券
                DefaultUriRequest request = new DefaultUriRequest(this, "yyw:///productlist");
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(mTagKey)) {
                    request.putExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE, mTagKey);
                    request.start();
                }
            }
        } else if ("home".equals(page)) {
            startActivity(IntentUtils.buildIntent(this, R.string.host_home));
        } else if ("orderDetail".equals(page)) {
            // The detail screen opens and the order-status broadcast is sent only when the message
            // contains an orderId.
            String orderId = null;
            orderId = jsonObjectWork != null ? jsonObjectWork.optString("orderId", orderId) : null;
            if (orderId != null) {
                Intent newIntent = IntentUtils.buildIntent(this, R.string.host_order_detail);
                newIntent.putExtra("order_id", orderId);
                startActivity(newIntent);
                sendOrderPaidBroadcast();
            }
        } else if ("order".equals(page)) {
            Intent newIntent = IntentUtils.buildIntent(this, R.string.host_order);
            if (jsonObjectWork != null) {
                // -1 is the fallback for a missing orderIndex, so the "postion" extra is added
                // only for indexes 0 and above.
                int postion = -1;
                postion = jsonObjectWork.optInt("orderIndex", postion);
                if (postion >= 0) {
                    newIntent.putExtra("postion", postion);
                }
            }
            startActivity(newIntent);
        } else if ("coupon".equals(page)) {

            // Both fields default to 0, so any JSON message sets both extras. Only explicit
            // negative values leave them out, and without a JSON message neither is set.
            DefaultUriRequest requestCoupon = new DefaultUriRequest(this, "yyw:///rn");
            if (jsonObjectWork != null) {
                int couponType = jsonObjectWork.optInt("couponType", 0);
                if (couponType >= 0) {
                    requestCoupon.putExtra("couponType", couponType);
                }
                int couponStatus = jsonObjectWork.optInt("couponStatus", 0);
                if (couponStatus >= 0) {
                    requestCoupon.putExtra("selectedIndex", couponStatus);
                }
            }
            requestCoupon.putExtra("moduleCode", "myCenter");
            requestCoupon.putExtra("pageCode", "queryCoupon");
            requestCoupon.start();
        } else if ("myCenter".equals(page)) {
            DefaultUriRequest requestMyCenter = new DefaultUriRequest(this, "yyw:///rn");
            requestMyCenter.putExtra("moduleCode", "myCenter");
            requestMyCenter.putExtra("pageCode", "myCenter");
            requestMyCenter.start();
        } else {
            startActivity(intent);
        }

        // Sent after the launch, whichever branch ran, including branches that started nothing.
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
        if (finish == 1) {
            this.finish();
        }
    }

    /**
     * 打开微信小程序
     */
    @Override
    public void onLaunchMiniProgram(int callbackId, String userName, String path, int miniprogramType, boolean isCloseCurrentDialog) {
        // userName 小程序原始id; path 页面参数（例如：/pages/index/index）; miniprogramType 0正式版，1测试版，2体验版
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // A fresh API instance is created and registered for each launch. If WeChat is missing, a
        // toast is shown and the page receives no reply.
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                 // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        // The acknowledgement follows the request, and isCloseCurrentDialog then closes this
        // activity.
        api.sendReq(req);
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
        if (isCloseCurrentDialog) {
            this.finish();
        }
    }

    /**
     * While the modules are not ready, only the loading layout is shown. H5ReadyReceiver later
     * loads the page and hides the layout. onRefresh comes through here too, so it is gated the
     * same way.
     */
    @Override
    public void loadPage() {
        // H5资源未就绪时先显示加载中，等就绪广播
        if (H5ModuleManager.h5Ready) {
            super.loadPage();
        } else {
            findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetAppCookie(int callbackId) {
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    @Override
    public void onQueryAppStorage(int callbackId, String key, boolean isGlobal) {
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    /**
     * @功能 返回定位信息
     */
    @Override
    public void onGetLocationInfo(int callbackId) {

        // Reports location values straight from AppConfig. The key names form the payload the page
        // receives, so the spelling "conutyName" is part of that payload. A JSONException means no
        // reply is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", AppConfig.defaultLatitude);
            jsonObject.put("longitude", AppConfig.defaultLongitude);
            jsonObject.put("provinceid", AppConfig.getProvinceId());
            jsonObject.put("provinceName", AppConfig.defaultProvinceCity);
            jsonObject.put("cityName", AppConfig.locationCity);
            jsonObject.put("conutyName", AppConfig.locationCounty);
            String data = jsonObject.toString();
            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                    data);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @功能 返回通知权限是否开启
     */
    @Override
    public void onGetPushNotificationStatus(int callbackId) {
        // pushStatus is 1 when notifications are enabled and 0 when not. A JSON failure sends code
        // 1 with message "ok" and no data.
        JSONObject responseData = new JSONObject();
        ApiResponse res;

        try {
            responseData.put("pushStatus", MiscUtils.isNotificationEnabled(H5Activity.this) ? 1 : 0);
            res = new ApiResponse(callbackId, 0, "ok",
                    responseData.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            res = new ApiResponse(callbackId, 1, "ok",
                    null);
        }
        JsBridge.sendCallback(webView, res);
    }

    /**
     * @功能 查询手机Pay支持情况
     */
    @Override
    public void onGetMobilePayStatus(final int callbackId) {
        // The UnionPay query answers asynchronously through one of two callbacks, and both map
        // seType "02", "04" and "25" to the list entries shown. onError replies code 1 when the
        // type is not one of these. onResult always replies code 0, so an unknown type there gives
        // {"mobilePayList":[]}.
        UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
            @Override
            public void onError(String seName, String seType, String errCode, String errDesc) {
                Logger.error("js 手机Pay 异常情况下回调----> SEName:" + seName + ",seType:" + seType + ",errorCode:" + errCode + ",errorDesc:" + errDesc);
                JSONObject responseData = new JSONObject();
                ApiResponse res;

                try {
                    JSONArray jsonArray = new JSONArray();
                    if ("02".equals(seType)) {
                        jsonArray.put("110");
                    } else if ("04".equals(seType)) {
                        jsonArray.put("111");
                    } else if ("25".equals(seType)) {
                        jsonArray.put("112");
                    }
                    if (jsonArray.length() > 0) {
                        responseData.put("mobilePayList", jsonArray);
                        res = new ApiResponse(callbackId, 0, "ok",
                                responseData.toString());
                    } else {
                        res = new ApiResponse(callbackId, 1, "ok", null);
                    }
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    res = new ApiResponse(callbackId, 1, "ok", null);
                }
                JsBridge.sendCallback(webView, res);
            }

            @Override
            public void onResult(String seName, String seType, int numbers, Bundle reserved) {
                Logger.error("js 获取手机Pay 正常情况下回调----> SEName:" + seName + ",seType:" + seType + ",cardNumbers:" + numbers + ",reserved:" + reserved.keySet().size());
                JSONObject responseData = new JSONObject();
                ApiResponse res;

                try {
                    JSONArray jsonArray = new JSONArray();
                    if ("02".equals(seType)) {
                        jsonArray.put("110");
                    } else if ("04".equals(seType)) {
                        jsonArray.put("111");
                    } else if ("25".equals(seType)) {
                        jsonArray.put("112");
                    }
                    responseData.put("mobilePayList", jsonArray);
                    res = new ApiResponse(callbackId, 0, "ok",
                            responseData.toString());
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    res = new ApiResponse(callbackId, 1, "ok", null);
                }
                JsBridge.sendCallback(webView, res);
            }
        });
    }

    /**
     * Goes through loadPage, so a refresh before the H5 modules are ready only shows the loading
     * layout.
     */
    @Override
    public void onRefresh() {
        loadPage();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onTel(int callbackId, String mobileRec) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileRec)));
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    @Override
    public void onHideLoading(int callbackId) {
        setCloseVisible(false);
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    /**
     * Replies {"refer": current visit id}. A JSON failure replies code 1 with "{}" as data.
     */
    @Override
    public void onGetReferPageCode(int callbackId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refer", Statistics.getVisitId());
            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                    jsonObject.toString());
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
            ApiResponse response = new ApiResponse(callbackId, 1, "getReferPageCode error",
                    "{}");
            JsBridge.sendCallback(webView, response);
        }
    }

    /**
     * Both outcomes reply with code 0. wxAppUnInstalled is "0" when WeChat is not installed and
     * "1" when it is, and WeChat is opened only in the second case.
     */
    @Override
    public void onOpenWeixin(int callbackId) {
        // 首先判定用户是否安装微信客户端
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        JSONObject object = new JSONObject();
        ApiResponse res;

        if (!api.isWXAppInstalled()) {
            try {
                object.put("wxAppUnInstalled", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = new ApiResponse(callbackId, 0, "ok", object.toString());
        } else {
            try {
                object.put("wxAppUnInstalled", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = new ApiResponse(callbackId, 0, "ok", object.toString());
            api.openWXApp();
        }
        JsBridge.sendCallback(webView, res);
    }

    // 打开本应用的系统设置页
    @Override
    public void onOpenNotification(int callbackId) {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", getComponentName().getPackageName(), null));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(settingsIntent);
    }

    public String getTitleForUrl(String message) {
        if (StringUtils.isBlank(message) || !message.startsWith("{")) {
            return this.getString(R.string.host_h5);
        } else {
            try {
                JSONObject jsonObjectWork = new JSONObject(message);
                boolean isBackward = jsonObjectWork.optBoolean("backward", false);
                if (isBackward) {
                    return this.getString(R.string.host_subject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this.getString(R.string.host_h5);
        }
    }

    /**
     * The acknowledgement is sent right after reload is requested, before the page has finished
     * reloading.
     */
    @Override
    public void onReloadPage(int callbackId) {
        webView.reload();
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    @Override
    public void onLoginRequired() {
    }

    /**
     * setBack(true) is set before goBack when there is history. With no history the reply is sent
     * first and then the activity finishes, so the page still gets its answer.
     */
    @Override
    public void onBack(int callbackId, boolean noAnimation) {
        if (webView.canGoBack()) {
            webView.setBack(true);
            webView.goBack();
            JsBridge.sendCallback(webView, new ApiResponse(callbackId));
        } else {
            JsBridge.sendCallback(webView, new ApiResponse(callbackId));
            finish();
        }
    }

    /**
     * The payHandler runs the payment and owns the reply to this callbackId.
     */
    @Override
    public void onUpPay(int callbackId, String orderInfo) {
        payHandler.payUnion(callbackId, orderInfo);
    }

    /**
     * @param callbackId 消息id
     * @param map        要写入的cookie
     */
    @Override
    public void onUpdateCookieInfo(int callbackId, HashMap<String, String> map) {
        // Saves every entry as a cookie and mirrors "cartkey" into AppConfig.demandCartKey. An
        // empty map replies success with nothing saved. A null map throws in the loop and is
        // answered with code 1. An empty gltoken is only logged, after the success reply.
        try {
            CookieInfo cookieInfo = new CookieInfo();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Logger.error("更新 updateCookieInfo, key---->" + key);
                cookieInfo.saveCookie(key, value);
                if ("cartkey".equals(key)) {
                    AppConfig.demandCartKey = value;
                    Logger.error("更新 变更cartKey, key---->" + key);
                }
            }
            JsBridge.sendCallback(webView, new ApiResponse(callbackId, 0, "ok", null));
            if (map != null && map.containsKey("gltoken") && TextUtils.isEmpty(map.get("gltoken"))) {
                ReportUtils.addLog("YYWE00255", "error", this.getClass().getName(), "Cookie信息修改", "3");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridge.sendCallback(webView, new ApiResponse(callbackId, 1,
                    "ok", null));
        }
    }

    /**
     * @功能 获取网络状态
     * Type代表网络类型  0无网络 1移动网络 2 WLAN
     */
    @Override
    public void onGetNetworkStatus(int callbackId) {
        // Maps NetworkState strings to the same codes connectivityReceiver pushes: "none" to 0,
        // "wwan" to 1, "wifi" to 2 and anything else to -1. A JSONException means no reply is
        // sent.
        NetworkState networkState = NetworkState.getInstance(getApplicationContext());
        String state = networkState.getNetworkType();
        JSONObject jsonObject = new JSONObject();
        try {
            switch (state) {
                case "none":
                    jsonObject.put("type", 0);
                    break;
                case "wifi":
                    jsonObject.put("type", 2);
                    break;
                case "wwan":
                    jsonObject.put("type", 1);
                    break;
                default:
                    jsonObject.put("type", -1);
                    break;
            }
            String data = jsonObject.toString();
            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                    data);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0000：表示支付成功；2008：表示支付处理中；-1表示支付失败
     */
    public void sendPaymentResult(int callbackId, String stateCode, String desc) {
        // Normalizes the outcome before replying. "0000" and "2008" keep their code with fixed
        // messages. Any other code becomes "-1" and keeps desc, or a default failure text when
        // desc is blank. For example ("6001", "user cancel") gives
        // {"resultCode":"-1","resultMsg":"user cancel"}. The response code itself is always 0, and
        // the outcome lives only in resultCode.
        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.equals(stateCode, "0000")) {
                desc = "支付成功";
            } else if (TextUtils.equals(stateCode, "2008")) {
                desc = "支付结果确认中";
            } else {
                if (StringUtils.isBlank(desc))
                    desc = "支付失败";
                stateCode = "-1";
            }
            jsonObject.put("resultCode", stateCode);
            jsonObject.put("resultMsg", desc);
            String data = jsonObject.toString();
            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                    data);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAliPay(int callbackId, String orderInfo) {
        // Alipay payment and its reply are handled by payHandler.
        payHandler.payWithAlipay(callbackId, orderInfo);
    }

    @Override
    public void onSynCartNumStatus(int callbackId, int cartNum) {
        // The global cart count is updated before the badge is refreshed, then the page is
        // acknowledged.
        AppConfig.cartNum = cartNum;
        updateCartBadge(cartNum);
        ApiResponse response = new ApiResponse(callbackId, 0, "ok", null);
        JsBridge.sendCallback(webView, response);
    }

    /**
     * The province goes through changeProvince. City and county are stored in AppConfig and then
     * saved as cookies after Uri.encode, so non-ASCII names become %XX escape sequences.
     */
    @Override
    public void onSetProvince(int callbackId, String provinceName, String cityName, String countyName) {
        // 用户选择地址
        changeProvince(provinceName);

        AppConfig.locationCity = cityName;
        AppConfig.locationCounty = countyName;

        String mLocationCityEncode = Uri.encode(AppConfig.locationCity, "UTF-8");
        String mCountyNameEncode = Uri.encode(AppConfig.locationCounty, "UTF-8");

        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.saveCookie("cityName", mLocationCityEncode);
        cookieInfo.saveCookie("countyName", mCountyNameEncode);

        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    /**
     * Takes the bridge id from the part after '_' in callbackId, so "pay_42" answers id 42. A
     * string that does not split into exactly two parts leaves id as -1. resultCode is put into
     * the JSON as a number.
     */
    public void sendPayResult(int resultCode, String desc, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        String[] array = callbackId.split("_");
        int id = -1;
        try {
            if (array.length == 2) {
                id = Integer.valueOf(array[1]);
            }
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("resultMsg", desc);
            String data = jsonObject.toString();
            ApiResponse response = new ApiResponse(id, 0, "ok",
                    data);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPickImage(int callbackId, int isGateWay, int pickType, int isEdit, String uploadUrl, String extraParams) {
        // The id is stored first because the upload result comes back later through
        // onImageUploaded. The inherited overload takes pickType before isGateWay, plus null in
        // its fifth position.
        this.callbackId = callbackId;
        onPickImage(pickType, isGateWay, isEdit, uploadUrl, null, extraParams);
    }

    @Override
    public void onMyCenter(int callbackId) {
        // Opens the personal center through the router and sends no reply.
        Router.startUri(H5Activity.this, "yyw:///newmine");
    }

    @Override
    public void onUpdateLoginInfo(int callbackId, String mobile) {
        // The number is stored in AppConfig and persisted under "loginMobile" before the page is
        // acknowledged.
        AppConfig.lastPhone = mobile;
        prefs.edit().putString("loginMobile", mobile).apply();
        JsBridge.sendCallback(webView, new ApiResponse(callbackId, 0, "ok",
                null));
    }

    /**
     * @功能 返回用户信息
     */
    @Override
    public void onGetUserInfo(int callbackId) {
        // Sends user fields from AppConfig, with "token" carrying the refresh token. org.json
        // drops a key when it is put with a null value, so unset fields are simply absent from the
        // reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", AppConfig.userCode);
            jsonObject.put("userName", AppConfig.getAccountId());
            jsonObject.put("token", AppConfig.refreshToken);
            jsonObject.put("nickName", AppConfig.customerNickName);
            String data = jsonObject.toString();
            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                    data);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // APP吊起微信的登陆授权
    @Override
    public void onGetWeChatOpenId(int callbackId) {
        // Needs wxApi from onCreate. If WeChat is missing, a toast is shown and the page gets no
        // reply. Any earlier auth receiver is unregistered first, so only the newest request
        // receives the code.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wxAuthReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxAuthReceiver);
        }
        H5Activity.WXEnterReceiver wxEnterRecevier = new H5Activity.WXEnterReceiver(webView, callbackId);
        wxAuthReceiver = wxEnterRecevier;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltavan.wx");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxEnterRecevier, filter);
        // Static so the static WXEnterReceiver can read it. An id of 0 or below makes the receiver
        // skip its reply.
        wxAuthCallbackId = callbackId;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "cash_withdrawal";
        wxApi.sendReq(req);
    }

    @Override
    public void onGetAppInfo(int callbackId) {
        // "deveiceId" and "deviceId" carry the same value, and both keys are part of the payload.
        // packagesVersion comes from getPackagesVersion, "0-0-0-0" on failure. A JSONException
        // means no reply is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appVersion", AppInfo.getVersionName());
            jsonObject.put("appVersionCode", AppInfo.getVersionCode());
            jsonObject.put("appName", "yyw");
            jsonObject.put("appChannelName", AppInfo.getChannelName());
            jsonObject.put("os", "android");
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("deveiceId", DeviceInfo.deviceId);
            jsonObject.put("deviceId", DeviceInfo.deviceId);
            jsonObject.put("packagesVersion", getPackagesVersion());
            String data = jsonObject.toString();
            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                    data);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSynDemandNumStatus(int callbackId, int count) {
        // Passes the count to the web view, then acknowledges.
        webView.setNeedListNum(count);

        ApiResponse response = new ApiResponse(callbackId, 0, "ok", null);
        JsBridge.sendCallback(webView, response);
    }

    @Override
    public void onShutDown(int callbackId, boolean noAnimation) {
        // Closes the activity without replying to the page.
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on request code, and each branch replies to an id stored somewhere else.
        // Codes 10 and 1000 use payHandler.unionCallbackId, 3000 and 3001 use the id returned
        // under callIdKey, and 2000 uses scanCallbackId. Unknown codes go to super. JSONException
        // is only logged.
        Logger.error("H5 onActivityResult: requestCode=" + requestCode + " ,resultCode=" + resultCode);
        JSONObject jsonObject = new JSONObject();
        int id = 0;
        try {
            switch (requestCode) {
                case 10:
                    if (data == null) {
                        return;
                    }
                    // Matching ignores case and anything unrecognized counts as a failure. For
                    // example "SUCCESS" becomes "success" and "xyz" becomes "fail".
                    String str = data.getExtras().getString("pay_result");
                    if (str.equalsIgnoreCase("success")) {
                        str = "success";
                    } else if (str.equalsIgnoreCase("fail")) {
                        str = "fail";
                    } else if (str.equalsIgnoreCase("cancel")) {
                        str = "cancel";
                    } else {
                        str = "fail";
                    }
                    jsonObject.put("resultCode", str);
                    String unionPayJson = jsonObject.toString();
                    ApiResponse unionPayResponse = new ApiResponse(payHandler.unionCallbackId, 0, "ok",
                            unionPayJson);
                    JsBridge.sendCallback(webView, unionPayResponse);
                    break;
                case 1000:
                    if (data == null) {
                        return;
                    }
                    // Result codes are mapped as follows. -1 (RESULT_OK) means success and 0
                    // (RESULT_CANCELED) means cancelled. 512 means accepted and awaiting notice. 1
                    // and any other value mean failure with pay 1. No reply is sent when data is
                    // null.
                    int pay = 1;
                    str = "支付失败";
                    switch (resultCode) {
                        case -1:
                            //支付成功
                            pay = -1;
                            str = "支付成功";
                            break;
                        case 0:
                            //您已取消了本次订单的支付
                            pay = 0;
                            str = "您已取消了本次订单的支付";
                            break;
                        case 1:
                            break;
                        case 512:
                            //支付已受理，等待通知  512
                            pay = 512;
                            str = "支付已受理";
                            break;
                        default:
                            pay = 1;
                            break;
                    }
                    jsonObject.put("resultCode", pay);
                    jsonObject.put("resultMsg", str);
                    String payResultJson = jsonObject.toString();
                    ApiResponse payResultResponse = new ApiResponse(payHandler.unionCallbackId, 0, "ok",
                            payResultJson);
                    JsBridge.sendCallback(webView, payResultResponse);
                    break;
                // Replies with the chosen method's code and name only when both payway and a
                // non-zero id came back. It then falls through into the 3001 branch, so the
                // user-status notification also runs after checkout.
                case 3000:
                    if (data != null) {
                        PayMethod payMethod = null;
                        int payCallbackId = 0;
                        try {
                            // getIntExtra falls back to 0 when the extra is missing, and a 0 id
                            // suppresses the reply below.
                            payCallbackId = data.getIntExtra(callIdKey, 0);
                            payMethod = (PayMethod) data.getSerializableExtra("payway");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (payMethod != null && payCallbackId != 0) {
                            jsonObject.put("result", payMethod.code);
                            jsonObject.put("payTypeName", payMethod.name);
                            String payMethodJson = jsonObject.toString();

                            JsBridge.sendCallback(webView, new ApiResponse(payCallbackId, 0, "ok",
                                    payMethodJson));
                        }
                    }
                    // 结算页返回后继续按登录返回处理
                case 3001:
                    //新登录如果成功
                    if (isNetworkAvailable()) {
                        // The 3001 handling runs only while the network is available. Otherwise
                        // neither the status notification nor the reply is sent.
                        if (data != null) {
                            id = data.getIntExtra(callIdKey, 0);
                        }
                        JsBridge.notifyUserStatusChange(webView);
                        if (id != 0) {
                            JsBridge.sendCallback(webView, new ApiResponse(id));
                        }
                    }
                    break;
                case 2000:
                    // A scan that returns no data, for example a cancelled scan, sends no reply to
                    // scanCallbackId.
                    if (data != null) {
                        jsonObject.put("result", data.getStringExtra("barcode"));
                        String scanJson = jsonObject.toString();
                        ApiResponse scanResponse = new ApiResponse(scanCallbackId, 0, "ok",
                                scanJson);
                        JsBridge.sendCallback(webView, scanResponse);
                    }
                    break;
                default:
                    // Request codes started by the parent class are handled there.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBestPay(int callbackId, String orderInfo) {
        payHandler.payWithBestPay(callbackId, orderInfo);
    }

    @Override
    public void onPasteBoard(int callbackId, String text) {
        // Copies the text to the clipboard and replies pasteStatus 1. Any exception, including a
        // missing clipboard service, replies code 1.
        JSONObject jsonObject = new JSONObject();
        ApiResponse response;
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            jsonObject.put("pasteStatus", 1);
            response = new ApiResponse(callbackId, 0, "ok", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse(callbackId, 1, "ok", null);
        }
        JsBridge.sendCallback(webView, response);
    }

    @Override
    public void onBackPressed() {
        // 方便其他JS方法执行回退操作
        JsBridge.notifyOtherMethodsBack(webView);

        if (navBackCallbackId == -2) {
            super.onBackPressed();
        } else {
            if (shareFragment != null && shareFragment.isVisible()) {
                shareFragment.show(getSupportFragmentManager(), "successshare");
                return;
            }
            JsBridge.sendCallback(webView, new ApiResponse(navBackCallbackId));
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions while unregistering are swallowed so super.onDestroy always runs. The
        // app-wide isReady flag is also cleared when this activity goes away.
        try {
            if (wxAuthReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(wxAuthReceiver);
            }
            unregisterReceiver(connectivityReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(h5ReadyReceiver);
            if (ZaltaVanApplication.getInstance().isReady) {
                Logger.error("当前页不是在问诊(退出)");
                ZaltaVanApplication.getInstance().isReady = false;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is routed entirely through the inherited dispatchKeyDown.
        return dispatchKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from login, checkout or scanning, so the page
        // is told it is visible again.
        super.onResume();
        JsBridge.notifyPageLoaded(webView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the static ready flag, which onCreate writes back before calling super.
        super.onSaveInstanceState(outState);
        outState.putBoolean("h5Ready", H5ModuleManager.h5Ready);
    }

    @Override
    public void onAutoLogin(final int callbackId) {
        // The global user is given the current gl token before the refresh request. On success
        // only AppConfig.userGlToken is replaced and returned as {"token":...}; preferences and
        // cookies are not touched here, unlike onUpdateLoginToken. Failures reply code 1 with
        // "login error" and "{}".
        TokenRefresher tokenRefresher = new TokenRefresher();
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
        tokenRefresher.refreshToken(AppConfig.refreshToken, new ApiListener<RefreshGLTokenVO>() {
            @Override
            public void onSuccess(@NonNull RefreshGLTokenVO vo) {
                AppConfig.userGlToken = vo.getToken();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", AppConfig.userGlToken);
                    ApiResponse response = new ApiResponse(callbackId, 0, "ok", jsonObject.toString());
                    JsBridge.sendCallback(webView, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiResponse response = new ApiResponse(callbackId, 1, "login error", "{}");
                    JsBridge.sendCallback(webView, response);
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable e) {
                ApiResponse response = new ApiResponse(callbackId, 1, "login error", "{}");
                JsBridge.sendCallback(webView, response);
            }
        });
    }

    @Override
    public void onIsLogin(int callbackId) {
        // The reported result is whatever isNetworkAvailable returns: true when it does, false
        // otherwise.
        JSONObject resultJson = new JSONObject();
        try {
            if (isNetworkAvailable()) {
                resultJson.put("result", true);
            } else {
                resultJson.put("result", false);
            }
            String str = resultJson.toString();
            ApiResponse response = new ApiResponse(callbackId, 0, "ok", str);
            JsBridge.sendCallback(webView, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSavePhoto(int callbackId, String url) {
        // Requests storage write permission first. A grant starts SaveImageTask on an IO thread,
        // and a denial replies code 2.
        com.tbruyelle.rxpermissions3.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions3.RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> saveImageAfterPermission(callbackId, url, aBoolean));
    }

    /**
     * The Boolean is the permission outcome delivered by RxPermissions. The download happens off
     * the main thread so this callback returns at once.
     */
    private void saveImageAfterPermission(int callbackId, String url, Boolean aBoolean) throws Throwable {
        if (aBoolean) {
            com.blankj.utilcode.util.ThreadUtils.executeByIo(new H5Activity.SaveImageTask(webView, callbackId, url));
        } else {
            JsBridge.sendCallback(webView, new ApiResponse(callbackId, 2,
                    "获取权限失败", null));
        }
    }

    /**
     * Loads recently browsed goods asynchronously and replies inside the Consumer. A null or empty
     * list replies "{}" without a productList key. Otherwise each Goods becomes one entry, with
     * productType sent under "productNo". A JSONException means no reply is sent.
     */
    @Override
    public void onGetHistoryData(final int callbackId) {
        // 商品对列表实体类
        productDao.loadRecentBrowseAsync(
                new Consumer<ArrayList<Goods>>() {
                    @Override
                    public void accept(ArrayList<Goods> list) throws Throwable {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        try {
                            String data;
                            if (list != null && list.size() > 0) {
                                for (Goods goods : list) {
                                    JSONObject object = new JSONObject();
                                    object.put("itemId", goods.productId);
                                    object.put("productName", goods.goodsName);
                                    object.put("price", goods.price);
                                    object.put("productNo", goods.productType);
                                    object.put("productImgUrl", goods.imageUrl);
                                    jsonArray.put(object);
                                }
                                jsonObject.put("productList", jsonArray);
                                data = jsonObject.toString();
                            } else {
                                data = jsonObject.toString();
                            }
                            ApiResponse response = new ApiResponse(callbackId, 0, "ok",
                                    data);
                            JsBridge.sendCallback(webView, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
    }

    @Override
    public void onShareResult(int callbackId, String shareText) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shareType", shareText);
            String data = jsonObject.toString();
            JsBridge.sendCallback(webView, new ApiResponse(callbackId,
                    0,
                    "ok",
                    data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoveAllAppStorage(int callbackId, boolean isGlobal) {
        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    @Override
    public void onScanning(int callbackId) {
        // The id is stored before launch because the barcode returns through onActivityResult with
        // request code 2000.
        scanCallbackId = callbackId;
        Intent captureIntent = new Intent();
        captureIntent = IntentUtils.buildIntent(this, R.string.host_capture);
        captureIntent.putExtra("isFromH5", true);
        startActivityForResult(captureIntent, 2000);
    }

    // 下载图片保存到相册目录
    public static class SaveImageTask extends com.blankj.utilcode.util.ThreadUtils.SimpleTask<String> {
        /**
         * Static, so the background task holds no implicit reference to the activity. It keeps the
         * WebViewHost and the context taken from it instead.
         */
        private String url;
        private WebViewHost host;
        private Context context;
        private int callbackId;

        public SaveImageTask(WebViewHost host, int callbackId, String url) {
            this.url = url;
            this.host = host;
            // The context is read once from the host at construction and used later for the
            // MediaStore insert and the scan broadcast.
            this.context = host.getContext();
            this.callbackId = callbackId;
        }

        /**
         * Runs only if doInBackground throws. Its own catch returns null for most errors, so those
         * failures reach onSuccess with a null path.
         */
        @Override
        public void onFail(Throwable t) {
            JsBridge.sendCallback(host, new ApiResponse(callbackId, 1, "error", null));
        }

        @Override
        public String doInBackground() throws Throwable {
            boolean saved;
            String path;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                saved = false;
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                connection.addRequestProperty("Connection", "Keep-Alive");
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    String dir = com.blankj.utilcode.util.PathUtils.getExternalDcimPath();
                    String separator = File.separator;
                    path = dir + separator + "Camera" + separator + System.currentTimeMillis() + ".jpg";
                    // The last argument false means the file is overwritten rather than appended
                    // to.
                    saved = com.blankj.utilcode.util.FileIOUtils.writeFileFromIS(path, connection.getInputStream(), false);
                } else {
                    path = null;
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (!saved) {
                return null;
            }
            return path;
        }

        @Override
        public void onSuccess(String path) {
            // A null or empty path replies code 1. Otherwise the file is inserted into MediaStore
            // and a media scan is broadcast. A FileNotFoundException from the insert is only
            // logged, and success is still replied.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(path)) {
                JsBridge.sendCallback(host, new ApiResponse(callbackId, 1, "error", null));
            } else {
                try {
                    File file = new File(path);
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                            file.getName(), null);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                JsBridge.sendCallback(host, new ApiResponse(callbackId, 0, "ok", null));
            }
        }
    }

    // 接收微信授权结果，把code回传给H5
    public static class WXEnterReceiver extends BroadcastReceiver {
        /**
         * Replies to the callbackId captured when it was created, which is the id from the
         * onGetWeChatOpenId call that registered it.
         */
        private WebViewHost host;
        private int callbackId;

        /**
         * Private, so instances come only from onGetWeChatOpenId, which also registers them.
         */
        private WXEnterReceiver(WebViewHost host, int callbackId) {
            this.host = host;
            this.callbackId = callbackId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Gated on the static id set in onGetWeChatOpenId. The "code" extra is sent back under
            // the key "openId" as JSON built with fastjson.
            if (wxAuthCallbackId > 0) {
                String openId = intent.getStringExtra("code");
                Map<String, String> reponseMap = new HashMap<>();
                reponseMap.put("openId", openId);
                JsBridge.sendCallback(host, new ApiResponse(callbackId, 0,
                        "ok", JSON.toJSONString(reponseMap)));
            }
        }
    }


    @Override
    public void onUpdateAppStorage(int callbackId, String key, String value, boolean isGlobal) {

    }

    @Override
    protected int getTitleLayoutId() {
        // The title views that initTitleBar and onSetupNavigation look up by id are expected in
        // this layout. They are used without null checks.
        return R.layout.h5sdk_title;
    }

    @Override
    public void onOpenChat(int callbackId, String xnId, int finishSelf) {
    }

    /**
     * @param callbackId events
     * @param mode       支付环境
     * @功能 银联支付
     */
    @Override
    public void onUpMobilePay(int callbackId, String orderId, int mode) {
        // mode selects the payment environment and is passed to payHandler unchanged, together
        // with the order id.
        payHandler.payUnionMobile(callbackId, orderId, mode);
    }

    @Override
    public void onWxPay(int callbackId, WeChatPayInfo payInfo) {
        // The WeChat payment and its reply are handled by payHandler.
        payHandler.payWeChat(callbackId, payInfo);
    }

    /**
     * @param callbackId callbackId
     * @param msg        msg
     * @功能 显示toast
     */
    @Override
    public void onToast(int callbackId, String msg) {
        // Reuses the single toast, so its text and duration are reset on every call before the
        // page is acknowledged.
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

        JsBridge.sendCallback(webView, new ApiResponse(callbackId));
    }

    @Override
    public void onYiQianBaoPay(int callbackId, String orderInfo) {
    }

}
