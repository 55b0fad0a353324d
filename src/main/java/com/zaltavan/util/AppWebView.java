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
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltavan.AgreementActivity;
import com.zaltavan.FrameActivity;
import com.zaltavan.H5Activity;
import com.zaltavan.MainActivity;
import com.zaltavan.OrderActivity;
import com.calsario.DeviceIdProvider;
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

import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppWebView extends WebView implements WebViewHost {
   /**
    * Holds the most recently built dialog from showDialog; dismissDialog can only reach this one
    * instance.
    */
   private BaseDialog dialog;

   /**
    * Lets WebViewHost callers place this web view in a layout as a plain View.
    */
   @Override
   public View getView() {
      return this;
   }

   /**
    * Updated in onPageStarted for each page load; getAppCookie and getYwwUserInfo pass it to
    * H5Navigator.isAppPage before they hand out cookies or user data.
    */
   public String currentUrl = "";
   /**
    * Builds a non-cancelable BaseDialog with the given buttons and listeners, then shows it only
    * when it is not already showing and a context exists. showConfirmDialog passes -1 for
    * btnNameArrId because it always supplies explicit names.
    */
   protected void showDialog(String title,String message,String[] btnName,int btnNameArrId,OnClickListener ... listeners){
      dialog = new BaseDialog(context, title, message, btnName, btnNameArrId, listeners);
      dialog.setCancelable(false);
      if(dialog!=null && !dialog.isShowing() && context!=null){
         dialog.show();
      }
   }
   /**
    * Two-listener dialog: the first listener passed only dismisses the dialog, and the second is
    * the caller's action. When btnName is null, the names come from the dialog_def_btn_name array
    * resource.
    */
   protected void showConfirmDialog(String title,String message,String[] btnName,OnClickListener listener){
      if (btnName==null) {
         btnName = getResources().getStringArray(R.array.dialog_def_btn_name);
      }
      showDialog(title, message, btnName, -1, new OnClickListener(){
         @Override
         public void onClick(android.view.View v) {
            dismissDialog();
         }
      },listener);
   }
   protected void dismissDialog(){
      if(dialog!=null && dialog.isShowing()){
         dialog.dismiss();
      }
   }
   /**
    * dispatchClickAction uses this to send favoriteList and queryBalance to the login screen
    * first.
    */
   protected boolean isLoggedIn() {
      return UserUtils.isLoggedIn();
   }

   /**
    * Context given at construction, used for resources, the clipboard, storage and intent
    * building; activity launches instead use the activity returned by getSoftContext.
    */
   public Context context;

   @Override
   public ValueCallback<Uri> getUploadMessage() {
      return uploadMessage;
   }

   /**
    * Set by onShowFileChooser before the picker starts and exposed through getUploadCallback to
    * whoever receives the picker result.
    */
   public ValueCallback<Uri[]> uploadCallback;
   /**
    * Single-Uri callback for the older openFileChooser path, set in chooseFile.
    */
   private ValueCallback<Uri> uploadMessage;

   /**
    * Turns a JSON object string into a Goods with quantity 1 and hands it to the listener. Input
    * that is null or does not start with '{' is ignored, and a parse failure is only printed.
    * Missing keys fall back to an empty string or 0 through opt*. Example:
    * {"id":"12","productNo":"A","itemType":2} gives productId 12, productType A and label 2.
    */
   @JavascriptInterface
   public void addCart(final String data) {
      if (data!=null && data.startsWith("{")) {
         final Goods g = new Goods();
         JSONTokener jsonParser = new JSONTokener(data);
         try {
            JSONObject jsonObj = (JSONObject)jsonParser.nextValue();
            g.productId = jsonObj.optString("id");
            g.productType = jsonObj.optString("productNo");
            g.label = jsonObj.optInt("itemType");
            g.quantity = 1;
            if(listener!=null){
               listener.onAddCart(g);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   private void onCartAdded(String productId) {

   }
   /**
    * Seeds the per-URL title cache that onPageStarted replays to the listener.
    */
   @Override
   public void addTitle(String url,String title){
      if(titles!=null) titles.put(url, title);
   }

   /**
    * Settings and layout are applied first. Next the context and the soft activity reference are
    * stored, because both clients read them. Then the progress bar and the two clients are set up,
    * and the JavaScript interfaces are registered last. Caching is turned off, so each load goes
    * to the network instead of a stored copy.
    */
   @SuppressWarnings("deprecation")
   @SuppressLint("SetJavaScriptEnabled")
   public AppWebView(final Activity act ,Context context) {
      super(context);
      getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      getSettings().setAppCacheEnabled(false);
      setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
      WebViewConfigurator.configureTbsWebView(this);
      requestFocus();
      this.context = context;
      this.activityRef = new SoftReference<>(act);
      titles = new HashMap<String, String>();
      new NormalDbHelper(AppInfo.getContext());
      // Horizontal bar 16 px tall, placed in the web view's own absolute layout at y -5.
      // onScrollChanged moves it with the scroll so that it stays at the top of the visible area.
      progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
      progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 16, 0, -5));
      addView(progressBar);
      // Stays hidden until onProgressChanged, in progress style 0, reports a value below 100.
      progressBar.setVisibility(GONE);

      setWebChromeClient(getMyWebChromeClient());

      // Covers page start and finish, errors and URL interception. Because view is always this
      // AppWebView here, any view.loadUrl call below goes through the overridden loadUrl.
      setWebViewClient(new WebViewClient() {
         @Override
         public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            resend.sendToTarget();
         }

         @Override
         public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
         }

         @Override
         @SuppressLint("DefaultLocale")
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // setBack raises needBack; the first page finish after that notifies JsBridge once and
            // clears the flag.
            if (needBack) {
               JsBridge.notifyWebChange(AppWebView.this);
               needBack = false;
            }

            // Runs on every finished page and stores the current AppConfig.glToken as the gltoken
            // cookie.
            new CookieInfo().saveCookie("gltoken", AppConfig.glToken);
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the URL, and marks the application ready only while the consult chat page is
            // loading. It also starts a fresh StatisticsVO timing record and replays any cached
            // title for this URL, so the header updates before onReceivedTitle fires.
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            if(url.contains("consult.clinic.example/m/chat")){
               Logger.debug("当前页是在一诊(问诊页)");
               ZaltaVanApplication.getInstance().isReady =true;
            }else {
               Logger.debug("当前页不是在一诊");
               ZaltaVanApplication.getInstance().isReady =false;
            }
            statistics = new StatisticsVO();
            statistics.setPageid("9999");
            statistics.setPagestarttime(System.currentTimeMillis());
            String title = titles.get(url);
            if (listener != null && title != null) {
               listener.onTitleReceived(title,false);
            }
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= 23) {
               return;
            }
            Context context = getSoftContext();
            if (!failingUrl.contains("gl://") && !(context instanceof H5Activity)) {
               view.loadUrl("file:///android_asset/error.html");
            } else {
               if (context instanceof AgreementActivity) {
                  view.loadUrl("file:///android_asset/error.html");
               } else {
                  reportLoadError(errorCode, description, failingUrl);
                  shouldOverrideUrlLoading(view, failingUrl);
               }
            }
            // Each handled failure is also sent to LogReporter with a local timestamp, the URL,
            // the h5 tag, the code and the description.
            LogReporter.getInstance().reportError(DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(), failingUrl, "h5", errorCode + "", description);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Context context = getSoftContext();
            // Only inside a SubjectActivity that is not itself an H5Activity, a whitelisted URL
            // opens in a new H5Activity with a top title instead of loading here.
            if (context instanceof SubjectActivity) {
               if (!(context instanceof H5Activity) && H5Navigator.isWhitelistedUrl(AppWebView.this.context, url)) {
                  Intent intent = new Intent(context, H5Activity.class);
                  intent.putExtra("condition", url);
                  intent.putExtra("is_duokebao_should_show", false);
                  intent.putExtra("has_top_title", true);
                  context.startActivity(intent);
                  return true;
               }
            }

            // The check uses contains rather than a prefix test. The URL goes to the system
            // through openExternalUrl, which also finishes the current activity.
            if (url.contains("weixin://")) {
               openExternalUrl(url);
               return true;
            }

            // Example: tel:12345 splits on ':' into [tel, 12345], and 12345 goes to
            // h5Listener.onTel with type 0. The URL is consumed even when no h5Listener is set.
            if (url.contains("tel:")) {
               String[] pair = url.split(":"); //$NON-NLS-1$
               String number = pair[1];
               if (h5Listener != null)
                  h5Listener.onTel(0, number);
               return true;
            }
            // 交给JS Bridge解析
            if (JsBridge.analyzeUrl(AppWebView.this, url, h5Listener))
               return true;

            // URLs starting with yyw are handed to the router and always consumed.
            if (handleAppScheme(url)) return true;

            // Decoding happens only after the scheme checks above, so those checks see the raw URL
            // and the checks below see the decoded one. If decoding fails, the raw URL is kept.
            try {
               url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Returning false lets the WebView load the blank page itself.
            if ("about:blank".equals(url)) {
               return false;
            }

            // Order-payment finish page: opens the order list filtered to waiting-pay and asks the
            // listener to close the current screen. The method does not return here, so the checks
            // below still run for this URL.
            if (context != null && url.contains("www.shop.example/finish_orderpay")) {
               Intent intent = IntentUtils.buildIntent(AppWebView.this.context, R.string.host_order);
               intent.putExtra("request_order_status", OrderActivity.OrderStatus.WAITING_PAY);
               context.startActivity(intent);
               finishActivity();
            }
            // A non-blank local replacement from H5Navigator is loaded in place of the requested
            // URL.
            String res = H5Navigator.getLocalH5Url(AppWebView.this.context, url);
            if (!(StringUtils.isBlank(res))) {
               view.loadUrl(res);
               return true;
            }
            if (context != null && !url.contains("zaltavan://")) {
               UrlDispatcher dispatcher = new UrlDispatcher(context);
               dispatcher.setUrl(url);
               if (!dispatcher.handleUrl()) {
                  H5Navigator.syncLocationCookies(AppWebView.this.context);
                  return false;
               }
            } else {
               dispatchClickAction(context, url);
            }
            return true;
         }

         @TargetApi(Build.VERSION_CODES.M)
         @Override
         public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
               Context context = getSoftContext();
               if (!request.getUrl().toString().contains("gl://") && !(context instanceof H5Activity)) {
                  view.loadUrl("file:///android_asset/error.html");
               } else {
                  if (context instanceof AgreementActivity) {
                     view.loadUrl("file:///android_asset/error.html");
                  } else {
                     try {
                        reportLoadError(error.getErrorCode(), (String) error.getDescription(), request.getUrl().toString());
                     } catch (Exception e) {

                     }
                  }
               }
               LogReporter.getInstance().reportError(DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(), request.getUrl().toString(), "h5", error.getErrorCode() + "", error.getDescription().toString());
            }
         }
      });
      // Registers the same object twice, so pages can reach every @JavascriptInterface method as
      // either Browser or EvriNixJSBridge.
      addJavascriptInterface(this, "Browser");
      addJavascriptInterface(this, "EvriNixJSBridge");
      // Downloads are handed off as an ACTION_VIEW intent instead of being saved by the WebView.
      this.setDownloadListener(new DownloadHandler());


   }

   /**
    * Soft reference to the Activity passed to the constructor, read only through getSoftContext.
    * It can be cleared under memory pressure, and the null checks then skip launches.
    */
   private SoftReference<Context> activityRef;
   /**
    * Receives most page-driven events; each method that forwards to it checks it for null first.
    */
   private H5Callbacks listener;
   /**
    * Passed to JsBridge.analyzeUrl and used for tel: links.
    */
   private ResultCallback h5Listener;

   /**
    * Page title per URL, filled by onReceivedTitle and addTitle and read in onPageStarted.
    */
   private HashMap<String, String> titles;

   private boolean needBack = false;
   /**
    * Static, so every AppWebView in the process shares it. Values written to DataService by
    * updateAppStorage are mirrored here and removed together with it.
    */
   public static ArrayMap<String, String> storageCache = new ArrayMap<String, String>();

   @Override
   public void setListener(H5Callbacks listener) {
      this.listener = listener;
   }

   /**
    * Stores the position in the global AppConfig.addPosInList, where every screen can see it.
    */
   @Override
   @JavascriptInterface
   public void setNeedListNum(int pos) {
      AppConfig.addPosInList = pos;
   }

   @JavascriptInterface
   public void setInputResize() {
      if (listener != null) {
         listener.onSetInputResize();
      }
   }

   @JavascriptInterface
   public void hideActivityTitle() {
      if (listener != null) {
         listener.onHideActivityTitle();
      }
   }

   /**
    * title, content, imgUrl, shareUrl and shareType are required; if any is missing the whole call
    * ends with only a printed stack trace. The mini-program keys are optional: miniProgramType
    * defaults to 0, and wxZoneType and wxFriendType default to wxWebPage.
    */
   @JavascriptInterface
   public void setupShareWithShareInfo(final String json) {
      if (listener != null && json != null) {
         JSONTokener jsonParser = new JSONTokener(json);
         try {
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
            String imgUrl = jsonObj.getString("imgUrl");
            String shareUrl = jsonObj.getString("shareUrl");
            int shareType = jsonObj.getInt("shareType");
            int type2 = jsonObj.optInt("miniProgramType", 0);
            String miniProgramPath = jsonObj.optString("miniprogramPath", null);
            String miniprogramUserName = jsonObj.optString("miniprogramUserName", null);
            String miniprogramAppid = jsonObj.optString("miniprogramAppid", null);
            String wxZoneType = jsonObj.optString("wxZoneType", "wxWebPage");//默认为连接
            String WxFriendType = jsonObj.optString("wxFriendType", "wxWebPage");//默认为连接
            listener.onSetupShare(title, content, imgUrl, shareUrl, shareType, miniprogramUserName, miniprogramAppid, miniProgramPath, type2, wxZoneType, WxFriendType);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Same as the JSON setup call with no mini-program fields, type 0 and both wx types set to
    * wxWebPage.
    */
   @SuppressLint("SetJavaScriptEnabled")
   @JavascriptInterface
   public void setupShareWithTitleContentImgUrlShareUrlShareType(String title, String content, String imgUrl, String shareUrl, int shareType) {
      if (listener != null) {
         listener.onSetupShare(title, content, imgUrl, shareUrl, shareType, null, null, null, 0, "wxWebPage", "wxWebPage");
      }
   }

   /**
    * Like the five-argument setup call, but also passes the mini-program user name, app id and
    * path.
    */
   @SuppressLint("SetJavaScriptEnabled")
   @JavascriptInterface
   public void setupShareWithTitleContentImgUrlShareUrlShareType2(String title, String content, String imgUrl, String shareUrl, int shareType, String miniprogramUserName, String miniprogramAppid, String miniProgramPath) {
      if (listener != null) {
         listener.onSetupShare(title, content, imgUrl, shareUrl, shareType, miniprogramUserName, miniprogramAppid, miniProgramPath, 0, "wxWebPage", "wxWebPage");
      }
   }

   /**
    * Goes to onShareNow instead of onSetupShare and uses the same defaults as the setup variant.
    */
   @SuppressLint("SetJavaScriptEnabled")
   @JavascriptInterface
   public void shareWithTitleContentImgUrlShareUrlShareType(String title, String content, String imgUrl, String shareUrl, int shareType) {
      if (listener != null) {
         listener.onShareNow(title, content, imgUrl, shareUrl, shareType, null, null, null, 0, "wxWebPage", "wxWebPage");
      }
   }

   @SuppressLint("SetJavaScriptEnabled")
   @JavascriptInterface
   public void shareWithTitleContentImgUrlShareUrlShareType2(String title, String content, String imgUrl, String shareUrl, int shareType, String miniprogramUserName, String miniprogramAppid, String miniProgramPath) {
      if (listener != null) {
         listener.onShareNow(title, content, imgUrl, shareUrl, shareType, miniprogramUserName, miniprogramAppid, miniProgramPath, 0, "wxWebPage", "wxWebPage");
      }
   }

   /**
    * Requires the same keys as setupShareWithShareInfo but calls onShareNow. Any missing required
    * key ends the call with only a printed stack trace.
    */
   @SuppressLint("SetJavaScriptEnabled")
   @JavascriptInterface
   public void shareWithShareInfo(final String json) {
      if (listener != null && json != null) {
         JSONTokener jsonParser = new JSONTokener(json);
         try {
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
            String imgUrl = jsonObj.getString("imgUrl");
            String shareUrl = jsonObj.getString("shareUrl");
            int shareType = jsonObj.getInt("shareType");
            String miniProgramPath = jsonObj.optString("miniprogramUserName", null);
            String miniprogramUserName = jsonObj.optString("miniprogramAppid", null);
            String miniprogramAppid = jsonObj.optString("miniprogramPath", null);
            int type = jsonObj.optInt("miniProgramType", 0);
            String wxZoneType = jsonObj.optString("wxZoneType", "wxWebPage");//默认为连接
            String WxFriendType = jsonObj.optString("wxFriendType", "wxWebPage");//默认为连接
            listener.onShareNow(title, content, imgUrl, shareUrl, shareType, miniProgramPath, miniprogramUserName, miniprogramAppid, type, wxZoneType, WxFriendType);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   @JavascriptInterface
   public void showChatWindow(boolean isHide) {
      if (listener != null) listener.setChatWindowVisible(isHide);
   }

   /**
    * Builds the intent from this.context but starts it from the soft-referenced activity, and does
    * nothing once that reference is cleared.
    */
   @JavascriptInterface
   public void gotoBindingPhone() {
      Context context = getSoftContext();
      if (context == null)
         return;
      context.startActivity(IntentUtils.buildIntent(this.context, R.string.host_account_manager));
   }

   @JavascriptInterface
   public void showClose(boolean isHide) {
      if (listener != null) {
         listener.setCloseVisible(isHide);
      }
   }

   /**
    * Also called natively from shouldOverrideUrlLoading and dispatchClickAction; closing the
    * screen is left to the listener.
    */
   @JavascriptInterface
   public void finishActivity() {
      if (listener != null) {
         listener.onFinishActivity();
      }
   }

   /**
    * Has the same effect as finishActivity.
    */
   @JavascriptInterface
   public void inquiryEditFinish() {
      if (listener != null) {
         listener.onFinishActivity();
      }
   }

   /**
    * Builds a Goods from explicit values, unlike addCart, which parses JSON and fixes the quantity
    * at 1.
    */
   private void sendCartItem(String pid, String pNo, int number, int iType) {
      Goods g = new Goods();
      g.productId = pid;
      g.productType = pNo;
      g.quantity = number;
      g.label = iType;

      if (listener != null) {
         listener.onAddCart(g);
      }
   }

   @JavascriptInterface
   public void goBackUp() {
      if (listener != null) {
         listener.onGoBackUp();
      }
   }

   /**
    * 0 drives the built-in progress bar. 1 hides the bar and signals the start and end of loads to
    * the listener. With any other value onProgressChanged does nothing.
    */
   private int pgStyle = 0;

   @Override
   public void setPgStyle(int pgStyle) {
      this.pgStyle = pgStyle;
   }

   private ProgressBar progressBar;

   /**
    * Moves the bar to the new scroll offset so it stays pinned at the top of the visible area.
    * Example: a scroll to t=300 puts it at y=295, the same -5 offset used at construction.
    */
   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
      lp.x = l;
      lp.y = t - 5;
      progressBar.setLayoutParams(lp);
      super.onScrollChanged(l, t, oldl, oldt);
   }

   /**
    * Called from the constructor. A subclass may override it to supply another chrome client, but
    * its own fields are not yet initialized at that point.
    */
   protected WebChromeClient getMyWebChromeClient() {
      return new WebChromeHandler();
   }

   /**
    * Every load is dropped until H5ModuleManager.h5Ready is true, including javascript: calls and
    * loads started from the clients. When H5Navigator returns a non-blank local replacement, that
    * URL is loaded instead of the given one.
    */
   @Override
   public void loadUrl(String url) {
      if ( ! H5ModuleManager.h5Ready) {
         return;
      }

      String _url = H5Navigator.getLocalH5Url(context, url);

      if ( ! (StringUtils.isBlank(_url))) {
         super.loadUrl(_url);
      } else {
         // 不替换
         super.loadUrl(url);
      }
   }

   /**
    * Hands the URL to the system and finishes the owning activity. The cast holds because the
    * reference only ever wraps the constructor's Activity.
    */
   private void openExternalUrl(String url) {
      Context context = getSoftContext();
      if (context != null) {
         context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
         ((Activity) context).finish();
      }
   }

   /**
    * Failures inside the reporter are logged and swallowed, so the error handling in the clients
    * keeps going.
    */
   private void reportLoadError(int errorCode, String description, String failingUrl) {
      try {
         ReportUtils.addLog("YYWE00034", "error", getClass().getName(), "web容器加载h5链接失败" + errorCode, failingUrl + "\n" + description);
      } catch (Exception e) {
         Logger.debug(e.toString());
      }
   }

   /**
    * Expects JSON with text and callid. It copies the trimmed text to the clipboard, then answers
    * the page through nativeCallback. The answer is posted on handler because JavaScript interface
    * calls arrive off the UI thread. Example: {"text":" hi ","callid":"7"} puts hi on the
    * clipboard and runs nativeCallback("7","{result:'hi'}").
    */
   @JavascriptInterface
   public void h5Copy(String data) {
      android.content.ClipboardManager c = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

      JSONTokener jsonParser = new JSONTokener(data);
      try {
         JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
         final String text = jsonObj.getString("text");
         final String callid = jsonObj.getString("callid");
         c.setText(text.trim());

         handler.post(new Runnable() {
            @Override
            public void run() {
               loadUrl("javascript:nativeCallback(\"" + callid + "\",\"{result:'" + text.trim() + "'}\");");
            }
         });

      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Missing keys default to 0 or an empty string; callid and extraParams are passed to the
    * listener unchanged.
    */
   @JavascriptInterface
   public void pickImage(String data) {
      if (listener != null && data != null) {
         JSONTokener jsonParser = new JSONTokener(data);
         try {
            JSONObject json = (JSONObject) jsonParser.nextValue();
            int pickType = json.optInt("pickType");
            int isGateWay = json.optInt("isGateWay");
            int allowEdit = json.optInt("allowEdit");
            String uploadUrl = json.optString("uploadUrl");
            String callid = json.optString("callid");

            String extraParams = json.optString("extraParams");
            listener.onPickImage(pickType, isGateWay, allowEdit, uploadUrl, callid, extraParams);

         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   @JavascriptInterface
   public void setStaffId(String staffId) {
      if (listener != null) {
         listener.onSetStaffId(staffId);
      }
   }

   /**
    * Blank ids are ignored. The cast requires the soft-referenced activity to be a MainActivity.
    */
   @JavascriptInterface
   public void setProvince(String id) {
      Context context = getSoftContext();
      if (context != null && !StringUtils.isBlank(id)) {
         MainActivity activity = (MainActivity) context;
         activity.changeProvince(id);
      }
   }

   /**
    * Returns an ApiResponse string built with 0, 0 and ok, whose data is either the cookie JSON or
    * an empty string.
    */
   @JavascriptInterface
   public String getAppCookie() {
      CookieInfo cookieInfo = new CookieInfo();
      // The cookies hold the user's token, so other sites get none.
      String json = H5Navigator.isAppPage(context, currentUrl) ? cookieInfo.toJson() : "";
      ApiResponse response = new ApiResponse(0, 0, "ok", json);
      return response.toString();
   }

   @Override
   public void setH5Listener(ResultCallback l) {
      h5Listener = l;
   }

   /**
    * Makes the next onPageFinished notify JsBridge once.
    */
   @Override
   public void setBack(boolean b) {
      this.needBack = b;
   }

   @JavascriptInterface
   public void clickOnAndroid(final String data) {
      Context context = getSoftContext();
      if (context == null)
         return;
      dispatchClickAction(context, data);



   }

   public void setStatisticsListener(StatisticsListener l) {
   }


   /**
    * Returns null when no reference was stored or the activity has been reclaimed. Callers check
    * for null or use instanceof, which is false for null.
    */
   private Context getSoftContext() {
      if (activityRef == null)
         return null;
      return activityRef.get();
   }

   /**
    * Expects msg.obj to be an ApiResult whose data is a ProductDetailVO, and posts a cart event
    * first whatever the result. A successful result with prescription 16 shows the confirm dialog,
    * whose confirm action opens the dialer only in a FrameActivity. Other products go to the
    * listener as a cart item built from the fields that dispatchClickAction set.
    */
   @SuppressWarnings("deprecation")
   class ProductDetailHandler extends Handler{
      @Override
      public void handleMessage(Message msg) {
         postCartEvent();
         if (msg != null ) {
            ApiResult res = (ApiResult) msg.obj;
            if (res != null && res.code == 1) {
               ProductDetailVO detail = (ProductDetailVO) res.data;
               if (detail != null) {
                  if (detail.prescription == 16) {// 当前商品为处方药
                     showConfirmDialog("温馨提示", "本品为处方药，购买请凭医生处方，向药师咨询了解，现在联系药师？", new String[] { "取消", "确定" }, new OnClickListener() {

                        @Override
                        @SuppressLint("CheckResult")
                        public void onClick(View v) {
                           Context context = getSoftContext();
                           if (context instanceof FrameActivity) {
                              context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
                           }
                           dismissDialog();
                        }
                     });
                  } else {
                     sendCartItem(productId, productNo, itemType, 1);
                  }
               }
            }
         }
         super.handleMessage(msg);
      }
   }

   /**
    * Set by the addCart branch of dispatchClickAction and read later by ProductDetailHandler.
    */
   private String productId;
   private String productNo;
   private int itemType;

   public void dispatchClickAction(Context context, String data) {
      if (context == null) {
         return;
      }
      String rawUrl = data.substring("zaltavan://".length());

      String[] parts = rawUrl.split("/");
      String host = parts[0].replace(":", "");
      String path = null;
      ArrayList<BasicNameValuePair> params = null;
      if (parts.length > 1) {
         path = parts[1];
         params = MiscUtils.parseQueryParams(path);
      }

      // Needs at least three parsed pairs, read by position: product id, product number, then an
      // integer item type. A non-numeric third value throws NumberFormatException out of this
      // method.
      if (host.equals("addCart")) {
         if (params == null || params.size() < 3) {
            com.zaltavan.library.log.Logger.errorTagged("WebViewBrowser", "Error:加入购物车参数错误");
            return;
         }

         productId = params.get(0).getValue();
         productNo = (params.get(1).getValue());
         itemType = Integer.parseInt(params.get(2).getValue());

         new ProductDetailHandler();
         onCartAdded(productId);
      } else if (host.equals("productDetail")) {
         if (params == null || params.size() < 1) {
            com.zaltavan.library.log.Logger.errorTagged("WebViewBrowser", "Error:没有商品ID");
            return;
         }
         String productId = path;

         DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
         builder.putExtra("moduleCode", "product");
         builder.putExtra("productId", productId);
         builder.start();
      } else if (host.equals("productCategory")) {
         if (params == null || params.size() < 1) {
            com.zaltavan.library.log.Logger.errorTagged("WebViewBrowser", "Error:没有搜索参数");
            return;
         }

         Intent intent = IntentUtils.buildIntent(context, R.string.host_product_list);
         intent.putExtra("condition", path);
         intent.putExtra("user_condition", true);

         if ("keyword".equals(params.get(0).getName())) {
            intent.putExtra("title", params.get(0).getValue());
         }
         // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the given context is not an
         // Activity.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
      } else if (host.equals("groupPurchase")) {
         Intent intent = IntentUtils.buildIntent(context, R.string.host_customers);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
      } else if (host.equals("coupon")) {

         DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///rn");
         builder.putExtra("moduleCode", "myCenter");
         builder.putExtra("pageCode", "queryCoupon");
         builder.start();
      } else if (host.equals("addCoupon")) {
         if (params == null || params.size() < 2) {
            com.zaltavan.library.log.Logger.errorTagged("WebViewBrowser", "Error:优惠券参数缺失");
            return;
         }
         DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///rn");
         if (!com.blankj.utilcode.util.StringUtils.isEmpty(params.get(0).getValue())) {
            builder.putExtra("codePassWord", new String[] { params.get(0).getValue(), params.get(1).getValue() });
         }
         builder.putExtra("moduleCode", "myCenter");
         builder.putExtra("pageCode", "addCoupon");
         builder.start();


      } else if (host.equals("favoriteList")) {
         // A logged-out user goes to login, with USER_ACTION naming the favorites screen as the
         // target. A logged-in user is routed to the collection page.
         if (!isLoggedIn()) {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
            intent.putExtra("USER_ACTION", R.string.host_favorite);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
         } else {
            IntentUtils.buildIntent(context, R.string.host_favorite);
            DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///rn");
            builder.putExtra("moduleCode", "myCenter");
            builder.putExtra("pageCode", "collection");
            builder.start();
         }
      } else if (host.equals("queryBalance")) {
         // Logged-out users go to login with the mine screen as USER_ACTION; logged-in users go
         // straight to that screen.
         if (!isLoggedIn()) {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
            intent.putExtra("USER_ACTION", R.string.host_mine);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
         } else {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_mine);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
         }
      } else if (host.equals("consult")) {
         ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, null);
      } else if (host.equals("carnivalexit")) {
         finishActivity();
      } else if (host.equals("home")) {
         Intent intent = IntentUtils.buildIntent(context, R.string.host_home);
         context.startActivity(intent);
         finishActivity();
      } else if (host.equals("11.11")) {
         String url = rawUrl.substring(6);
         Intent intent = H5Navigator.createH5Intent(context, url);
         intent.putExtra("is_duokebao_should_show", false);
         intent.putExtra("mIsShowAcivityLayout", false);
         intent.putExtra("condition", url);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
      } else if (host.equals(getResources().getString(R.string.host_order))) {
         Bundle bundle = new Bundle(); // 传递的数据对象
         bundle.putInt("postion", 0);
         Intent intent = IntentUtils.buildIntent(context, R.string.host_order);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtras(bundle);
         context.startActivity(intent);
      }
   }

   @SuppressLint("SetJavaScriptEnabled")
   @JavascriptInterface
   public void smsLoginWithPhoneAndSmsCode(String phone, String code) {
      if (listener != null) {
         listener.onSmsLogin(phone, code);
      }
   }

   /**
    * Returns the global cart count from AppConfig as it is.
    */
   @JavascriptInterface
   public int getCartNumber() {
      return AppConfig.cartNum;
   }

   /**
    * Opens the download URL with ACTION_VIEW so another app handles it. Nothing happens once the
    * activity reference is gone, and the user agent, disposition, type and length are ignored.
    */
   class DownloadHandler implements DownloadListener {

      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
         Uri uri = Uri.parse(url);
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         Context context = getSoftContext();
         if (context instanceof Activity) {
            context.startActivity(intent);
         }
      }

   }

   /**
    * Returns fastjson text with the keys evrinixInfo, yywInfo and numberversion. yywInfo holds
    * ids, names, token, a signature, level, province and device id only when a user is logged in
    * and the current page passes isAppPage; otherwise it is sent as an empty object.
    */
   @JavascriptInterface
   public String getYwwUserInfo() {
      HashMap<String, Object> hash_yzinfo = new HashMap<String, Object>();
      HashMap<String, Object> hash_zaltavan = new HashMap<String, Object>();
      if (UserUtils.isLoggedIn() && H5Navigator.isAppPage(context, currentUrl)) {
         hash_zaltavan.put("UserId", AppConfig.memberId);
         hash_zaltavan.put("UserName", AppConfig.getAccountId());
         hash_zaltavan.put("NickName", AppConfig.customerNickName);
         hash_zaltavan.put("Token", AppConfig.token);
         // The Security value is produced by HmacUtil.hmacBase64 from the token, the member id as
         // text and the account id.
         hash_zaltavan.put("Security", HmacUtil.hmacBase64(AppConfig.token, Integer.toString(AppConfig.memberId), AppConfig.getAccountId()));
         hash_zaltavan.put("userLeverId", AppConfig.userLevelId);
         hash_zaltavan.put("isApp", true);
         hash_zaltavan.put("hashead", true);
         hash_zaltavan.put("provinceId", AppConfig.getProvinceId());
         String deviceId = new DeviceIdProvider(context).getDeviceUuid().toString();
         hash_zaltavan.put("deviceid", deviceId);
      }
      HashMap<String, Object> hash_info = new HashMap<String, Object>();
      hash_info.put("evrinixInfo", hash_yzinfo);
      hash_info.put("yywInfo", hash_zaltavan);
      hash_info.put("numberversion", AppInfo.getNumberVersion());
      return JSON.toJSONString(hash_info);

   }

   /**
    * With isPresistence true, or when no DataService is registered, this clears H5SdkPreferences.
    * Otherwise it clears DataService and the static cache. Malformed JSON returns an error
    * response built with -1.
    */
   @JavascriptInterface
   public String removeAllAppStorage(String data) {
      Context c = context;
      try {

         DataService ds = Router.getService(DataService.class, "rn_data");
         JSONObject jo = new JSONObject(data);
         boolean isPresistence = jo.optBoolean("isPresistence", false);
         if (isPresistence || ds == null) {
            H5SdkPreferences.getInstance(c).clear();
         } else {
            ds.clear();
            storageCache.clear();
         }
         ApiResponse response = new ApiResponse(0);
         return response.toString();

      } catch (JSONException e) {
         e.printStackTrace();
      }
      return new ApiResponse(0, -1, "error", null).toString();
   }

   /**
    * Clears DataService when one is registered and always clears the static cache, leaving
    * H5SdkPreferences untouched.
    */
   @JavascriptInterface
   public String removeAllAppStorage() {
      DataService ds = Router.getService(DataService.class, "rn_data");
      if (ds != null) {

         ds.clear();
      }
      storageCache.clear();
      ApiResponse response = new ApiResponse(0);
      return response.toString();
   }

   /**
    * key is required and trimmed. A missing or empty value removes the key, and any other value
    * stores it. Non-persistent writes update DataService and storageCache together. Persistent
    * writes, and any write without a DataService, go to H5SdkPreferences. Example: {"key":" a
    * ","value":"1"} stores a=1 in DataService and the cache. A missing key returns the -1 error
    * response.
    */
   @JavascriptInterface
   public String updateAppStorage(String data) {

      DataService ds = Router.getService(DataService.class, "rn_data");
      try {
         JSONObject jsonObj = new JSONObject(data);
         String k = jsonObj.getString("key");
         String v = jsonObj.optString("value", null);
         boolean isPresistence = jsonObj.optBoolean("isPresistence", false);
         k = k.trim();
         String errorInfo = null;
         if (v == null || "".equals(v)) {
            if (isPresistence == false && ds != null) {
               ds.remove(k);
               storageCache.remove(k);
            } else {
               H5SdkPreferences.getInstance(context).remove(k);
            }
         } else {
            if (isPresistence == false && ds != null) {
               ds.put(k, v);
               storageCache.put(k, v);
            } else {
               H5SdkPreferences.getInstance(context).putString(k, v);
            }
         }
         ApiResponse response = new ApiResponse(0, 0, "ok", errorInfo);
         return response.toString();
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return new ApiResponse(0, -1, "error", null).toString();
   }

   /**
    * Reads from DataService unless isPresistence is set or no service is registered, in which case
    * it reads H5SdkPreferences. A null result becomes an empty string, wrapped as {"value": ...}
    * in the response data. A missing key or bad JSON returns an error response built with 333.
    */
   @JavascriptInterface
   public String queryAppStorage(String data) {
      Context c = context;
      try {
         DataService ds = Router.getService(DataService.class, "rn_data");
         JSONObject jo = new JSONObject(data);
         String k = jo.getString("key");
         boolean isPresistence = jo.optBoolean("isPresistence", false);
         k = k.trim();
         String ret = "";
         if (isPresistence == false && ds != null) {
            Object value = storageCache.get(k);
            ret = ds.get(k);
         } else {
            ret = H5SdkPreferences.getInstance(c).getString(k);
         }
         String v = "";
         if (ret != null) {
            v = ret;
         }
         JSONObject binfo = new JSONObject();
         binfo.put("value", v);
         ApiResponse response = new ApiResponse(0, 0, "ok", binfo.toString());
         return response.toString();
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return new ApiResponse(0, 333, "error", null).toString();
   }

   private boolean handleAppScheme(String url) {
      if (com.blankj.utilcode.util.StringUtils.isEmpty(url) || !url.startsWith("yyw")) {
         return false;
      }

      StringBuilder routerPath = new StringBuilder();

      Uri uri = Uri.parse(url);

      String scheme = uri.getScheme();
      String host = uri.getHost();
      String path = uri.getPath();

      boolean isEmpty = com.blankj.utilcode.util.StringUtils.isEmpty(path);

      if (isEmpty) {
         routerPath.append(scheme)
                 .append(":")
                 .append("///")
                 .append(host);
      } else {
         routerPath.append(scheme)
                 .append(":")
                 .append("//")
                 .append(host)
                 .append("/")
                 .append(path);
      }

      DefaultUriRequest builder = new DefaultUriRequest(context, routerPath.toString());

      Set<String> paramKeys = uri.getQueryParameterNames();
      Iterator<String> iterator = paramKeys.iterator();

      while (iterator.hasNext()) {
         String key = iterator.next();
         String value = uri.getQueryParameter(key);

         if ("jumpUrl".equals(key) || "hybridUrl".equals(key)) {
            key = "condition";
         }
         builder.putExtra(key, value);
      }

      // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing home screen instead of
      // stacking a new one.
      if (url.contains("yyw://home")) {
         builder.setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }

      builder.start();
      return true;
   }

   /**
    * Unlike the three-argument overload, this one also calls onFinishActivity after launching.
    */
   @JavascriptInterface
   public void launchMiniProgram(String program, String path, int type, boolean isBackClose) {
      if (listener != null) {
         listener.onLaunchMiniProgram(program, path, type);
         listener.onFinishActivity();
      }
   }

   @JavascriptInterface
   public void launchMiniProgram(String program, String path, int type) {
      if (listener != null) {
         listener.onLaunchMiniProgram(program, path, type);
      }
   }

   // JS回调
   @JavascriptInterface
   public void jsCallJavaCallback(String data){

   }

   /**
    * Drives the progress bar, JavaScript alerts, file choosers and title reporting for this view.
    */
   private class WebChromeHandler extends WebChromeClient{
      /**
       * In progress style 1, makes onLoginRequired fire once per load: set on the first progress
       * below 100 and cleared when 100 arrives.
       */
      private boolean loadStarted = false;

      /**
       * Stores the single-Uri callback and opens a chooser for any openable file. The result comes
       * back to the activity under the same request code that onShowFileChooser uses.
       */
      public void chooseFile( ValueCallback<Uri> uploadMsg, String aceptType) {
         uploadMessage = uploadMsg;
         Intent i = new Intent(Intent.ACTION_GET_CONTENT);
         i.addCategory(Intent.CATEGORY_OPENABLE);
         i.setType("*/*");
         Context context = getSoftContext();
         if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), 49382);
         }
      }

      /**
       * Style 0: the bar follows progress, shows while below 100 and hides 300 ms after 100. For
       * example, 10 shows it at 10% and 100 fills it before it hides. Style 1 keeps the bar hidden
       * and calls onLoginRequired once at the start of a load and onRefresh at 100.
       */
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
         if (pgStyle == 0) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100){
               view.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     progressBar.setVisibility(View.GONE);
                  }
               },300);
            }
            else {
               if (progressBar.getVisibility() == View.GONE) {
                  progressBar.setVisibility(View.VISIBLE);
               }
            }
            super.onProgressChanged(view, newProgress);
         } else if (pgStyle == 1) {
            progressBar.setVisibility(View.GONE);
            if (newProgress == 100) {
               if (listener != null) {
                  listener.onRefresh();
               }
               loadStarted = false;
            }
            if (newProgress < 100 && (!loadStarted)) {
               if (listener != null) {
                  listener.onLoginRequired();
                  loadStarted = true;
               }
            }
         }
      }

      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
         return super.onConsoleMessage(consoleMessage);
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

         // Uses the view's own context, not the soft reference. Without an Activity the alert is
         // reported as handled without showing anything. OK confirms the JsResult so the page's
         // alert() returns.
         if (!(getContext() instanceof Activity)) {
            return true;
         }
         AlertDialog.Builder b = new AlertDialog.Builder(getContext())
                 .setMessage(message)
                 .setTitle("tips")
                 .setMessage(message)
                 .setNeutralButton(android.R.string.ok,
                         new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                               result.confirm();
                            }
                         });
         b.create().show();
         return true;
      }

      /**
       * Stores the callback and returns true to claim the request, even when no Activity is
       * available to show the chooser.
       */
      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
         uploadCallback = filePathCallback;
         Intent i = new Intent(Intent.ACTION_GET_CONTENT);
         i.addCategory(Intent.CATEGORY_OPENABLE);
         i.setType("*/*");
         Context context = getSoftContext();
         if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), 49382);
         }
         return true;
      }

      /**
       * Older chooser entry point; accept type and capture are not used for filtering, and every
       * file type is offered.
       */
      @Override
      public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
         chooseFile(uploadMessage,acceptType);
      }

      /**
       * Titles are cached per URL only while a listener is set, so the replay in onPageStarted
       * depends on the listener too.
       */
      @Override
      public void onReceivedTitle(WebView view, String title) {
         super.onReceivedTitle(view, title);
         if (listener != null) {
            listener.onTitleReceived(title, false);
            titles.put(view.getUrl(), title);
         }
      }
   }



   /**
    * Because of erasure, the cast only checks that the object is a ValueCallback; the element type
    * is not checked here.
    */
   @Override
   public void setUploadCallback(Object uploadCallback) {
      this.uploadCallback = (ValueCallback<Uri[]>) uploadCallback;
   }

   @Override
   public void setUploadMessage(Object uploadMessage) {
      this.uploadMessage = (ValueCallback<Uri>) uploadMessage;
   }

   @Override
   public Object getUploadCallback() {
      return uploadCallback;
   }

   public interface StatisticsListener{

   }

   /**
    * Typed overload that sets the same field without a cast.
    */
   public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
      this.uploadMessage = uploadMessage;
   }

   /**
    * Posts an EmptyStub on the default EventBus; ProductDetailHandler calls this for every message
    * it handles.
    */
   public static void postCartEvent() {
      EventBus.getDefault().post(new EmptyStub());
   }

   /**
    * Created during construction, so it is bound to that thread's looper, normally the UI thread.
    * h5Copy uses it to run loadUrl there.
    */
   Handler handler = new Handler();

   /**
    * Replaced on each onPageStarted with page id 9999 and the start time in milliseconds.
    */
   public StatisticsVO statistics;

   /**
    * pushStatus is 1 when notifications are enabled and 0 otherwise, wrapped as the response data.
    */
   @JavascriptInterface
   public String getPushNotificationStatus() {
      JSONObject jo = new JSONObject();
      try {
         jo.put("pushStatus", MiscUtils.isNotificationEnabled(context) ? 1 : 0);
         ApiResponse response = new ApiResponse(0, 0, "ok", jo.toString());
         return response.toString();
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return new ApiResponse(0, -1, "ok", null).toString();
   }
}
