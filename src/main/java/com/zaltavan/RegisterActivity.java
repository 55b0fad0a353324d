/*
 * Runs the screen where a user enters the SMS code sent to a phone number taken from the launching
 * intent, and can then link a third-party account to that phone. onCreate reads the extras,
 * initView wires the views and asks for the first code at once, and showCaptcha starts a captcha
 * check whose result is posted to the handler as message 3001. In handleMessageById a code of 1
 * starts the 60-second resend countdown. When fromType is 2, typing a fourth character calls
 * bindPhone, which calls completeLogin if the server returns result code 1. The send button sets
 * the shared smsType field to 0 and the resend link sets it to 1, and sendSmsCode reads it on each
 * request.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.analysis.ActionFlagParser;
import com.zaltavan.analysis.LoginResponseParser;
import com.zaltavan.api.vo.RegistSendSmsVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.captcha.Gt3CaptchaListener;
import com.zaltavan.captcha.RouteInfo;
import com.zaltavan.network.UnionRegisterRepository;
import com.zaltavan.request.params.NetworkHelper;
import com.zaltavan.request.params.Params;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends UnionLoginActivity {

    private TextView codeMsgView;

    private EditText codeInput;

    private TextView sendCodeView;

    private CountDownTimer countDownTimer;

    private TextView resendPhoneView;

    /**
     * Read from the "from" extra, with -1 as the default; only the value 2 lets the text watcher
     * bind the phone automatically.
     */
    private int fromType;

    /**
     * These start as empty strings, but onCreate replaces them with Bundle.getString results,
     * which are null for any key the intent lacks.
     */
    private String unionId = "";
    private String nickName = "";
    private String userName = "";
    /**
     * Used for the on-screen message and for every SMS and bind request; it must be set before
     * initView runs.
     */
    private String telephone;

    /**
     * 0首次获取验证码，1重发验证码
     */
    private int smsType = 0;

    /**
     * Creates the timer once (60 s total, 1 s ticks) and reuses it afterwards; each start counts
     * the 60 seconds from the moment of the call.
     */
    private void startCountDown() {
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    // l is the remaining milliseconds and integer division truncates, so 59 400 ms
                    // shows 59; while the count runs, the send view and the resend link both stay
                    // disabled.
                    sendCodeView.setText(l / 1000 + "秒后重新发送");
                    sendCodeView.setEnabled(false);
                    setResendEnabled(false);
                }

                @Override
                public void onFinish() {
                    // The original label, colour and enabled state come back only here, so both
                    // views stay locked until the full minute has passed.
                    sendCodeView.setText(R.string.resend_code);
                    sendCodeView.setTextColor(getResources().getColor(R.color.notify_delete_btn_text));
                    sendCodeView.setEnabled(true);
                    setResendEnabled(true);
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Normalises the captcha callback string into an ApiResult. JSON goes through
     * ActionFlagParser, and getMessage() fills in a blank message. Any other input becomes a
     * failure with code -100 and a timeout text.
     */
    private void checkCaptchaResult(String strResult) {
        ApiResult asyRsp;
        if (StringUtils.isJson(strResult)) {
            BaseParser parser = new ActionFlagParser();
            parser.parse(strResult);
            if (StringUtils.isBlank(parser.result.message)) {
                parser.result.message = parser.result.getMessage();
            }
            asyRsp = parser.result;
        } else {
            asyRsp = new ApiResult();
            asyRsp.success = false;
            asyRsp.message = "连接超时,请重试!";
            asyRsp.code = -100;
        }

        // Posting through the handler moves handling to handleMessageById case 3001. There only
        // code 1 starts the countdown, so the -100 path always ends in a toast.
        Message message = handler.obtainMessage();
        message.what = 3001;
        message.obj = asyRsp;
        handler.sendMessage(message);
    }

    private void showCaptcha() {
        // The listener object is not kept; its validation string comes back only through
        // onValidated.
        new Gt3CaptchaListener(this, new Gt3CaptchaListener.ValidateCallback() {
            @Override
            public void onValidated(String result) {
                checkCaptchaResult(result);
            }
        });
    }

    /**
     * Builds the message from telephone and requests the first code with no captcha data while
     * smsType is still 0, so onCreate must assign telephone first.
     */
    private void initView() {
        codeMsgView = (TextView) findViewById(R.id.register_code_msg);
        codeInput = (EditText) findViewById(R.id.register_code_et);
        sendCodeView = (TextView) findViewById(R.id.register_code_send);
        resendPhoneView = (TextView) findViewById(R.id.resend_phone_code);
        String codeMessage = "已向手机号" + telephone + "发送短信";
        codeMsgView.setText(codeMessage);
        sendCodeView.setOnClickListener(this);
        resendPhoneView.setOnClickListener(this);
        sendSmsCode(telephone, null);
        // The cursor stays hidden while the field is blank and appears once it holds text, which
        // the watcher below keeps in step.
        codeInput.setCursorVisible(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                if (StringUtils.isBlank(value)) {
                    codeInput.setCursorVisible(false);
                } else {
                    codeInput.setCursorVisible(true);
                    // The check is for exactly four characters, so typing a fifth does not call it
                    // again. Deleting one character and retyping it calls bindPhone again. Any
                    // fromType other than 2 never binds from here.
                    if (value.length() == 4 && fromType == 2) {
                        bindPhone(unionId, nickName, userName, telephone, value);
                    }
                }
            }
        });
    }

    /**
     * The repository call sends the map built below. With a non-null routeInfo it adds useType "1"
     * plus the captcha fields, taken from title, link, imageUrl and sort.
     */
    private void sendSmsCode(String telphone, RouteInfo routeInfo) {
        NetworkHelper.createFactory();
        Params params = NetworkHelper.createParams();
        params.put("telphone", telphone);
        params.put("smsType", smsType + "");
        if (routeInfo != null) {
            params.put("useType", "1");
            params.put("geetestChallenge", routeInfo.title);
            params.put("geetestChallenge", routeInfo.title);
            params.put("geetestValidate", routeInfo.link);
            params.put("geetestSeccode", routeInfo.imageUrl);
            params.put("gtServerStatus", routeInfo.sort + "");
        }

        HashMap<String, String> mutableParams = new HashMap<>();
        mutableParams.put("telphone", telphone);
        mutableParams.put("smsType", smsType + "");
        if (routeInfo != null) {
            mutableParams.put("useType", "1");
            mutableParams.put("geetestChallenge", routeInfo.title);
            mutableParams.put("geetestChallenge", routeInfo.title);
            mutableParams.put("geetestValidate", routeInfo.link);
            mutableParams.put("geetestSeccode", routeInfo.imageUrl);
            mutableParams.put("gtServerStatus", routeInfo.sort + "");
        }

        UnionRegisterRepository repository = new UnionRegisterRepository();
        repository.sendSmsCode(mutableParams, new ApiListener<RegistSendSmsVo>() {
            @Override
            public void onSuccess(@NonNull RegistSendSmsVo response) {
                // Only a result of "1" starts the countdown; any other result shows the server
                // description as a toast, or nothing if that description is empty.
                if ("1".equals(response.getResult())) {
                    startCountDown();
                } else if (!TextUtils.isEmpty(response.getResultdescription()))
                    showToastMessage(response.getResultdescription());
            }

            @Override
            public void onError(String errorCode, String error, @NonNull Throwable exception) {

            }
        });
    }

    /**
     * GONE removes the link from the layout, and the enabled flag follows the same value, so a
     * hidden link cannot be clicked.
     */
    private void setResendEnabled(boolean enabled) {
        resendPhoneView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        resendPhoneView.setEnabled(enabled);
    }

    /**
     * 第三方登录绑定手机号
     */
    private void bindPhone(String unionId, String nickname, String userName, String telephone, String code) {
        // Both callbacks below call dismissLoading once the request ends.
        showProcessDialog();
        NetworkHelper.createFactory();
        Params params = NetworkHelper.createParams();
        params.put("unionId", unionId);
        params.put("nickName", nickname);
        params.put("platForm", 11 + "");
        params.put("userName", userName);
        params.put("openid", userName);
        params.put("telphone", telephone);
        params.put("code", code);

        HashMap<String, String> mutableParams = new HashMap<>();
        mutableParams.put("unionId", unionId);
        mutableParams.put("nickName", nickname);
        // The platform value is fixed at 11, and userName is sent twice, as userName and as
        // openid.
        mutableParams.put("platForm", 11 + "");
        mutableParams.put("userName", userName);
        mutableParams.put("openid", userName);
        mutableParams.put("telphone", telephone);
        mutableParams.put("code", code);
        UnionRegisterRepository repository = new UnionRegisterRepository();
        repository.jointLogin(mutableParams, new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String response) {
                dismissLoading();
                LoginResponseParser parser;
                JSONObject jsonObject;
                try {
                    // Login finishes only when the parsed result code is 1. In that case the
                    // inherited loginOpenId is copied into AppConfig.lastPhone before
                    // completeLogin runs. Other codes show nothing, and a JSONException is only
                    // printed.
                    jsonObject = new JSONObject(response.toString());
                    parser = new LoginResponseParser();
                    parser.parseUser(jsonObject);
                    if (parser.result.code == 1) {
                        AppConfig.lastPhone = loginOpenId;
                        completeLogin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String error, @NonNull Throwable exception) {
                dismissLoading();
                // The error text from the repository is shown unchanged as a toast.
                showToastMessage(error);
            }
        });
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both code buttons clear the input first, so the text watcher sees a blank value and
        // hides the cursor before the new request goes out.
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.register_code_send:
                smsType = 0;
                codeInput.setText("");
                sendSmsCode(telephone, null);
                break;
            case R.id.resend_phone_code:
                smsType = 1;
                codeInput.setText("");
                showToast(R.string.resend_phone_code_toast);
                sendSmsCode(telephone, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("输入验证码");
        setBackTitle(R.string.back);

        // With no extras, the activity closes before initView, so no SMS request is sent.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

        // Any exception while reading the extras also closes the screen before any view is set up.
        try {
            Bundle bundle = getIntent().getExtras();
            telephone = bundle.getString("telephone");
            bundle.getBoolean("COMM_TO_SMS", false);
            fromType = bundle.getInt("from", -1);
            unionId = bundle.getString("unionId");
            nickName = bundle.getString("nickName");
            userName = bundle.getString("userName");
            bundle.getInt("USER_ACTION", -1);
        } catch (Exception e) {
            finish();
            return;
        }
        // initView sends the first code before the captcha check starts; the countdown starts from
        // whichever of the two reports success.
        initView();
        showCaptcha();
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.register;
    }

    @Override
    public void handleMessageById(Message msg) {
        // The cast runs before the switch, so every message that reaches this method must carry an
        // ApiResult or null in obj.
        ApiResult asyRsp = (ApiResult) msg.obj;

        switch (msg.what) {
            case 3001:
                if (asyRsp.code == 1) {
                    startCountDown();
                } else {
                    showToastMessage(asyRsp.message);
                }
                break;
            // Message 3003 mirrors a successful bind: result code 1 records the phone and
            // completes the login, and any other code shows the server message.
            case 3003:
                dismissLoading();
                if (asyRsp.code == 1) {
                    AppConfig.lastPhone = loginOpenId;
                    completeLogin();
                } else {
                    showToastMessage(asyRsp.message);
                }
                break;
            case 5000:
                dismissLoading();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean shouldInitView() {
        return false;
    }
}
