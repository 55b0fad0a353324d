/*
 * Signs a user in to two account services at once, the Wenyao login (yaowang) and the Zaltavan
 * login, using one email and password. Each reply adjusts a per-service counter and posts
 * isLoginSuccess, which decides what happens next. On a first failure that service registers the
 * account and logs in again. On a final failure an error is shown. When both succeed, credentials
 * are saved, the Wenyao cart is cleared, and loginSuccessAfter runs the follow-up chosen by the
 * ACTIONTYPE extra.
 */
package com.zaltavan.module.usermanage.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.controller.AbstractAction;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.module.usermanage.login.yaowang.IWenyaoLoginListener;
import com.zaltavan.module.usermanage.login.yaowang.MsgWenyaoLogin;
import com.zaltavan.module.usermanage.login.yaowang.WenyaoLoginAction;
import com.zaltavan.module.usermanage.login.zaltavan.ILoginListener;
import com.zaltavan.module.usermanage.login.zaltavan.LoginAction;
import com.zaltavan.module.usermanage.login.zaltavan.MsgLogin;
import com.zaltavan.module.usermanage.register.RegistActivity;
import com.zaltavan.module.usermanage.register.yaowang.IWenyaoRegistListener;
import com.zaltavan.module.usermanage.register.yaowang.MsgWenyaoRegist;
import com.zaltavan.module.usermanage.register.yaowang.WenyaoRegistAction;
import com.zaltavan.module.usermanage.register.zaltavan.IRegisterListener;
import com.zaltavan.module.usermanage.register.zaltavan.MsgRegister;
import com.zaltavan.module.usermanage.register.zaltavan.RegisterAction;
import com.zaltavan.module.wenyao.addmanagement.WenyaoAddManagement;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.DelAllProductAction;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.IDelAllProductListener;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.MsgDelAllProduct;
import com.zaltavan.module.wenyao.verifycode.GetVerifyCodeAction;
import com.zaltavan.module.wenyao.verifycode.IGetVerifyCodeListener;
import com.zaltavan.module.wenyao.verifycode.MsgGetVerifyCode;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.statistics.Statistics;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;

/**
 * Acts as the callback target for both login actions, both register actions and the
 * verification-code action.
 */
public class LoginActivity extends ActivityController implements
		IGetVerifyCodeListener, IWenyaoLoginListener, ILoginListener,
		IRegisterListener, IWenyaoRegistListener {
	/**
	 * 登录成功结束页面后的动作类型(Intent)<br />
	 * -1 关闭页面(默认)<br />
	 * 1 转到收货人管理界面<br />
	 * 2 将商品加入药网购物车<br />
	 * 3 转到我的药店界面
	 */
	public static String ACTIONTYPE = "actionType";

	private LinearLayout base;
	/**
	 * Read from the ACTIONTYPE extra and defaults to -1 when the extra is absent.
	 */
	private int actionType;
	private EditText email_et;
	private EditText pwd_et;
	private CheckBox savemy;
	private Button regist;
	private Button login;

	private String Email;
	private String PWD;
	private LoginAction loginAction;

	public static String TOKEN = "token";

	Handler imgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		actionType = getIntent().getIntExtra(ACTIONTYPE, -1);
		base = (LinearLayout) findViewById(R.id.login_base);
		base.addView(top_title, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText("登录");

		email_et = (EditText) findViewById(R.id.login_email_et);
		pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		savemy = (CheckBox) findViewById(R.id.login_remember_cb);
		// A non-empty saved password means the credentials were remembered, so both fields are
		// prefilled; the remember box starts checked in either case.
		if (!SharedPre.getLoginPwd(mContext).equals("")) {
			savemy.setChecked(true);
			email_et.setText(SharedPre.getLoginName(mContext));
			pwd_et.setText(SharedPre.getLoginPwd(mContext));
		} else
			savemy.setChecked(true);

		regist = (Button) findViewById(R.id.login_regist_btn);
		regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				Intent it = new Intent(LoginActivity.this,
						RegistActivity.class);
				startActivity(it);
			}
		});
		login = (Button) findViewById(R.id.login_login_btn);
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				login();
			}
		});
	}

	private void login() {
		// Resetting all counters lets a retry start clean; a leftover -1 from a previous attempt
		// would turn the next first failure into a final -2 and skip auto-registration.
		yaowangLoginSuccess = zaltavanLoginSuccess = newRegist = 0;
		Email = email_et.getText().toString();
		PWD = pwd_et.getText().toString();
		// The check returns an empty string when the input is valid and an error text otherwise;
		// the password is checked only after the email passes.
		String chkMail = Util.checkEmail(Email);
		if (!chkMail.equals(""))
			showError(chkMail, "提示");
		else {
			String chkpwd = Util.checkPassWord(PWD);
			if (!chkpwd.equals("")) {
				showError(chkpwd, "提示");
			} else {
				// Both logins are started together and may answer in either order; only
				// isLoginSuccess decides whether the sign-in is complete.
				final WenyaoLoginAction wenyaoLoginAction = new WenyaoLoginAction(
						LoginActivity.this,
						MedicineMainActivity.getSelProvinceId(), Email, PWD);
				// Cancelling the wait dialog cancels the Wenyao login request.
				showWait("正在获取数据，请等待...",
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								wenyaoLoginAction.cancelMessage();
							}
						});
				wenyaoLoginAction.execute();
				loginAction = new LoginAction(this, PWD, Email);
				loginAction.execute();
			}
		}
	}

	@Override
	public void OnGetVerifyCodeSucess(MsgGetVerifyCode msg) {
		// On the Wenyao auto-register path, the temporary token from the verification-code reply
		// is used to register the same email and password.
		final WenyaoRegistAction wenyaoRegistAction = new WenyaoRegistAction(this, Email,
				PWD, null, msg.item.tempToken);
		setWaitCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				wenyaoRegistAction.cancelMessage();
			}
		});
		wenyaoRegistAction.execute();
	}

	private String loginFailTipsWenyao = "";

	@Override
	public void OnWenyaoLoginSucess(MsgWenyaoLogin msg) {
		// The token doubles as a status: "-1" means no such user, "-2" a wrong password, and any
		// other leading "-" a generic failure.
		token = msg.token;
		if (token.equals("-1")) {
			yaowangLoginSuccess--;
			loginFailTipsWenyao = "用户不存在";
		} else if (token.equals("-2")) {
			yaowangLoginSuccess--;
			loginFailTipsWenyao = "密码不正确";
		} else if (token.startsWith("-")) {
			yaowangLoginSuccess--;
			loginFailTipsWenyao = "登录失败";
		} else {
			// Assigned rather than incremented, so a success after auto-registration moves the
			// counter straight from -1 to 1.
			yaowangLoginSuccess=1;
		}
		isLoginSuccess(msg);
	}

	private String loginFailTipsZaltavan = "";

	@Override
	public void onLoginSuccess(MsgLogin msg) {
		uid = msg.uid;
		// An empty uid means the login failed, and the server's msg text is kept for the error
		// dialog.
		if (!msg.uid.equals("")) {
			zaltavanLoginSuccess=1;
		} else{
			loginFailTipsZaltavan = msg.msg;
			zaltavanLoginSuccess--;
		}
		isLoginSuccess(msg);
	}

	@Override
	public void onRegisterSuccess(MsgRegister msg) {
		if (!msg.uid.equals("")) {
			// After a successful Zaltavan registration, the login is run again. newRegist reaches
			// 2 only when both services registered during this attempt, so the statistics call
			// fires at most once per attempt.
			newRegist++;

            loginAction = new LoginAction(LoginActivity.this, PWD,
					Email);
            setWaitCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    loginAction.cancelMessage();
                }
            });
            loginAction.execute();
			if (newRegist == 2) {
				Statistics.statistics_uv_active();
			}
        }else{
            // A failed registration is final, so the counter is set straight to -2 and the error
            // path is taken.
            zaltavanLoginSuccess=-2;
            isLoginSuccess(msg);
		}
	}

	@Override
	public void onError(String resMsg, HttpMessage httpMsg) {
		if (httpMsg instanceof MsgWenyaoLogin) {
			loginFailTipsWenyao = resMsg;
			yaowangLoginSuccess--;
			isLoginSuccess(httpMsg);
		} else if (httpMsg instanceof MsgLogin) {
			loginFailTipsZaltavan = resMsg;
			zaltavanLoginSuccess--;
			isLoginSuccess(httpMsg);
		} else if (httpMsg instanceof MsgGetVerifyCode) {
			yaowangLoginSuccess -= 2;
			isLoginSuccess(httpMsg);
		} else if (httpMsg instanceof MsgWenyaoRegist) {
			yaowangLoginSuccess -= 2;
			isLoginSuccess(httpMsg);
		} else if (httpMsg instanceof MsgRegister) {
			zaltavanLoginSuccess -= 2;
			isLoginSuccess(httpMsg);
		} else
			super.onError(resMsg, httpMsg);
	}

	private String token;
	/**
	 * Each counter means: 0 waiting, 1 logged in, 2 sign-in completed, -1 failed once with
	 * registration under way, and -2 or lower failed for good.
	 */
	private int zaltavanLoginSuccess = 0;
	private int yaowangLoginSuccess = 0;
	private String uid = "";
	/**
	 * Counts successful registrations across both services within one attempt.
	 */
	private int newRegist = 0;

	private void isLoginSuccess(final HttpMessage httpMsg) {
		// The checks run on the handler in a fixed order. A final Wenyao failure is reported
		// before a Zaltavan one, so when both have failed only the Wenyao message is shown.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (yaowangLoginSuccess <= -2) {
					dismissDialog();
					// The server's English wrong-password text is replaced with a localized
					// message; an empty tip falls back to a generic retry-or-register hint.
					if (loginFailTipsWenyao.equals("the password is wrong"))
						loginFailTipsWenyao = "密码错误";
					showError(loginFailTipsWenyao.equals("") ? "请重试或注册新用户后再登录" : loginFailTipsWenyao, "登录失败");
				} else if (zaltavanLoginSuccess <= -2) {
					dismissDialog();
					if (loginFailTipsZaltavan.equals("the password is wrong"))
						loginFailTipsZaltavan = "密码错误";
					showError(loginFailTipsZaltavan.equals("") ? "请重试或注册新用户后再登录" : loginFailTipsZaltavan, "登录失败");
				}else if(zaltavanLoginSuccess==1 && yaowangLoginSuccess == 1){
					// Each sign-in reply posts this check; when both are in before the first check
					// runs, both checks pass, so the flags move on and the sign-in completes once.
					zaltavanLoginSuccess = yaowangLoginSuccess = 2;
					// The uid and token saved here come from the latest successful replies of each
					// service.
					SharedPre.setZaltavanLoginUid(mContext, uid);
					SharedPre.setYaowangToken(mContext, token);
					SharedPre.setLoginName(mContext, Email);
					// When the remember box is unchecked, an empty password is stored, and
					// onCreate then prefills nothing.
					if (((CheckBox) findViewById(R.id.login_remember_cb)).isChecked())
						SharedPre.setLoginPwd(mContext, PWD);
					else
						SharedPre.setLoginPwd(mContext, "");
					// The Wenyao cart is cleared with the token just saved; every outcome of that
					// request leads to loginSuccessAfter.
					new DelAllProductAction(iDelAllProductListener, SharedPre.getYaowangToken(mContext)).execute();
				}else if (httpMsg instanceof MsgLogin && zaltavanLoginSuccess == -1) {
						final RegisterAction registerAction = new RegisterAction(LoginActivity.this,
								PWD, PWD, Email);
						setWaitCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								registerAction.cancelMessage();
							}
						});
						registerAction.execute();
				} else if (httpMsg instanceof MsgWenyaoLogin && yaowangLoginSuccess == -1) {
					final GetVerifyCodeAction getVerifyCodeAction = new GetVerifyCodeAction(
							LoginActivity.this);
					setWaitCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							getVerifyCodeAction.cancelMessage();
						}
					});
					getVerifyCodeAction.execute();
				}
			}
		});
	}
	/**
	 * Runs the follow-up named by actionType on the handler: 1 opens the consignee management
	 * screen, 2 adds products to the Wenyao cart through the live CartListActivity if one exists,
	 * and 3 opens the store screen only when a Zaltavan uid is saved.
	 */
	private void loginSuccessAfter(){
		handler.post(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
				if (actionType == -1) {
					finish();
				} else if (actionType == 1) {
					Intent it = new Intent(LoginActivity.this,
							WenyaoAddManagement.class);
					startActivity(it);
				} else if (actionType == 2) {
					if (CartListActivity.instance != null)
						CartListActivity.instance.addProductsToYaowangCart();
				} else if (actionType == 3) {
					if (!SharedPre.getZaltavanLoginUid(mContext).equals("")) {
						Intent intent = new Intent(LoginActivity.this,
								MyYaodianActivity.class);
						startActivity(intent);
					}
				}
			}});
		// finish is called as soon as the runnable is posted, so the activity closes whatever
		// actionType is; the posted step runs afterwards.
		finish();
	}
	@Override
	public void OnWenyaoRegistSucess(MsgWenyaoRegist msg) {
		// A state of "1" means the Wenyao registration succeeded, and the Wenyao login is repeated
		// with the same credentials.
		if (msg.state != null && msg.state.equals("1")) {
			newRegist++;
            final WenyaoLoginAction wenyaoLoginAction = new WenyaoLoginAction(
                    LoginActivity.this,
                    MedicineMainActivity.getSelProvinceId(), Email, PWD);
            setWaitCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    wenyaoLoginAction.cancelMessage();
                }
            });
            wenyaoLoginAction.execute();
			if (newRegist == 2) {
				Statistics.statistics_uv_active();
			}
		} else{
			// A missing or other state ends the Wenyao path with a final failure.
			yaowangLoginSuccess=-2;
			isLoginSuccess(msg);
		}
	}

    /**
     * Every outcome, success or failure, continues to loginSuccessAfter, so a failed cart clear
     * never blocks the sign-in.
     */
    IDelAllProductListener iDelAllProductListener = new IDelAllProductListener() {

        @Override
        public void onSystemError(String systemCode) {
            loginSuccessAfter();
        }

        @Override
        public void onRetry(AbstractAction action) {
            loginSuccessAfter();
        }

        @Override
        public void onOtherResult(int resultCode, String message) {
            loginSuccessAfter();
        }

        @Override
        public void onNeedLogin(String message) {
            loginSuccessAfter();
        }

        @Override
        public void onError(String resMsg, HttpMessage httpMsg) {
            loginSuccessAfter();
        }

        @Override
        public boolean isFinishing() {
            // Always reports that the listener is not finishing.
            return false;
        }

        @Override
        public void onDelAllProductSuccess(MsgDelAllProduct msg) {
            loginSuccessAfter();
        }
    };
}
