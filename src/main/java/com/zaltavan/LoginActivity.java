/*
 * Runs the login screen, which offers password login (loginMode 0) and quick SMS login (loginMode
 * 1). onCreate first asks the server for the verification switch status, and the views are built
 * only when that answer arrives as message 2003. In quick mode the button sends a password check
 * for the typed name, and the 2001 answer picks the mode; a pending submit then continues into a
 * direct request or the jiyan validation. Jiyan validation first asks whether the check is enabled
 * (5001), then hands a two-step request to requestSender, whose callback posts its result under
 * the same ids as the direct requests. Every result passes through handleMessageById, which
 * enables the button, shows the picture captcha, opens registration or logs out.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.request.JiyanInitRequest;
import com.zaltavan.analysis.ActionFlagParser;
import com.zaltavan.analysis.LoginResponseParser;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.request.VerifySwitchRequest;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CaptchaInfo;
import com.zaltavan.bean.VerifySwitchStatus;
import com.zaltavan.geetest.GeetestHelper;
import com.zaltavan.captcha.Gt3CaptchaListener;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.BaseParser;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen that extends UnionLoginActivity and reads the inherited handler, prefs,
 * inputMethodManager, userAction and userName, so many steps here finish in the base class.
 */
public class LoginActivity extends UnionLoginActivity {
    private EditText nameEdit;
    private EditText passwordEdit;
    private EditText verificationPassword;
    private Button loginButton;
    private ImageView verificationImage;
    private LinearLayout verificationLayout;
    private TextView verificationGetButton;
    private LinearLayout passwordLayout;

    private TextView foreignPwdText;
    private ImageView passwordVisibleView;
    private ImageView protocolCheckbox;
    private String userName;
    private String password;
    private String loginPassword;
    private String verificationCode;
    /**
     * 0 is password login and 1 is quick login. The screen starts in quick mode. The value plus
     * one is sent as validateType, so it must stay 0 or 1.
     */
    private int loginMode = 1;
    private String verificationCodeText;
    private boolean passwordVisible = false;
    private boolean protocolChecked = true;
    /**
     * Set when the button is pressed in quick mode. The 2001 answer calls secondTopRightClick,
     * which then submits. Only switchToNormalLogin clears it.
     */
    private boolean pendingSubmit = false;
    // 手机短信登录
    private boolean commToSms = false;
    /**
     * Starts as an empty CaptchaInfo. It is replaced when a 2004 answer carries data, and its uuid
     * goes out with each picture-captcha request.
     */
    private CaptchaInfo captcha;
    /**
     * Starts as a default VerifySwitchStatus so that its type can be read even when the 2003
     * request fails. Type 1 leads to jiyan validation and type 2 to the picture captcha.
     */
    private VerifySwitchStatus verifySwitch;

    private Gt3CaptchaListener requestSender;
    /**
     * Set from the isFromCMS extra. When true, initViews forces the phone-number form of quick
     * login.
     */
    private boolean isFromCms = false;

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.userland;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setLeftButtonText(R.string.back);
        // -1 marks a missing extra, so the inherited userAction is kept unless the caller passed
        // one.
        int i = getIntent().getIntExtra("USER_ACTION", -1);
        isFromCms = getIntent().getBooleanExtra("isFromCMS", false);
        if (i != -1)
            userAction = i;
        // No views are looked up here. initViews runs later from the 2003 branch, so view fields
        // stay null until that answer is handled.
        loadVerifySwitchStatus();
        initRequester();
    }

    /**
     * Called once the 2003 answer arrives. It finds the views, restores the saved user name, picks
     * the starting mode and installs the watchers that keep the login button's enabled state up to
     * date.
     */
    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.userland_password_et);
        loginButton = (Button) findViewById(R.id.userland_button_land);
        passwordLayout = (LinearLayout) findViewById(R.id.userland_password_linear);
        passwordVisibleView = (ImageView) findViewById(R.id.userland_pwd_visible);
        protocolCheckbox = (ImageView) findViewById(R.id.userland_protocol_ckbox);
        passwordVisibleView.setOnClickListener(this);
        protocolCheckbox.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        foreignPwdText = (TextView) findViewById(R.id.userland_foreign_pwd);
        foreignPwdText.setOnClickListener(this);
        findViewById(R.id.userland_root).setOnClickListener(this);
        findViewById(R.id.TextLicence).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.userland_name_et);
        // A login_type of zero or less, or a missing one, drops the saved name, so the name field
        // opens empty and the screen goes to quick login.
        int loginType = prefs.getInt("login_type", -1);
        if (loginType <= 0) {
            prefs.edit().remove("user_name").apply();
        }
        String savedName = prefs.getString("user_name", "");
        if (!StringUtils.isEmpty(savedName)) {
            nameEdit.setText(savedName);
            nameEdit.setSelection(savedName.length());
            if (protocolChecked) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        } else {
            loginButton.setEnabled(false);
        }

        // Must run before the mode branches below, because secondTopRightClick and the watchers
        // read verificationLayout and verificationPassword.
        initVerificationViews();
        // Setting mode 0 first makes secondTopRightClick run its conversion branch: a phone hint,
        // numeric input, commToSms true, and the field cleared unless it holds eleven digits.
        if(isFromCms){
            loginMode = 0;
            secondTopRightClick(null);
        } else if (loginType <= 0) {
            secondTopRightClick(null);
            if (StringUtils.isEmpty(savedName)) {
                findViewById(R.id.textNewUser).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.textNewUser).setVisibility(View.GONE);
            }
        } else {
            if (StringUtils.isEmpty(savedName)) {
                secondTopRightClick(null);
                findViewById(R.id.textNewUser).setVisibility(View.VISIBLE);
            } else {
                // A saved name with a positive login type asks the server which mode fits that
                // name. The 2001 branch of handleMessageById applies the answer.
                requestPasswordCheck(savedName);
                findViewById(R.id.textNewUser).setVisibility(View.GONE);
            }
        }
        // This pass sets the button again after the mode change. It looks only at whether the name
        // is empty and whether a visible captcha field has text.
        if (nameEdit != null && nameEdit.getText() != null) {
            this.userName = nameEdit.getText().toString();
            if (verificationLayout.getVisibility() == View.VISIBLE) {
                loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
            } else {
                loginButton.setEnabled(true);
            }
            if (TextUtils.isEmpty(this.userName)) {
                loginButton.setEnabled(false);
            }
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                userName = editable.toString();
                // Each mode has its own rule. Quick SMS login needs an eleven-digit number, other
                // quick login needs any non-empty name, and password login also needs a password.
                // All of them need the protocol box checked and, if the captcha row is shown,
                // captcha text.
                if (loginMode == 1) {
                    //快速登录
                    if (commToSms) {
                        //手机号码登录
                        if (StringUtils.isEmpty(userName) || !MiscUtils.isElevenDigitNumber(userName)) {
                            loginButton.setEnabled(false);
                        } else {
                            if (protocolChecked) {
                                if (verificationLayout.getVisibility() == View.VISIBLE) {
                                    loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
                                } else {
                                    loginButton.setEnabled(true);
                                }
                            } else {
                                loginButton.setEnabled(false);
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(userName) && protocolChecked) {
                            if (verificationLayout.getVisibility() == View.VISIBLE) {
                                loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
                            } else {
                                loginButton.setEnabled(true);
                            }
                        } else {
                            loginButton.setEnabled(false);
                        }
                    }
                } else {
                    //普通登录
                    if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password) && protocolChecked) {
                        if (verificationLayout.getVisibility() == View.VISIBLE) {
                            loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
                        } else {
                            loginButton.setEnabled(true);
                        }
                    } else {
                        loginButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        // The password only matters in password mode, but this watcher applies the password-mode
        // rule whatever the mode is.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password) && protocolChecked) {
                    if (verificationLayout.getVisibility() == View.VISIBLE) {
                        loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
                    } else {
                        loginButton.setEnabled(true);
                    }
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        verificationPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Runs before the edit with the old captcha text, so it reflects the previous
                // state. afterTextChanged then sets the final state.
                loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                verificationCodeText = editable.toString();
                // In password mode the name, password and captcha must all be non-empty. In quick
                // mode only the name and captcha are checked.
                if (loginMode == 0) {
                    if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password) && !TextUtils.isEmpty(verificationCodeText) && protocolChecked) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                } else {
                    if (!StringUtils.isEmpty(userName) && !TextUtils.isEmpty(verificationCodeText) && protocolChecked) {
                        if (verificationLayout.getVisibility() == View.VISIBLE) {
                            loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
                        } else {
                            loginButton.setEnabled(true);
                        }
                    } else {
                        loginButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
    }


    private void initRequester() {
        // The callback fires when the two-step request started by sendJiyanRequest finishes, and
        // it forwards the raw response string to postResult.
        requestSender = new Gt3CaptchaListener(this, new Gt3CaptchaListener.ValidateCallback() {
            @Override
            public void onValidated(String result) {
                postResult(result);
            }
        });
    }

    /**
     * This is the single callback for the two-step captcha flow. The response parser is picked by
     * loginMode, so the mode must not change between sending and this result. An empty result
     * becomes a synthetic failure with code -100 so the handler always gets a non-null
     * ApiResult.
     */
    private void postResult(String result) {
        ApiResult apiResponse;
        if (StringUtils.isNotEmpty(result)) {
            BaseParser baseRequest = null;
            if (this.loginMode == 1) {
                baseRequest = new ActionFlagParser();
            } else {
                baseRequest = new LoginResponseParser();
            }
            baseRequest.parse(result);
            // Uses the result's own getMessage when the parser left message empty, so a toast
            // always has text.
            if (StringUtils.isEmpty(baseRequest.result.message))
                baseRequest.result.message = baseRequest.result.getMessage();
            apiResponse = baseRequest.result;
        } else {
            apiResponse = new ApiResult();
            apiResponse.success = false;
            apiResponse.message = "连接超时,请重试!";
            apiResponse.code = -100;
        }
        Message message = handler.obtainMessage();
        // The ids match the direct requests: 2002 as in sendSmsCode and 4213 as in
        // loginWithPassword. As a result, handleMessageById treats a two-step result the same as a
        // direct one.
        if (this.loginMode == 1) {
            message.what = 2002;
        } else {
            message.what = 4213;
        }
        message.obj = apiResponse;
        handler.sendMessage(message);
    }

    //快速登录时输入用户名，识别用户登录模式
    private void requestPasswordCheck(String userName) {
        // The loading view stays up until the 2001 branch calls hideLoading.
        showLoading();
        ApiParams requestParams = new ApiParams();
        requestParams.addBodyParameter("telphone", userName);
        // The answer comes back as message 2001. Its code picks normal, quick or register
        // handling.
        ApiRequest.requestSafely(requestParams, new ActionFlagParser(), handler, 2001, "customer.login.checkpassword");
    }

    /**
     * Reached when the SMS code was sent (2002 with code 1). It passes the typed phone number and
     * the commToSms flag to the register screen, then finishes so that Back does not return here.
     */
    public void openRegister() {
        //结构化数据统计处理
        AppConfig.loginSource = 7;
        AnalyticsUtil.track(new String[]{"regist"});
        Intent intent = IntentUtils.buildIntent(this, R.string.host_register);
        intent.putExtra("USER_ACTION", userAction);
        intent.putExtra("from", 1);
        intent.putExtra("telephone", nameEdit.getText().toString());
        intent.putExtra("COMM_TO_SMS", commToSms);
        startActivity(intent);
        finish();
    }

    @Override
    public void secondTopRightClick(View view) {
        if (loginMode == 0) { //普通登录切换到快速登录
            commToSms = true;
            nameEdit.setHint(R.string.phone_number);
            nameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // When the switch does not require the picture captcha, it marks the picture check as
            // done (picVerifyFlag 1) and hides the captcha row.
            if (verifySwitch.type != 2 && AppConfig.picVerifyFlag == 0) {
                AppConfig.picVerifyFlag = 1;
                setVerificationVisible(false);
            }
            if (MiscUtils.isElevenDigitNumber(nameEdit.getText().toString())) {
                if (verificationLayout.getVisibility() == View.VISIBLE) {
                    loginButton.setEnabled(!TextUtils.isEmpty(verificationCodeText));
                } else {
                    loginButton.setEnabled(true);
                }
            } else {
                nameEdit.setText("");
                loginButton.setEnabled(false);
            }
        }
        setTitleText("快速登录");
        setTitleRightView(-1, "", View.GONE);
        passwordLayout.setVisibility(View.GONE);
        foreignPwdText.setVisibility(View.GONE);
        // With switch type 2 and the captcha row shown, the button reads "get dynamic code". In
        // every other case it reads "next".
        loginButton.setText(verifySwitch.type == 2 ? (verificationLayout.getVisibility() == View.VISIBLE ? R.string.verification_get_dynamic_code : R.string.next) : R.string.next);
        // Set only after the mode-0 check above, so that branch can still tell the screen came
        // from password mode.
        loginMode = 1;
        nameEdit.setSelection(nameEdit.getText().length());
        // Type 1 first asks whether jiyan validation is enabled (5001). Other types go straight to
        // submitLogin.
        if (pendingSubmit) {
            if (verifySwitch.type == 1) {
                initJiyanValidation();
            } else {
                submitLogin();
            }
        }
    }

    private void switchToNormalLogin() {
        setTitleText("普通登录");
        setTitleRightView(-1, "快速登录", View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        foreignPwdText.setVisibility(View.VISIBLE);
        loginButton.setText(R.string.login_text);
        loginMode = 0;
        // Clears any pending quick submit so that a later secondTopRightClick does not send by
        // itself.
        pendingSubmit = false;
        nameEdit.setHint(R.string.userland_user_hint);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.TextLicence: {
                startActivity(IntentUtils.buildIntent(this, R.string.host_register_agreement));
                break;
            }
            case R.id.title_back_layout: {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            }
            // Clicks on the captcha image and its button are consumed here and never reach
            // super.onClick.
            case R.id.verification_get_bt:
            case R.id.verification_image: {
                break;
            }
            case R.id.userland_button_land: {
                // Blocks further clicks for one second so that a double tap does not start two
                // submissions.
                loginButton.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginButton.setClickable(true);
                    }
                }, 1000);
                validateAndSubmit();
                break;
            }
            case R.id.userland_foreign_pwd: {
                Intent intent = new Intent(LoginActivity.this, H5Activity.class);
                intent.putExtra("has_top_title", false);
                intent.putExtra("is_duokebao_should_show", false);
                // Opens the local H5 login module at its findPassword route, with a path built
                // from the module directory.
                intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(this).getModulesPath() + "/login/index.html#/findPassword");
                startActivity(intent);
                break;
            }
            case R.id.userland_protocol_ckbox: {
                toggleProtocolCheck();
                break;
            }
            case R.id.userland_pwd_visible: {
                togglePasswordVisible();
                break;
            }
            case R.id.userland_root: {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            }
            default: {
                super.onClick(view);
                break;
            }
        }
    }

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            // Shows plain text for the visible state and masked text otherwise.
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordVisibleView.setImageResource(R.drawable.pwd_show);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordVisibleView.setImageResource(R.drawable.pwd_unshow);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        Editable ePw = passwordEdit.getText();
        Selection.setSelection(ePw, ePw.length());
    }

    private void toggleProtocolCheck() {
        protocolChecked = !protocolChecked;
        String un = nameEdit.getText().toString();
        // Re-checking the box only looks at whether the name is non-empty. Password and captcha
        // text are rechecked on the next edit.
        if (protocolChecked) {
            if (StringUtils.isEmpty(un)) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
            protocolCheckbox.setImageResource(R.drawable.userland_checkbox_icon_checked);
        } else {
            loginButton.setEnabled(false);
            protocolCheckbox.setImageResource(R.drawable.userland_checkbox_icon_uncheck);
        }
    }

    /**
     * Sends the password login request. The result arrives as 4213. When the network is down it
     * only shows a toast, and the keyboard is hidden in both cases.
     */
    private void loginWithPassword(String username, String password, String captchaText, GeetestHelper.Result jiyanResult) {
        try {
            if (isNetworkAvailable()) {
                showProgress();
                AppConfig.loginName = username;
                AppConfig.lastPhone = password;
                loginPassword = password;
                // Clears the stored token before the new login, so nothing still holds the old
                // session's token.
                AppConfig.token = "";
                ApiParams requestParams = new ApiParams();
                requestParams.addBodyParameter("username", username);
                requestParams.addBodyParameter("smsCode", "");
                requestParams.addBodyParameter("password", password);
                // loginType is first added as 0. It is added again as 2 when a jiyan result is
                // passed and as 3 when the picture captcha applies.
                requestParams.addBodyParameter("loginType", "0");
                if (jiyanResult != null) {
                    requestParams.addBodyParameter("loginType", "2");
                    //极验
                    requestParams.addBodyParameter("geetestChallenge", jiyanResult.challenge);
                    requestParams.addBodyParameter("geetestValidate", jiyanResult.validate);
                    requestParams.addBodyParameter("geetestSeccode", jiyanResult.seccode);
                    requestParams.addBodyParameter("gtServerStatus", jiyanResult.serverStatus + "");
                }
                // The picture captcha goes with the request when the switch is type 2 or the
                // picture check is still pending (flag 0). It uses the uuid of the latest captcha.
                if (verifySwitch.type == 2 || AppConfig.picVerifyFlag == 0) {
                    requestParams.addBodyParameter("picCode", captchaText);
                    requestParams.addBodyParameter("verifyPicUuid", captcha.uuid);
                    requestParams.addBodyParameter("loginType", "3");
                }
                ApiRequest.requestSafely(requestParams, new LoginResponseParser(), handler, 4213, "customer.login");
            } else {
                showToast(R.string.net_null);
            }
            inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send a quick-login SMS code. useType 1 marks a jiyan result and 2 a
     * picture captcha, and with neither, only the phone number goes out.
     */
    private void sendSmsCode(String phone, String captchaText, GeetestHelper.Result jiyanResult) {
        ApiParams requestParams = new ApiParams();
        requestParams.addBodyParameter("telphone", phone);

        if (jiyanResult != null) {
            //geetest
            requestParams.addBodyParameter("useType", "1");
            requestParams.addBodyParameter("geetestChallenge", jiyanResult.challenge);
            requestParams.addBodyParameter("geetestChallenge", jiyanResult.challenge);
            requestParams.addBodyParameter("geetestValidate", jiyanResult.validate);
            requestParams.addBodyParameter("geetestSeccode", jiyanResult.seccode);
            requestParams.addBodyParameter("gtServerStatus", jiyanResult.serverStatus + "");
        }
        if (verifySwitch.type == 2) {
            //captcha
            requestParams.addBodyParameter("useType", "2");
            requestParams.addBodyParameter("picCode", captchaText);
            requestParams.addBodyParameter("verifyPicUuid", captcha.uuid);
        }
        // The answer is 2002, the same id the two-step path posts in quick mode.
        ApiRequest.requestSafely(requestParams, new ActionFlagParser(), handler, 2002, "customer.login.sendsms4");

    }

    @Override
    public void handleMessageById(Message message) {
        ApiResult apiResponse = (ApiResult) message.obj;
        if (nameEdit != null) {
            super.userName = nameEdit.getText().toString();
        }
        switch (message.what) {
            case 2005:
                verificationPassword.setText("");
                break;
            case 5000:
                hideProgress();
                break;
            // Answer to initJiyanValidation. It needs data and code 1. If the check is enabled it
            // runs the two-step request; otherwise it submits directly with no jiyan result.
            case 5001:
                //请求极验初始化数据
                hideProgress();
                if (apiResponse == null || apiResponse.data == null || apiResponse.code != 1) {
                    showToast(R.string.net_null);
                } else {
                    if (((JiyanInitRequest.Data) apiResponse.data).geetestEnabled) {
                        sendJiyanRequest();
                    } else {
                        submitLogin();
                    }
                }
                break;
            case 2001: {
                //验证用户输入的账户类型
                hideLoading();
                // Shows the picture captcha whenever the switch is type 2 or the picture check is
                // still pending.
                if (AppConfig.picVerifyFlag == 0 || verifySwitch.type == 2) {
                    //需要显示验证码图片
                    setVerificationVisible(true);
                }
                findViewById(R.id.textNewUser).setVisibility(View.GONE);
                // Code 1 keeps the current kind of login: quick when commToSms is set, password
                // otherwise.
                if (apiResponse.code == 1) {
                    if (commToSms) {
                        secondTopRightClick(null);
                    } else {
                        switchToNormalLogin();
                    }
                } else if (apiResponse.code == 2) {
                    if (MiscUtils.isElevenDigitNumber(super.userName)) {
                        //可以快速登录
                        secondTopRightClick(null);
                        commToSms = false;
                    } else {
                        //使用普通模式登陆
                        switchToNormalLogin();
                    }
                } else if (apiResponse.code == 3) {
                    //需要注册
                    findViewById(R.id.textNewUser).setVisibility(View.VISIBLE);
                    if (MiscUtils.isElevenDigitNumber(super.userName)) {
                        //可以快速登录
                        secondTopRightClick(null);
                        commToSms = false;
                    } else {
                        showToastMessage(apiResponse.message + "");
                    }
                } else {
                    //其他情况切换到快速登录
                    secondTopRightClick(null);
                    showToastMessage(apiResponse.message + "");
                    prefs.edit().remove("user_name").apply();
                }
                break;
            }
            case 2003: {
                //验证码开关状态
                hideLoading();
                if (apiResponse == null || apiResponse.data == null) {
                    showToast(R.string.net_null);
                } else {
                    // On failure the default status from loadVerifySwitchStatus stays in place,
                    // and the views are built in both cases.
                    verifySwitch = (VerifySwitchStatus) apiResponse.data;
                }
                initViews();
                // Without a type-2 switch the picture check counts as done, which stops the
                // type-or-flag tests elsewhere from asking for the captcha.
                if (verifySwitch.type != 2) {
                    AppConfig.picVerifyFlag = 1;
                }
                break;
            }
            case 2004: {
                //图片验证码
                hideProgress();
                // Clears any typed captcha text, because a new image needs a new answer.
                if (!TextUtils.isEmpty(verificationCodeText)) {
                    verificationPassword.setText("");
                }
                if (apiResponse == null || apiResponse.data == null) {
                    showToast(R.string.net_null);
                } else {
                    captcha = (CaptchaInfo) apiResponse.data;
                }
                if (captcha != null && !TextUtils.isEmpty(captcha.imageData)) {
                    // The image arrives as Base64 text. Missing data shows the default loading
                    // drawable.
                    verificationImage.setImageBitmap(BitmapUtils.decodeBase64(captcha.imageData));
                } else {
                    verificationImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.im_default_loading_long));
                }
                break;
            }
            case 4213: {
                //登录请求
                hideProgress();
                // When loginState is 1 the base logout runs and the method returns, so the base
                // handler is skipped.
                if (apiResponse != null && AppConfig.loginState == 1) {
                    logout(false, R.string.host_home, message.getData());
                    return;
                }
                // After a failed login that needs the picture captcha, shows the captcha row and
                // disables the button until the user fills it in.
                if ((apiResponse.code != 1 && verifySwitch.type == 2 || AppConfig.picVerifyFlag == 0)
                        && verificationLayout.getVisibility() != View.VISIBLE) {
                    loginButton.setEnabled(false);
                    setVerificationVisible(true);
                }
                break;
            }
            case 2002: {
                //请求发送快速登录验证码
                if (apiResponse != null && AppConfig.loginState == 1) {
                    logout(false, R.string.host_home, message.getData());
                    return;
                }
                // Code 1 means the SMS was sent and opens registration. Any other code shows the
                // server message.
                if (apiResponse.code == 1) {
                    openRegister();
                } else {
                    showToastMessage(apiResponse.message);
                }
                break;
            }
            default: {
                break;
            }
        }
        super.handleMessageById(message);
    }


    private void validateAndSubmit() {
        super.userName = nameEdit.getText().toString();
        // Removes blanks from the name before it is checked and sent.
        super.userName = StringUtils.removeBlank(super.userName);
        if (loginMode == 0) {
            loginPassword = passwordEdit.getText().toString();
            if (StringUtils.isEmpty(super.userName)) {
                showToast(R.string.userland_user_isempty);
            } else if (StringUtils.isEmpty(loginPassword)) {
                showToast(R.string.userland_password_isempty);
            } else {
                verificationCode = verificationPassword.getText().toString();
                // Type 2 needs captcha text before anything is sent, and type 1 first runs jiyan
                // validation.
                if (verifySwitch.type == 2 && StringUtils.isEmpty(verificationCode)) {
                    showToast(R.string.verification_is_empty);
                } else {
                    if (verifySwitch.type == 1) {
                        //登录验证极验
                        initJiyanValidation();
                    } else {
                        submitLogin();
                    }
                }
            }
        } else if (loginMode == 1) {
            if (StringUtils.isEmpty(super.userName)) {
                showToast(R.string.userland_user_isempty);
            } else {
                // Quick mode never sends here. It marks the submit as pending and waits for the
                // 2001 answer.
                pendingSubmit = true;
                //判断account类型
                requestPasswordCheck(super.userName);
            }
        }
    }

    /**
     * Reads the fields again, because it can also run from the 5001 branch or from
     * secondTopRightClick and not only from the button.
     */
    private void submitLogin() {
        super.userName = nameEdit.getText().toString();
        String captchaText = verificationPassword.getText().toString();
        verificationCode = TextUtils.isEmpty(captchaText) ? "" : captchaText;
        super.userName = StringUtils.removeBlank(super.userName);
        if (loginMode == 0) {
            loginPassword = passwordEdit.getText().toString();
            AnalyticsUtil.track(new String[]{"login"});
            AppConfig.loginSource = 6;
            loginWithPassword(super.userName, loginPassword, verificationCode, null);
        } else if (loginMode == 1 && (!verificationCode.equals("") || verifySwitch.type == 0 || verifySwitch.type == 1)) {
            sendSmsCode(super.userName, verificationCode, null);
        }
    }

    private void initJiyanValidation() {
        showProgress();
        ApiParams requestParams = new ApiParams();
        // validateType is loginMode plus one: password login sends "1" and quick login sends "2".
        requestParams.addBodyParameter("validateType", "" + (loginMode + 1));
        requestParams.addBodyParameter("userName", super.userName);
        ApiRequest.requestSafely(requestParams, new JiyanInitRequest(JiyanInitRequest.Mode.INIT), handler, 5001, "jiyan.init.validate");
    }

    /**
     * Builds both steps of the jiyan request. The first step posts to jiyan.init.validate. The
     * second step posts to sendsms4 or customer.login, with the same fields the direct requests
     * use.
     */
    private void sendJiyanRequest() {
        final String firstUrl = AppInfo.getBaseUrl() + "?method=jiyan.init.validate";
        final String secondUrl = AppInfo.getBaseUrl() + "?method=";
        final Map params = new HashMap();

        params.put("validateType", "" + (loginMode + 1));
        params.put("userName", super.userName);
        AppInfo.addCommonParams(params);
        final Map<String, Object> secondParams = new HashMap<>();
        String secondMethod;
        if (loginMode == 1) {
            //短信登录
            secondMethod = secondUrl + "customer.login.sendsms4";
            secondParams.put("telphone", super.userName);
            secondParams.put("useType", "1");
            AppInfo.addCommonParams(secondParams);
        } else {
            //密码登录
            secondMethod = secondUrl + "customer.login";
            secondParams.put("username", super.userName);
            secondParams.put("smsCode", "");
            secondParams.put("password", loginPassword);
            // loginType 2 marks a jiyan-validated password login, as in loginWithPassword.
            secondParams.put("loginType", "2");
            AppConfig.loginName = super.userName;
            AppConfig.lastPhone = loginPassword;
            AppConfig.token = "";
            AppInfo.addCommonParams(secondParams);
        }
        // Saves the name before sending, so the next launch fills it in even if this login fails.
        prefs.edit().putString("user_name", super.userName).apply();
        requestSender.send(firstUrl, params, secondMethod, secondParams);
    }

    private void initVerificationViews() {
        verificationLayout = (LinearLayout) findViewById(R.id.verification_linear);
        verificationPassword = (EditText) findViewById(R.id.verification_password_et);
        verificationImage = (ImageView) findViewById(R.id.verification_image);
        verificationGetButton = (TextView) findViewById(R.id.verification_get_bt);
        verificationGetButton.setOnClickListener(this);
        verificationImage.setOnClickListener(this);
    }

    private void loadVerifySwitchStatus() {
        // Placeholder objects are created before the request, so the 2003 branch and later type
        // checks can read them even when the request fails.
        showLoading();
        verifySwitch = new VerifySwitchStatus();
        captcha = new CaptchaInfo();
        ApiRequest.requestSafely(new ApiParams(), new VerifySwitchRequest(), handler, 2003, "login.verifyswitch.status");
    }

    /**
     * Only toggles the row. Callers update the button's enabled state themselves.
     */
    private void setVerificationVisible(boolean visible) {
        verificationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
