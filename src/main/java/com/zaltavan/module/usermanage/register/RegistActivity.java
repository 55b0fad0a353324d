/*
 * A registration screen that fetches a temporary token when it opens, checks the typed email,
 * password and confirmation, and then starts two registrations at once: the Wenyao request and the
 * Zaltavan RegisterAction. Each reply sets a three-state flag (0 pending, 1 success, -1 failure).
 * isRegistSuccess then decides on exactly one result dialog for the attempt. The first failure
 * shows an error, and success is shown only after both flags reach 1, whichever reply arrives
 * last. Dialogs are posted through handler rather than shown directly from the callbacks.
 */
package com.zaltavan.module.usermanage.register;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.usermanage.register.yaowang.IWenyaoRegistListener;
import com.zaltavan.module.usermanage.register.yaowang.MsgWenyaoRegist;
import com.zaltavan.module.usermanage.register.yaowang.WenyaoRegistAction;
import com.zaltavan.module.usermanage.register.zaltavan.IRegisterListener;
import com.zaltavan.module.usermanage.register.zaltavan.MsgRegister;
import com.zaltavan.module.usermanage.register.zaltavan.RegisterAction;
import com.zaltavan.module.wenyao.verifycode.GetVerifyCodeAction;
import com.zaltavan.module.wenyao.verifycode.IGetVerifyCodeListener;
import com.zaltavan.module.wenyao.verifycode.MsgGetVerifyCode;
import com.zaltavan.statistics.Statistics;
import com.zaltavan.util.Util;

public class RegistActivity extends ActivityController implements IGetVerifyCodeListener, IWenyaoRegistListener,IRegisterListener {
	private LinearLayout base;
	private EditText email_et;
	private EditText pwd_et;
	private EditText confirm_et;
	private Button registBtn;
	private RegisterAction registAction;
	private String email;
	private String pwd;
	private String confirm;
	private GetVerifyCodeAction getVerifyAction;
	private WenyaoRegistAction wenyaoRegistAction;
	private String tempToken;
	private boolean isGetVerifyCodeing = false;
	/**
	 * These texts are indexed by a server state minus one, so state 1 maps to index 0 (success)
	 * and state 4 maps to index 3.
	 */
	public static final String[] registDialogTips=new String[]{"注册成功！","用户名格式错误！","密码格式错误！","用户已经存在！","验证码错误！","注册用户太多！"};
	private String resultDescWenyao = "";
	private String resultDescZaltavan= "";
	/**
	 * The value is 0 while the reply is pending, 1 on success and -1 on failure, and regist()
	 * resets it for every attempt.
	 */
	private int zaltavanRegistSuccess = 0;
	private int yaowangRegistSuccess = 0;
	/**
	 * Once set, later replies for the same attempt neither change the Wenyao flag nor produce a
	 * second dialog.
	 */
	private boolean registResultShown = false;
	
	private String tag;
	private int registTipsidx;
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regist);
		addContentView(menu,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		base=(LinearLayout) findViewById(R.id.regist_base);
		base.addView(top_title,0,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText("注册");
		email_et=(EditText) findViewById(R.id.regist_email_et);
		pwd_et=(EditText) findViewById(R.id.regist_pwd_et);
		confirm_et=(EditText) findViewById(R.id.regist_confirm_et);
		registBtn=(Button) findViewById(R.id.regist_regist_btn);
		registBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				regist();
			}
		});
		 // tempToken is filled in by OnGetVerifyCodeSucess; if the user registers before that
		 // reply arrives, tempToken is still null and MsgWenyaoRegist sends it as an empty string.
		 getVerifyAction = new GetVerifyCodeAction(this);
		getVerifyAction.execute();
		isGetVerifyCodeing = false;
	}

	private void regist()
	{    
		email = email_et.getText().toString();
		pwd = pwd_et.getText().toString();
		confirm = confirm_et.getText().toString();
		// Util.checkEmail returns "" when the address is acceptable; any other text is shown as
		// the error. The checks run in order (email, then match, then password), and the first
		// failure stops the attempt.
		String chkMail= Util.checkEmail(email);
		if(!chkMail.equals("")){
			showError(chkMail,"提示");
			return;
		}
		if(!pwd.equals(confirm))
		{
			showError("重复输入密码错误！","提示");
			return;
		}
		String chkpwd = Util.checkPassWord(pwd);
		if(!chkpwd.equals("")){
			showError(chkpwd,"提示");
			return;
		}
		// Both flags are cleared before the requests start, so isRegistSuccess only combines
		// replies from this attempt.
		zaltavanRegistSuccess = 0;
		yaowangRegistSuccess = 0;
		registResultShown = false;
		// No verify code is entered on this screen, so null is passed and serialized as an empty
		// element.
		wenyaoRegistAction = new WenyaoRegistAction(this, email, pwd,null ,tempToken);
		wenyaoRegistAction.execute(); 
		
		registAction = new RegisterAction(this, pwd,confirm,email);
				
		// Cancelling the wait dialog cancels only registAction; the Wenyao request already sent is
		// not cancelled here.
		showWait("正在获取数据，请等待...",new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				registAction.cancelMessage();
			}
		});
		registAction.execute();
	}

	@Override
	public void OnGetVerifyCodeSucess(MsgGetVerifyCode msg) {
		tempToken = msg.item.tempToken;
		isGetVerifyCodeing = false;
	}

	@Override
	public void OnWenyaoRegistSucess(MsgWenyaoRegist msg) {
		// msg.state must be numeric text, otherwise parseInt throws.
		int state = Integer.parseInt(msg.state);
		if(!registResultShown)
		{
			if(state == 1)
				yaowangRegistSuccess = 1;
			else
				yaowangRegistSuccess = -1;
		}
		// Example: state 3 becomes index 2. Values outside the checked range fall back to the
		// generic failure text.
		state--;
		if(state>=0&&state<registDialogTips.length-1)
			resultDescWenyao=registDialogTips[state];
		else
			resultDescWenyao = "注册失败";
		isRegistSuccess();
	}

	@Override
	public void onRegisterSuccess(MsgRegister msg) {
		// A non-empty uid means success; otherwise the server's message is kept for the error
		// dialog.
		if(!msg.uid.equals("")){
			zaltavanRegistSuccess = 1;	
		}
		else{
			zaltavanRegistSuccess = -1;
			resultDescZaltavan = msg.msg;
		}
		isRegistSuccess();
	}
	/**
	 * n is a server state. For n=1 the index is 0, and a confirm dialog is shown that closes the
	 * screen; for n=3 the tag is registDialogTips[2], shown as an error.
	 */
	private void showRegistDialog(int n){
		registTipsidx=Math.abs(n-1);
		if(registTipsidx>=0&&registTipsidx<registDialogTips.length-1)
			tag=registDialogTips[n-1];
		else
			tag ="注册失败";
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(registTipsidx==0){
					showConfirm1(tag,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							RegistActivity.this.finish();
						}
					});
				}
				else{
					showError(tag,"注册失败");
				}
			}
		});
	
	}
	private void isRegistSuccess()
	{
		// The priority is: Zaltavan failure, then Wenyao failure, then success only when both
		// succeeded. If either flag is still 0, nothing is shown, and the other reply's call
		// decides later.
		if(registResultShown)
			return;
		if(zaltavanRegistSuccess == -1)
		{
			registResultShown = true;
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// The server's English "the email exist" text is replaced with a localized
					// message. A description starting with the success text is replaced by the
					// generic failure text, because this branch is always a failure.
					if(resultDescZaltavan.equals("the email exist"))
					{
						resultDescZaltavan = "该用户名已存在";
					}
					else 
						if(resultDescZaltavan.startsWith("注册成功"))
					{
						resultDescZaltavan = "注册失败";
					}
					showError(resultDescZaltavan,"注册失败");
				}
			});
		}
		else if(yaowangRegistSuccess == -1)
		{
			registResultShown = true;
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(resultDescWenyao.equals("the email exist"))
					{
						resultDescWenyao = "该用户名已存在";
					}
					else 
					if(resultDescWenyao.startsWith("注册成功"))
					{
						resultDescWenyao = "注册失败";
					}
					showError(resultDescWenyao,"注册失败");
				}
			});
		}
		else
		{
		if(zaltavanRegistSuccess == 1)
		{
			if( yaowangRegistSuccess == 1){
				registResultShown = true;
				
				// The statistics call happens once per attempt, because registResultShown is set
				// just before it.
				Statistics.statistics_uv_active();
				
						handler.post(new Runnable() {

							@Override
							public void run() {
								showConfirm1("注册成功", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										RegistActivity.this.finish();
									}
								});
							}
						});
			}
		}
		}

	}

}
