/*
 * Hosts several Cordova web views in one container and moves between them with slide animations,
 * keeping each one in a WebViewHolder mapped by view id. Open, replace, remove and hide requests
 * are queued on mainHandler. The show paths insert the target beside the current page and run
 * changeWebView_toChild or changeWebView_toParent, and ChangeAnimatorListener makes the target
 * current (appView, mWebViewholderNow) when the slide ends. Page loads registered in urlLoadNotifi
 * come back through onPageLoadFinished, which fades out the loading view via loadFinished and runs
 * scripts queued in jsInjectInfos by URL and event id. Around this the activity reads settings
 * from intent extras, shows splash, spinner and error dialogs, manages a floating web view and
 * broadcast receivers, and forwards lifecycle, key and touch events to an optional
 * HybirdFramePlugin. Subclasses must override initConfig to return true and getLoadingView to
 * return a view before onCreate can build the layout.
 */
package com.valvabex.cordova;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.OpenBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.RemoveBean;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans.ReplaceBean;
import com.valvabex.hybridframe.base.Event;
import com.valvabex.hybridframe.base.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LightCordovaActivity extends CordovaActivity {
	/**
	 * Lifecycle states held in activityState: STARTING until the first onResume, RUNNING after it,
	 * and EXITING once endActivity runs or onDestroy finds no appView. onResume uses STARTING to
	 * skip forwarding on the first resume, and onPause stops forwarding to plugins once the state
	 * is EXITING.
	 */
	private static int ACTIVITY_STARTING = 0;
	private static int ACTIVITY_RUNNING = 1;
	private static int ACTIVITY_EXITING = 2;
	private static final int PAGELOADTIME_DEF = 500;
	public static String TAG = "CordovaActivity";
	/**
	 * Prefix put in front of the URL on every loadUrl made by the open, preload, replace and
	 * reload paths. urlNow, urlLoadNotifi and the jsInjectInfos keys keep the URL without it.
	 */
	public static String URLPREFIX = "";
	/**
	 * Event ids form the suffix of jsInjectInfos keys, as in "page.html_1". openUrl moves entries
	 * under suffix 1 to suffix 0, and replaceWebview does the same for suffix 2. Suffix 0 runs
	 * after a page load or a finished transition. EVENTID_REALTIME scripts are injected at once
	 * instead of being stored.
	 */
	public static final int EVENTID_SHOW = 0;
	public static final int EVENTID_OPEN = 1;
	public static final int EVENTID_MODIFY = 2;
	public static final int EVENTID_REALTIME = 3;
	/**
	 * Transition types chosen per request. getToParentAnimator and getToChildAnimator map each one
	 * to an axis and a signed distance of maxWidth or maxHeight; NONE animates x from 0 to 0.
	 */
	public static final int ANIMATORTYPE_RIGHT = 0;
	public static final int ANIMATORTYPE_LEFT = 1;
	public static final int ANIMATORTYPE_UP = 2;
	public static final int ANIMATORTYPE_DOWN = 3;
	public static final int ANIMATORTYPE_NONE = 4;
	/**
	 * One client pair shared by every holder. It is created lazily with the first prepared web
	 * view, and initWebView then rebinds both clients to whichever web view it hands out, so they
	 * point at the most recently initialised one.
	 */
	CordovaChromeClient chromeClientAll;
	CordovaWebViewClient webViewClientAll;
	/**
	 * Cleared while a transition shows the loading view and set again when the loading fade ends.
	 * While it is false, back and menu keys skip the web views and go to the default activity
	 * handling.
	 */
	boolean canBack = true;
	public int rootPadding_CompelBottom_OnShowKeyBoard = -1;
	public int rootPadding_CompelTop_OnShowKeyBoard = -1;

	public int rootPadding_CompelLeft_OnShowKeyBoard = -1;
	public int rootPadding_CompelRight_OnShowKeyBoard = -1;
	protected boolean activityResultKeepRunning;
	/**
	 * Container for the holders' views and the loading view. Z-order follows child index, so the
	 * index arithmetic decides which page lies above the other during a slide.
	 */
	protected RelativeLayout viewVessel;
	protected LinearLayout mFloatLayout;
	protected RelativeLayout rootFrame;
	// 悬浮窗
	protected CordovaWebView floatView;
	protected WebViewHolder floatViewHolder;
	protected WindowManager mWindowManager;
	protected WindowManager.LayoutParams wmParams;
	public int ShowWebviewPadding_Top = 0;
	public int ShowWebviewPadding_Left = 0;
	public int ShowWebviewPadding_Right = 0;
	public int ShowWebviewPadding_Bottom = 0;
	public static final String VIEWIDDEFAULT_NORMAL = "root2";
	public static final String VIEWIDDEFAULT_NULL = "blank";
	public static final String MIUI_PROPERTY_TAG = "ro.miui.ui.version.name";
	/**
	 * View id of the first holder created by init. hideWebView falls back to it when the current
	 * holder has no mapped parent.
	 */
	public static String viewiddefault = "";
	/**
	 * Alias that getWebviewInfo accepts for the current holder's id.
	 */
	public static final String CURRVIEW = "CURR";
	private WebViewHolder mWebViewholderNow;// 如果viewVessel内没有webview的话，此变量为null
	/**
	 * Holder being animated in. It is set at the start of each transition and cleared only at the
	 * end of the loading fade, and loadFinished ignores holders whose urlNow differs from it.
	 */
	private WebViewHolder mWebViewholderNext;
	/**
	 * Every live holder by view id, including "floatView" once the float view is shown. Lookups,
	 * page-load handling and script injection all go through this map.
	 */
	private HashMap<String, WebViewHolder> webViewholderMap = new HashMap<String, WebViewHolder>();
	/**
	 * One spare holder built ahead of time. prepareWebView fills it only while it is empty,
	 * initWebView takes it and empties the slot, and the end of the loading fade prepares the next
	 * one.
	 */
	WebViewHolder prepareWebViewHolder;
	protected CordovaWebViewClient webViewClient;
	protected CordovaWebView appView;
	protected boolean cancelLoadUrl = false;
	/**
	 * Feeds every touch on a prepared web view to the gesture detector for swipe detection.
	 * Returning false leaves the touch to the web view itself.
	 */
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mHFGestureListener.onTouchEvent(event);
			return false;
		}
	};
	GestureDetector mHFGestureListener;

	protected ProgressDialog spinnerDialog = null;
	/**
	 * Worker threads handed to plugins through getThreadPool. The pool is cached, so idle threads
	 * are reused.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	private String url = null;
	private int activityState = 0; // 0=starting, 1=running (after 1st resume),
									// 2=shutting down

	// Plugin to call when activity result is received
	protected CordovaPlugin activityResultCallback = null;
	private int backgroundColor = 0;
	protected int splashscreen = 0;

	protected int splashscreenTime = 3000;// 显示闪屏图片的时间
	protected int loadUrlTimeoutValue = 20000;

	// Keep app running when pause is received. (default = true)
	// If true, then the JavaScript and native code continue to run in the
	// background
	// when another application (activity) is started.
	protected boolean keepRunning = true;

	// 设置是否为iphone样式的弹出的scrollView。
	public static boolean ISOPENOUTSCROLL = false;
	/**
	 * Counts endActivity calls so that only the first one exits the plugin and finishes the
	 * activity.
	 */
	int finishNumber = 0;
	/**
	 * Pages whose load completion is awaited, mapping URL to view id. An entry also means the load
	 * is still pending, which injectJsNow polls. Each URL maps to a single id, so a later
	 * registration for the same URL replaces the earlier one.
	 */
	Map<String, String> urlLoadNotifi = new HashMap<String, String>();
	Handler mainHandler = new Handler();
	/**
	 * Duration in ms of the loading view fade in loadFinished. openUrl and replaceWebview reset it
	 * to 500 before each transition.
	 */
	int pageLoadTime = 500;
	/**
	 * Scripts waiting to run, keyed "<url>_<eventId>"; see JsInjectInfo.
	 */
	Map<String, JsInjectInfo> jsInjectInfos = new HashMap<String, JsInjectInfo>();
	/**
	 * Cleared by loadUrl and set by deviceReady. While it is true, onPageLoadFinished also handles
	 * loads from the current or incoming web view.
	 */
	boolean isDeviceReady = false;

	TopViewController mTopViewController;
	View topView;
	View loadingView;
	/**
	 * Class name of the result-callback plugin, restored from saved state. onActivityResult uses
	 * it to look the plugin up again after the activity was recreated.
	 */
	private String initCallbackClass;
	public HybirdFramePlugin mHybirdFramePlugin;
	/**
	 * Both flags gate viewShow: the float view returns only while the activity is visible and no
	 * dialog is up.
	 */
	private boolean activityIsShowing = true;
	private boolean dialogIsShowing = false;

	private Object LOG_TAG;
	private Intent lastIntent;
	private int lastRequestCode;
	private Object lastResponseCode;
	private Object responseCode;

	/**
	 * Groups one web view with its clients, its URL and links to neighbouring pages. When
	 * ISOPENOUTSCROLL was set at prepare time, wvLayout, wvScrollView and scrollRoot wrap the web
	 * view, and scrollRoot is the view that sits in viewVessel. Otherwise the web view itself sits
	 * there, and every placement method below branches on wvLayout to pick the right view. parent
	 * and child hold view ids, not holders.
	 */
	@TargetApi(11)
	public static class WebViewHolder {
		public String urlNow;
		private String viewId;
		public LinearLayout wvLayout;
		public ScrollView wvScrollView;
		public LinearLayout scrollRoot;
		public CordovaWebView webView;
		public CordovaWebViewClient webViewClient;
		public CordovaChromeClient chromeClient;

		// 默认是有自动关闭动画，只有在不需要自动关闭动画时否就需要重置此为“否”
		public boolean isAutoCloseAnimation = true;
		// 默认是不需要加载动画，只有在加载页面后就需要添加加载动画
		public boolean isNeedLoading = false;
		// ”preLoad”预加载
		public boolean isPreLoad = false;
		/**
		 * When true, ChangeAnimatorListener reloads this web view at animation end instead of
		 * pushing module state, then clears the flag.
		 */
		public boolean isRefresh = false;
		/**
		 * View ids of the page this one was opened from and the page it opened. removeWebview and
		 * hideWebView go back through parent.
		 */
		public String parent;
		public String child;

		public static final String FLAG_URL = "url";
		public static final String FLAG_WIDTH = "width";
		public static final String FLAG_HEIGHT = "height";

		/**
		 * Reports url plus the web view's current width and height; both sizes are 0 until the
		 * view has been laid out.
		 */
		public JSONObject getInfo() {
			JSONObject jsong = new JSONObject();
			try {
				jsong.put(FLAG_URL, urlNow);
				jsong.put(FLAG_WIDTH, webView.getWidth());
				jsong.put(FLAG_HEIGHT, webView.getHeight());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsong;
		}

		/**
		 * The wrapper chain is built only on the first insertion, while wvLayout is not yet inside
		 * the scroll view; later calls just re-add scrollRoot. In the plain case the web view is
		 * first removed from viewVessel so it can be re-inserted at a new index.
		 */
		public void addInView(RelativeLayout viewVessel, int index) {
			if (wvLayout != null) {
				if (wvScrollView.indexOfChild(wvLayout) == -1) {
					wvScrollView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					wvLayout.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					wvScrollView.addView(wvLayout);
					wvLayout.addView(webView);
					scrollRoot.addView(wvScrollView);
				}
				viewVessel.addView(scrollRoot, index);
			} else {
				viewVessel.removeView(webView);
				viewVessel.addView(webView, index);
			}
		}

		public void removeFromView(RelativeLayout viewVessel) {
			if (wvLayout != null) {
				viewVessel.removeView(scrollRoot);
			} else {
				viewVessel.removeView(webView);
			}
		}

		public void setViewVisibility(int visibility) {
			if (wvLayout != null) {
				scrollRoot.setVisibility(visibility);
			} else {
				webView.setVisibility(visibility);
			}
		}

		public void setViewX(int x) {
			if (wvLayout != null) {
				scrollRoot.setX(x);
			} else {
				webView.setX(x);
			}
		}

		/**
		 * The view that transitions move, fade or hide: scrollRoot when wrapped, otherwise the web
		 * view.
		 */
		public View getAnimationView() {
			if (wvLayout != null) {
				return scrollRoot;
			} else {
				return webView;
			}
		}
	}

	/**
	 * Sets the authentication token.
	 * 
	 * @param authenticationToken
	 * @param host
	 * @param realm
	 */
	@Override
	public void setAuthenticationToken(AuthenticationToken authenticationToken,
			String host, String realm) {
		// Token calls delegate to the current web view's client. They do nothing, or return null,
		// when there is no appView or client yet.
		if (this.appView != null && this.appView.viewClient != null) {
			this.appView.viewClient.setAuthenticationToken(authenticationToken,
					host, realm);
		}
	}

	/**
	 * Removes the authentication token.
	 * 
	 * @param host
	 * @param realm
	 * 
	 * @return the authentication token or null if did not exist
	 */
	@Override
	public AuthenticationToken removeAuthenticationToken(String host,
			String realm) {
		if (this.appView != null && this.appView.viewClient != null) {
			return this.appView.viewClient.removeAuthenticationToken(host,
					realm);
		}
		return null;
	}

	/**
	 * Gets the authentication token.
	 * 
	 * @param host
	 * @param realm
	 * 
	 * @return the authentication token
	 */
	@Override
	public AuthenticationToken getAuthenticationToken(String host, String realm) {
		if (this.appView != null && this.appView.viewClient != null) {
			return appView.viewClient.getAuthenticationToken(host, realm);
		}
		return null;
	}

	/**
	 * Clear all authentication tokens.
	 */
	@Override
	public void clearAuthenticationTokens() {
		if (this.appView != null && this.appView.viewClient != null) {
			this.appView.viewClient.clearAuthenticationTokens();
		}
	}

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 */

	@Override
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		LOG.d(TAG, "CordovaActivity.onCreate()");
		// When state is restored, the callback class saved by onSaveInstanceState is read back
		// before the normal set-up below.
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			initCallbackClass = savedInstanceState.getString("callbackClass");
		}
		// initConfig returns false in the base class, so a subclass must override it to return
		// true. Otherwise endActivity(true) runs and creation stops before any layout exists.
		if(!initConfig()){
			endActivity(true);
			return;
		}
		mHFGestureListener = new GestureDetector(this,
				new HFGestureListener());

		// The exclusion reset is posted to the main looper, so checkExclusion's counter clears
		// after the current main-thread message.
		ExclusionTools.handler = new Handler(getMainLooper());
		
		// 记录屏幕优先宽高
		Display dm = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Worked example: a 1080x1920 display with activityWidthSize 0.9 and activityHeightSize 1
		// gives mWidth 972 and mHeight 1920. root then gets 54 px of padding left and right and
		// none top and bottom, which centres the content.
		activityWidth = dm.getWidth();
		activityHeight = dm.getHeight();
		int mWidth = (int) (dm.getWidth() * activityWidthSize);
		int mHeight = (int) (dm.getHeight()* activityHeightSize);

		// 临时放个textview计算宽高，并不将此添加至界面
		TextView measureView;
		measureView = new TextView(this);
		measureView.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(0,
						android.view.View.MeasureSpec.UNSPECIFIED),
				android.view.View.MeasureSpec.makeMeasureSpec(0,
						android.view.View.MeasureSpec.UNSPECIFIED));
		measureView.getMeasuredWidth();
		measureView.getMeasuredHeight();
		maxWidth = mWidth;
		maxHeight = mHeight;
		
		// getLoadingView returns null in the base class, so a subclass must supply a view here.
		// setAlpha and the later addView calls use it without a null check.
		loadingView = getLoadingView();
		if (Build.VERSION.SDK_INT >= 11) {
			loadingView.setAlpha(loadingAlpha);
		}
		// root是Activity根布局
		root = new LinearLayoutSoftKeyboardDetect(this,activityWidth,activityHeight);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(this.backgroundColor);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
		root.setPadding((activityWidth - mWidth) / 2,
				(activityHeight - mHeight) / 2,
				(activityWidth - mWidth) / 2,
				(activityHeight - mHeight) / 2);
		// 根布局改为relativeLayout：其内有webview和被动画推进的webview
		rootFrame = new RelativeLayout(this);
		RelativeLayout.LayoutParams rplrootFrame = new RelativeLayout.LayoutParams(
				mWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootFrame.setLayoutParams(rplrootFrame);
		viewVessel = new RelativeLayout(this);
		RelativeLayout.LayoutParams rplViewVessel = new RelativeLayout.LayoutParams(
				mWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewVessel.setLayoutParams(rplViewVessel);
		// The padding fields are percentages of the scaled size. For example,
		// ShowWebviewPadding_Top 10 with mHeight 1920 gives 192 px at the top.
		viewVessel.setPadding(
				//参照到rootview.所以是rootview的百分比
						ShowWebviewPadding_Left*mWidth/100
						,ShowWebviewPadding_Top*mHeight/100
				, ShowWebviewPadding_Right*mWidth/100
				, ShowWebviewPadding_Bottom*mHeight/100
				);
		rootFrame.addView(viewVessel);

		// 创建JS注入handler
		HandlerThread thread = new HandlerThread("jsInject");
		thread.start();
		jsInjectHandler = new Handler(thread.getLooper());

		// 设置控制键盘控制媒体声音大小
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//初始化Cookie
		initCookieManager();
		
		// The plugin gets its cookie hook only after the cookie manager has been set to accept
		// cookies.
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.initCookie();
		}
		checkFloatView();
		// Registers the configuration and phone-state receivers that onDestroy unregisters through
		// removeReceiver.
		initReceiver();
	}
	
	/**
	 * The layout change runs on the main handler: the top view is laid over rootFrame at maxWidth
	 * and appView leaves viewVessel. While topView is set, the back key goes to the controller.
	 */
	public void addTopView(TopViewController mTopViewController){
		this.mTopViewController = mTopViewController;
		this.topView = mTopViewController.getView();
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				RelativeLayout.LayoutParams rplrootFrame = new RelativeLayout.LayoutParams(
						maxWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				rootFrame.addView(topView,rplrootFrame);
				viewVessel.removeView(appView);
			}
		});
	}
	
	/**
	 * Undoes addTopView on the main handler and does nothing when no top view is shown.
	 */
	public void removeTopView(){
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				if(topView != null){
					viewVessel.addView(appView);
					rootFrame.removeView(topView);
					topView = null;
				}
				
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Clearing first lets each onStart re-add rootFrame without failing because the view
		// already has a parent.
		root.removeAllViews();
		root.addView(rootFrame);
	}

	/**
	 * 初始化Cookie
	 */
	private void initCookieManager() {
		// The sync manager instance must exist before onResume and onPause call startSync and
		// stopSync.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
	}

	@Override
	protected CordovaWebView makeWebView() {
		return new CordovaWebView(this);
	}

	private CordovaChromeClient makeChromeClient(CordovaWebView webView) {
		return new CordovaChromeClient(this, webView);
	}

	/**
	 * Prepare a new webview for later use.
	 */

	@SuppressLint("NewApi")
	private void prepareWebView() {
		// Returns early while a spare is waiting, so at most one spare holder exists.
		if (prepareWebViewHolder != null) {
			return;
		}
		prepareWebViewHolder = new WebViewHolder();
		CordovaWebView cwv = makeWebView();
		cwv.setBackgroundColor(0xFFFFFFFF);
		// Every prepared web view gets id 100.
		cwv.setId(100);
		cwv.setOnTouchListener(mOnTouchListener);
		if (webViewClientAll == null) {
			webViewClientAll = makeWebViewClient(cwv);
		}
		if (chromeClientAll == null) {
			chromeClientAll = makeChromeClient(cwv);
		}
		cwv.setWebViewClient(webViewClientAll);
		cwv.setWebChromeClient(chromeClientAll);
		cwv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// "DisallowOverscroll" is read from the intent extras via getBooleanProperty.
		if (this.getBooleanProperty("DisallowOverscroll", false)
				&& Build.VERSION.SDK_INT >= 9) {
			cwv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		// isNeedSoftLayer checks the API level and a system property; a match forces software
		// rendering.
		if(isNeedSoftLayer()){
			cwv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		// With ISOPENOUTSCROLL the web view is at least maxHeight tall and gets its wrapper
		// layouts, which addInView assembles later.
		if (ISOPENOUTSCROLL) {
			cwv.setMinimumHeight(maxHeight);
			prepareWebViewHolder.wvLayout = new LinearLayout(this);
			prepareWebViewHolder.wvScrollView = new ScrollView(this);
			prepareWebViewHolder.wvLayout.setOrientation(LinearLayout.VERTICAL);
			prepareWebViewHolder.scrollRoot = new LinearLayout(this);
		}
		prepareWebViewHolder.webView = cwv;
		prepareWebViewHolder.chromeClient = chromeClientAll;
		prepareWebViewHolder.webViewClient = webViewClientAll;
	}

	/**
	 * Initialize web container with new webview.
	 */

	@SuppressLint("NewApi")
	public WebViewHolder initWebView(String viewId) {
		LOG.d(TAG, "CordovaActivity.init()");
		// The spare holder is taken and the slot emptied, so the next prepareWebView builds a
		// fresh one. The shared clients are rebound to this holder's web view.
		prepareWebView();
		WebViewHolder wvHolder = prepareWebViewHolder;
		prepareWebViewHolder = null;
		wvHolder.webViewClient.setWebView(wvHolder.webView);
		wvHolder.chromeClient.setWebView(wvHolder.webView);
		wvHolder.viewId = viewId;
		return wvHolder;
	}

	/**
	 * Create the default webview, add it with the loading view and set the content view.
	 * 
	 * @param url
	 */
	public void init(String url) {
		// Creates the default holder, keeps it invisible until loading completes, and puts the
		// loading view at index 1 above it. isAutoCloseAnimation is false, so the first page's
		// loading view closes only through a load reported with isShowing true. appLaunched and
		// webViewLaunched are queued for the show event of this URL.
		WebViewHolder wvh = initWebView(viewiddefault);
		wvh.urlNow = url;
		mWebViewholderNow = wvh;
		webViewholderMap.put(viewiddefault, wvh);
		appView = wvh.webView;
		wvh.webView.setVisibility(View.INVISIBLE);
		wvh.addInView(viewVessel, 0);
		loadingView.setVisibility(isShowLoadingInFirstTime ? View.VISIBLE : View.GONE);
		viewVessel.addView(loadingView, 1);
		wvh.isAutoCloseAnimation = false;
		registPageLoad(wvh.urlNow, wvh.viewId);
		setContentView(root);
		cancelLoadUrl = false;
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		setNewAutoRunJs("javascript:cordova.fireDocumentEvent('appLaunched');", 0, urls);
		setNewAutoRunJs("javascript:cordova.fireDocumentEvent('webViewLaunched');", 0, urls);
	}

	/**
	 * Load the url into the webview.
	 * 
	 * @param url
	 */
	@Override
	public void loadUrl(String url) {
		// Each loadUrl clears the device-ready flag until deviceReady is called again.
		isDeviceReady = false;

		// Init webview if it has not already been created.
		if (this.appView == null) {
			init(url);
		}

		// Init splash screen dialog after the Cordova webview is initialized.
		this.splashscreenTime = this.getIntegerProperty("SplashScreenDelay",
				this.splashscreenTime);
		// A splash is shown only when both the delay and the "SplashScreen" resource property are
		// non-zero; the delay is then also passed to appView.loadUrl.
		if (this.splashscreenTime > 0) {
			this.splashscreen = getIntegerProperty("SplashScreen", 0);
			if (this.splashscreen != 0) {
				showSplashScreen(this.splashscreenTime);
			}
		}

		this.backgroundColor = getIntegerProperty("BackgroundColor", 0);
		root.setBackgroundColor(this.backgroundColor);
		this.keepRunning = this.getBooleanProperty("KeepRunning", true);
		// Then load the spinner.
		if (this.appView.getParent() != null) {
			// The spinner is loaded only once appView is attached to a layout.
			this.loadSpinner();
		}
		if (splashscreen != 0) {
			appView.loadUrl(url, this.splashscreenTime);
		} else {
			appView.loadUrl(url);
		}
	}

	/**
	 * Load the url into the webview after waiting for period of time.
	 * 
	 * This is used to display the splashscreen for certain amount of time.
	 * 
	 * @param url
	 * @param time
	 *            The number of ms to wait before loading webview
	 */
	@Override
	public void loadUrl(String url, int time) {
		// The delay is stored before delegating, so loadUrl reads it back as splashscreenTime.
		this.splashscreenTime = time;
		loadUrl(url);
	}

	/**
	 * Load the spinner
	 */
	@Override
	void loadSpinner() {
		// If loadingDialog property, then show the App loading dialog for first
		// page of app
		String loading = null;
		// "LoadingDialog" applies when the web view has no back history, and "LoadingPageDialog"
		// otherwise.
		if (appView == null || !appView.canGoBack()) {
			loading = this.getStringProperty("LoadingDialog", null);
		} else {
			loading = this.getStringProperty("LoadingPageDialog", null);
		}
		if (loading != null) {
			String title = "";
			String message = "Loading Application...";
			// Parsing examples: "Title,Wait" gives title "Title" and message "Wait", and "Wait"
			// gives an empty title. ",Wait" has its comma at index 0, so the whole string becomes
			// the message. "" keeps the default message.
			if (loading.length() > 0) {
				int comma = loading.indexOf(',');
				if (comma > 0) {
					title = loading.substring(0, comma);
					message = loading.substring(comma + 1);
				} else {
					title = "";
					message = loading;
				}
			}
			this.spinnerStart(title, message);
		}
	}

	/**
	 * Cancel loadUrl before it has been loaded.
	 */
	@Override
	@Deprecated
	public void cancelLoadUrl() {
		this.cancelLoadUrl = true;
	}

	@Override
	public void clearHistory() {
		this.appView.clearHistory();
	}

	@Override
	public boolean backHistory() {
		if (this.appView != null) {
			return appView.backHistory();
		} else {
			return false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Get boolean property for activity.
	 * 
	 * @param name
	 * @param defaultValue
	 * @return the boolean value of the named property
	 */
	@Override
	public boolean getBooleanProperty(String name, boolean defaultValue) {
		// Properties are intent extras stored under lower-cased names. A Boolean is used as is;
		// any other type is read via toString and only "true" counts as true. A missing key gives
		// the default.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		name = name.toLowerCase(Locale.getDefault());
		Boolean p;
		try {
			p = (Boolean) bundle.get(name);
		} catch (ClassCastException e) {
			String s = bundle.get(name).toString();
			if ("true".equals(s)) {
				p = true;
			} else {
				p = false;
			}
		}
		if (p == null) {
			return defaultValue;
		}
		return p.booleanValue();
	}

	/**
	 * Get int property for activity.
	 * 
	 * @param name
	 * @param defaultValue
	 * @return the int value for the named property
	 */
	@Override
	public int getIntegerProperty(String name, int defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		name = name.toLowerCase(Locale.getDefault());
		Integer p;
		try {
			// A non-Integer value is parsed from its text, so "20" gives 20; text that isn't a
			// number throws NumberFormatException.
			p = (Integer) bundle.get(name);
		} catch (ClassCastException e) {
			p = Integer.parseInt(bundle.get(name).toString());
		}
		if (p == null) {
			return defaultValue;
		}
		return p.intValue();
	}

	/**
	 * Get string property for activity.
	 * 
	 * @param name
	 * @param defaultValue
	 * @return the String value for the named property
	 */
	@Override
	public String getStringProperty(String name, String defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		name = name.toLowerCase(Locale.getDefault());
		// getString yields null both for a non-String value and for a missing key, and either way
		// the default is returned.
		String p = bundle.getString(name);
		if (p == null) {
			return defaultValue;
		}
		return p;
	}

	/**
	 * Get double property for activity.
	 * 
	 * @param name
	 * @param defaultValue
	 * @return the double value for the named property
	 */
	@Override
	public double getDoubleProperty(String name, double defaultValue) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		name = name.toLowerCase(Locale.getDefault());
		Double p;
		try {
			// Uses the same text fallback as getIntegerProperty, but with Double.parseDouble.
			p = (Double) bundle.get(name);
		} catch (ClassCastException e) {
			p = Double.parseDouble(bundle.get(name).toString());
		}
		if (p == null) {
			return defaultValue;
		}
		return p.doubleValue();
	}

	/**
	 * Set boolean property on activity.
	 * 
	 * @param name
	 * @param value
	 */
	@Override
	@Deprecated
	public void setBooleanProperty(String name, boolean value) {
		LOG.d(TAG, "Setting boolean properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
		this.getIntent().putExtra(name.toLowerCase(), value);
	}

	/**
	 * Set int property on activity.
	 * 
	 * @param name
	 * @param value
	 */
	@Override
	@Deprecated
	public void setIntegerProperty(String name, int value) {
		LOG.d(TAG, "Setting integer properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
		this.getIntent().putExtra(name.toLowerCase(), value);
	}

	/**
	 * Set string property on activity.
	 * 
	 * @param name
	 * @param value
	 */
	@Override
	@Deprecated
	public void setStringProperty(String name, String value) {
		LOG.d(TAG, "Setting string properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
		this.getIntent().putExtra(name.toLowerCase(), value);
	}

	/**
	 * Set double property on activity.
	 * 
	 * @param name
	 * @param value
	 */
	@Override
	@Deprecated
	public void setDoubleProperty(String name, double value) {
		LOG.d(TAG, "Setting double properties in CordovaActivity will be deprecated in 3.0 on July 2013, please use config.xml");
		this.getIntent().putExtra(name.toLowerCase(), value);
	}

	/*
	 * Hook in Cordova for menu plugins
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu callbacks are posted to plugins as messages. onPrepareOptionsMenu and
		// onOptionsItemSelected report the event as handled whatever the plugins do.
		postMessage("onCreateOptionsMenu", menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		postMessage("onPrepareOptionsMenu", menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		postMessage("onOptionsItemSelected", item);
		return true;
	}

	/**
	 * Get the Android activity.
	 * 
	 * @return
	 */
	@Override
	@Deprecated
	public Context getContext() {
		LOG.d(TAG, "This will be deprecated December 2012");
		return this;
	}

	/**
	 * Load the specified URL in the Cordova webview or a new browser instance.
	 * 
	 * @param url
	 *            The url to load.
	 * @param openExternal
	 *            Load url in browser instead of Cordova webview.
	 * @param clearHistory
	 *            Clear the history stack, so new page becomes top of history
	 * @param params
	 *            Parameters for new app
	 */
	@Override
	public void showWebPage(String url, boolean openExternal,
			boolean clearHistory, HashMap<String, Object> params) {
		if (this.appView != null) {
			this.appView.showWebPage(url, openExternal, clearHistory, params);
		}
	}

	/**
	 * Stop spinner.
	 */
	@Override
	public void spinnerStop() {
		if (this.spinnerDialog != null && this.spinnerDialog.isShowing()) {
			this.spinnerDialog.dismiss();
			this.spinnerDialog = null;
		}
	}

	/**
	 * End this activity by calling finish for activity
	 * 
	 * @param exit
	 *            Passed on to the plugin's exit.
	 */
	@Override
	public void endActivity(boolean exit) {
		// 防止多次调用
		finishNumber++;
		// Later calls return here, so the plugin's exit and finish run only once.
		if (finishNumber != 1) {
			return;
		}
		this.activityState = ACTIVITY_EXITING;
		if (mHybirdFramePlugin != null) {
			mHybirdFramePlugin.exit(exit);
		}
		this.finish();
	}

	/**
	 * Call this to start a new activity, and set the activity result callback
	 * to a plugin.
	 *
	 * @param command
	 *            The command object to be called on Activity.onActivityResult()
	 * @param intent
	 *            The intent to start.
	 * @param requestCode
	 *            The request code passed to startActivityForResult.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		this.activityResultCallback = command;
		// keepRunning is saved and turned off while a plugin waits for a result; onResume restores
		// the saved value.
		this.activityResultKeepRunning = this.keepRunning;

		// If multitasking turned on, then disable it for activities that return
		// results
		if (command != null)
			this.keepRunning = false;

		// Start activity
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it.
	 *
	 * @param requestCode
	 *            The integer request code originally supplied to
	 *            startActivityForResult(), allowing you to identify who this
	 *            result came from.
	 * @param resultCode
	 *            The integer result code returned by the child activity through
	 *            its setResult().
	 * @param intent
	 *            An Intent, which can return result data to the caller (various
	 *            data can be attached to Intent "extras").
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		LOG.d(TAG, "Incoming Result");
		super.onActivityResult(requestCode, resultCode, intent);
		LOG.d(TAG, "Request code = " + requestCode);
		// Request code 5173 carries a file pick for the web view's upload callback, and
		// cancellation or a missing intent delivers null. The method returns early when no upload
		// callback is pending, which skips the plugin route.
		if (appView != null && requestCode == 5173) {
			ValueCallback<Uri> mUploadMessage = appView
					.getWebChromeClient_2().getValueCallback();
			LOG.d(TAG, "did we get here?");
			if (mUploadMessage == null)
				return;
			Uri result = intent == null
					|| resultCode != LightCordovaActivity.RESULT_OK ? null
					: intent.getData();

			LOG.d(TAG, "result = " + result);

			mUploadMessage.onReceiveValue(result);
		}

		CordovaPlugin callback = this.activityResultCallback;
		// After recreation the callback field is empty, so the plugin is found again by the class
		// name saved in onSaveInstanceState.
		if (callback == null && initCallbackClass != null) {
			// The application was restarted, but had defined an initial
			// callback
			// before being shut down.
			this.activityResultCallback = appView.pluginManager
					.getPlugin(initCallbackClass);
			callback = this.activityResultCallback;
		}

		if (callback != null) {
			LOG.d(TAG, "We have a callback to send this result to");
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	/**
	 * Report an error to the host application.
	 *
	 * @param errorCode
	 *            The error code corresponding to an ERROR_* value.
	 * @param description
	 *            A String describing the error.
	 * @param failingUrl
	 *            The url that failed to load.
	 */
	@Override
	public void onReceivedError(final int errorCode, final String description,
			final String failingUrl) {
		// If errorUrl specified, then load it
		final String errorUrl = this.getStringProperty("errorUrl", null);
		// The error page is used only when it is a file URL or whitelisted, and differs from the
		// failing URL, so a failing error page does not reload itself in a loop.
		if ((errorUrl != null)
				&& (errorUrl.startsWith("file://") || Config
						.isUrlWhiteListed(errorUrl))
				&& (!failingUrl.equals(errorUrl))) {
			// Load URL on UI thread
			final LightCordovaActivity me = this;
			this.runOnUiThread(new Runnable() {
				public void run() {
					me.spinnerStop();
					me.appView.showWebPage(errorUrl, false, true, null);
				}
			});
		}
		// If not, then display error dialog
		else {
			// exit is true only when the error is not a host lookup failure and failingUrl names
			// an existing file. In every other case the dialog button rolls back instead of ending
			// the activity.
			final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP || !(new File(
					failingUrl).exists()));
			final LightCordovaActivity me = this;
			this.runOnUiThread(new Runnable() {
				public void run() {
					if (exit) {
						me.appView.setVisibility(View.GONE);
					}
					me.displayError("Application Error", description + " ("
							+ failingUrl + ")", "OK", exit);
				}
			});
		}
	}

	/**
	 * Reopens the page recorded by the last open or replace as a shown view, moving in the reverse
	 * direction. The current holder is marked in deleteWV so that the end of the loading fade
	 * deletes it.
	 */
	protected void jumpRollBack() {
		if (rollBackBean != null) {
			deleteWV = mWebViewholderNow;
			openUrl_show(rollBackBean);
		}
	};

	private void deleteWebview(WebViewHolder wh) {
		if (wh == null) {
			return;
		}
		// The holder is stopped, dropped from the map and detached from both clients; its view
		// stays wherever it is in viewVessel.
		wh.webView.stopLoading();
		webViewholderMap.remove(wh.viewId);
		wh.urlNow = "";
		wh.viewId = null;
		wh.webView.setWebViewClient(null);
		wh.webView.setWebChromeClient(null);
		deleteWV = null;
	}

	private OpenBean rollBackBean;
	WebViewHolder deleteWV;

	/**
	 * The roll-back target is the current page, with the same transition type and isChild inverted
	 * so that returning slides the opposite way. Both overloads must run before mWebViewholderNow
	 * changes.
	 */
	private void createRollBackBean(OpenBean opb) {
		rollBackBean = new OpenBean();
		rollBackBean.url = mWebViewholderNow.urlNow;
		rollBackBean.viewId = mWebViewholderNow.viewId;
		rollBackBean.isShow = true;
		rollBackBean.transitiontype = opb.transitiontype;
		rollBackBean.isChild = !opb.isChild;
	}

	private void createRollBackBean(ReplaceBean rpb) {
		rollBackBean = new OpenBean();
		rollBackBean.url = mWebViewholderNow.urlNow;
		rollBackBean.viewId = mWebViewholderNow.viewId;
		rollBackBean.isShow = true;
		rollBackBean.transitiontype = rpb.transitiontype;
		rollBackBean.isChild = !rpb.isChild;
	}

	/**
	 * Display an error dialog and then either exit the application or roll back.
	 *
	 * @param title
	 * @param message
	 * @param button
	 * @param exit
	 */
	@Override
	public void displayError(final String title, final String message,
			final String button, final boolean exit) {
		final LightCordovaActivity me = this;
		this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dlg = new AlertDialog.Builder(me);
					dlg.setMessage(message);
					dlg.setTitle(title);
					// The dialog can't be cancelled, so its single button decides: exit ends the
					// activity, and otherwise jumpRollBack returns to the previous page. Any
					// exception while building or showing the dialog finishes the activity.
					dlg.setCancelable(false);
					dlg.setPositiveButton(button,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (exit) {
										me.endActivity(false);
									} else {
										jumpRollBack();
									}
								}
							});
					dlg.create();
					dlg.show();
				} catch (Exception e) {
					finish();
				}
			}
		});
	}
@Override
	public boolean isUrlWhiteListed(String url) {
		return Config.isUrlWhiteListed(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mHybirdFramePlugin != null){
			mHybirdFramePlugin.onResume(this);
		}
		CookieSyncManager.getInstance().startSync();
		
		
		LOG.d(TAG, "Resuming the App");
		String errorUrl = this.getStringProperty("ErrorUrl", null);
		LOG.d(TAG, "CB-3064: The errorUrl is " + errorUrl);
		// First time, so just set activity state
		if (this.activityState == ACTIVITY_STARTING) {
			// The first resume after creation only marks the activity as running; later resumes
			// forward to the web view.
			this.activityState = ACTIVITY_RUNNING;
			return;
		}
		if (this.appView == null) {
			return;
		}

		appView.handleResume(this.keepRunning, this.activityResultKeepRunning);

		// If app doesn't want to run in background
		if (!this.keepRunning || this.activityResultKeepRunning) {
			// Restore multitasking state
			if (this.activityResultKeepRunning) {
				// The value saved by startActivityForResult is put back into keepRunning and then
				// cleared.
				this.keepRunning = this.activityResultKeepRunning;
				this.activityResultKeepRunning = false;
			}
		}
		// activityStart shows the float view again now that the activity is visible.
		activityStart();
		Event.getEvent(this).finish();
	}
	
	private BroadcastReceiver telephonyReceiver;
	private BroadcastReceiver configurationReceiver;
	private void initReceiver() {
		IntentFilter lm = new IntentFilter();
		lm.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		// The receiver is registered only once; the null check stops repeated registration. On
		// each configuration change both web views refresh their user agent string.
		if(configurationReceiver == null){
			configurationReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					if (appView != null)
						appView.updateUserAgentString();
					if (floatView != null)
						floatView.updateUserAgentString();
				}
			};
			registerReceiver(configurationReceiver,
					lm);
		}
		
		initTelephonyReceiver();
	}
	
	private void initTelephonyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		telephonyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Phone states become "telephone" messages with "ringing", "offhook" or "idle",
				// posted to each web view that exists. Other states, and intents without a state
				// extra, are ignored.
				if (intent != null && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {  
		            if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {  
		                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);  
		                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {  
		                    LOG.i(TAG, "Telephone RINGING");  
		                    if (appView != null)
		                        appView.postMessage("telephone", "ringing");
		                    if (floatView != null)
		                    	floatView.postMessage("telephone", "ringing");
		                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {  
		                    LOG.i(TAG, "Telephone OFFHOOK");  
		                    if (appView != null)
		                        appView.postMessage("telephone", "offhook");
		                    if (floatView != null)
		                    	floatView.postMessage("telephone", "offhook");
		                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {  
		                    LOG.i(TAG, "Telephone IDLE");  
		                    if (appView != null)
		                        appView.postMessage("telephone", "idle");
		                    if (floatView != null)
		                    	floatView.postMessage("telephone", "idle");
		                }
		            }
		        }
			}
		};
		registerReceiver(telephonyReceiver, intentFilter);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the class name is saved; the plugin instance itself is looked up again after
		// recreation.
		if (this.activityResultCallback != null) {
			outState.putString("callbackClass", this.activityResultCallback
					.getClass().getName());
		}
}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LOG.d(TAG, "LightCordovaActivity onNewIntent....");
		if (this.appView != null) {
			appView.onNewIntent(intent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mHybirdFramePlugin != null){
			mHybirdFramePlugin.onPause(this);
		}
		// The float view is hidden and cookie sync stopped before the exit check, so both happen
		// even while the activity is shutting down.
		activityStop();
		CookieSyncManager.getInstance().stopSync();
		LOG.d(TAG, "Paused the application!");
		// Don't process pause if shutting down, since onDestroy() will be
		// called
		if (this.activityState == ACTIVITY_EXITING) {
			return;
		}
		// Forward to plugins
		if (this.appView == null) {
			return;
		}
		this.appView.handlePause(this.keepRunning);
		
		
		// Any splash screen still up when the activity pauses is dismissed.
		this.removeSplashScreen();

	}
	private void removeReceiver(){
		// Errors while unregistering the configuration receiver are logged, not thrown.
		if (this.configurationReceiver != null) {
			try{
				this.unregisterReceiver(this.configurationReceiver);
			} catch (Exception e) {
				LOG.e(TAG, "Error unregistering configuration receiver: " + e.getMessage(), e);
			}
		}
		if (this.telephonyReceiver != null) {
			this.unregisterReceiver(this.telephonyReceiver);
		}
	}
	
	/**
	 * The final call you receive before your activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		LOG.d(TAG, "CordovaActivity.onDestroy()");
		super.onDestroy();
		this.removeSplashScreen();
		removeReceiver();
		// With no web view there is nothing to tear down, so the state is only marked as exiting.
		if (this.appView != null) {
			appView.handleDestroy();
		} else {
			this.activityState = ACTIVITY_EXITING;
		}
	}

	/**
	 * Send a message to the JavaScript webview.
	 * 
	 * @param id
	 *            The message id
	 * @param data
	 *            The message data
	 */
	@Override
	public void postMessage(String id, Object data) {
		if (this.appView != null) {
			this.appView.postMessage(id, data);
		}
	}

	/**
	 * Add a class that implements a service.
	 * 
	 * @param serviceType
	 * @param className
	 */
	@Override
	@Deprecated
	public void addService(String serviceType, String className) {
		if ((this.appView != null) && (this.appView.pluginManager != null)) {
			this.appView.pluginManager.addService(serviceType, className);
		}
	}

	/**
	 * Send JavaScript statement back to JavaScript.
	 *
	 * @param statement
	 */
	@Override
	public void sendJavascript(String statement) {
		if (this.appView != null)
			this.appView.jsMessageQueue.addJavaScript(statement);
	}

	/**
	 * Show the spinner. Must be called from the UI thread.
	 * 
	 * @param title
	 *            Title of the dialog
	 * @param message
	 *            The message of the dialog
	 */
	@Override
	public void spinnerStart(final String title, final String message) {
		// Any earlier spinner is dismissed first, so at most one is shown. If the user cancels it,
		// the reference is simply cleared.
		if (this.spinnerDialog != null) {
			this.spinnerDialog.dismiss();
			this.spinnerDialog = null;
		}
		final LightCordovaActivity me = this;
		this.spinnerDialog = ProgressDialog.show(this, title,
				message, true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						me.spinnerDialog = null;
					}
				});
	}

	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
	
	public JSONObject getWebviewInfo(String url){
		LOG.e("test", "viewId:"+url+", weiviewHolderNow:"+mWebViewholderNow.viewId);
		// CURRVIEW is replaced by the current holder's id; an unknown id gives null.
		if(CURRVIEW.equals(url)){
			url = mWebViewholderNow.viewId;
		}
		if(webViewholderMap.get(url) == null){
			return null;
		}
		return webViewholderMap.get(url).getInfo();
	}
	
	public int getWebviewInfoLength(){
		return webViewholderMap.size();
	}
	
	public JSONArray getWebviewInfos(){
		// Result shape: a one-element array holding {"viewList": {id: info, ...}, "numView": n}.
		JSONArray result = new JSONArray();
		JSONObject resultItem = new JSONObject();
		JSONObject list = new JSONObject();
		Iterator<String> it = webViewholderMap.keySet().iterator();
		int length = 0;
		while(it.hasNext()){
			WebViewHolder mWH = webViewholderMap.get(it.next());
			try {
				list.put(mWH.viewId, mWH.getInfo());
				length++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			resultItem.put("viewList", list);
			resultItem.put("numView", length);
			result.put(resultItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void pageLoadFinish(String url){
		// Every holder whose urlNow parses to an equal Uri is treated as a shown page whose load
		// has finished.
		Uri url_ = Uri.parse(url);
		for(Map.Entry<String, WebViewHolder> entry:webViewholderMap.entrySet()){
			if(Uri.parse(entry.getValue().urlNow).equals(url_)){
				onPageLoadFinished(entry.getValue().urlNow,entry.getValue().webView,true);
			}
		}
	}

	public void onPageLoadFinished(String url, WebView view, boolean isShowing) {
		// Cookies are synced on every report, including reports that are then ignored.
		CookieSyncManager.getInstance().sync();
		if (url == null || view == null) {
			return;
		}
		((CordovaWebView) view).onScrollChanged(view.getScrollX(),
				view.getScrollY(), view.getScrollX(), view.getScrollY());
		String loadId = urlLoadNotifi.get(url);

		// Only loads registered through registPageLoad whose holder is still mapped are handled.
		if (loadId == null || webViewholderMap.get(loadId) == null) {
			return;
		}
		// A load is handled when it comes from neither the current nor the incoming web view, or
		// once the device is ready. The loading view closes only when the holder auto-closes or
		// the caller marks it as shown, and only when the registered holder owns this very web
		// view. Preloaded pages stop after unregistering; the others schedule loadFinished 500 ms
		// later.
		if ((view != mWebViewholderNow.webView
				&& (mWebViewholderNext == null || view != mWebViewholderNext.webView))
				|| isDeviceReady) {
			if (webViewholderMap.get(loadId).isAutoCloseAnimation
					|| isShowing) {
				if (webViewholderMap.get(loadId).webView == view) {
					urlLoadNotifi.remove(url);
					if (webViewholderMap.get(loadId).isPreLoad) {
						return;
					}
					mainHandler.postDelayed(new Runnable() {
						public void run() {
							loadFinished(webViewholderMap.get(loadId));
						}
					}, 500);
				}
			}
			// Show-event scripts for this URL and the module state run after every handled load,
			// whether or not it was a preload.
			String injectUrl = url+"_0";
			syncModuleState(view);
			if(jsInjectInfos.get(injectUrl) != null){
				jsInjectInfos.get(injectUrl).inject(view);
			}
		}
	}

	private void registPageLoad(String url, String viewId) {
		// Example: registering "a.html" for "v1" and then for "v2" leaves only "v2" awaited.
		urlLoadNotifi.put(url, viewId);
	}

	private void changeWebView_toParent(final WebViewHolder wvh,
			int animatorType) {
		// In a parent transition the target sits below the current page at x 0, and the current
		// page slides out over it. With loading, the loading view is placed just above the target
		// and stays while the page loads; without it, the loading view slides out with the current
		// page.
		mWebViewholderNext = wvh;
		if (Build.VERSION.SDK_INT >= 11) {
			wvh.setViewX(0);
			wvh.setViewVisibility(View.VISIBLE);
		}
		AnimatorSet amSet = new AnimatorSet();
		ObjectAnimator animFrom = getToParentAnimator(
				mWebViewholderNow.getAnimationView(), animatorType);
		if (wvh.isNeedLoading && loadingView != null) {
			this.canBack = false;
			loadingView.setVisibility(View.VISIBLE);
			// 防止重复调用addView而抛异常，以致后续代码无法执行
			if (viewVessel.indexOfChild(loadingView) == -1) {
				viewVessel.addView(loadingView,
						viewVessel.indexOfChild(wvh.getAnimationView()) + 1);
			} else {
				// Removing and re-adding moves the loading view to its new index. The outgoing
				// page's pending load notification is dropped, so its completion no longer closes
				// this loading view.
				viewVessel.removeView(loadingView);
				urlLoadNotifi.remove(mWebViewholderNow.urlNow);
				viewVessel.addView(loadingView,
						viewVessel.indexOfChild(wvh.getAnimationView()) + 1);
			}
			registPageLoad(wvh.urlNow, wvh.viewId);
			amSet.play(animFrom);
		} else if (!wvh.isNeedLoading && loadingView != null) {
			ObjectAnimator animLoading = getToParentAnimator(loadingView,
					animatorType);
			amSet.play(animFrom).with(animLoading);
		}
		amSet.addListener(new ChangeAnimatorListener(wvh, false));
		amSet.start();

	}

	/**
	 * Example with maxWidth 1080: LEFT moves x from 0 to -1080 and RIGHT from 0 to 1080, while UP
	 * and DOWN use maxHeight on y. Any value outside the five types returns null.
	 */
	public ObjectAnimator getToParentAnimator(View animView, int animatorType) {
		ObjectAnimator mAnimator = null;
		switch (animatorType) {
		case ANIMATORTYPE_LEFT:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_X,
					new float[] { 0F, -maxWidth });
			break;
		case ANIMATORTYPE_RIGHT:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_X, new float[] { 0F,maxWidth });
			break;
		case ANIMATORTYPE_UP:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_Y, new float[] { 0F, -maxHeight });
			break;
		case ANIMATORTYPE_DOWN:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_Y, new float[] { 0F, maxHeight });
			break;
		case ANIMATORTYPE_NONE:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_X, new float[] { 0F, 0F });
			break;
		}
		return mAnimator;
	}

	/**
	 * Mirror of getToParentAnimator: the view starts one screen away and ends at 0. For example,
	 * RIGHT with maxWidth 1080 runs x from 1080 to 0.
	 */
	public ObjectAnimator getToChildAnimator(View animView, int animatorType) {
		ObjectAnimator mAnimator = null;
		switch (animatorType) {
		case ANIMATORTYPE_LEFT:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_X, new float[] { -maxWidth, 0F });
			break;
		case ANIMATORTYPE_RIGHT:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_X, new float[] { maxWidth, 0F });
			break;
		case ANIMATORTYPE_UP:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_Y, new float[] { -maxHeight, 0F });
			break;
		case ANIMATORTYPE_DOWN:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_Y, new float[] { maxHeight, 0F });
			break;
		case ANIMATORTYPE_NONE:
			mAnimator = ObjectAnimator.ofFloat(animView, Values.VIEW_X, new float[] { 0F, 0F });
			break;
		}
		return mAnimator;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void changeWebView_toChild(final WebViewHolder wvh, int animatorType) {
		// In a child transition the target is made visible off screen at x maxWidth, above the
		// current page, and slides in.
		mWebViewholderNext = wvh;
		if (Build.VERSION.SDK_INT >= 11) {
			wvh.setViewVisibility(View.VISIBLE);
			wvh.setViewX(maxWidth);
		}

		AnimatorSet amSet = new AnimatorSet();
		ObjectAnimator animFrom = getToChildAnimator(wvh.getAnimationView(),
				animatorType);

		if (wvh.isNeedLoading && loadingView != null) {
			this.canBack = false;
			// Ending a running fade first lets its end handler finish the previous transition,
			// hiding the loading view and deleting the marked holder, before the loading view is
			// reused.
			if (gone != null && gone.isRunning()) {
				gone.end();
				gone.cancel();
				gone = null;
			}
			loadingView.setVisibility(View.INVISIBLE);
			// Index +2 puts the loading view above both the current page and the target inserted
			// at +1.
			if (viewVessel.indexOfChild(loadingView) == -1) {
				viewVessel.addView(loadingView,
						viewVessel.indexOfChild(mWebViewholderNow.getAnimationView()) + 2);
			} else {
				viewVessel.removeView(loadingView);
				urlLoadNotifi.remove(mWebViewholderNow.urlNow);
				viewVessel.addView(loadingView,
						viewVessel.indexOfChild(mWebViewholderNow.getAnimationView()) + 2);
			}

			// Before API 11 the offset is applied as a left margin, because View.setX is not
			// available there.
			if (Build.VERSION.SDK_INT >= 11) {
				loadingView.setX(maxWidth);
			} else {
				RelativeLayout.LayoutParams rplLoading = (RelativeLayout.LayoutParams) loadingView
						.getLayoutParams();
				rplLoading.leftMargin = maxWidth;
			}

			loadingView.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= 11) {
				loadingView.setAlpha(loadingAlpha);
			}
			ObjectAnimator animLoading = getToChildAnimator(loadingView, animatorType);
			amSet.play(animFrom).with(animLoading);
			registPageLoad(wvh.urlNow, wvh.viewId);
		} else {
			amSet.play(animFrom);
		}
		amSet.addListener(new ChangeAnimatorListener(wvh, true));
		amSet.start();
	}

	// 页面加载完成后淡出加载动画
	private void loadFinished(final WebViewHolder webViewHolder) {
		// Only the incoming holder, matched by urlNow, may close the loading view. The method also
		// bails out when the page or the loading view has left viewVessel, or when the loading
		// view is not visible.
		if (mWebViewholderNext != null
				&& !webViewHolder.urlNow.equals(mWebViewholderNext.urlNow)) {
			return;
		}
		if (viewVessel.indexOfChild(webViewHolder.getAnimationView()) == -1
				|| viewVessel.indexOfChild(loadingView) == -1
				|| loadingView.getVisibility() != View.VISIBLE) {
			return;
		}
		gone = new AnimatorSet();
		ObjectAnimator animatorLoading = null;
		// Example: loadingAlpha 0.8 with pageLoadTime 500 fades from 0.8 to 0 in half a second.
		animatorLoading = ObjectAnimator.ofFloat(loadingView,
				Values.ALPHA, new float[] { loadingAlpha, 0f });
		gone.play(animatorLoading);
		gone.setDuration(pageLoadTime);
		gone.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)

			@Override
			public void onAnimationEnd(Animator animation) {
				if (Build.VERSION.SDK_INT >= 11) {
					// Alpha is reset to loadingAlpha after hiding, so the next transition shows
					// the loading view at its normal opacity.
					loadingView.setAlpha(0F);
				}
				loadingView.setVisibility(View.GONE);
				canBack = true;
				if (Build.VERSION.SDK_INT >= 11) {
					loadingView.setAlpha(loadingAlpha);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// After the fade, animOver is fired in the page, a new spare holder is
						// prepared, and the holder marked by jumpRollBack is deleted, which ends
						// the transition.
						webViewHolder.webView
								.loadUrl("javascript:cordova.fireDocumentEvent('animOver');");
						prepareWebView();
						deleteWebview(deleteWV);
						mWebViewholderNext = null;
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		gone.start();
	}

	private void openUrl_show(OpenBean opb) {

		LOG.e("test", "oepnUrl_show:" + opb.viewId + ", " + opb.url);
		// 将数据处理成回退所需要调用原页面打开方式
		createRollBackBean(opb);
		// There are three cases. An unknown id gets a new holder that loads URLPREFIX plus the
		// URL, and a request for the current page is ignored. An existing page needs loading when
		// its URL is still awaited, otherwise it follows the request, and it may be marked for
		// refresh.
		WebViewHolder wvh = webViewholderMap.get(opb.viewId);
		if (wvh == null) {
			wvh = initWebView(opb.viewId);
			wvh.isAutoCloseAnimation = opb.isCloseAnim;
			wvh.webView.loadUrl(URLPREFIX+opb.url);
			wvh.urlNow = opb.url;
			wvh.isNeedLoading = opb.isLoading;
			webViewholderMap.put(opb.viewId, wvh);
		} else if (appView == wvh.webView) {
			return;
		} else {
			wvh.isAutoCloseAnimation = opb.isCloseAnim;
			wvh.isNeedLoading = urlLoadNotifi.get(opb.url) != null;
			if(!wvh.isNeedLoading){
				wvh.isNeedLoading = opb.isLoading;
			}
			wvh.isRefresh = opb.isRefres;
		}
		wvh.isPreLoad = false;
		wvh.setViewVisibility(View.INVISIBLE);
		// This is the current page's index before insertion: a child goes at index+1, above it,
		// and a parent at index, below it.
		int indexView = viewVessel.indexOfChild(mWebViewholderNow.getAnimationView());
		if(mHybirdFramePlugin != null){
			// The plugin's script and webViewLaunched are queued for the show event of the target
			// URL.
			setNewAutoRunJs(mHybirdFramePlugin.getPluginJs() , 0 , wvh.urlNow);
		}
		setNewAutoRunJs("cordova.fireDocumentEvent('webViewLaunched');", 0 , wvh.urlNow);//打开webview
		if (opb.isChild) {
			if(mWebViewholderNow != null){
				mWebViewholderNow.child = opb.viewId;
				wvh.parent = mWebViewholderNow.viewId;
			}
			wvh.addInView(viewVessel, indexView + 1);
			changeWebView_toChild(wvh, opb.transitiontype);
		} else {
			if(mWebViewholderNow != null){
				mWebViewholderNow.parent = opb.viewId;
				wvh.child = mWebViewholderNow.viewId;
			}
			wvh.addInView(viewVessel, indexView);
			changeWebView_toParent(wvh, opb.transitiontype);
		}
	}
	
	private void setNewAutoRunJs(String js,int eventId,String url){
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		setNewAutoRunJs(js , eventId,urls);
	}

	private void openUrl_preLoad(OpenBean opb) {

		// Preloading only creates pages; an id that is already mapped is left untouched. isPreLoad
		// makes onPageLoadFinished stop after unregistering the load, without touching the loading
		// view.
		WebViewHolder wvh = webViewholderMap.get(opb.viewId);
		if (wvh != null) {
			return;
		} else {
			wvh = initWebView(opb.viewId);
			wvh.urlNow = opb.url;
			wvh.isPreLoad = true;
			registPageLoad(opb.url, opb.viewId);
			webViewholderMap.put(opb.viewId, wvh);
			wvh.webView.loadUrl(URLPREFIX+opb.url);
		}
	}

	public void openUrl(final OpenBean opb, final CallbackContext callbackContext) {
		// Success is reported before any work runs; the view work happens later on the main
		// handler.
		callbackContext.success();
		// Scripts queued under the open event for this URL move to the show event, provided the
		// view id is already mapped.
		String injectUrl = opb.url+"_"+1;
		if(jsInjectInfos.get(injectUrl) != null){
			jsInjectInfos.get(injectUrl).inject(opb.viewId);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pageLoadTime = 500;

				if (opb.isShow) {
					openUrl_show(opb);
				} else {
					openUrl_preLoad(opb);
				}
			}
		});
	}

	private void replaceWebview_show(ReplaceBean rpb) {
		createRollBackBean(rpb);
		WebViewHolder wvh = webViewholderMap.get(rpb.viewId);
		// Replace works only on an existing page that is not current. The new URL is loaded after
		// the transition has started, and loading is always shown.
		if (wvh == null || appView == wvh.webView) {
			return;
		} else {
			wvh.isAutoCloseAnimation = rpb.isCloseAnim;
			wvh.urlNow = rpb.url;
			wvh.isNeedLoading = true;
			wvh.isPreLoad = false;
			int indexView = viewVessel.indexOfChild(mWebViewholderNow.getAnimationView());
			setNewAutoRunJs("javascript:cordova.fireDocumentEvent('webViewLaunched');" , 0 , wvh.urlNow);//打开webview
			if (rpb.isChild) {
				mWebViewholderNow.child = rpb.viewId;
				wvh.parent = mWebViewholderNow.viewId;
				wvh.child = null;
				wvh.addInView(viewVessel, indexView+1);
				changeWebView_toChild(wvh, rpb.transitiontype);
			} else {
				mWebViewholderNow.parent = rpb.viewId;
				wvh.child = mWebViewholderNow.viewId;
				wvh.parent = null;
				wvh.addInView(viewVessel, indexView);
				changeWebView_toParent(wvh, rpb.transitiontype);
			}
			wvh.webView.loadUrl(URLPREFIX+rpb.url);
		}
	}
	/**
	 * Runs the callback when the input method reports RESULT_UNCHANGED_HIDDEN; other result codes
	 * do nothing.
	 */
	class HideSoftInput extends ResultReceiver{
		Runnable runnable;
		boolean isBack = false;
		public HideSoftInput(Handler handler,Runnable runnable) {
			super(handler);
			this.runnable = runnable;
		}
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			switch(resultCode){
				case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
					mainHandler.post(runnable);
					break;
			}
		}
	}

	private void hideKeyBoard(final Runnable runnable){
		// The callback is posted at once when there is no window, or when hideSoftInputFromWindow
		// reports that no hide request was made.
		if(appView.getWindowToken() == null){
			mainHandler.post(runnable);
			return;
		}
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		ResultReceiver mHideSoftInput = new HideSoftInput(new Handler(),runnable);
		boolean isHideKeyBoard = imm.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(), 
				InputMethodManager.HIDE_NOT_ALWAYS
				, mHideSoftInput);
		if(!isHideKeyBoard){
			mainHandler.post(runnable);
		}
	}
	
	private void replaceWebview_preLoad(ReplaceBean rpb) {
		WebViewHolder wvh = webViewholderMap.get(rpb.viewId);
		if (wvh == null || appView == wvh.webView) {
			return;
		} else {
			// The page reloads in the background under its new URL; isPreLoad keeps
			// onPageLoadFinished away from the loading view.
			wvh.isAutoCloseAnimation = true;
			wvh.urlNow = rpb.url;
			wvh.isPreLoad = true;
			registPageLoad(rpb.url, rpb.viewId);
			wvh.webView.loadUrl(URLPREFIX+rpb.url);
		}
	}

	public void replaceWebview(final ReplaceBean rpb, final CallbackContext callbackContext) {
		// While the loading view is shown in viewVessel a transition is still in progress, and
		// the replace is refused with an error.
		if(viewVessel.indexOfChild(loadingView) != -1 && loadingView.getVisibility() == View.VISIBLE){
			callbackContext.error("");
			return;
		}
		// Before API 11 a replace becomes an open. The entry is dropped first so that openUrl_show
		// builds a fresh holder, and openUrl reports the success.
		if(Build.VERSION.SDK_INT <11){
			webViewholderMap.remove(rpb.viewId);
			OpenBean opb = new OpenBean();
			opb.height = rpb.height;
			opb.isChild = rpb.isChild;
			opb.isCloseAnim = rpb.isCloseAnim;
			opb.isShow = rpb.isShow;
			opb.transitiontype = rpb.transitiontype;
			opb.url = rpb.url;
			opb.viewId = rpb.viewId;
			opb.width = rpb.width;
			openUrl(opb,callbackContext);
			return;
		}else{
			callbackContext.success();
		}
		// Scripts under the replace event for this URL move to the show event of the view id.
		String injectUrl = rpb.url+"_"+2;
		if(jsInjectInfos.get(injectUrl) != null){
			jsInjectInfos.get(injectUrl).inject(rpb.viewId);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pageLoadTime = 500;

				if (rpb.isShow) {
					replaceWebview_show(rpb);
				} else {
					replaceWebview_preLoad(rpb);
				}
			}
		});
	}

	/**
	 * The entry is dropped from the map. A later open with the same id therefore builds a
	 * new holder. When the removed view is current, its parent is put back at the same index and
	 * animated in.
	 */
	public void removeWebview(RemoveBean removeBean) {
		// Worked case: the current page is "b" and its parent is "a". Removing "b" inserts a's web
		// view at b's index, which pushes b up by one, and then b slides out over a. Removing a
		// non-current id only drops its map entry.
		final CordovaWebView webView = webViewholderMap.get(removeBean.viewId).webView;
		if (webView == appView) {
			WebViewHolder wvHolderDelete = webViewholderMap.get(removeBean.viewId);
			WebViewHolder wvhParent = webViewholderMap.get(wvHolderDelete.parent);
			int indexChild = viewVessel.indexOfChild(webView);
			wvhParent.setViewVisibility(View.VISIBLE);
			viewVessel.addView(wvhParent.webView, indexChild);
			wvhParent.child = null;
			if (webViewholderMap.get(wvHolderDelete.child)!= null){
				webViewholderMap.get(wvHolderDelete.child).parent = null;
			}
			changeWebView_toParent(wvhParent, removeBean.transitiontype);
		} 
		webViewholderMap.remove(removeBean.viewId);
	}

	public void hideWebView(int transitiontype) {
		WebViewHolder wvh;
		// Returns to the current page's parent, or to the default page when no parent is mapped.
		// The target's web view is inserted below the current one before the slide.
		if (webViewholderMap.get(mWebViewholderNow.parent) != null) {
			wvh = webViewholderMap.get(mWebViewholderNow.parent);
		} else {
			wvh = webViewholderMap.get(viewiddefault);
		}

		if (wvh == null) {
			return;
		}
		int indexChild = viewVessel.indexOfChild(appView);
		wvh.setViewVisibility(View.VISIBLE);
		viewVessel.addView(wvh.webView, indexChild);
		changeWebView_toParent(wvh, transitiontype);
	}

	public void reloadUrl(String url) {
		// urlNow keeps the unprefixed URL, matching the keys used for load notifications and
		// scripts.
		appView.loadUrl(URLPREFIX+url);
		mWebViewholderNow.urlNow = url;
	}

	@Override
	public void clearCache() {
		if (this.appView == null) {
			init();
		}
		appView.clearCache(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The plugin sees every key and touch event before normal dispatch, but its handling does
		// not change the dispatch result.
		if(mHybirdFramePlugin != null){
			mHybirdFramePlugin.onKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(mHybirdFramePlugin != null){
			mHybirdFramePlugin.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Check if we want to intercept the back button
		if (appView != null && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
			// With a top view shown, back is answered by the controller. During a loading
			// transition the keys fall back to the default handling. Otherwise both the float and
			// the main web view get the key, and it counts as handled if either one handles it.
			if(topView != null && keyCode == KeyEvent.KEYCODE_BACK){
				return mTopViewController.onKeyBack();
			}
			if(!canBack){
				return super.onKeyUp(keyCode, event);
			}
			LOG.d(TAG, "key up float " + floatView);
			if (floatView != null) {
				boolean floatHandled = floatView.onKeyUp(keyCode, event);
				boolean appHandled = appView.onKeyUp(keyCode, event);
				return floatHandled || appHandled;
			} else {
				return appView.onKeyUp(keyCode, event);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if we want to intercept the back button
		if (appView != null && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))) {
			// Back with a top view is consumed on key down, so the matching key up reaches the
			// controller.
			if(topView != null && keyCode == KeyEvent.KEYCODE_BACK){
				return true;
			}
			if(!canBack){
				return super.onKeyDown(keyCode, event);
			}
			LOG.d(TAG, "key up float " + floatView);
			if (floatView != null) {
				boolean floatHandled = floatView.onKeyDown(keyCode, event);
				boolean appHandled = appView.onKeyDown(keyCode, event);
				return floatHandled || appHandled;
			} else {
				return appView.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void checkFloatView(){
		
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		if (!"onScrollChanged".equals(id)) {
			LOG.d(TAG, "onMessage(" + id + "," + data + ")");
		}
		// "splashscreen" with "hide" removes the splash, and any other value shows it unless one
		// is already up. "spinner" with "stop" also makes appView visible. "onReceivedError"
		// expects a JSONObject with errorCode, description and url, and "exit" ends the activity.
		// The method returns null in every case.
		if ("splashscreen".equals(id)) {
			if ("hide".equals(data.toString())) {
				this.removeSplashScreen();
			} else {
				if(splashDialog == null || !splashDialog.isShowing()){
					this.splashscreen = getIntegerProperty("SplashScreen", 0);
					showSplashScreen(this.splashscreenTime);
				}
			}
		}
		else if ("spinner".equals(id)) {
			if ("stop".equals(data.toString())) {
				this.spinnerStop();
				if (this.appView != null)
					appView.setVisibility(View.VISIBLE);
			}
		} else if ("onReceivedError".equals(id)) {
			JSONObject d = (JSONObject) data;
			try {
				this.onReceivedError(d.getInt("errorCode"),
						d.getString("description"), d.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("exit".equals(id)) {
			this.endActivity(false);
		}
		return null;
	}
	
	@Override
	protected void showSplashScreen(final int time) {
		final LightCordovaActivity that = this;
		this.runOnUiThread(new Runnable() {
			public void run() {
				// Get reference to display
				Display display = getWindowManager().getDefaultDisplay();
				// Create the layout for the dialog
				LinearLayout root = new LinearLayout(that.getActivity());
				// The splash layout takes the scaled display size and uses the "SplashScreen"
				// resource as its background. The dialog copies the activity's full-screen flag
				// and removes itself after time ms.
				root.setMinimumHeight((int) (display.getHeight() *activityHeightSize));
				root.setMinimumWidth((int) (display.getWidth() * activityWidthSize));
				root.setOrientation(LinearLayout.VERTICAL);
				root.setBackgroundColor(that.getIntegerProperty("backgroundColor", 0));
				root.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
				root.setBackgroundResource(that.splashscreen);
				// Create and show the dialog
				splashDialog = new Dialog(that,
						android.R.style.Theme_Translucent_NoTitleBar);
				// check to see if the splash screen should be full screen
				if ((LightCordovaActivity.this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
						== WindowManager.LayoutParams.FLAG_FULLSCREEN) {
					splashDialog.getWindow()
							.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				splashDialog.setContentView(root);
				splashDialog.setCancelable(false);
				splashDialog.show();
				// Set Runnable to remove splash screen just in case
				new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {
				        removeSplashScreen();
				    }
				}, time);
			}
		});
	}

	@Override
	public void removeSplashScreen(){
		// Does nothing when no splash is showing.
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
			splashDialog = null;
		}
	}
	
	Handler jsInjectHandler;

	/**
	 * Holds the scripts for one URL and event id. New scripts are inserted at index 0 and inject
	 * walks the list from the end, so scripts run oldest first: adding A then B gives [B, A], and
	 * the loop posts A and then B.
	 */
	public class JsInjectInfo {
		ArrayList<String> jsStrings = new ArrayList<String>();
		String url;
		int eventId;

		public void inject(final WebView wv) {
			// The entry leaves the map before posting, so a queued set runs once, and each script
			// removes itself from the list after it runs. Both branches post to the main thread.
			jsInjectInfos.remove(url+"_"+eventId);
			for (int i = jsStrings.size() - 1; i >= 0; i--) {
				final String js = jsStrings.get(i);
				if(wv.isShown()){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							wv.loadUrl("javascript:" + js);
							jsStrings.remove(js);
						}
					});
				}else{
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							wv.loadUrl("javascript:" + js);
							jsStrings.remove(js);
						}
					});
				}
			}
		}

		/**
		 * Moves this set to the show-event key once the view id is mapped. If an entry already
		 * exists there, its list gains these scripts; otherwise this object is stored there with
		 * eventId set to EVENTID_SHOW, so a later inject removes the right key.
		 */
		public void inject(String viewId) {
			if (webViewholderMap.get(viewId) != null) {
				eventId = EVENTID_SHOW;
				if (jsInjectInfos.get(url+"_0") == null) {
					jsInjectInfos.put(url+"_0", this);
				} else {
					jsInjectInfos.get(url+"_0").jsStrings
							.addAll(jsStrings);
				}
			}
		}
	}

	/**
	 * EVENTID_REALTIME runs the script now on matching live pages; any other id queues it under
	 * each URL together with that id.
	 */
	public void setNewAutoRunJs(String js, int eventId,
			ArrayList<String> references) {
		// 注入立即执行的代码
		if (eventId == EVENTID_REALTIME) {
			injectJsNow(js, references);
		} else {
			injectJsAfterLoad(js, eventId, references);
		}
	}

	private void injectJsAfterLoad(String js, int eventId,
			ArrayList<String> references) {
		for (int i = references.size() - 1; i >= 0; i--) {
			String key = references.get(i) + "_" + eventId;
			JsInjectInfo jsInjectInfo = jsInjectInfos.get(key);
			if (jsInjectInfo == null) {
				jsInjectInfo = new JsInjectInfo();
				jsInjectInfo.url = references.get(i);
				jsInjectInfo.eventId = eventId;
				jsInjectInfos.put(key, jsInjectInfo);
			}
			// Queuing an identical script again moves it to the front instead of adding a
			// duplicate.
			if(jsInjectInfo.jsStrings.indexOf(js) != -1){
				jsInjectInfo.jsStrings.remove(js);
			}
			jsInjectInfo.jsStrings.add(0,js);
		}
	}

	/**
	 * For each mapped page whose urlNow is listed, the script polls every 100 ms while that URL's
	 * load is still awaited, then runs on the web view's own queue. Matched URLs are removed from
	 * the caller's references list, and any left over are queued for the show event.
	 */
	private void injectJsNow(final String js, final ArrayList<String> references) {
		Iterator<Map.Entry<String, WebViewHolder>> iter = webViewholderMap.entrySet().iterator();
		ArrayList<String> handled = new ArrayList<String>();
		while (iter.hasNext()) {
			Map.Entry<String, WebViewHolder> entry = iter.next();
			final WebViewHolder mWH = entry.getValue();
			if (references.indexOf(mWH.urlNow) != -1) {
				handled.add(mWH.urlNow);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 页面还在加载中则稍后重试
						if(urlLoadNotifi.get(mWH.urlNow) != null){
							mainHandler.postDelayed(this, 100);
						}else{
							mWH.webView.post(new Runnable() {
								@Override
								public void run() {
									mWH.webView.loadUrl("javascript:"
											+ js);
								}
							});
						}
					}
				});
			}
		}
		references.removeAll(handled);
		if (references.size() > 0) {
			injectJsAfterLoad(js,EVENTID_SHOW, references);
		}
	}

	/**
	 * Each page whose urlNow is listed reloads; unlisted pages are left as they are.
	 */
	public void refreshUrls(ArrayList<String> urls) {
		Iterator<Map.Entry<String, WebViewHolder>> iter = webViewholderMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, WebViewHolder> entry = iter.next();
			WebViewHolder mWH = entry.getValue();
			if (urls.indexOf(mWH.urlNow) != -1) {
				mWH.webView.reload();
			}
		}
	}

	public void deviceReady() {
		this.isDeviceReady = true;
	}
	
	/**
	 * Both pass-throughs need a plugin; without one they return false or an empty string.
	 */
	public boolean through(String action , JSONArray args ,CallbackContext callbackContext){
		if(mHybirdFramePlugin != null){
			return mHybirdFramePlugin.execute(this,action, args, callbackContext);
		}
		return false;
	}
	
	public String throughRealTime(String action , JSONArray args ,CallbackContext callbackContext){
		if(mHybirdFramePlugin != null){
			return mHybirdFramePlugin.executeRealTime(this,action, args, callbackContext);
		}
		return "";
	}
	
	/**
	 * The float web view is created once and registered under "floatView"; a later call takes it
	 * off before placing it again. isSpecialOS chooses between placing it inside rootFrame and
	 * adding it as a separate window.
	 */
	public void showFloatView(String urlNow, int percentWidth,
			int percentHeight, int position) {
		if(floatView == null){
			floatViewHolder = initWebView("floatView");
			floatView = floatViewHolder.webView;
			floatView.bindButton(true);
		}else{
			hideFloatView();
		}
		// Width and height are percentages of the scaled activity size, and isSpecialOS chooses
		// the placement method.
		floatViewHolder.urlNow  = urlNow;
		webViewholderMap .put("floatView", floatViewHolder);
		floatView.loadUrl(urlNow);
		if(isSpecialOS()){
			showFloatView_Mimesis(floatView,percentWidth,percentHeight,position);
		}else{
			showFloatView_RealFloat(floatView, percentWidth, percentHeight, position);
		}
	}

	public void hideFloatView() {
		if (floatView != null) {
			try{
				// Removal failures, such as a view that was never attached, are swallowed.
				if (isSpecialOS()) {
					rootFrame.removeView(floatView);
				} else {
					mWindowManager.removeView(floatView);
				}
			}catch(Exception e){}
		}
	}
	
	public void viewShow(){
		// The float view is re-added as a window, or made visible in the layout, only while the
		// activity shows and no dialog is up. Failures when adding it are swallowed.
		if(activityIsShowing && !dialogIsShowing){
			if(floatView != null && !isSpecialOS())
				try {
					mWindowManager.addView(floatView, wmParams);
				} catch (Exception e) {
				}
			if(floatView != null && isSpecialOS())
				floatView.setVisibility(View.VISIBLE);
			viewVessel.setVisibility(View.VISIBLE);
		}
	}
	
	public void viewHide(){
		if(floatView != null && !isSpecialOS())
			try{
				mWindowManager.removeView(floatView);
			}catch(Exception e){}
	}
	
	public void activityStart(){
		// Posting keeps the flag changes and the show and hide calls in order on the main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				activityIsShowing = true;
				viewShow();
			}
		});
	}
	
	public void activityStop(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				activityIsShowing = false;
				viewHide();
			}
		});
	}
	
	public void dialogShow(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dialogIsShowing = true;
				viewHide();
			}
		});
	}
	
	public void dialogCancel(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dialogIsShowing = false;
				viewShow();
			}
		});
	}
	
	int activityWidth;
	int activityHeight;
	/**
	 * Scaled content size set in onCreate; it also sets the slide distance for every transition.
	 */
	public int maxWidth;
	public int maxHeight;
	
	/**
	 * Resting opacity of the loading view, and the start value of its fade.
	 */
	public float loadingAlpha = 1f;
	
	/**
	 * Fractions of the display size used for the content area, the splash and the float view.
	 */
	public float activityWidthSize = 1f;
	public float activityHeightSize = 1f;
	/**
	 * Decides whether init shows the loading view over the first page.
	 */
	public boolean isShowLoadingInFirstTime = true;

	// position: 悬浮窗位置，从左至右、从上至下标以1-9
	private void showFloatView_Mimesis(View floatView, int percentWidth,
			int percentHeight,int position) {
		// Size example: activityWidth 1080 with activityWidthSize 1 and percentWidth 30 gives a
		// view 324 px wide. Each slot only sets margins to zero; slot 5 and unlisted values keep
		// the default params.
		RelativeLayout.LayoutParams floatLayoutParams = new RelativeLayout.LayoutParams(
				(int) (activityWidth * activityWidthSize * percentWidth / 100.0f),
				(int) (activityHeight * activityHeightSize* percentHeight / 100.0f));
		switch (position) {
		case 1: {
			floatLayoutParams.topMargin = 0;
			floatLayoutParams.leftMargin = 0;
			break;
		}
		case 2: {
			floatLayoutParams.topMargin = 0;
			break;
		}
		case 3: {
			floatLayoutParams.topMargin = 0;
			floatLayoutParams.rightMargin = 0;
			break;
		}
		case 4: {
			floatLayoutParams.leftMargin = 0;
			break;
		}
		case 6: {
			floatLayoutParams.rightMargin = 0;
			break;
		}
		case 7: {
			floatLayoutParams.leftMargin = 0;
			floatLayoutParams.bottomMargin = 0;
			break;
		}
		case 8: {
			floatLayoutParams.bottomMargin = 0;
			break;
		}
		case 9: {
			floatLayoutParams.bottomMargin = 0;
			floatLayoutParams.rightMargin = 0;
			break;
		}
		}
		rootFrame.addView(floatView, floatLayoutParams);
	}

	// position: 悬浮窗位置，从左至右、从上至下标以1-9
	private void showFloatView_RealFloat(final View floatView, int percentWidth,
			int percentHeight,int position) {
		// The float view gets its own TYPE_PHONE window that never takes focus, sized the same way
		// as the in-layout variant.
		this.wmParams = new WindowManager.LayoutParams();
		this.mWindowManager = getWindowManager();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		
		LOG.i(TAG, "mWindowManager1--->" + getWindowManager());
		LOG.i(TAG, "mWindowManager2--->" + getWindow().getWindowManager());
		LOG.i(TAG, "mWindowManager3--->" + mWindowManager);
		wmParams.format = 1; // 设置图片格式，效果为背景透明
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = (int) (activityWidth * activityWidthSize* percentWidth / 100.0f);
		wmParams.height = (int) (activityHeight * activityHeightSize* percentHeight / 100.0f);

		getStatusHeight(this);
		switch (position) {
		case 1: {
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			// Top-row offsets add the centring padding: activityWidth 1080 and maxWidth 972 give x
			// 54, and slot 3 with a 324 px window gives x 1080 - 324 - 54 = 702.
			wmParams.x = (activityWidth - maxWidth) / 2;
			wmParams.y = (activityHeight - maxHeight - 0) / 2 ;
			break;
		}
		case 2: {
			wmParams.gravity = Gravity.CENTER | Gravity.TOP;
			wmParams.x = 0;
			wmParams.y = (activityHeight - maxHeight - 0) / 2 ;
			break;
		}
		case 3: {
			wmParams.gravity = Gravity.RIGHT | Gravity.TOP;
			wmParams.x = activityWidth - wmParams.width
					- (activityWidth - maxWidth) / 2;
			wmParams.y = (activityHeight - maxHeight - 0) / 2 ;
			break;
		}
		case 4: {
			wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			wmParams.x = 0;
			wmParams.y = 0;
			break;
		}
		case 5: {
			wmParams.gravity = Gravity.CENTER;
			wmParams.x = 0;
			wmParams.y = 0;
			break;
		}
		case 6: {
			wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			wmParams.x = 0;
			wmParams.y = 0;
			break;
		}
		case 7: {
			wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			wmParams.x = 0;
			wmParams.y = 0;
			break;
		}
		case 8: {
			wmParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
			wmParams.x = 0;
			wmParams.y = 0;
			break;
		}
		case 9: {
			wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			wmParams.x = 0;
			wmParams.y = 0;
			break;
		}
		}
		getLayoutInflater();
		mWindowManager.addView(floatView, wmParams);
	}

	public void moveFloatViewTo(){
	}
	
	/**
	 * Takes the top of the visible window frame. When that is 0, it reads the status_bar_height
	 * dimension through reflection, and any failure leaves the result at 0.
	 */
	public int getStatusHeight(Activity activity) {
		Rect rectangle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		if(statusBarHeight == 0){
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	/**
	 * checkExclusion returns false on the first call and true on every further call until the
	 * reset posted to the main looper runs. Two calls within the same main-thread message
	 * therefore give false and then true.
	 */
	public static class ExclusionTools {
		private static Handler handler;  
		private static int lastComeIn = 0;
		private static Runnable initThread = new Runnable() {

			@Override
			public void run() {
				lastComeIn = 0;
			}
		};

		public static boolean checkExclusion() {
			lastComeIn ++;
			if (lastComeIn > 1) {
				return true;
			} else {
				if (handler != null) {
					handler.postDelayed(initThread, 0);
				}
				return false;
			}
		}
	}
	
	class HFGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Fires swipe_right when the horizontal speed is at least three times the vertical
			// speed and at least 60 px/s. For example, 900 and 200 give a ratio of 4.5 and fire
			// the event.
			if ((velocityX / velocityY) >= 3) {
				if(velocityX >= 60){//右滑
					appView.loadUrl("javascript:cordova.fireDocumentEvent('swipe_right');");
					return true;
				}
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	
	/**
	 * Property names for ObjectAnimator; the transitions use x, y and alpha.
	 */
	public static class Values {
		public static final String ABSOLUTE_Y = "translationY";
		public static final String ABSOLUTE_X = "translationX";
		public static final String ROTATION_P_X = "rotationX";
		public static final String ROTATION_P_Y = "rotationY";
		public static final String SCALE_PIVOT_X = "pivotX";
		public static final String SCALE_PIVOT_Y = "pivotY";
		public static final String SCALE_X = "scaleX";
		public static final String SCALE_Y = "scaleY";
		public static final String ROTATION = "rotation";
		public static final String VIEW_X = "x";
		public static final String VIEW_Y = "y";
		public static final String ALPHA = "alpha";
	}
	
	AnimatorSet gone;

	public static class HFModule{
		String moduleName;
		int moduleState;
		String moduleData;
		
		/**
		 * Missing fields default to "", 0 and "".
		 */
		public HFModule(JSONObject mJSONObject){
			moduleName = mJSONObject.optString("moduleName", "");
			moduleState = mJSONObject.optInt("moduleState", 0);
			moduleData = mJSONObject.optString("moduleData", "");
		}
		
		
		public JSONObject toJsong(){
			JSONObject result = new JSONObject();
			try {
				result.put("moduleName", moduleName);
				result.put("moduleState", moduleState);
				// moduleData must parse as a JSON object. If it doesn't, the error is printed and
				// the result keeps only the name and the state.
				result.put("moduleData", new JSONObject(moduleData));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return result;
		}
	}
	
	/**
	 * Latest state for each module name, which syncModuleState replays into pages.
	 */
	HashMap<String , HFModule> hFModules = new HashMap<String, HFModule>();
	
	/**
	 * Stores the module under its name, replacing any earlier entry, and pushes it to both web
	 * views.
	 */
	public void updateModuleState(HFModule mHFModule){
		hFModules.put(mHFModule.moduleName, mHFModule);
		moduleChange(mHFModule);
	}
	
	public HFModule getModuleInfo(String moduleName){
		return hFModules.get(moduleName);
	}
	
	public void execJSNow(String runs){
			// The javascript: scheme is added when missing, and the script is then posted to the
			// main and the float web view.
			if(!runs.startsWith("javascript:")){
				runs = "javascript:"+ runs;
			}
		LOG.d(getClass().getName(), "execJSNow : "+ runs);
		if(appView != null){
			final String runjs = runs;
			appView.post(new Runnable() {
				public void run() {
					LOG.d(getClass().getName(), "execJSNow : "+ runjs);
					appView.loadUrl(runjs);
				}
			});
		}
		
		if(floatView != null){
			final String runjs = runs;
			floatView.post(new Runnable() {
				public void run() {
					LOG.d(getClass().getName(), "execJSNow : "+ runjs);
					floatView.loadUrl(runjs);
				}
			});
		}
	}
	
	private void syncModuleState(final WebView webView){
		mainHandler.post(new Runnable() {
			public void run() {
				for(Map.Entry<String,HFModule> entry : hFModules.entrySet()){
					 
					// Single quotes are escaped so the JSON fits inside the quoted argument: it's
					// becomes it\'s.
					webView.loadUrl("javascript:navigation('"+entry.getValue().toJsong().toString().replace("'", "\\'")+"');");
				}
			}
		});
	}
	
	public void sendJsRealtime(final String js){
			mainHandler.post(new Runnable() {
				public void run() {
					// js goes to loadUrl unchanged, so it must already carry the javascript:
					// scheme to run as script.
					appView.loadUrl(js);
					if(floatView != null){
						floatView.loadUrl(js);
					}
				}
			});
	}
	
	/**
	 * Two separate posts push the module to the main and the float web view.
	 */
	private void moduleChange(final HFModule mHFModule){
		mainHandler.post(new Runnable() {
			public void run() {
				if(appView != null){
					appView.loadUrl("javascript:navigation('"+mHFModule.toJsong().toString()+"');");
				}
			}
		});
		
		mainHandler.post(new Runnable() {
			public void run() {
				if(floatView != null){
					floatView.loadUrl("javascript:navigation('"+mHFModule.toJsong().toString()+"');");
				}
			}
		});
	}
	
	
	 public static String getSystemProperty(String property) {
	        BufferedReader reader = null;
	        try {
	        	// Runs getprop and returns the first line of its output, or null on an
	        	// IOException. An unset property gives an empty line, which the callers treat like
	        	// null.
	        	java.lang.Process process = Runtime.getRuntime().exec("getprop " + property);
	            reader = new BufferedReader(
	                    new InputStreamReader(process.getInputStream()), 1024);
	            String line = reader.readLine();
	            reader.close();
	            return line;
	        } catch (IOException e) {
	            return null;
	        } finally {
	            if (reader != null) {
	                try {
	                    reader.close();
	                } catch (IOException e) {
	                }
	            }
	        }
	    }
	
	private static final String EMOTIONUI_PROPERTY_TAG = "ro.build.version.emui";
	/**
	 * A software layer is used only from API 11 on, and only when the property named by
	 * EMOTIONUI_PROPERTY_TAG equals a fixed string, ignoring case.
	 */
	private boolean isNeedSoftLayer() {
		if(Build.VERSION.SDK_INT < 11){
			return false;
		}
		return isEmotionUI15();
	}

	private boolean isEmotionUI15(){
		String emotionUI_Version = getSystemProperty(EMOTIONUI_PROPERTY_TAG);
		if(TextUtils.isEmpty(emotionUI_Version)){
			return false;
		}
		return "EmotionUI_1.5".equalsIgnoreCase(emotionUI_Version);
	}
	
	/**
	 * True for the brand match or for a non-empty property named by MIUI_PROPERTY_TAG. When true,
	 * the float view is placed inside rootFrame instead of in a separate window.
	 */
	public boolean isSpecialOS(){
		return isSmartisan() || isMiUI();
	}
	
	public boolean isSmartisan(){
		if("smartisan".equals(android.os.Build.BRAND)){
			return true;
		}
		return false;
	}
	
	public boolean isMiUI(){
		String miuiVersion = getSystemProperty(MIUI_PROPERTY_TAG);
		return miuiVersion!= null && !"".equals(miuiVersion);
	}

	/**
	 * The base class supplies no plugin; a subclass returns its own here.
	 */
	public HybirdFramePlugin getHybirdFramePlugin(){
		return null;
	}
	/**
	 * Returning false makes onCreate end the activity, so subclasses return true after loading
	 * their settings.
	 */
	public boolean initConfig(){
		return false;
	}
	/**
	 * Hooks the activity calls into: lifecycle, key and touch events, cookies, exit, action
	 * execution, and a script queued for each opened page.
	 */
	public interface HybirdFramePlugin{
		public boolean execute(Activity context,String action , JSONArray args ,CallbackContext callbackContext);
		
		public String executeRealTime(LightCordovaActivity context,String action , JSONArray args ,CallbackContext callbackContext);
		
		public void enterApp(Object mObject);
		
		public void changeAppInfo(Object mObject);
		
		public void exitApp(Object mObject);
		
		public void onError(Context mContext,String error);
		
		public void onKeyEvent(KeyEvent kev);
		
		public void onTouchEvent(MotionEvent event);
		
		public void initCookie();
		
		public void onResume(Activity context);
		
		public void onPause(Activity context);
		
		public void exit(boolean should);
		
		public String getPluginJs();
	}
	
	/**
	 * While the view from getView is shown, onKeyBack answers the back key.
	 */
	public interface TopViewController{
		public View getView();
		public boolean onKeyBack();
	}
	
	/**
	 * The base class supplies no loading view, so subclasses must return one for onCreate.
	 */
	public View getLoadingView(){
		return null;
	}

	/**
	 * At the end of a transition, the old current page is hidden and removed from viewVessel, and
	 * the animated holder becomes appView and mWebViewholderNow. A holder marked for refresh
	 * reloads, and any other holder gets the module state. When the holder needs no loading view,
	 * its show-event scripts run here directly.
	 */
	class ChangeAnimatorListener implements Animator.AnimatorListener {
		WebViewHolder mWebViewHolder;
		boolean isIn = false;

		public ChangeAnimatorListener(WebViewHolder mWebViewHolder, boolean isIn) {
			this.mWebViewHolder = mWebViewHolder;
			this.isIn = isIn;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			mWebViewHolder.setViewVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if(mWebViewHolder.isRefresh){
				mWebViewHolder.webView.reload();
			}else{
				syncModuleState(mWebViewHolder.webView);
			}
			mWebViewHolder.isRefresh = false;
			mWebViewholderNow.setViewVisibility(View.GONE);
			mWebViewholderNow.removeFromView(viewVessel);
			appView = mWebViewHolder.webView;
			mWebViewholderNow = mWebViewHolder;
			if(!mWebViewHolder.isNeedLoading){
				String injectUrl = mWebViewHolder.urlNow+"_0";
				syncModuleState(mWebViewHolder.webView);
				if(jsInjectInfos.get(injectUrl) != null){
					//注入JS
					jsInjectInfos.get(injectUrl).inject(mWebViewHolder.webView);
				}
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

	}
	
}
