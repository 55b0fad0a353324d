/*
 * Shows account pages (bind email, mobile authentication, change mobile, email or password,
 * recover password) in a WebView, picking the start address from the ACCESSTYPE extra in onCreate.
 * Before loading, onCreate writes cookies for that address: the full signed UserInfo set via
 * setUserCookies, or only isApp and hashead via setLoginCookies when recovering a password.
 * AccountUrlClient checks each navigation and turns special addresses into native screens, history
 * steps, logout or a delayed close, loading only store-host addresses in place. Page script
 * reaches back() through the myHistory bridge, and a login result message handled in
 * handleMessageById rewrites the cookies on success.
 */
package com.zaltavan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import com.zaltavan.bean.ApiResult;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.HmacUtil;
import com.zaltavan.util.SharedPre;

public class AccountActivity extends MainActivity {
	
	/**
	 * The leading dot lets isStoreHost accept both the bare domain (this value without its first
	 * character) and any of its subdomains.
	 */
	public static String cookieDomain = ".store.example"; // 登录状态的线上cookie域名

	public static String bindEmailUrl = "https://mmy.store.example/ucenter/initBindEmail.action";
	/**
	 * Static, so it keeps the last page chosen by any instance; onCreate overwrites it for
	 * ACCESSTYPE 0 to 5 and leaves the earlier value for any other number.
	 */
	private static String currentUrl = bindEmailUrl; //从activity类中获取的url链接地址，在会员中心显示对应的界面
	public static String authMobileUrl = "https://mmy.store.example/ucenter/authMobile.action";
	public static String modifyMobileUrl = "https://mmy.store.example/ucenter/modifyMobileFirst.action";
	public static String modifyEmailUrl = "https://mmy.store.example/ucenter/initModifyEmailFirst.action";
	public static String modifyPasswordUrl = "https://mmy.store.example/ucenter/initModifyPassWord.action";
	public static String modifyPasswordByMobileUrl = "https://mmy.store.example/ucenter/modifyPassWordNext.action?type=0&value=$!{bindMobile}";
	public static String modifyPasswordByEmailUrl = "https://mmy.store.example/ucenter/modifyPassWordNext.action?type=1&value=$!{bindEmail}";
	public static String findPasswordUrl = "https://mpassport.store.example/sso/findPassword.action";//忘记密码入口
	private WebView webView;
	/**
	 * True from onPageStarted until the progress view is hidden for that load, so hideProgress
	 * runs once per page.
	 */
	private boolean pageLoading = false;
	/**
	 * Filled lazily from AppConfig, from the saved login name, or from the userName= part of a
	 * findPasswordSecond link.
	 */
	private String userName;
	/**
	 * Raised when a myCenter link opens the native center; onPageFinished clears it on the next
	 * finished page.
	 */
	private static boolean myCenterOpened = false;
	
	//设置Cookies
    public static void syncUserCookies(Context context) {
        setUserCookies(context, cookieDomain);
    }
  //设置Cookies
    public static void setUserCookies(Context context, String url) {
		// The whole string becomes the UserInfo cookie value. Security is signed over token, user
		// id and user name, so it is rebuilt from the current AppConfig values on every call.
		String userinfo = "UserId=" + AppConfig.loginUserId + "&UserName=" + AppConfig.getAccountId() + "&NickName=" + AppConfig.customerNickName + "&Token=" + AppConfig.refreshToken + "&userLeverId=" + AppConfig.customerLevelId + "&Security=" + HmacUtil.hmacBase64(AppConfig.refreshToken, Integer.toString(AppConfig.loginUserId), AppConfig.getAccountId()) + "&loginMobile=" + AppConfig.customerLoginMobile;
		CookieInfo cookieWriter = new CookieInfo(url);
		// Percent-encoded so the & and = separators stay inside one cookie value; the second
		// argument of Uri.encode lists characters left as they are.
		cookieWriter.saveCookie("UserInfo",Uri.encode(userinfo, "UTF-8"));
		cookieWriter.saveCookie("isApp","true");
		cookieWriter.saveCookie("hashead", "true");
		cookieWriter.saveCookie("loginMobile", AppConfig.customerLoginMobile);
		cookieWriter.saveCookie("gltoken", AppConfig.userGlToken);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra falls back to 0, the bind-email page.
		int accessType = intent.getIntExtra("ACCESSTYPE", 0);
		
		switch (accessType) {
		case 1:
			setTitleText("手机认证");
			currentUrl = authMobileUrl;
			break;
		case 0:
			setTitleText("绑定邮箱");
			currentUrl = bindEmailUrl;
			break;
		case 2:
			setTitleText("修改绑定手机号");
			currentUrl = modifyMobileUrl;
			break;
		case 3:
			setTitleText("修改邮箱");
			currentUrl = modifyEmailUrl;
			break;
		case 4:
			setTitleText("修改密码");
			currentUrl = modifyPasswordUrl;
			break;
		case 5:
			setTitleText("忘记密码");
			currentUrl = findPasswordUrl;
			break;
		// Any other number leaves the title unset and reuses whatever currentUrl already holds.
		default:
			break;
		}
		setLeftButtonText(R.string.back);

		// 找回密码只设置基础 Cookie，其他情况设置用户 Cookie
		if (accessType != 5) {
			setUserCookies(this, currentUrl);
		} else {
			setLoginCookies(this, currentUrl);
		}
		webView =((WebView) findViewById(R.id.duokebao));
		// The cache is cleared so account pages are fetched again with the cookies just written.
		webView.clearCache(true);
		webView.setTag(false);
		webView.setInitialScale(1);
		// 加载超过70%时隐藏进度条
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (pageLoading && progress > 70) {
					hideProgress();
					pageLoading = false;
				}
				super.onProgressChanged(view, progress);
			}
		});

		// Every link followed inside the page goes through
		// AccountUrlClient.shouldOverrideUrlLoading before anything loads.
		webView.setWebViewClient(new AccountUrlClient());
		webView.setWebChromeClient(createChromeClient());
		// 设置Web视图
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(false); //不显示缩放按钮
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true); //设置支持Javascript
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //布局方式
		// setDisplayZoomControls exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT > 10) settings.setDisplayZoomControls(false); //不显示webview缩放按钮

		//注册一个INTERFACE, 名字是myHistory.
		webView.addJavascriptInterface(this, "myHistory");
		webView.loadUrl(currentUrl);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Called from page script through the myHistory bridge and from goback.action links. It steps
	 * back in the page history and closes the screen only when there is nothing left, on the UI
	 * thread, as the bridge calls it on its own.
	 */
	@JavascriptInterface
	public void back() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					AccountActivity.this.finish();
				}
			}
		});
	}
	
	// 设置Cookies
	public void setLoginCookies(Context context, String url) {
		// A CookieSyncManager instance is created before CookieManager is used, as older WebView
		// versions require; the last sync flushes both cookies.
		CookieSyncManager.createInstance(context.getApplicationContext())
				.sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "isApp=true");
		cookieManager.setCookie(url, "hashead=true");
		CookieSyncManager.getInstance().sync(); // 更新Cookie
	}
	
	@Override
	protected void handleMessageById(Message msg_) {
		super.handleMessageById(msg_);
		switch (msg_.what) {
			// Login result: success needs both the success flag and data equal to 1, and data has
			// to be an Integer for the cast to work.
			case 2343242: // 登录请求结果
				if (msg_.obj != null) {
					ApiResult result = (ApiResult) msg_.obj;
					if (result.success && ((Integer) result.data).intValue() == 1) {
						showToast("登录成功!");
						sendLoginSuccessBroadcast();
						// Cookies are rebuilt from the current AppConfig values after login so
						// later pages carry the new token.
						setUserCookies(AccountActivity.this.getApplicationContext(), cookieDomain);
						// The pending cart is loaded only while the feature switch is on.
						if (SwitchHelper.isFeatureEnabled())
						{
							loadPendingCart();
						}
						startActivity(IntentUtils.buildIntent(this, R.string.host_mine));
					} else {
						logout(false, R.string.host_login, msg_.getData());
						showToast("登录失败!");
						startActivity(IntentUtils.buildIntent(this, R.string.host_login));
					}

				} else {
					// A null result is treated as a load error and also leads back to the login
					// screen.
					showToast(R.string.load_exception);
					startActivity(IntentUtils.buildIntent(this, R.string.host_login));
				}
				break;

		}
	}
	
	protected WebChromeClient createChromeClient() {

		// The progress callback here does nothing; onJsAlert shows page alerts as a native dialog
		// and confirms the JsResult when OK is pressed, which lets the page script continue.
		return new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult)
			{
				new AlertDialog.Builder(AccountActivity.this)
					.setMessage(message)
					.setTitle("tips")
					.setMessage(message)
					.setNeutralButton(android.R.string.ok,
						new AlertDialog.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								jsResult.confirm();
							}
						})
					.create().show();
				// Returning true tells WebView the alert is handled, so its default dialog is not
				// shown.
				return true;
			}
		};
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the page history first; only with no history left does the activity
		// handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.title_back_layout:
			// The title bar back button follows the same rule as the back key: page history first,
			// then normal back handling.
			if (webView.canGoBack()) {
				webView.goBack();
			} else
				this.onBackPressed();
			break;
		default:
			super.onClick(view);						
			break;
		}		
	}	
	
	@Override
	protected int getPopupType() {
		return -1;
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.duokebao;
	}
	
	private class AccountUrlClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
			pageLoading = true;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			// Checked first so every branch below sees a user name whenever AppConfig holds one.
			if (userName == null || "".equals(userName))
				userName = AppConfig.getAccountId();
			// 判断返回键,
			if (url.contains("/history/goback.action")) {
				back();
				return true;
			}
			// 打电话
			if (url.contains("tel:")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.contact_phone)));
				startActivity(intent);
				return true;
			}
			// 个人中心
			if (url.contains("/ucenter/myCenter.action")) {
				if (userName == null || "".equals(userName))
				userName = AppConfig.getAccountId();
				// The native center opens on top while the WebView still loads the same address
				// behind it.
				Intent intent = new Intent(getApplicationContext(), NewMyZaltaVanActivity.class);
				intent.putExtra("SHOWPROGRESS", true);
				startActivity(intent);
				webview.loadUrl(url);
				myCenterOpened = true;
				return true;
			}
			// 找回密码
			if (url.contains("findPasswordSecond.action")) {
				// 9 is the length of "userName=", so everything after it in the address becomes
				// the user name.
				userName = url.substring(url.indexOf("userName=") + 9);
				webview.loadUrl(url);
				return true;
			}
			// 设置/修改密码
			if (url.contains("?ismodify")) {
				if (userName == null || "".equals(userName))
					userName = SharedPre.getLoginName(AccountActivity.this);
				// After a password change the session is dropped and the mine page is shown
				// instead of the web result.
				logout(false, R.string.host_login, null);
				gotoPage(R.string.host_mine, null);
				return true;
			}
			// 找回密码
			if (url.contains("?gotofind")) {
				setTitleText("找回密码");
				webview.loadUrl(url);
				return true;
			}
			// 我的账户管理
			if (url.contains("/ucenter/account.action")) {
				startActivity(IntentUtils.buildIntent(AccountActivity.this, R.string.host_account_manager));
				return true;
			}
			// 重新登录
			if (url.contains("mpassport.store.example/sso/login.action")) {
				if (url.contains("ReturnUrl=")) {
					// 10 is the length of "ReturnUrl=". The cookies are set only for a return
					// address on the store's own hosts; either way the screen shows an error and
					// closes after 2000 ms.
					String re_url = url.substring(url.indexOf("ReturnUrl=") + 10);
					if (isStoreHost(re_url))
						setUserCookies(AccountActivity.this, re_url);
					webview.postDelayed(new Runnable() {
						@Override
						public void run() {
							showToast("服务器连接错误，请稍候再试");
							AccountActivity.this.finish();
						}
					}, 2000);
					return true;
				} else {
					// Without a return address the session is cleared and the native login screen
					// opens.
					logout(false, R.string.host_mine, null);
					startActivity(IntentUtils.buildIntent(AccountActivity.this, R.string.host_login));
					return true;
				}
			}

			// Any other link loads in this WebView only on a store host; otherwise the screen
			// closes. Both paths return true, so WebView never loads the link on its own.
			if (isStoreHost(url)) {
				webview.loadUrl(url);
				return true;
			} else
				AccountActivity.this.finish();
				return true;

		}
		
		/**
		 * Hosts are compared in lower case. For example shop.store.example and store.example
		 * match, while otherstore.example does not, because the suffix check includes the leading
		 * dot. tel: and other hostless addresses give null and fail.
		 */
		private boolean isStoreHost(String url) {
			String host = Uri.parse(url).getHost();
			if (host == null) {
				return false;
			}
			host = host.toLowerCase(Locale.US);
			return host.equals(cookieDomain.substring(1)) || host.endsWith(cookieDomain);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (myCenterOpened){
				myCenterOpened = false;
			}
			super.onPageFinished(view, url);
			// Hides the progress view if it is still showing for this load.
			if (pageLoading) {
				hideProgress();
				pageLoading = false;
		}
	}
	}

}
