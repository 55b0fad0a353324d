/*
 * Collects feedback text and a contact, checks them, and posts a get.feedback request that also
 * carries the channel, version, model and OS release. The request goes through
 * ApiRequest.requestSafely with this activity's handler and feedbackMessageId. handleMessageById
 * picks out the reply by that id, clears the progress indicator and, on code 1, thanks the user
 * and finishes. The contact field is prefilled with the login mobile when the user is logged in.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavan.analysis.FeedbackParser;
import com.zaltavan.bean.ApiResult;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.DeviceInfo;
import com.blankj.utilcode.util.RegexUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.StringUtils;

public class FeedBackActivity extends MainActivity {
	private EditText contentEdit;
	private EditText contactEdit;
	private Button submitButton;
	/**
	 * Sent with the request and compared with msg.what, so only the feedback reply is handled
	 * here.
	 */
	private static int feedbackMessageId = 124332;
	private Button contactIconButton;
	private TextView phoneTextView;
	@Override
	protected int getTitleLayoutId() {
		return -1;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setCommonTitle("意见反馈");
		setTitleBack(-1,-1,0);

		initViews();
	}
	@Override
	public int getBodyLayoutId() {
		return R.layout.feekback;
	}
	public void initViews(){
		contentEdit = (EditText)findViewById(R.id.feekback_edit);
		contactEdit = (EditText)findViewById(R.id.feekback_contact);
		contactIconButton = (Button)findViewById(R.id.feekback_contact_icon);
		bindClearButton(contactEdit, contactIconButton);
		submitButton = (Button)findViewById(R.id.feekback_btn);
		submitButton.setOnClickListener(this);
		phoneTextView = (TextView) findViewById(R.id.feedback_phone_tv);
		phoneTextView.setOnClickListener(this);
		// This is only a prefill; the user can still change or clear the contact before
		// submitting.
		if(isLoggedIn() && !StringUtils.isEmpty(AppConfig.loginMobile)){
			contactEdit.setText(AppConfig.loginMobile);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_phone_tv:
			// Tapping the phone text opens the dialog registered under id 999.
			showDialog(999);
			break;
		case R.id.feekback_btn:
			String content = contentEdit.getText().toString().trim();
			String contact = contactEdit.getText().toString().trim();
			if(content == null || content.length() < 1){
				showToast("提交意见内容不能为空");
				return;
			}
			if(contact == null || contact.length() < 1){
				showToast("请填写联系方式");
				return;
			}
			// The contact passes if it is either a simple mobile number or an email address;
			// anything matching neither pattern stops the submit with a toast.
			if(!RegexUtils.isMobileSimple(contact)&& !RegexUtils.isEmail(contact)){
				showToast("请填写正确的联系方式");
				return ;
			}
			// This progress is dismissed in handleMessage when the reply tagged with
			// feedbackMessageId arrives.
			showProgress();
			// Validation happens before the progress is shown, so a rejected input never leaves a
			// spinner open.
			RequestParams params = new RequestParams();
			params.addBodyParameter("method", "get.feedback");
			params.addBodyParameter("content", buildDeviceInfo(content));
			
			params.addBodyParameter("contact", contact);
			params.addBodyParameter("channel", AppInfo.getChannelName());
			params.addBodyParameter("version", AppInfo.getAppVersion());
			params.addBodyParameter("model", DeviceInfo.getInstance().getModel());
			params.addBodyParameter("os_release", DeviceInfo.getInstance().getRelease());
			ApiRequest.requestSafely(params,  new FeedbackParser(), handler, feedbackMessageId, "get.feedback");
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	/**
	 * 拼接设备信息；拼好的字符串未被使用，返回的是用户输入的原始内容
	 * @param content
	 * @return
	 */
	private String buildDeviceInfo(String content){
		StringBuilder sb = new StringBuilder();
		sb.append("版本号：").append(AppInfo.getVersionName()).append(" 内部版本号：").append(AppInfo.getVersionCode()).append(" 品牌：").append(DeviceInfo.getInstance().getBrand()).append(" 型号：").append(DeviceInfo.getInstance().getModel()).append(" 渠道：").append(AppInfo.getChannelName()).append(" 系统版本：").append(DeviceInfo.getInstance().getRelease());
		sb.append(" 内容：").append(content);
		return content;
	}
	@Override
	public void handleMessageById(Message msg) {
		if(msg.what == feedbackMessageId){
			dismissProgress();
			// A null reply still dismisses the progress but shows no message and keeps the page
			// open.
			if(msg.obj != null){
				// Any code other than 1 shows the net_null string and leaves both fields as typed
				// so the user can resend.
				if(((ApiResult)msg.obj).code == 1){
					showToast("提交成功，谢谢对示例商城的支持，我们会及时回复您的意见，谢谢!");
					contentEdit.setText("");
					this.finish();
				}else{
					showToastRes(R.string.net_null);
				}
				
			}
		}
	}


}
