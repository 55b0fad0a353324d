/*
 * Lets a user sign in with a QQ, WeChat, Alipay, Sina or yhd account and then sends them on to the
 * next screen. A click in onClick or a call to onLoginTypeSelected starts that provider's
 * authorization. Results come back by different paths: QQ through IUiListener callbacks, WeChat
 * through a broadcast, Sina and yhd through onActivityResult from AuthActivity, and Alipay through
 * a background AuthTask whose result is reopened as a URI. After authorization,
 * LoginManager.params is filled with this activity's handler and message code 2343, and the chosen
 * LoginCallback is started; handleMessageById then runs completeLogin, which ends in
 * routeAfterLogin. Fields such as nickName, wxOpenId, unionId, the access tokens and loginOpenId
 * carry state between these asynchronous callbacks.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.AuthTask;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.calsario.AbTestStatistics;
import com.sankuai.waimai.router.Router;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltavan.api.vo.HasUnionRegisterVo;
import com.zaltavan.api.vo.HealthGiftBasicVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.request.ApiParams;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.network.HealthGiftRepository;
import com.zaltavan.network.UnionRegisterRepository;
import com.zaltavan.service.LoginService;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.AuthParamUtils;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.LoginManager;
import com.zaltavan.util.Md5Utils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.location.CountInfoHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多种第三方账号登录的Activity
 */
public abstract class UnionLoginActivity extends MainActivity {

  /**
   * Read once in onCreate from AppInfo.getClientToken() and passed into every LoginParams built by
   * the start*Login methods.
   */
  protected String clientToken;
  /**
   * Holds the app version name from MiscUtils.getVersionName, not a hardware identifier, and is
   * sent as the device field of every LoginParams.
   */
  protected String deviceId;

  /**
   * QQ APPID
   */
  private static final String QQ_APPID = "YOUR_QQ_APP_ID";

  /**
   * 微信 APPID
   */
  private static final String WX_APPID = "YOUR_WECHAT_APP_ID";

  /**
   * Created and registered in onCreate; it is used for the install check and to send the WeChat
   * auth request.
   */
  private IWXAPI wxApi;

  /**
   * 第三方登录使用 用于判断第三方登录成功后需要跳转的下一个页面
   */
  protected int userAction = R.string.host_home;

  /**
   * Created lazily by the first startQqLogin call and reused afterwards; onActivityResult forwards
   * results to it only once it exists.
   */
  private Tencent tencentApi;

  /**
   * 启动参数，登录成功后传递给下个页面
   */
  protected Bundle launchExtras;

  /**
   * 是否是从幸运大轮盘弹出的框中登录
   */
  public boolean isFromLuckyDraw = false;

  /**
   * 页面跳转是否可以转向下一个页面
   */
  public boolean isGoToNextActivity = false;

  /**
   * 登录的时候传递的openid 因为不同的登录方式使用的是字段不同，统一为一个字段
   */
  protected String loginOpenId;

  /**
   * 登录用户名
   */
  protected String userName;

  /**
   * 区分是否为微信登录的标志位
   */
  public static boolean wxLoginInProgress;

  /**
   * User's nick name.
   */
  private String nickName = "";

  /**
   * QQ用户access token
   */
  private String qqAccessToken = "";

  /**
   * 微信用户access token
   */
  private String wxAccessToken = "";

  /**
   * 微信openId
   */
  private String wxOpenId = "";

  /**
   * 微信 unionId
   */
  private String unionId = "";

  /**
   * Wechat login success broadcast receiver.
   */
  protected BroadcastReceiver wxLoginReceiver;

  /**
   * The receiver is registered to listen to the login status of the wechat.
   */
  protected boolean receiverRegistered = false;

  /**
   * Reads the launch options before initView runs, because initView and the later routing depend
   * on userAction and launchExtras.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // registerApp must run before any sendReq, and onClick relies on it having happened here.
    wxApi = WXAPIFactory.createWXAPI(this, WX_APPID);
    wxApi.registerApp(WX_APPID);

    launchExtras = getIntent().getExtras();
    if (launchExtras != null) {
      if (launchExtras.containsKey("USER_ACTION")) {
        // Bundle.getInt returns 0 when the key holds a String, so a 0 here means the value may
        // have been passed as text.
        userAction = launchExtras.getInt("USER_ACTION");
        if (userAction == 0) {
          try {
            // Parses the text form, so "10000" gives 10000; a value that fails to parse leaves
            // userAction at 0, and routeAfterLogin then only finishes.
            userAction = Integer.parseInt(launchExtras
                .getString("USER_ACTION", null));
          } catch (Exception ex) {
            // nothing;
          }
        }
      }
      if (launchExtras.getBoolean("SHOWPROGRESS", false)) {
        showProcessDialog();
      }
    } else {
      // Using an empty bundle means routeAfterLogin can always put into launchExtras and copy it
      // into the next intent without a null check.
      launchExtras = new Bundle();
    }

    isFromLuckyDraw = getIntent().getBooleanExtra("isFromLuckyDraw", false);
    isGoToNextActivity = getIntent().getBooleanExtra("isGoToNextActivity", false);
    deviceId = MiscUtils.getVersionName(this);
    clientToken = AppInfo.getClientToken();

    // Subclasses can override shouldInitView to return false when their layout does not hold the
    // login entry views.
    if (shouldInitView()) {
      initView();
    }
  }

  @Override
  protected void onDestroy() {
    // Removing all callbacks with a null token clears pending login messages such as 2343 and
    // 4213, so none are handled after the activity is destroyed.
    super.onDestroy();
    //清除消息队列
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onPause() {
    // While a WeChat login is running, the WeChat app comes to the front and pauses this activity,
    // so the receiver is kept until that login broadcast arrives.
    if (!wxLoginInProgress && receiverRegistered) {
      try {
        // Any exception from unregistering, for example when the receiver is already gone, is
        // printed and ignored so that super.onPause still runs.
        unregisterReceiver(wxLoginReceiver);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    super.onPause();
  }

  @Override
  public void handleMessageById(Message msg) {
    // A null message is treated as a failed login.
    if (msg == null) {
      dismissLoading();
      showToastMessage("登录失败!");
      return;
    }
    switch (msg.what) {
      // 2343 is the reply code that every start*Login method puts into LoginParams, so the
      // LoginCallback's result lands here.
      case 2343: // 调用完成
        dismissLoading();
        if (msg.obj != null) {
          ApiResult result = (ApiResult) msg.obj;
          // Both the success flag and code 1 are required. AppConfig.lastPhone, set to the
          // provider user id when the login started, is replaced by its encodePassword hash before
          // completeLogin runs.
          if (result.success && result.code == 1) {// 成功登录
            AppConfig.lastPhone = encodePassword(AppConfig.lastPhone);
            completeLogin();
          } else {
            showToastMessage("登录失败...\n" + result.getMessage());
          }
        } else {
          showToast(R.string.load_exception);
        }
        break;
      // Follows the same rules as the listener in checkUnionRegistered: code 1 continues with a
      // joint login of type "11", code 0 opens phone binding, and any other code shows the server
      // message.
      case 20481: // 微信用户查询是否注册
        dismissLoading();
        ApiResult registerResult = (ApiResult) msg.obj;
        if (registerResult.code == 1) {// 已注册
          startWxLogin(this.nickName, this.wxOpenId, this.unionId, "11", LoginManager.JointLogin.class);
        } else if (registerResult.code == 0) {// 跳到绑定手机号
          Intent intent = new Intent(this, BindPhoneNumberActivity.class);
          Bundle bundle = new Bundle();
          bundle.putInt("USER_ACTION", userAction);
          bundle.putString("nickName", this.nickName);
          // BindPhoneNumberActivity receives the WeChat openid under the key "userName".
          bundle.putString("userName", this.wxOpenId);
          bundle.putString("unionId", this.unionId);
          intent.putExtras(bundle);
          startActivity(intent);
          finish();
        } else {
          showToastMessage(registerResult.message);
        }
        break;
      case 4213: // 记录用户信息
        dismissLoading();
        if (msg.obj != null) {
          ApiResult r = (ApiResult) msg.obj;
          // On success the login name is saved, and lastPhone is set to the provider id kept in
          // loginOpenId before completeLogin runs.
          if (r.success && r.code == 1) {
            // 保存登录名称
            prefs.edit().putString("user_name", userName).apply();
            AppConfig.lastPhone = loginOpenId;

            completeLogin();
            clearApiVersion("get.homepage.layer.model");
          } else {
            if (!StringUtils.isBlank(r.message)) {
              // When AppConfig.isShowConsult is 0, the server message is shown longer and with a
              // pointer to customer service.
              if (AppConfig.isShowConsult == 0) {
                showLongToast(r.message + "; 如需帮助请至首页药师图标，咨询售前客服");
              } else {
                showToastMessage(r.message);
              }
            } else {
              showToastMessage("登录失败...\n" + r.getMessage());
            }

            // On failure the saved login name is removed, and logout restores the previous user's
            // state using the data carried by the message.
            prefs.edit().remove("user_name").apply();
            // 回退之前用户的信息
            logout(false, R.string.host_home, msg.getData());
          }
        } else {
          showToast(R.string.load_exception);
        }
        break;
      case 4212: // 开始登录
        // 4212 comes from qqUserInfoListener just before the QQ joint login starts, so a progress
        // dialog covers that request.
        showProcessDialog();
        break;
    }
  }

  /**
   * 根据uid 判断是否已注册此账号
   *
   * @param unionId 需要判断的unionId
   * @param openId  openid
   **/
  private void checkUnionRegistered(String unionId, String openId) {
    // Only requestParams is sent to the repository. A result of "1" means the WeChat account is
    // already registered and the joint login continues; any other result opens phone binding. Both
    // branches read the fields set by the WeChat receiver, not the method arguments.
    showProcessDialog();
    ApiParams params = new ApiParams();
    params.addBodyParameter("unionId", unionId);
    params.addBodyParameter("openid", openId);

    UnionRegisterRepository repository = new UnionRegisterRepository();
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("unionId", unionId);
    requestParams.put("openid", openId);
    repository.checkUnionRegistered(requestParams, new ApiListener<HasUnionRegisterVo>() {
      @Override
      public void onSuccess(@NonNull HasUnionRegisterVo hasUnionRegisterVo) {
        dismissLoading();
        if ("1".equals(hasUnionRegisterVo.getResult())) {
          startWxLogin(UnionLoginActivity.this.nickName, UnionLoginActivity.this.wxOpenId, UnionLoginActivity.this.unionId, "11", LoginManager.JointLogin.class);
        } else {
          // 跳转到绑定手机号页面
          Intent intent = new Intent(UnionLoginActivity.this, BindPhoneNumberActivity.class);
          Bundle bundle = new Bundle();
          bundle.putInt("USER_ACTION", UnionLoginActivity.this.userAction);
          bundle.putString("nickName", UnionLoginActivity.this.nickName);
          bundle.putString("userName", UnionLoginActivity.this.wxOpenId);
          bundle.putString("unionId", UnionLoginActivity.this.unionId);
          intent.putExtras(bundle);
          startActivity(intent);
          finish();
        }
      }

      @Override
      public void onError(String code, String message, @NonNull Throwable e) {
        dismissLoading();
        // Any error only hides the dialog and shows a short failure toast, and the user stays on
        // this screen.
        com.blankj.utilcode.util.ToastUtils.showShort("登录失败");
      }
    });
  }

  /**
   * 注册微信登录回调广播
   */
  private void registerWxLoginReceiver() {
    // Each call creates a new receiver and overwrites wxLoginReceiver, while onPause unregisters
    // only the latest one.
    IntentFilter filter = new IntentFilter();
    filter.addAction("WXLoginBroadcastIDForZaltaVan");
    wxLoginReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("WXLoginBroadcastIDForZaltaVan")) {
          UnionLoginActivity.this.nickName = intent.getStringExtra("nickname"); // 昵称
          UnionLoginActivity.this.wxOpenId = intent.getStringExtra("openid"); // 用户编号
          UnionLoginActivity.this.unionId = intent.getStringExtra("unionid"); // 用户编号

          // The access token is stored before checkUnionRegistered, because startWxLogin reads
          // wxAccessToken when the account turns out to be registered.
          UnionLoginActivity.this.wxAccessToken = intent.getStringExtra("accessToken"); // accessToken
          checkUnionRegistered(UnionLoginActivity.this.unionId, UnionLoginActivity.this.wxOpenId);

          // loginOpenId is what handleMessageById later copies into AppConfig.lastPhone for case
          // 4213.
          UnionLoginActivity.this.loginOpenId = UnionLoginActivity.this.wxOpenId;
        }
      }
    };

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // From API 33 the receiver is registered as not exported, so only broadcasts sent from
      // inside this app can reach it.
      registerReceiver(wxLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(wxLoginReceiver, filter);
    }
    // onPause reads this flag to decide whether there is a receiver to unregister.
    receiverRegistered = true;
  }

  /**
   * 支付宝授权页面跳转
   */
  @SuppressLint("HandlerLeak")
  private Handler alipayHandler = new Handler() {
    // The handler is created without an explicit Looper while the activity is constructed, so it
    // is tied to the main thread; this lets startActivity run there.
    @Override
    public void handleMessage(Message msg) {
      // 将返回结果以KEY、VALUE的形式传给H5页面
      String resultStr = String.valueOf(msg.obj);
      resultStr = "alipayauthresult://com.android.auth.callback:80?" + resultStr;
      Uri aimUri = Uri.parse(resultStr);
      Intent intent = new Intent(Intent.ACTION_VIEW, aimUri);
      // 跳转回H5
      startActivity(intent);

      super.handleMessage(msg);
    }
  };

  /**
   * 支付宝授权登录
   */
  private void startAlipayAuth() {
    // A fresh millisecond timestamp goes into the auth info each time. The request string is the
    // encoded parameters, then "&", then their signature from AuthParamUtils.sign.
    Map authInfoMap = AuthParamUtils.buildAuthInfoMap("YOUR_ALIPAY_PARTNER_ID", "YOUR_ALIPAY_APP_ID",
        "" + System.currentTimeMillis(), true);
    final String authInfo = AuthParamUtils.buildOrderParam(authInfoMap) + "&" + AuthParamUtils.sign(authInfoMap,
        "YOUR_RSA_PRIVATE_KEY", true);

    // authV2 blocks until the Alipay flow ends, so it runs on the ThreadManager executor and never
    // on the main thread.
    Runnable authRunnable = new Runnable() {
      @Override
      public void run() {
        // 构造AuthTask 对象
        AuthTask authTask = new AuthTask(UnionLoginActivity.this);
        // 调用授权接口，获取授权结果
        Map<String, String> result = authTask.authV2(authInfo, true);

        Message msg = new Message();
        msg.obj = result.get("result");
        Logger.debug(result.get("result"));
        // The result is handed to alipayHandler so that the H5 redirect happens on the main
        // thread, 300 ms after the auth returns.
        alipayHandler.sendMessageDelayed(msg, 300);
      }
    };

    // 异步获取授权结果
    ThreadManager.getInstance().getExecutor().execute(authRunnable);
  }

  /**
   * 处理各第三方登录入口的点击
   *
   * @param v View
   */
  @Override
  @SuppressLint("WrongConstant")
  public void onClick(View v) {
    // Every entry, including the default branch passed to super.onClick, is blocked when there is
    // no network.
    if (!isNetworkAvailable2()) {
      showToast(R.string.net_null);
      return;
    }
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.userland_qqlogin_linear: // 腾讯QQ登录
        // 上报数据
        HashMap<String, String> qqMap = new HashMap<>();
        qqMap.put("action", "click");
        qqMap.put("itemId", "I0305");
        qqMap.put("itemPosition", "0");
        // Each provider reports a click with its own itemId and itemPosition before starting.
        ReportUtils.reportWithLocationDefaults(qqMap);

        showProcessDialog();
        startQqLogin();
        // AppConfig.cityId is given the provider number from 1 to 5, the same numbering initView
        // reads from login_type.
        AppConfig.cityId = 1;
        break;

      case R.id.userland_wxlogin_linear:// 微信登录
        // 上报数据
        HashMap<String, String> wxMap = new HashMap<>();
        wxMap.put("action", "click");
        wxMap.put("itemId", "I0306");
        wxMap.put("itemPosition", "1");
        ReportUtils.reportWithLocationDefaults(wxMap);

        //判断是否 安装微信
        if (!wxApi.isWXAppInstalled()) {
          // Returning before the receiver is registered leaves wxLoginInProgress false, so onPause
          // has nothing to keep.
          showDialog(6153);
          return;
        }
        // The flag must be set before the WeChat app opens, because that pauses this activity and
        // onPause checks the flag.
        wxLoginInProgress = true;
        registerWxLoginReceiver();
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "1433";
        wxApi.sendReq(req);
        AppConfig.cityId = 2;
        break;
      case R.id.userland_alilogin_linear: // 支付宝登录
        // 上报数据
        HashMap<String, String> alipayMap = new HashMap<>();
        alipayMap.put("action", "click");
        alipayMap.put("itemId", "I0307");
        alipayMap.put("itemPosition", "2");
        ReportUtils.reportWithLocationDefaults(alipayMap);

        // hostAction and unionLoginActivity are static fields on AuthCallbackActivity. The
        // activity reference is kept only for the subject, H5 and singletask H5 actions and
        // cleared for all others.
        AuthCallbackActivity.hostAction = userAction;
        if (userAction == R.string.host_subject && isFromLuckyDraw) { // 幸运大轮盘弹窗登录的情况
          AuthCallbackActivity.unionLoginActivity = this;
        } else if (userAction == R.string.host_h5 || userAction == R.string.host_singletask_h5 || userAction == R.string.host_subject) {
          AuthCallbackActivity.unionLoginActivity = this;
        } else {
          AuthCallbackActivity.unionLoginActivity = null;
        }

        showProcessDialog();
        startAlipayAuth();
        AppConfig.cityId = 3;
        break;
      case R.id.userland_yhdlogin_linear: // 一号店
        // 上报数据
        HashMap<String, String> tbMap = new HashMap<>();
        tbMap.put("action", "click");
        tbMap.put("itemId", "I0309");
        tbMap.put("itemPosition", "4");
        ReportUtils.reportWithLocationDefaults(tbMap);

        // Sina and yhd both open AuthActivity; the request code, 144 for yhd here, is what
        // onActivityResult uses to tell them apart.
        intent.setFlags(144);
        intent.setClass(this, AuthActivity.class);
        startActivityForResult(intent, 144);
        AppConfig.cityId = 4;
        break;
      case R.id.userland_sinalogin_linear: // 新浪微博
        // 上报数据
        HashMap<String, String> phoneMap = new HashMap<>();
        phoneMap.put("action", "click");
        phoneMap.put("itemId", "I0308");
        phoneMap.put("itemPosition", "3");
        ReportUtils.reportWithLocationDefaults(phoneMap);

        intent.setFlags(136);
        intent.setClass(this, AuthActivity.class);
        startActivityForResult(intent, 136);
        AppConfig.cityId = 5;
        break;
      default:
        super.onClick(v);
    }// switch
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The Sina branch needs both name and uid, while its access token may be null. yhd data comes
    // as a serialized map holding "username" and "user_id". The login types sent are "9" for Sina
    // and "4" for yhd.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 136) { // 新浪微博
        String sinaName = data.getStringExtra("sina_login_name");
        String sinaId = data.getStringExtra("sina_login_uid");
        String sinaAccessToken = data.getStringExtra("sina_login_access_token");
        if (sinaName != null && sinaId != null) {
          startSinaLogin(sinaName, sinaId, "9", sinaAccessToken, LoginManager.JointLogin.class);

          loginOpenId = sinaId;
        }
      } else if (requestCode == 144) { // 一号店
        if (data != null) {
          if (data.getSerializableExtra("yhd_login_data") != null) {
            Map<?, ?> yhdMap = (Map<?, ?>) data.getSerializableExtra("yhd_login_data");
            String yhdName = (String) yhdMap.get("username");
            String yhdId = (String) yhdMap.get("user_id");
            startThirdPartyLogin(yhdName, yhdId, "4", LoginManager.JointLogin.class);

            loginOpenId = (String) yhdMap.get("user_id");
          }
        }
      }
    }

    // Results are also forwarded to the Tencent SDK, both to the instance and to the static
    // handler, so a QQ login that returns through an activity result reaches qqLoginListener.
    if (tencentApi != null && data != null) {
      tencentApi.onActivityResult(requestCode, resultCode, data);
    }

    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
  }

  /**
   * qq登录回调监听器
   */
  IUiListener qqLoginListener;

  /**
   * 调用QQ回调接口
   */
  private void startQqLogin() {
    // Each call replaces qqLoginListener, so the static Tencent.onActivityResultData in
    // onActivityResult always uses the latest listener.
    if (tencentApi == null) {
      tencentApi = Tencent.createInstance(QQ_APPID, getApplicationContext());
    }

    qqLoginListener = new IUiListener() {
      @Override
      public void onComplete(Object response) {
        dismissLoading();

        try {
          // The openid, access_token and expires_in fields are read from the auth response; a
          // missing field throws JSONException, which is only printed.
          String openId = ((JSONObject) response).getString("openid");
          String accessToken = ((JSONObject) response).getString("access_token");
          String expiresIn = ((JSONObject) response).getString("expires_in");

          tencentApi.setOpenId(openId);
          tencentApi.setAccessToken(accessToken, expiresIn);

          SharedPreferences.Editor editor = prefs.edit();
          // The openid is stored in lower case, and qqUserInfoListener reads it back from prefs,
          // so the QQ joint login uses that lower-case id.
          editor.putString("qq_openid", openId.toLowerCase(Locale.getDefault()));
          editor.putString("qq_access_token", accessToken);
          // expires_in is in seconds and is stored as an absolute time in milliseconds; "7200"
          // gives now plus 7,200,000.
          editor.putLong("qq_expires_in", System.currentTimeMillis() + (Long.parseLong(expiresIn) * 1000));
          editor.apply();

          QQToken qqToken = tencentApi.getQQToken();
          // Kept in a field because startThirdPartyLogin sends qqAccessToken with every joint
          // login, not only QQ ones.
          qqAccessToken = accessToken;

          // 取出user信息
          UserInfo aq = new UserInfo(
              UnionLoginActivity.this.getApplicationContext(), qqToken);
          // Asking for the user profile is the second step; the joint login starts only when
          // qqUserInfoListener gets the nickname.
          aq.getUserInfo(qqUserInfoListener);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onCancel() {
        dismissLoading();
        showToastMessage("您退出了登录!");

      }

      @Override
      public void onError(UiError error) {
        dismissLoading();
        showToastMessage("认证失败!");

      }
    };

    tencentApi.login(
        this,
        "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
        qqLoginListener);
  }

  /**
   * Cancel and error are ignored here, and the dialog was already hidden by qqLoginListener, so a
   * failed profile request leaves the user on this screen with no message.
   */
  IUiListener qqUserInfoListener = new IUiListener() {

    @Override
    public void onCancel() {
      // nothing.
    }

    @Override
    public void onComplete(Object response) {
      try {
        String qqUserName = ((JSONObject) response).getString("nickname");

        String qqUserId = prefs.getString("qq_openid", null);
        if (qqUserId != null) {
          // Sends 4212 so handleMessageById shows progress, then starts the QQ joint login of type
          // "2"; its reply comes back as 2343.
          handler.sendEmptyMessage(4212);
          startThirdPartyLogin(qqUserName, qqUserId, "2", LoginManager.JointLogin.class);

          loginOpenId = qqUserId;
        } else {
          showToastMessage("认证失败!");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onError(UiError error) {
    }

  };

  /**
   * 在值后追加固定后缀后进行编码
   *
   * @param oldPw 需要编码的值
   * @return String 编码后的结果
   */
  private String encodePassword(String oldPw) {
    // Appends the fixed suffix before hashing, so "abc" becomes the MD5 of "abcyywunit".
    return Md5Utils.md5(oldPw + "yywunit");
  }


  /**
   * 处理登录后续的工作 主要包括 用户信息的更新 返回登录状态
   */
  protected void completeLogin() {
    // The health gift request is started without waiting for its result. The broadcast and the
    // gltoken cookie are done before routeAfterLogin, because that method usually finishes the
    // activity.
    fetchHealthGift();
    // 广播发送成功登录信息
    sendLoginSuccessBroadcast();
    new CookieInfo().saveCookie("gltoken", AppConfig.userGlToken);

    routeAfterLogin();
  }

  /**
   * 是否在 onCreate 中初始化视图, 子类可覆写返回 false 以跳过 initView
   */
  protected boolean shouldInitView() {
    // Returning false skips every findViewById call in initView.
    return true;
  }

  /**
   * 初始化视图
   */
  private void initView() {
    // Every id below must exist in the layout, because the results are used without null checks.
    findViewById(R.id.userland_qqlogin_linear).setOnClickListener(this);
    findViewById(R.id.userland_sinalogin_linear).setOnClickListener(this);
    findViewById(R.id.userland_yhdlogin_linear).setOnClickListener(this);
    findViewById(R.id.userland_alilogin_linear).setOnClickListener(this);
    findViewById(R.id.userland_wxlogin_linear).setOnClickListener(this);
    H5Navigator.setAgreementLinks(this, (TextView) findViewById(R.id.tv_licence), isNetworkAvailable2(), false);

    TextView lastLoginQQ = (TextView) this.findViewById(R.id.userland_lastlogin_qq); // 上次登录QQ
    TextView lastLoginWX = (TextView) this.findViewById(R.id.userland_lastlogin_wx); // 上次登录微信
    TextView lastLoginAli = (TextView) this.findViewById(R.id.userland_lastlogin_ali); // 上次登录支付宝
    TextView lastLoginYHD = (TextView) this.findViewById(R.id.userland_lastlogin_yhd); // 上次登录一号店
    TextView lastLoginSina = (TextView) this.findViewById(R.id.userland_lastlogin_sina); // 上次登录新浪微博

    // The stored login_type decides which "last used" label is shown; the default -1, or any value
    // outside 1 to 5, shows none.
    int loginType = prefs.getInt("login_type", -1);
    switch (loginType) {
      case 1:
        lastLoginQQ.setVisibility(View.VISIBLE);
        break;
      case 2:
        lastLoginWX.setVisibility(View.VISIBLE);
        break;
      case 3:
        lastLoginAli.setVisibility(View.VISIBLE);
        break;
      case 4:
        lastLoginYHD.setVisibility(View.VISIBLE);
        break;
      case 5:
        lastLoginSina.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Finish with data.
   */
  public void finishWithResult() {
    // Returns the launching intent itself as the result data.
    setResult(RESULT_OK, getIntent());
    finish();
  }

  /**
   * Login success and route to next activity.
   */
  private void routeAfterLogin() {
    try {
      // -1 means no logged-in user id, so the crash reporter is not given one; any exception from
      // it is ignored so routing still runs.
      if (AppConfig.loginUserId != -1) {
        CrashReport.setUserId(AppConfig.loginUserId + "");
      }
    } catch (Exception ex) {
      // 忽略异常
    }

    // The session prefs, A/B test id, VIP state, client id and H5 cookies are all updated before
    // any finish call in the branches below.
    saveSessionPrefs();

    AbTestStatistics.setUserId(String.valueOf(AppConfig.loginUserId));
    refreshVipStatus();
    DeviceInfo.getInstance().uploadClientId();
    // 同步h5Cookie
    H5Navigator.syncUserInfoCookies(getApplicationContext());
    if (SwitchHelper.isFeatureEnabled()) {
      loadPendingCart();
    }

    // 点击授权 成功后返回
    boolean isStartForResult = getIntent().getBooleanExtra("is_start_from", true);
    // 正常跳转
    if (isStartForResult) {
      if (getIntent().getBooleanExtra("im_push_login_validate", true)) {
        if (getIntent().getBooleanExtra("health_gift_login_flag", true)) {
          // userAction 10000 tells LoginService through the router and closes; other positive
          // values open or return to a host page, and 0 or negatives only finish.
          if (userAction == 10000) {
            Router.getService(LoginService.class, "account").notifyLoginSuccess();
            finish();
          } else if (userAction > 0) {
            Intent intent = IntentUtils.buildIntent(this, userAction);

            // The coupon center gets count_info copied into launchExtras, then continues to the
            // startActivity below.
            if (userAction == R.string.host_coupon) { // 领券中心, 附加计数信息
              CountInfoHelper.CountInfo countInfo = (CountInfoHelper.CountInfo) getIntent().getSerializableExtra("count_info");
              if (countInfo != null) {
                launchExtras.putSerializable("count_info",
                    countInfo);
              }
            } else if (userAction == R.string.host_product) {
              // The product host ends with result code 3231 and no data.
              setResult(3231);
              finish();
              return;
            } else if (userAction == R.string.host_subject && isFromLuckyDraw) {
              setResult(RESULT_OK, getIntent());
              finish();
              return;
            } else if (userAction == R.string.host_subject) {
              // Subject and H5 hosts open the H5 page from "condition" only when
              // isGoToNextActivity is set; otherwise they hand the launch intent back as the
              // result.
              if (isGoToNextActivity) {
                openNextPage();
              } else {
                setResult(RESULT_OK, getIntent());
                finish();
              }
              return;
            } else if (userAction == R.string.host_h5) { // 回h5
              if (isGoToNextActivity) { //判断是否跳转到下一个Activity
                openNextPage();
              } else {
                setResult(RESULT_OK, getIntent());
                finish();
              }
              return;
            } else if (userAction == R.string.host_spesubjectforlogin) {
              setResult(RESULT_OK, getIntent());
              finish();
              return;
            } else if (userAction == R.string.host_package_info) {
              finish();
              return;
            } else if (userAction == R.string.host_series_property) {
              finish();
              return;
            }

            // Hosts with no special branch, and the coupon center, reach this point and open the
            // intent built by IntentUtils with the launch options passed through.
            intent.putExtras(launchExtras);
            startActivity(intent);
            finish();
          } else {
            finish();
          }
        } else { // 送健康礼登录
          Intent intent = new Intent();
          intent.putExtra("result_data", 1);
          setResult(RESULT_OK, intent);
          finish();
        }
      } else { // 即时通讯推送登录校验
        Intent intent = new Intent();
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("condition", getIntent().getStringExtra("condition"));
        intent.putExtra("result_data", 1);
        setResult(RESULT_OK, intent);
        finish();
      }
    } else { // 不回原来的页面
      Intent intent = new Intent();
      intent.putExtra("result_data", 1);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * Open next page.
   */
  private void openNextPage() {
    // The page comes from the caller's "condition" extra, and "is_duokebao_should_show" defaults
    // to false.
    Intent openIntent = H5Navigator
        .createH5IntentWithShow(this, getIntent()
                .getStringExtra("condition"),
            getIntent().getBooleanExtra("is_duokebao_should_show", false));
    startActivity(openIntent);
    finish();
  }

  /**
   * 拉取健康礼数据
   */
  protected void fetchHealthGift() {
    HealthGiftRepository repository = new HealthGiftRepository();
    // The response is only logged; nothing in this class uses the health gift data.
    repository.getHealthCeremonyLayer(new ApiListener<HealthGiftBasicVO>() {
      @Override
      public void onSuccess(@NonNull HealthGiftBasicVO healthGiftBasicVO) {
        Logger.error("查询健康礼接口调用onSuccess: " + new Gson().toJson(healthGiftBasicVO));
      }

      @Override
      public void onError(String code, String message, @NonNull Throwable e) {
        Logger.error("查询健康礼接口调用onError { errorCode:" + code
            + ",tips:" + message
            + ",e:" + e.getMessage()
            + " }");
      }
    });
  }

  /**
   * 第三方联合登录
   */
  protected void startThirdPartyLogin(String username, String userid, String loginType, Class<? extends LoginManager.LoginCallback> callback) {
    LoginManager loginManager = LoginManager.getInstance();
    // The handler and code 2343 send the LoginCallback's reply to handleMessageById. qqAccessToken
    // goes with every caller and stays empty unless a QQ login filled it on this instance.
    loginManager.params = new LoginManager.LoginParams(handler,
        2343,
        username,
        userid,
        loginType,
        deviceId,
        clientToken,
        qqAccessToken);
    AppConfig.setAccountId(username);
    // lastPhone holds the raw provider id until a 2343 success turns it into its encodePassword
    // hash.
    AppConfig.lastPhone = userid;

    try {
      // The callback class is created through its no-argument constructor; if that fails the error
      // is only printed and no login request is made.
      loginManager.listener = callback.newInstance();
      loginManager.notifyListener();
    } catch (InstantiationException instantiationException) {
      instantiationException.printStackTrace();
    } catch (IllegalAccessException illegalAccessException) {
      illegalAccessException.printStackTrace();
    }
  }

  protected void startWxLogin(String nickname, String wxOpenId, String unionId, String loginType, Class<? extends LoginManager.LoginCallback> callback) {
    LoginManager loginManager = LoginManager.getInstance();
    // Unlike the other login methods, the WeChat params also carry unionId and wxAccessToken.
    loginManager.params = new LoginManager.LoginParams(handler,
        2343,
        nickname,
        wxOpenId,
        loginType,
        deviceId,
        clientToken,
        unionId,
        wxAccessToken);
    AppConfig.setAccountId(nickname);
    AppConfig.lastPhone = wxOpenId;
    // AppConfig.selectedCity is given the WeChat unionId.
    AppConfig.selectedCity = unionId;

    try {
      loginManager.listener = callback.newInstance();
      loginManager.notifyListener();
    } catch (InstantiationException instantiationException) {
      instantiationException.printStackTrace();
    } catch (IllegalAccessException illegalAccessException) {
      illegalAccessException.printStackTrace();
    }
  }

  /**
   * 新浪微博登录
   */
  protected void startSinaLogin(String username, String userid, String loginType, String sinaAccessToken, Class<? extends LoginManager.LoginCallback> callback) {
    LoginManager loginManager = LoginManager.getInstance();
    // The Sina access token is passed where the other joint logins send qqAccessToken.
    loginManager.params = new LoginManager.LoginParams(handler,
        2343,
        username,
        userid,
        loginType,
        deviceId,
        clientToken,
        sinaAccessToken);
    AppConfig.setAccountId(username);
    AppConfig.lastPhone = userid;

    try {
      loginManager.listener = callback.newInstance();
      loginManager.notifyListener();
    } catch (InstantiationException instantiationException) {
      instantiationException.printStackTrace();
    } catch (IllegalAccessException illegalAccessException) {
      illegalAccessException.printStackTrace();
    }
  }

  /**
   * 按登录类型发起对应的第三方登录
   */
  protected void onLoginTypeSelected(int loginType) {
    // Uses the same 1 to 5 numbering as login_type and AppConfig.cityId. It mirrors the onClick
    // branches but skips the network check, and for Alipay it always clears
    // AuthCallbackActivity.unionLoginActivity.
    if (loginType == 1) {// QQ
      HashMap<String, String> qqMap = new HashMap<>();
      qqMap.put("action", "click");
      qqMap.put("itemId", "I0305");
      qqMap.put("itemPosition", "0");
      ReportUtils.reportWithLocationDefaults(qqMap);

      showProcessDialog();
      startQqLogin();
      AppConfig.cityId = 1;
    } else if (loginType == 2) {// 微信
      HashMap<String, String> wxMap = new HashMap<>();
      wxMap.put("action", "click");
      wxMap.put("itemId", "I0306");
      wxMap.put("itemPosition", "1");
      ReportUtils.reportWithLocationDefaults(wxMap);

      //判断是否 安装微信
      if (!wxApi.isWXAppInstalled()) {
        // Without WeChat installed, only dialog 6153 is shown and cityId is left unchanged.
        showDialog(6153);
      } else {
        wxLoginInProgress = true;
        registerWxLoginReceiver();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "1433";
        wxApi.sendReq(req);
        AppConfig.cityId = 2;
      }
    } else if (loginType == 3) {// 支付宝
      HashMap<String, String> alipayMap = new HashMap<>();
      alipayMap.put("action", "click");
      alipayMap.put("itemId", "I0307");
      alipayMap.put("itemPosition", "2");
      ReportUtils.reportWithLocationDefaults(alipayMap);

      AuthCallbackActivity.hostAction = userAction;
      AuthCallbackActivity.unionLoginActivity = null;
      showProcessDialog();
      startAlipayAuth();
      AppConfig.cityId = 3;
    } else if (loginType == 4) {// 一号店
      Intent intent = new Intent();

      HashMap<String, String> tbMap = new HashMap<>();
      tbMap.put("action", "click");
      tbMap.put("itemId", "I0309");
      tbMap.put("itemPosition", "4");
      ReportUtils.reportWithLocationDefaults(tbMap);

      // As in onClick, yhd uses request code 144 and Sina uses 136, which onActivityResult tells
      // apart.
      intent.setFlags(144);
      intent.setClass(this, AuthActivity.class);
      startActivityForResult(intent, 144);
      AppConfig.cityId = 4;
    } else if (loginType == 5) {// 新浪微博
      Intent intent = new Intent();

      HashMap<String, String> phoneMap = new HashMap<>();
      phoneMap.put("action", "click");
      phoneMap.put("itemId", "I0308");
      phoneMap.put("itemPosition", "3");
      ReportUtils.reportWithLocationDefaults(phoneMap);

      intent.setFlags(136);
      intent.setClass(this, AuthActivity.class);
      startActivityForResult(intent, 136);
      AppConfig.cityId = 5;
    }
  }

}
