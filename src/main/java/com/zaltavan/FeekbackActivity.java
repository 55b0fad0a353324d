/*
 * Sends user feedback and a contact string to the API and reports the outcome. onClick checks both
 * fields, shows a progress dialog and posts the request tagged with feedbackMessageId.
 * handleMessageById matches that tag, closes the dialog and acts on the result. The phone text
 * view opens dialog 999 instead.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.parser.FeedbackParser;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppInfo;

public class FeekbackActivity extends MainActivity {
	private EditText contactEdit;
	private EditText feedbackEdit;
	private Button submitButton;
	private TextView phoneTextView;
	/**
	 * Tag passed to ApiRequest and checked in handleMessageById to recognise this activity's
	 * reply.
	 */
	private static int feedbackMessageId = 124332;
	private Button contactIconButton;

	@Override
	public final void handleMessageById(final Message msg) {
		// A null obj only closes the dialog, with no toast; code 1 clears the text and closes the
		// screen, and any other code shows a failure toast.
		if (msg.what == feedbackMessageId) {
			removeDialog(R.id.show_process);
			if (msg.obj != null) {
				ApiResult result = (ApiResult) msg.obj;
				if (result.code == 1) {
	
					showToast("提交成功，谢谢对药网的支持，我们会及时回复您的意见，谢谢!");
					feedbackEdit.setText("");
					this.finish();
				} else {
					showToast("提交失败!");
				}
			}
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.feekback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInfo.init(this);


		setTitleBarCaptionText("意见反馈");
		setLeftButtonParmas(R.drawable.common_left_btn_selector);

		feedbackEdit = (EditText) this.findViewById(R.id.feekback_edit);
		contactEdit = (EditText) this.findViewById(R.id.feekback_contact);
		contactIconButton = (Button) this
				.findViewById(R.id.feekback_contact_icon);
		setupContact(contactEdit, contactIconButton);
		submitButton = (Button) this.findViewById(R.id.feekback_btn);
		submitButton.setOnClickListener(this);
		phoneTextView = (TextView) this.findViewById(R.id.feedback_phone_tv);
		phoneTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feekback_btn:
				String feedback = feedbackEdit.getText().toString()
						.trim();
				String contact = contactEdit.getText().toString()
						.trim();
				// Text is trimmed first, so input made only of spaces counts as empty.
				if (feedback == null || feedback.length() <= 0) {
					showToast("提交意见内容不能为空！");
					return;
				}

				if (contact == null || contact.length() <= 0) {
					showToast("请填写联系方式！");
					return;
				}
				else {
					// The dialog opened here is closed only when the reply reaches
					// handleMessageById.
					showDialog(R.id.show_process);

					RequestParams postParams = new RequestParams();
					postParams.addBodyParameter("method",
							"get.feedback");
					postParams.addBodyParameter("content",
							feedback);
					postParams.addBodyParameter("contact",
							contact);

					// Posts method, content and contact; the reply is parsed by FeedbackParser and
					// sent to handler under feedbackMessageId.
					ApiRequest.request(postParams,
							new FeedbackParser(), handler, feedbackMessageId, "",
							"get.feedback");
				}

			break;
		case R.id.feedback_phone_tv:
			showDialog(999);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
