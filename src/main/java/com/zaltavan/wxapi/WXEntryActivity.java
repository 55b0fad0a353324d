/*
 * Receives callbacks from the WeChat app through the OpenSDK and drives login, share and
 * mini-program returns. onCreate and onNewIntent hand each incoming intent to wxApi, which calls
 * back onReq or onResp. A successful auth response either relays the code by local broadcast or
 * starts a two-step exchange: sendRequest asks for an access token, handleMessage parses the reply
 * and requests user info, then saves the token, broadcasts the profile and finishes. The token,
 * openId and error fields are instance state shared between these steps, so the token reply must
 * be handled before the user-info reply.
 */
package com.zaltavan.wxapi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavan.HomeActivity;
import com.zaltavan.R;
import com.zaltavan.UnionLoginActivity;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.request.ApiParams;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.LoadingDialog;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享和登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, Handler.Callback {
	private IWXAPI wxApi;
	public SharedPreferences sharedPrefs;
	private SendAuth.Resp authResp = null;
	private String code = "";
	private String accessToken = "";
	private String openId = "";
	private int expiresIn = 0;
	private String nickname = "";
	private String unionId = "";
	/**
	 * errCode and errMsg are shared by both parse methods, and clearError resets them before each
	 * parse, so an error left from the token reply cannot fail the user-info step.
	 */
	private int errCode = 0;
	private String errMsg = "";
	/**
	 * The handler is built with this activity as its Callback, so replies posted to it arrive in
	 * handleMessage on the thread that created the activity.
	 */
	protected Handler handler = new Handler(this);
	private LoadingDialog loadingDialog = null;

	/**
	 * Fills nickname, unionId and the error fields from the user-info JSON. Malformed JSON sets
	 * errCode to -1 so handleMessage takes the failure branch. Missing keys read as "" or 0
	 * through optString and optInt, so a reply without errcode counts as success.
	 */
	private void parseUserInfo(String responseBody) {
		JSONObject jsonUserInfoResp = null;
		try {
			jsonUserInfoResp = new JSONObject(responseBody);

		} catch (JSONException e) {
			e.printStackTrace();
			errCode = -1;
			return;
		}

		this.nickname = jsonUserInfoResp.optString("nickname");
		int sex = jsonUserInfoResp.optInt("sex");
		String province = jsonUserInfoResp.optString("province");
		String city = jsonUserInfoResp.optString("city");
		String country = jsonUserInfoResp.optString("country");
		String headimgurl = jsonUserInfoResp.optString("headimgurl");
		this.unionId = jsonUserInfoResp.optString("unionid");

		this.errCode = jsonUserInfoResp.optInt("errcode");
		this.errMsg = jsonUserInfoResp.optString("errmsg");
	}

	private void clearError() {
		this.errCode = 0;
		this.errMsg = "";
	}

	/**
	 * Reads the token reply into accessToken, openId and expiresIn. If parsing throws, the
	 * exception is only printed and errCode keeps the value clearError gave it.
	 */
	private void parseAccessToken(String responseBody) {

		try {
			JSONObject jsonTokenResp = new JSONObject(responseBody);
			this.accessToken = jsonTokenResp.optString("access_token");
			String refresh_token = jsonTokenResp.optString("refresh_token");
			this.openId = jsonTokenResp.optString("openid");
			String scope = jsonTokenResp.optString("scope");
			this.expiresIn = jsonTokenResp.optInt("expires_in");

			this.errCode = jsonTokenResp.optInt("errcode");
			this.errMsg = jsonTokenResp.optString("errmsg");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself available. A null
	 * NetworkInfo, meaning no active network, counts as unavailable.
	 */
	public boolean isNetworkAvailable() {

		// 获得网络状态管理器
		ConnectivityManager conne = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获得NetworkInfo
		NetworkInfo info = conne.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * handleMessage switches on the same codes, so the code passed here picks how the reply is
	 * handled. With no network the activity shows a toast and finishes, which ends the login flow.
	 */
	public void sendRequest(int code, String url) {
		if (isNetworkAvailable()) {
			ApiParams params = new ApiParams();
			ApiRequest.request(params, null, handler, code, url, null);
		} else {
			Toast.makeText(this, R.string.net_null, Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	public void showLoading() {

		// Skipped while finishing. Any failure to create or show the dialog is printed and
		// ignored, so login goes on without it.
		if (!isFinishing()) {
			try {
				loadingDialog = LoadingDialog.create(this);
				loadingDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean handleMessage(Message msg) {

		// A null message is treated as a login failure.
		if (msg == null) {
			showToast("登录失败!");
			dismissLoading();
			return false;
		}

		switch (msg.what) {
		// access token response
		case 201511:
			// On errCode 0 the user-info URL is built from the accessToken and openId that
			// parseAccessToken just set. Otherwise the server's errmsg is shown and the activity
			// ends.
			if (msg.obj != null) {
				String responseBody = (String) msg.obj;
				clearError();
				parseAccessToken(responseBody);
				if (this.errCode == 0) {
					StringBuilder builder = new StringBuilder();
					builder.append("https://api.weixin.qq.com/sns/userinfo");
					builder.append("?access_token=");
					builder.append(this.accessToken);
					builder.append("&openid=");
					builder.append(this.openId);
					sendRequest(221905, builder.toString());
				} else {
					showToast(errMsg);
					finish();
				}
			}
			break;
		// user info response
		case 221905:
			if (msg.obj != null) {
				String responseBody = (String) msg.obj;
				clearError();
				parseUserInfo(responseBody);

				// The token fields are saved before the error check, so they are stored even when
				// the user-info reply reports an error.
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("WX_OpenId", openId);
				editor.putString("WX_AccessToken", accessToken);
				editor.putLong("WX_ExpiresIn", expiresIn);
				editor.commit();

				dismissLoading();
				if (this.errCode == 0) {
					// setPackage limits the broadcast to this app. Receivers read the nickname,
					// openid, accessToken and unionid extras.
					Intent intent = new Intent("WXLoginBroadcastIDForZaltaVan");
					intent.putExtra("nickname", nickname);
					intent.putExtra("openid", openId);
					intent.putExtra("accessToken", accessToken);
					intent.putExtra("unionid", unionId);
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					finish();
				} else {
					showToast("认证失败!");
					finish();
				}
			}
			break;
	}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MiscUtils.getVersionName(this);
		MiscUtils.getUmengChannel(this);

		sharedPrefs = getSharedPreferences("com.zaltavan.appinfo", MODE_PRIVATE);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Dispatches the launching intent to onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the existing instance is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the login-in-progress flag whenever this activity leaves the foreground,
		// including after it finishes.
		UnionLoginActivity.wxLoginInProgress = false;
	}

	@Override
	public void onReq(BaseReq req) {

		switch (req.getType()) {
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:

			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;

			// A message shown from WeChat opens the home screen and closes this activity. The
			// request's content is not read.
			Intent xianIntent = new Intent(IntentUtils.buildIntent(getApplicationContext(), R.string.host_home));
			startActivity(xianIntent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResp(BaseResp baseResp) {
		baseResp.getType();

		// returning from a launched mini program
		if (baseResp.getType() == 19) {
			String tag = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;

			
				ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// When HomeActivity.taskId is -1 a home activity is started in a new task;
				// otherwise that task is moved to the front. Either way the rest of onResp is
				// skipped.
				if ( HomeActivity.taskId == -1) {
					Intent intent = new Intent(IntentUtils.buildIntent(this, R.string.host_home));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else
					mAm.moveTaskToFront(HomeActivity.taskId, ActivityManager.MOVE_TASK_WITH_HOME);

				finish();
				return;
			
		}
		Logger.errorTagged("tag", "baseResp.errCode------=" + baseResp.errCode+",type="+baseResp.getType());
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only auth responses start the login flow. The loading dialog shown here is dismissed
			// in handleMessage once the user-info reply arrives.
			if (baseResp instanceof SendAuth.Resp) {
				showLoading();

				authResp = (SendAuth.Resp) baseResp;
				String state = authResp.state;// 判断状态

				// The state "cash_withdrawal" hands the raw auth code to in-app listeners of
				// com.zaltavan.wx instead of exchanging it here.
				if ("cash_withdrawal".equals(state)) {
					Intent intent = new Intent();
					intent.setAction("com.zaltavan.wx");
					intent.putExtra("code", authResp.code);
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
					finish();
				} else {
					// The code is exchanged for an access token, and the reply comes back to
					// handleMessage under the same request code.
					this.code = authResp.code;

					StringBuilder bulder = new StringBuilder();
					bulder.append("https://api.weixin.qq.com/sns/oauth2/access_token");
					bulder.append("?appid=");
					bulder.append("YOUR_WECHAT_APP_ID");
					bulder.append("&secret=");
					bulder.append("YOUR_WECHAT_APP_SECRET");
					bulder.append("&code=");
					bulder.append(this.code);
					bulder.append("&grant_type=authorization_code");
					sendRequest(201511, bulder.toString());

				}
			} else if (baseResp instanceof SendMessageToWX.Resp) {
				finish();
			} else {
				showToast("baseResp is not SendAuth.Resp");
			}

			break;
		// Denied, cancelled and other error responses all finish the activity. Only the default
		// case shows no message.
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			finish();
			showToast("用户拒绝授权");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			if (baseResp instanceof SendMessageToWX.Resp) {
				showToast("取消分享");
				finish();
			} else
				showToast("用户取消登录");
			break;
		default:
			finish();
			break;
		}
	}
}
