/*
 * Runs the login screen in two modes, SMS code and username/password, and sends the chosen
 * credentials through the login repository. onCreate reads the user action extra, binds the views
 * and text watchers, lays out the launch variant from the switch_flag extra, and then asks the
 * config client for the verification switch. That switch value decides which extra inputs appear
 * and which fields the SMS and login requests carry: 1 adds image codes, 2 adds the Geetest
 * captcha, and 0 adds nothing. The text watchers copy each input into a string field and recompute
 * whether the login button is enabled, so those strings, smsLoginMode and the two consent flags
 * are the state that every request reads. A captcha result is stored first and then passed by
 * geetestFlag to either doLogin or requestSmsCode.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltavan.api.vo.ImageVerifyCode;
import com.zaltavan.api.vo.InitGeeTestVO;
import com.zaltavan.api.vo.LoginBean;
import com.zaltavan.api.vo.SmsVerifyCode;
import com.zaltavan.api.vo.UserVO;
import com.zaltavan.api.vo.VerifySwitch;
import com.zaltavan.captcha.Gt3CaptchaHelper;

import com.zaltavan.guide.homechange.HomeDialogHelper;
import com.zaltavan.guide.homechange.HomeDialogPresenter;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.widget.AltWidget;
import com.zaltavan.network.CaptchaRepository;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.network.ImageVerifyApiClient;
import com.zaltavan.network.LoginRepository;
import com.zaltavan.network.SmsRepository;
import com.zaltavan.safekeyboard.SafeKeyboard;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.BitmapUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.view.ConfirmDialog;
import com.zaltavan.view.ThirdPartyLoginDialog;
import com.zaltavan.widget.SimpleTextWatcher;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the router under the path "login". Toasts, the loading overlay, completeLogin,
 * logout, prefs, launchExtras and userAction are all inherited from UnionLoginActivity and used
 * here without being declared.
 */
@RouterUri(path = {"login"})
public class NewLoginActivity extends UnionLoginActivity implements View.OnClickListener {

    // Visible only in SMS mode; the radio listener hides it when password mode is picked and shows
    // it again on return.
    private TextView firstLoginTips;
    // Hidden for screens opened with switch_flag, in initLoginMode.
    private LinearLayout firstLayout;
    // Holds the username and password inputs; after every mode switch its visibility is the
    // opposite of smsLoginLayout.
    private RelativeLayout usernameLoginLayout;
    // Phone input. Its watcher copies the text into telphone and turns the get-code label to full
    // colour at exactly 11 characters.
    private EditText telEdit;
    private EditText usernameEdit;
    // Registered with the safe keyboard. The eye icon switches its input type between hidden and
    // visible password.
    private EditText passwordEdit;
    private EditText smsCodeEdit;
    // One image-code input per mode, each paired with its own uuid field so the typed code goes
    // back with the image it answers.
    private EditText smsImageCodeEdit;
    private EditText pwdImageCodeEdit;
    // Sends the SMS code. The countdown disables it and rewrites its label until the count reaches
    // zero.
    private TextView getCodeButton;
    // Link that flips the mode. It shows the name of the mode that is not currently active.
    private TextView loginTypeText;
    // Shown only in password mode and hidden for switch_flag launches. A tap opens the
    // find-password H5 page.
    private TextView forgetPwdText;
    private Button loginButton;
    // Radio-group way of choosing the mode. Its listener sets smsLoginMode explicitly instead of
    // toggling it.
    private RadioGroup loginSwitchGroup;
    // A tap on either image fetches a new image code for the mode active when the reply arrives.
    private ImageView smsCodeImage;
    private ImageView pwdCodeImage;

    // Each clear icon is VISIBLE while its field has text and INVISIBLE otherwise. A tap empties
    // the field, which fires that field's watcher.
    private ImageView telClearIcon;
    private ImageView smsImageClearIcon;
    private ImageView smsClearIcon;
    private ImageView usernameClearIcon;
    private ImageView pwdImageClearIcon;
    private ImageView pwdClearIcon;

    // Copies of the inputs kept up to date by the text watchers. They start as empty strings, not
    // null, so the length and isEmpty checks never meet null.
    private String telphone = "";
    private String username = "";
    private String password = "";
    // Uuid of the image currently shown in each mode, sent back as verifypicuuid together with the
    // typed code.
    private String smsVerifyUuid = "";
    private String pwdVerifyUuid = "";
    private String smsImageCode = "";
    private String pwdImageCode = "";

    private ImageView showPwdIcon;
    // True while the password is shown as clear text. It starts false, which matches the hidden
    // input type.
    private boolean pwdVisible;
    // Visible only when the switch is 1. The two button-state methods read these visibilities to
    // decide whether a four-digit image code is required.
    private RelativeLayout pwdImageCodeLayout;
    private RelativeLayout smsImageCodeLayout;
    private LinearLayout smsLoginLayout;

    // True for SMS login. It chooses the fields, uuid and consent flag that every request and
    // handler uses, and it starts true to match the SMS layout shown first.
    private boolean smsLoginMode = true;
    private String smsCode = "";
    // Server verification switch: 1 adds image codes and 2 adds the captcha. requestSmsCode, and
    // doLogin in password mode, rewrite any other value to 0 before sending it. It stays 0 until
    // requestVerifySwitch succeeds.
    private int verifySwitchStatus = 0;
    // Dividers shown next to the image-code rows under switch 1; resetImageCode hides codeLine
    // again.
    private View codeLine;
    private View secondLine;
    // LoadSir wrapper around the root layout. showSuccess shows the login content, and
    // showCallback with AltWidget swaps in the error view, whose reload calls requestVerifySwitch
    // again.
    private LoadService stateLayout;
    // Created only when the switch is 2, in initGeetestBinder. Until then it is null, which
    // onConfigurationChanged and onDestroy check before using it.
    private com.geetest.sdk.Bind.GT3GeetestUtilsBind geetestBind;
    // Rebuilt on every successful captcha init; its listener receives the captcha result.
    private Gt3CaptchaHelper geetestHelper;
    // Set just before requestGeetest: true sends the captcha result to doLogin, false sends it to
    // requestSmsCode.
    private boolean geetestFlag;
    // Latest captcha result. putGeetestParams copies its three geetest_ fields into a request map.
    private JSONObject geetestJson;
    // Custom keyboard registered on all six inputs in initView. It is hidden on a root tap and on
    // pause, and released in onDestroy.
    private SafeKeyboard safeKeyboard;

    // Lets the first switch to password mode under switch 1 fetch an image code once. It is
    // cleared after that load, so later switches keep the image already shown.
    private boolean imageCodeAutoLoad = true;
    private RelativeLayout switchOtherLoginLayout;
    private RelativeLayout bottomOtherLoginLayout;
    // Read from the switch_flag launch extra. When true, the screen hides the back arrow and shows
    // a back-home link, and on status 300 or a failed switch request it shows the error view
    // instead of finishing.
    private boolean switchFlag;
    private LinearLayout bottomBackHomeLayout;
    private ImageView preLoginTipsImage;
    private LinearLayout topTipLayout;

    // One image shared by both modes. The two flags below keep each mode's consent state
    // separately.
    private ImageView noticeCheckbox;
    // Each mode's login button stays disabled until that mode's own flag is true.
    private boolean smsPrivacyChecked = false;
    private boolean pwdPrivacyChecked = false;
    private TextView heguiNotice;


    // Layout hooks for the base activity: the body and title layouts come from resources, and -1
    // is returned for the bottom slot.
    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.login_title_layout;
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return true;
    }

    // Uses INVISIBLE rather than GONE, so the icon keeps its layout space while hidden.
    private void toggleClearIcon(String input, ImageView clearIcon) {
        if (!TextUtils.isEmpty(input)) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    // Toasts only non-empty text, so a reply without a description, or an error without tips,
    // shows nothing.
    private void showTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            showToast(tip);
        }
    }

    // Shown when a failed login returns data whose findPwd is 0. setCancelable(false) blocks
    // dismissal by back press or outside touch. Both buttons report a click event, and confirm
    // also opens the find-password page.
    private void showFindPwdDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setSize(DensityUtil.dip2px(this, 312.0F), DensityUtil.dip2px(this, 165.0F));
        builder.setMessage("用户名或密码输入不正确");
        builder.setConfirmText("找回密码");
        builder.setCancelText("取消");
        builder.setLayoutId(R.layout.dialog_retrieve_pwd);
        builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "click");
                hashMap.put("itemId", "I0311");
                hashMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(hashMap);

                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("has_top_title", false);
                intent.putExtra("is_duokebao_should_show", false);
                // Builds a file URL under the H5 modules path; the route after the hash selects
                // the find-password page of the local login module.
                intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(getApplicationContext()).getModulesPath() + "/login/index.html#/findPassword");
                startActivity(intent);
            }
        });
        builder.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "click");
                hashMap.put("itemId", "I0310");
                hashMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(hashMap);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    // the running countdown, stopped with the screen
    private io.reactivex.rxjava3.disposables.Disposable countdown;

    // interval emits 0, 1, 2 and so on, one per second, and take(60) stops after the sixtieth
    // item. The map turns index n into 60 - (n + 1), so the label shows 59s after one second and
    // the last item, 0, arrives after sixty seconds. The disposable is kept in countdown so
    // onDestroy can stop ticks that would update a closed screen.
    @SuppressLint("DefaultLocale")
    private void startCountdown() {
        Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - (aLong + 1))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull io.reactivex.rxjava3.disposables.Disposable d) {
                        countdown = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
                        // Zero is the final item; it restores the label, the blue colour and the
                        // enabled state.
                        if (aLong == 0) {
                            getCodeButton.setText("获取验证码");
                            getCodeButton.setTextColor(Color.parseColor("#5577FB"));
                            getCodeButton.setEnabled(true);
                        } else {
                            // The label gets the remaining seconds. For example, the eighteenth
                            // tick has index 17 and shows 60 - 18 = 42.
                            getCodeButton.setText(String.format("重新发送(%ds)", aLong));
                            getCodeButton.setTextColor(getResources().getColor(R.color.btn_uneabled_bg));
                            getCodeButton.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Copies the three geetest_ fields from the latest captcha result, so a captcha must have
    // completed first. If a key is missing, the JSONException is printed and the keys copied
    // before it stay in the map.
    private void putGeetestParams(Map<String, Object> params) {
        try {
            params.put("geetest_challenge", geetestJson.getString("geetest_challenge"));
            params.put("geetest_validate", geetestJson.getString("geetest_validate"));
            params.put("geetest_seccode", geetestJson.getString("geetest_seccode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Binds every view, makes this activity the click listener, wires the safe keyboard and text
    // watchers, restores the last login name, installs the mode listener, builds the consent text
    // and registers the LoadSir wrapper. It must run before initLoginMode and requestVerifySwitch,
    // which use the views bound here.
    private void initView() {

        final RelativeLayout rootLayout = findViewById(R.id.rl_root);
        final RelativeLayout mainRoot = findViewById(R.id.main_root);

        heguiNotice = findViewById(R.id.tv_hegui_notice);
        loginSwitchGroup = findViewById(R.id.switch_login);

        firstLoginTips = findViewById(R.id.tv_first_login_tips);
        smsLoginLayout = findViewById(R.id.ll_sms_login);

        telEdit = findViewById(R.id.et_tel);
        getCodeButton = findViewById(R.id.btn_get_code);
        smsCodeEdit = findViewById(R.id.et_code);

        loginTypeText = findViewById(R.id.tv_login_type);

        usernameLoginLayout = findViewById(R.id.rl_username_login);

        usernameEdit = findViewById(R.id.et_username);

        passwordEdit = findViewById(R.id.et_password);

        telClearIcon = findViewById(R.id.iv_tel_clear);
        smsImageClearIcon = findViewById(R.id.iv_sms_image_clear);
        smsClearIcon = findViewById(R.id.iv_sms_clear);
        usernameClearIcon = findViewById(R.id.iv_username_clear);
        pwdImageClearIcon = findViewById(R.id.iv_pwd_image_clear);
        pwdClearIcon = findViewById(R.id.iv_pwd_clear);

        loginButton = findViewById(R.id.btn_login);

        showPwdIcon = findViewById(R.id.iv_show_pwd);

        forgetPwdText = findViewById(R.id.tv_forget_pwd);

        smsImageCodeLayout = findViewById(R.id.rl_sms_image_code);
        smsImageCodeEdit = findViewById(R.id.et_sms_image_code);
        smsCodeImage = findViewById(R.id.iv_sms_code);
        TextView changeSmsImage = findViewById(R.id.tv_sms_change_image);

        pwdImageCodeLayout = findViewById(R.id.rl_pwd_image_code);
        pwdImageCodeEdit = findViewById(R.id.et_pwd_image_code);
        pwdCodeImage = findViewById(R.id.iv_pwd_code);
        TextView changePwdImage = findViewById(R.id.tv_pwd_change_image);

        codeLine = findViewById(R.id.view_line_code);
        secondLine = findViewById(R.id.view_line2);

        bottomOtherLoginLayout = findViewById(R.id.rl_bottom_other_login);
        switchOtherLoginLayout = findViewById(R.id.rl_switch_other_login);
        bottomBackHomeLayout = findViewById(R.id.ll_bottom_back_home);
        firstLayout = findViewById(R.id.first_layout);

        TextView otherTypeLogin = findViewById(R.id.tv_other_type_login);
        TextView backHome = findViewById(R.id.tv_back_home);
        ImageView backArrow = findViewById(R.id.title_back_icon);

        otherTypeLogin.setOnClickListener(this);
        backHome.setOnClickListener(this);
        backArrow.setOnClickListener(this);

        preLoginTipsImage = findViewById(R.id.iv_login_pre_tips);
        topTipLayout = findViewById(R.id.layout_top_tip);

        noticeCheckbox = findViewById(R.id.notice_checkbox);

        // The keyboard sits in its own container inside the root layouts and serves every input
        // registered below.
        LinearLayout safeKeyboardContainer = findViewById(R.id.ll_keyboard_place);
        safeKeyboard = new SafeKeyboard(getApplicationContext(), safeKeyboardContainer, mainRoot, rootLayout);
        safeKeyboard.addEditText(passwordEdit);
        safeKeyboard.addEditText(usernameEdit);
        safeKeyboard.addEditText(smsCodeEdit);
        safeKeyboard.addEditText(smsImageCodeEdit);
        safeKeyboard.addEditText(pwdImageCodeEdit);
        safeKeyboard.addEditText(telEdit);


        rootLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        telClearIcon.setOnClickListener(this);
        smsImageClearIcon.setOnClickListener(this);
        smsClearIcon.setOnClickListener(this);
        usernameClearIcon.setOnClickListener(this);
        pwdImageClearIcon.setOnClickListener(this);
        pwdClearIcon.setOnClickListener(this);
        changeSmsImage.setOnClickListener(this);
        changePwdImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginTypeText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        smsCodeImage.setOnClickListener(this);
        pwdCodeImage.setOnClickListener(this);
        noticeCheckbox.setOnClickListener(this);

        // Touch filtering drops taps that arrive while another window covers the view.
        otherTypeLogin.setFilterTouchesWhenObscured(true);
        backHome.setFilterTouchesWhenObscured(true);
        backArrow.setFilterTouchesWhenObscured(true);
        rootLayout.setFilterTouchesWhenObscured(true);
        getCodeButton.setFilterTouchesWhenObscured(true);
        telClearIcon.setFilterTouchesWhenObscured(true);
        smsImageClearIcon.setFilterTouchesWhenObscured(true);
        smsClearIcon.setFilterTouchesWhenObscured(true);
        usernameClearIcon.setFilterTouchesWhenObscured(true);
        pwdImageClearIcon.setFilterTouchesWhenObscured(true);
        changeSmsImage.setFilterTouchesWhenObscured(true);
        changePwdImage.setFilterTouchesWhenObscured(true);
        loginButton.setFilterTouchesWhenObscured(true);
        forgetPwdText.setFilterTouchesWhenObscured(true);
        showPwdIcon.setFilterTouchesWhenObscured(true);
        smsCodeImage.setFilterTouchesWhenObscured(true);
        pwdCodeImage.setFilterTouchesWhenObscured(true);

        // Watchers are attached before the cached name is written below, so each setText fires
        // them and updates the string fields, clear icons and button state.
        addTextWatchers();

        // The saved name goes into the phone field only when isChinaMobile accepts it, but the
        // username field always receives it, including an empty string.
        String cachedTelphone = prefs.getString("user_name", "");
        if (MiscUtils.isChinaMobile(cachedTelphone)) {
            telphone = cachedTelphone;
            telEdit.setText(cachedTelphone);
            telEdit.setSelection(cachedTelphone.length());
            telClearIcon.setVisibility(View.VISIBLE);
        }

        username = cachedTelphone;
        usernameEdit.setText(cachedTelphone);
        usernameEdit.setSelection(cachedTelphone.length());
        usernameClearIcon.setVisibility(View.VISIBLE);

        // Each branch sets smsLoginMode, swaps the visible layout, title and link text, and reruns
        // the button rule for the new mode.
        loginSwitchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.no_password_login) {
                    smsLoginMode = false;
                    // The checkbox image is shared, so it is repainted only when the two flags
                    // differ. For example, password true and SMS false shows selected after
                    // switching to password. When the flags agree, the current image already
                    // matches.
                    if (pwdPrivacyChecked && !smsPrivacyChecked) {
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_selected);
                    } else if (!pwdPrivacyChecked && smsPrivacyChecked) {
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_unselected);
                    }
                    firstLoginTips.setVisibility(View.GONE);
                    preLoginTipsImage.setVisibility(View.GONE);
                    smsLoginLayout.setVisibility(View.GONE);
                    usernameLoginLayout.setVisibility(View.VISIBLE);
                    forgetPwdText.setVisibility(View.VISIBLE);
                    loginTypeText.setText(R.string.no_password_login);
                    setTitleText(getString(R.string.username_password_login));
                    updateLoginButtonState();

                    // loadImageCode reads smsLoginMode inside its callback. Because the flag is
                    // already false here, the fetched image fills the password-mode row.
                    if (imageCodeAutoLoad && verifySwitchStatus == 1) {
                        loadImageCode();
                        imageCodeAutoLoad = false;
                    }
                } else if (checkedId == R.id.sms_login) {
                    smsLoginMode = true;
                    if (smsPrivacyChecked && !pwdPrivacyChecked) {
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_selected);
                    } else if (!smsPrivacyChecked && pwdPrivacyChecked) {
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_unselected);
                    }
                    // The pre-login tip image comes back only for screens opened with switch_flag.
                    if (switchFlag) {
                        preLoginTipsImage.setVisibility(View.VISIBLE);
                    } else {
                        preLoginTipsImage.setVisibility(View.GONE);
                    }
                    firstLoginTips.setVisibility(View.VISIBLE);
                    usernameLoginLayout.setVisibility(View.GONE);
                    smsLoginLayout.setVisibility(View.VISIBLE);
                    forgetPwdText.setVisibility(View.GONE);
                    loginTypeText.setText(R.string.username_password_login);
                    setTitleText(getString(R.string.no_password_login));
                    updateSmsLoginButtonState();
                }
            }
        });

        // Builds the consent line with two clickable spans. Each span opens an agreement page
        // whose URL comes from the config entry named by its key.
        SpanUtils spanUtils = SpanUtils.with(heguiNotice);
        spanUtils.append("我已仔细阅读并同意示例商城");
        spanUtils.setForegroundColor(-9999734);

        /**用户协议*/
        spanUtils.append("《用户协议》");
        spanUtils.setClickSpan(-11175941, false, view -> openUserAgreement(view));

        spanUtils.append("和");
        spanUtils.setForegroundColor(-9999734);

        /**隐私政策*/
        spanUtils.append("《隐私政策》");
        spanUtils.setClickSpan(-11175941, false, view -> openPrivacyPolicy(view));
        spanUtils.create();

        // The reload callback retries the switch request after the error view has been shown.
        stateLayout = LoadSir.getDefault().register(rootLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                requestVerifySwitch();
            }
        });
        stateLayout.showSuccess();
    }

    // Replaces the inherited userAction only when the USER_ACTION extra is present. -1 marks it
    // absent, so a caller that passes -1 leaves userAction unchanged.
    private void readUserAction() {
        int action = getIntent().getIntExtra("USER_ACTION", -1);
        if (action != -1) {
            userAction = action;
        }
    }

    // Starts the captcha. It shows the binder's loading dialog, then asks the captcha repository
    // to initialise with the phone number and type 2 in SMS mode, or the username and type 1 in
    // password mode. It needs geetestBind, which exists only after initGeetestBinder has run under
    // switch 2.
    private void requestGeetest() {
        geetestBind.showLoadingDialog(this, null);
        geetestBind.setDialogTouch(false);

        showLoading();

        CaptchaRepository captchaRepository = new CaptchaRepository();
        captchaRepository.initCaptcha(smsLoginMode ? telphone : username, smsLoginMode ? 2 : 1, new ApiListener<InitGeeTestVO>() {
            @Override
            public void onSuccess(@NonNull InitGeeTestVO initGeeTestVO) {
                hideLoading();
                // Status is compared as a string; a missing code, or any code other than "200",
                // shows the description.
                if (!TextUtils.isEmpty(initGeeTestVO.getStatuscode()) && initGeeTestVO.getStatuscode().equals("200")) {
                    if (initGeeTestVO.getData() != null) {
                        InitGeeTestVO.DataBean data = initGeeTestVO.getData();
                        JSONObject jsonObject = null;
                        // The reply data goes through Gson into a JSONObject, because the binder
                        // takes the init parameters as JSON.
                        try {
                            jsonObject = new JSONObject(new Gson().toJson(data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        geetestBind.gtSetApi1Json(jsonObject);
                        geetestHelper = new Gt3CaptchaHelper(geetestBind);
                        geetestHelper.startVerification(NewLoginActivity.this, "api1", "api2", null);
                        // The result callback stores the JSON first, because doLogin and
                        // requestSmsCode read it through putGeetestParams.
                        geetestHelper.setListener(new Gt3CaptchaHelper.ResultListener() {
                            @Override
                            public void onResult(JSONObject jsonObject) {
                                geetestJson = jsonObject;
                                if (geetestFlag) {
                                    doLogin();
                                } else {
                                    requestSmsCode();
                                }
                            }
                        });
                    } else {
                        showTip(initGeeTestVO.getDescription());
                    }
                } else {
                    showTip(initGeeTestVO.getDescription());
                }
            }

            // A failure is logged to Bugly with the name and type, posted as a caught
            // LoginException, and reported under YYWE00003 with the message encoded as a JSON
            // string.
            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                hideLoading();
                showTip(tips);
                BuglyLog.i("request", "M: initGeeTest | \n" + "name=" + (smsLoginMode ? telphone : username) + " ,type=" + (smsLoginMode ? 2 : 1));
                CrashReport.postCatchedException(new LoginException("method=initGeeTest, errorCode=" + errorCode + " ,tips=" + tips));

                String errInf = "";
                if (e != null) {
                    errInf = new Gson().toJson(e.getMessage());
                }

                ReportUtils.addLog("YYWE00003", "error", getClass().getName(), "极验验证失败", errInf);
            }
        });
    }

    // Fetches a new image code. On 200 with data, it empties the active mode's image-code input,
    // stores the uuid when present, and shows the Base64 image, or a placeholder when the string
    // is empty. smsLoginMode is read when the reply arrives, not when the request starts.
    private void loadImageCode() {
        showLoading();
        new ImageVerifyApiClient().fetchImageVerifyCode(new ApiListener<ImageVerifyCode>() {
            @Override
            public void onSuccess(@NonNull ImageVerifyCode imageVerifyCode) {
                hideLoading();
                if (!TextUtils.isEmpty(imageVerifyCode.getStatuscode()) && imageVerifyCode.getStatuscode().equals("200")) {
                    if (imageVerifyCode.getData() != null) {
                        if (smsLoginMode) {
                            smsImageCodeEdit.setText("");
                        } else {
                            pwdImageCodeEdit.setText("");
                        }
                        ImageVerifyCode.DataBean dataBean = imageVerifyCode.getData();
                        if (dataBean.getVerifyPicUuid() != null) {
                            if (smsLoginMode) {
                                smsVerifyUuid = dataBean.getVerifyPicUuid();
                            } else {
                                pwdVerifyUuid = dataBean.getVerifyPicUuid();
                            }
                        }
                        if (!TextUtils.isEmpty(dataBean.getVerifyPicStr())) {
                            if (smsLoginMode) {
                                smsCodeImage.setImageBitmap(BitmapUtils.decodeBase64(dataBean.getVerifyPicStr()));
                            } else {
                                pwdCodeImage.setImageBitmap(BitmapUtils.decodeBase64(dataBean.getVerifyPicStr()));
                            }
                        } else {
                            if (smsLoginMode) {
                                smsCodeImage.setImageResource(R.drawable.im_default_loading_long);
                            } else {
                                pwdCodeImage.setImageResource(R.drawable.im_default_loading_long);
                            }
                        }
                    } else {
                        showTip(imageVerifyCode.getDescription());
                    }
                } else {
                    showTip(imageVerifyCode.getDescription());
                    // On status 300, a switch_flag screen removes the SMS image row and shows the
                    // error view; any other screen closes.
                    if (!TextUtils.isEmpty(imageVerifyCode.getStatuscode()) && imageVerifyCode.getStatuscode().equals("300")) {
                        if (switchFlag) {
                            resetImageCode();
                        } else {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                hideLoading();
                showTip(tips);
            }
        });
    }

    // Sends the SMS request with the phone number and usetype equal to the switch. Switch 1 adds
    // the typed image code and its uuid, switch 2 adds the captcha fields, and any other value is
    // first rewritten to 0, so usetype is always 0, 1 or 2. For example, switch 1 with code 1234
    // sends telphone, piccode 1234, verifypicuuid and usetype 1.
    private void requestSmsCode() {
        showLoading();
        SmsRepository smsRepository = new SmsRepository();
        Map<String, Object> innerParams = new HashMap<>();
        innerParams.put("telphone", telphone);

        if (verifySwitchStatus == 1) {
            innerParams.put("piccode", smsImageCode);
            innerParams.put("verifypicuuid", smsVerifyUuid);
        } else if (verifySwitchStatus == 2) {
            putGeetestParams(innerParams);
        } else {
            verifySwitchStatus = 0;
        }
        innerParams.put("usetype", verifySwitchStatus);

        smsRepository.sendSms(innerParams, new ApiListener<SmsVerifyCode>() {
            @Override
            public void onSuccess(@NonNull SmsVerifyCode obj) {
                hideLoading();
                // In this reply the status sits one level down, inside data. A null data only
                // removes the loading overlay.
                if (obj.getData() != null) {
                    SmsVerifyCode.DataBeanX dataBeanX = obj.getData();
                    if (!TextUtils.isEmpty(dataBeanX.getStatuscode()) && dataBeanX.getStatuscode().equals("200")) {
                        showToast("验证码发送成功");
                        // Success starts the 60-second countdown and moves focus to the SMS code
                        // input.
                        startCountdown();
                        smsCodeEdit.requestFocus();
                        if (dataBeanX.getData() != null) {
                            // Stores the reply's isDangerAct value in the static
                            // AppConfig.dangerAct.
                            AppConfig.dangerAct = dataBeanX.getData().getIsDangerAct();
                        }
                    } else {
                        // Errors are handled only when a description exists. Status 300 resets or
                        // closes as in loadImageCode, and any other failure under switch 1 fetches
                        // a new image so the next attempt uses a new one.
                        if (!TextUtils.isEmpty(dataBeanX.getDescription())) {
                            showToast(dataBeanX.getDescription());
                            if (!TextUtils.isEmpty(dataBeanX.getStatuscode()) && dataBeanX.getStatuscode().equals("300")) {
                                if (switchFlag) {
                                    resetImageCode();
                                } else {
                                    finish();
                                }
                            } else {
                                if (verifySwitchStatus == 1) {
                                    loadImageCode();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                hideLoading();
                showTip(tips);
            }
        });
    }

    // Called from onCreate, from the error view's reload and from the refresh notice. It stores
    // the switch and prepares the matching UI: 1 shows both image rows and dividers and loads a
    // code, 2 creates the captcha binder, and 0 or other values add nothing.
    private void requestVerifySwitch() {
        showLoading();
        ConfigApiClient configApiClient = new ConfigApiClient();
        configApiClient.fetchVerifySwitch(new ApiListener<VerifySwitch>() {
            @Override
            public void onSuccess(@NonNull VerifySwitch verifySwitch) {
                hideLoading();
                stateLayout.showSuccess();
                if (!TextUtils.isEmpty(verifySwitch.getStatuscode()) && verifySwitch.getStatuscode().equals("200")) {
                    if (verifySwitch.getData() != null) {
                        int verifySwitchStatus = verifySwitch.getData().getVerifySwitchStatus();
                        // The local variable of the same name shadows the field, so the field is
                        // assigned through NewLoginActivity.this.
                        NewLoginActivity.this.verifySwitchStatus = verifySwitchStatus;
                        switch (verifySwitchStatus) {
                            case 0:
                                break;
                            case 1:
                                smsImageCodeLayout.setVisibility(View.VISIBLE);
                                pwdImageCodeLayout.setVisibility(View.VISIBLE);
                                codeLine.setVisibility(View.VISIBLE);
                                secondLine.setVisibility(View.VISIBLE);
                                loadImageCode();
                                break;
                            case 2:
                                initGeetestBinder();
                                break;
                            default:
                                break;
                        }
                    } else {
                        showTip(verifySwitch.getDescription());
                    }
                } else {
                    showTip(verifySwitch.getDescription());
                }
            }

            // A network error shows the error view on switch_flag screens and closes any other
            // screen.
            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                hideLoading();
                showTip(tips);

                if (switchFlag) {
                    stateLayout.showCallback(AltWidget.class);
                } else {
                    finish();
                }
            }
        });
    }

    // Hides the safe keyboard only when it exists and is showing.
    private void hideKeyboard() {
        if (safeKeyboard != null && safeKeyboard.isShowing()) {
            safeKeyboard.hide();
        }

    }

    // Called on status 300 when switch_flag is set. After this, updateSmsLoginButtonState takes
    // its branch without the image row, because it checks the row's visibility. The password image
    // row is left as it was.
    private void resetImageCode() {
        smsImageCodeLayout.setVisibility(View.GONE);
        smsImageCodeEdit.setText("");
        codeLine.setVisibility(View.GONE);
        stateLayout.showCallback(AltWidget.class);
    }

    // Reads switch_flag from the inherited launchExtras and lays out one of two launch variants.
    // With the flag, the back view is hidden, the tips, other-login and back-home rows show, the
    // mode and forget links hide, and I3000 is reported. Without it, a back title and the bottom
    // other-login row show. Any exception, such as a null launchExtras, is printed and the
    // defaults stay.
    private void initLoginMode() {
        try {
            switchFlag = launchExtras.getBoolean("switch_flag", false);
            if (switchFlag) {
                Logger.debug("----来自前置的流程");
                setTitleText(getString(R.string.no_password_login));
                setTitleBackView(-1, "", View.GONE);
                preLoginTipsImage.setVisibility(View.VISIBLE);
                topTipLayout.setVisibility(View.VISIBLE);
                switchOtherLoginLayout.setVisibility(View.VISIBLE);
                bottomBackHomeLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
                bottomOtherLoginLayout.setVisibility(View.GONE);
                loginTypeText.setVisibility(View.GONE);
                forgetPwdText.setVisibility(View.GONE);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "report");
                hashMap.put("itemId", "I3000");
                ReportUtils.reportWithLocationDefaults(hashMap);
            } else {
                setTitleText(getString(R.string.no_password_login));
                setBackTitle(R.string.back);
                bottomOtherLoginLayout.setVisibility(View.VISIBLE);
                switchOtherLoginLayout.setVisibility(View.GONE);
                bottomBackHomeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the update check runs for every switch_flag launch whose flag
        // was read.
        if (switchFlag) {
            HomeDialogHelper activityWrapper = new HomeDialogHelper(this);
            HomeDialogPresenter homeDialogPresenter = new HomeDialogPresenter(activityWrapper);
            homeDialogPresenter.checkAppUpdata();
        }
    }

    // Creates the captcha binder with the AppInfo captcha option, a 15 000 ms overall timeout and
    // a 10 000 ms web view timeout.
    private void initGeetestBinder() {
        geetestBind = new com.geetest.sdk.Bind.GT3GeetestUtilsBind(this);
        geetestBind.g(AppInfo.getCaptchaOption());
        geetestBind.setTimeout(15 * 1000);
        geetestBind.setWebviewTimeout(10 * 1000);
    }


    // Opens the agreement H5 host with the registerAgreement URL from the config as its condition
    // extra.
    private void openUserAgreement(View view) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_agreement_h5);
        intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("registerAgreement"));
        intent.putExtra("is_duokebao_should_show", false);
        startActivity(intent);
    }

    // Same as openUserAgreement, but with the privacyAgreement URL.
    private void openPrivacyPolicy(View view) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_agreement_h5);
        intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("privacyAgreement"));
        intent.putExtra("is_duokebao_should_show", false);
        startActivity(intent);
    }

    // Builds the login request for the active mode. SMS mode sends the phone and SMS code with
    // logintype 3, or 4 with the image code and uuid under switch 1, or 5 under switch 2. Password
    // mode sends the username and password with logintype equal to the switch, after any value
    // other than 1 or 2 is reset to 0. For example, password mode under switch 2 sends the three
    // captcha fields and logintype 2.
    private void doLogin() {
        showLoading();
        LoginRepository loginRepository = new LoginRepository();
        final Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        int loginType;

        if (smsLoginMode) {
            params.put("username", telphone);
            params.put("smscode", smsCode);

            if (verifySwitchStatus == 1) {
                params.put("piccode", smsImageCode);
                params.put("verifypicuuid", smsVerifyUuid);
                loginType = 4;
            } else if (verifySwitchStatus == 2) {
                loginType = 5;
            } else {
                loginType = 3;
            }
            // loginSource is 7 for SMS and 6 for password, and it is set before the request is
            // sent.
            AppConfig.loginSource = 7;
        } else {
            params.put("username", username);
            params.put("password", password);

            if (verifySwitchStatus == 1) {
                params.put("piccode", pwdImageCode);
                params.put("verifypicuuid", pwdVerifyUuid);
            } else if (verifySwitchStatus == 2) {
                putGeetestParams(params);
            } else {
                verifySwitchStatus = 0;
            }
            loginType = verifySwitchStatus;
            AppConfig.loginSource = 6;
        }

        params.put("logintype", loginType);

        loginRepository.loginByPassword(params, new ApiListener<LoginBean>() {
            @Override
            public void onSuccess(@NonNull LoginBean loginBean) {
                hideLoading();
                // On 200 with data, the user data is stored, completeLogin runs, and the name is
                // saved in prefs under user_name, which initView reads on the next visit.
                if (!TextUtils.isEmpty(loginBean.getStatuscode()) && loginBean.getStatuscode().equals("200")) {
                    if (loginBean.getData() != null) {
                        UserVO.setUserData(loginBean);
                        // In SMS mode, the latest login name comes from the inherited loginOpenId,
                        // not from the phone number.
                        AppConfig.latestLoginname = smsLoginMode ? loginOpenId : username;
                        completeLogin();
                        clearApiVersion("get.homepage.layer.model");
                        showToast("登录成功");
                        com.blankj.utilcode.util.SPUtils.getInstance().put("userName", loginBean.getCustomerId());
                        prefs.edit().putString("user_name", smsLoginMode ? telphone : username).apply();
                        PreferenceStore.putPreference(NewLoginActivity.this, "new_user_health_gift", false);
                    } else {
                        showTip(loginBean.getDescription());
                    }
                } else {
                    // Failures are handled only when a description exists. Data with findPwd 0
                    // shows the find-password dialog, logs out and returns before the toast.
                    if (!TextUtils.isEmpty(loginBean.getDescription())) {
                        String des = loginBean.getDescription();
                        if (loginBean.getData() != null) {
                            UserVO.setUserData(loginBean);
                            if (0 == loginBean.getData().getFindPwd()) {
                                showFindPwdDialog();
                                logout(false, R.string.host_home, null);
                                return;
                            }
                        }
                        // Status 300 closes the screen. Under switch 1, any status other than 999
                        // loads a new image code. The toast and logout after this run in both
                        // cases.
                        if (!TextUtils.isEmpty(loginBean.getStatuscode()) && loginBean.getStatuscode().equals("300")) {
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(loginBean.getStatuscode()) && !loginBean.getStatuscode().equals("999")) {
                                if (verifySwitchStatus == 1) {
                                    loadImageCode();
                                }
                            }
                        }
                        showToast(des);
                        logout(false, R.string.host_home, null);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                hideLoading();
                showTip(tips);
                // Credentials are left out of the crash log
                Map<String, Object> logParams = new HashMap<>(params);
                // Removing the credentials from the copy leaves params itself unchanged.
                logParams.remove("password");
                logParams.remove("smscode");
                BuglyLog.i("request", "M: login | \n" + logParams.toString());
                CrashReport.postCatchedException(new LoginException("method=login, errorCode=" + errorCode + " ,tips=" + tips));
            }
        });
    }

    // Password-mode rule: username and password non-empty and free of Chinese characters, and the
    // password consent flag set. With the image row visible, the image code must also be exactly
    // four digits. For example, code 123 keeps the button off until a fourth digit is typed.
    private void updateLoginButtonState() {
        if (pwdImageCodeLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(username)
                    && MiscUtils.hasNoChinese(username)
                    && !TextUtils.isEmpty(password)
                    && MiscUtils.hasNoChinese(password)
                    && !TextUtils.isEmpty(pwdImageCode)
                    && MiscUtils.isDigitsOnly(pwdImageCode)
                    && pwdImageCode.length() == 4
                    && pwdPrivacyChecked
            ) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(username)
                    && !TextUtils.isEmpty(password)
                    && MiscUtils.hasNoChinese(username)
                    && MiscUtils.hasNoChinese(password)
                    && pwdPrivacyChecked) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    }

    // SMS-mode rule: with the image row visible, it needs a phone accepted by isChinaMobile, a
    // four-digit image code, a four-digit SMS code and the SMS consent flag. The second branch
    // drops the image-code length check.
    private void updateSmsLoginButtonState() {
        if (smsImageCodeLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(telphone)
                    && MiscUtils.isChinaMobile(telphone)
                    && !TextUtils.isEmpty(smsImageCode)
                    && MiscUtils.isDigitsOnly(smsImageCode)
                    && smsImageCode.length() == 4
                    && !TextUtils.isEmpty(smsCode)
                    && MiscUtils.isDigitsOnly(smsCode)
                    && smsCode.length() == 4
                    && smsPrivacyChecked) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(telphone)
                    && MiscUtils.isChinaMobile(telphone)
                    && !TextUtils.isEmpty(smsCode)
                    && MiscUtils.isDigitsOnly(smsImageCode)
                    && smsCode.length() == 4
                    && smsPrivacyChecked) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    }

    // The button starts disabled. Each watcher recomputes the button with its own mode's rule,
    // whichever mode is on screen.
    private void addTextWatchers() {
        loginButton.setEnabled(false);
        TextWatcher telWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                telphone = telEdit.getText().toString();
                // At exactly 11 characters the get-code label takes the full colour; any other
                // length uses the same RGB with an alpha byte in front.
                if (!TextUtils.isEmpty(editable) && editable.length() == 11) {
                    getCodeButton.setTextColor(Color.parseColor("#5577FB"));
                } else {
                    getCodeButton.setTextColor(Color.parseColor("#695577FB"));
                }

                toggleClearIcon(telphone, telClearIcon);
                updateSmsLoginButtonState();
            }
        };
        telEdit.addTextChangedListener(telWatcher);

        TextWatcher smsCodeWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                smsCode = smsCodeEdit.getText().toString();
                updateSmsLoginButtonState();
            }
        };
        smsCodeEdit.addTextChangedListener(smsCodeWatcher);

        TextWatcher smsImageCodeWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                smsImageCode = smsImageCodeEdit.getText().toString();
                toggleClearIcon(smsImageCode, smsImageClearIcon);
                updateSmsLoginButtonState();
            }
        };
        smsImageCodeEdit.addTextChangedListener(smsImageCodeWatcher);

        TextWatcher usernameWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                username = usernameEdit.getText().toString();
                toggleClearIcon(username, usernameClearIcon);
                updateLoginButtonState();
            }
        };
        usernameEdit.addTextChangedListener(usernameWatcher);

        TextWatcher pwdWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                password = passwordEdit.getText().toString();
                toggleClearIcon(password, pwdClearIcon);
                updateLoginButtonState();
            }
        };
        passwordEdit.addTextChangedListener(pwdWatcher);

        TextWatcher pwdImageCodeWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                pwdImageCode = pwdImageCodeEdit.getText().toString();
                toggleClearIcon(pwdImageCode, pwdImageClearIcon);
                updateLoginButtonState();
            }
        };
        pwdImageCodeEdit.addTextChangedListener(pwdImageCodeWatcher);
    }

    // A screen opened with switch_flag opens the home host first, then the inherited back handling
    // runs.
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("switch_flag", false)) {
            startActivity(IntentUtils.buildIntent(this, R.string.host_home));
        }
        super.onBackPressed();
    }

    // Single dispatcher for every view registered in initView; ids not listed here fall through to
    // the inherited onClick.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                hideKeyboard();
                break;
            case R.id.tv_other_type_login:
                try {
                    ThirdPartyLoginDialog.Builder builder = new ThirdPartyLoginDialog.Builder(this);
                    builder.setListener(new ThirdPartyLoginDialog.LoginListener() {
                        @Override
                        public void onLoginSelected(int type) {
                            Logger.debug("当前选择的联合登录方式为:" + type);
                            // The network is checked when a login type is picked, not when the
                            // dialog opens; an offline pick only shows a toast.
                            if (!isNetworkAvailable2()) {
                                showToastRes(R.string.net_null);
                                return;
                            }
                            onLoginTypeSelected(type);
                        }
                    });
                    ThirdPartyLoginDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Reports I3002, opens the home host and closes this screen.
            case R.id.tv_back_home:
                ReportUtils.reportClick("I3002");
                startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                finish();
                break;
            case R.id.title_back_icon:
                finish();
                break;
            // With the image row visible, the four-digit image code is checked before the phone,
            // and either failure toasts and stops. Under switch 2, the captcha runs first with
            // geetestFlag false, so its result leads to requestSmsCode.
            case R.id.btn_get_code:
                if (smsImageCodeLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(smsImageCode) || !MiscUtils.isDigitsOnly(smsImageCode) || !(smsImageCode.length() == 4)) {
                        showToast("图形验证码不正确，请检查重输");
                        break;
                    } else if (TextUtils.isEmpty(telphone) || !MiscUtils.isChinaMobile(telphone)) {
                        showToast("手机号不正确，请检查重输");
                        break;
                    } else {
                        if (verifySwitchStatus == 2) {
                            geetestFlag = false;
                            requestGeetest();
                        } else {
                            requestSmsCode();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(telphone) || !MiscUtils.isChinaMobile(telphone)) {
                        showToast("请输入正确的手机号");
                        break;
                    } else {
                        if (verifySwitchStatus == 2) {
                            geetestFlag = false;
                            requestGeetest();
                        } else {
                            requestSmsCode();
                        }
                    }
                }
                break;
            case R.id.iv_tel_clear:
                telEdit.setText("");
                break;
            case R.id.iv_sms_image_clear:
                smsImageCodeEdit.setText("");
                break;
            case R.id.iv_sms_code:
            case R.id.tv_sms_change_image:
                loadImageCode();
                break;
            // Retries the switch request.
            case R.id.tv_error_refresh_notice:
                requestVerifySwitch();
                break;
            case R.id.iv_username_clear:
                usernameEdit.setText("");
                break;
            // Link-driven mode switch. It reports I0302 or I0303, swaps the layouts, title and
            // link text, and reruns the new mode's button rule. Unlike the radio listener, it
            // leaves the checkbox image and tip views as they are.
            case R.id.tv_login_type:
                if (smsLoginMode) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("action", "click");
                    hashMap.put("itemId", "I0302");
                    hashMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(hashMap);

                    smsLoginLayout.setVisibility(View.GONE);
                    usernameLoginLayout.setVisibility(View.VISIBLE);
                    forgetPwdText.setVisibility(View.VISIBLE);
                    loginTypeText.setText(R.string.no_password_login);
                    setTitleText(getString(R.string.username_password_login));
                    updateLoginButtonState();
                    if (imageCodeAutoLoad && verifySwitchStatus == 1) {
                        loadImageCode();
                        imageCodeAutoLoad = false;
                    }
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("action", "click");
                    hashMap.put("itemId", "I0303");
                    hashMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(hashMap);

                    usernameLoginLayout.setVisibility(View.GONE);
                    smsLoginLayout.setVisibility(View.VISIBLE);
                    forgetPwdText.setVisibility(View.GONE);
                    loginTypeText.setText(R.string.username_password_login);
                    setTitleText(getString(R.string.no_password_login));
                    updateSmsLoginButtonState();
                }
                // Flipped last because both branches above test the old mode.
                smsLoginMode = !smsLoginMode;
                break;
            case R.id.iv_pwd_image_clear:
                pwdImageCodeEdit.setText("");
                break;
            case R.id.tv_pwd_change_image:
            case R.id.iv_pwd_code:
                loadImageCode();
                break;
            case R.id.iv_pwd_clear:
                passwordEdit.setText("");
                break;
            // Changing the input type moves the cursor, so each branch puts it back at the end of
            // the password.
            case R.id.iv_show_pwd:
                if (pwdVisible) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdIcon.setImageResource(R.drawable.hide_pwd);
                    passwordEdit.setSelection(password.length());
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdIcon.setImageResource(R.drawable.show_pwd);
                    passwordEdit.setSelection(password.length());
                }
                pwdVisible = !pwdVisible;
                break;
            case R.id.iv_sms_clear:
                smsCodeEdit.setText("");
                break;
            // Reports I0304 and opens the same find-password page as the dialog's confirm button.
            case R.id.tv_forget_pwd:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "click");
                hashMap.put("itemId", "I0304");
                hashMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(hashMap);

                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtra("has_top_title", false);
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(this).getModulesPath() + "/login/index.html#/findPassword");
                startActivity(intent);
                break;
            // Toggles only the current mode's consent flag, repaints the shared image, then reruns
            // that mode's button rule.
            case R.id.notice_checkbox:
                if (smsLoginMode) {
                    if (smsPrivacyChecked) {
                        smsPrivacyChecked = false;
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_unselected);
                    } else {
                        smsPrivacyChecked = true;
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_selected);
                    }
                    updateSmsLoginButtonState();
                } else {
                    if (pwdPrivacyChecked) {
                        pwdPrivacyChecked = false;
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_unselected);
                    } else {
                        pwdPrivacyChecked = true;
                        noticeCheckbox.setImageResource(R.drawable.cbx_blue_selected);
                    }
                    updateLoginButtonState();
                }
                break;
            // Reports I0300 before closing the screen.
            case R.id.title_back_layout:
                HashMap<String, String> extra = new HashMap<>();
                extra.put("action", "click");
                extra.put("itemId", "I0300");
                extra.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(extra);
                finish();
                break;
            // Repeated taps are dropped via isDoubleClick. The click reports I3001 for switch_flag
            // launches and I0301 otherwise, and in SMS mode the phone is checked again from the
            // field text.
            case R.id.btn_login:
                if (isDoubleClick()) {
                    return;
                }
                HashMap<String, String> clickParams = new HashMap<>();
                clickParams.put("action", "click");
                if (switchFlag) {
                    clickParams.put("itemId", "I3001");
                } else {
                    clickParams.put("itemId", "I0301");
                }
                clickParams.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(clickParams);

                if (smsLoginMode && !MiscUtils.isChinaMobile(telEdit.getText().toString())) {
                    showToast("请输入正确的手机号");
                    break;
                }
                // Only password mode under switch 2 runs the captcha before logging in, with
                // geetestFlag true so the result calls doLogin; every other case logs in directly.
                if (verifySwitchStatus == 2 && !smsLoginMode) {
                    geetestFlag = true;
                    requestGeetest();
                } else {
                    doLogin();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    // On a configuration change, any running captcha tasks are cancelled; exceptions from the
    // binder are ignored.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (geetestBind != null) {
            try {
                geetestBind.cancelAllTask();
            } catch (Exception e) {

            }
        }
    }

    // showPopupPending is cleared before super.onCreate, so it is already false while the base
    // activity creates itself. The order is the user action, the views, the launch mode, then the
    // switch request, which needs the bound views.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showPopupPending = false;
        super.onCreate(savedInstanceState);
        readUserAction();
        initView();
        initLoginMode();
        requestVerifySwitch();
    }

    // Releases the safe keyboard, cancels the captcha binder and disposes the countdown so no tick
    // updates the destroyed screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (safeKeyboard != null) {
            safeKeyboard.release();
        }
        if (geetestBind != null) {
            geetestBind.cancelUtils();
        }
        if (countdown != null) {
            countdown.dispose();
        }
    }

    // Hides the safe keyboard when the screen leaves the foreground.
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    // Carries the method name, error code and tips to CrashReport.postCatchedException; this code
    // only creates and posts it, never throws it.
    class LoginException extends Exception {
        public LoginException(String msg) {
            super(msg);
        }
    }
}
