/*
 * Feedback screen. The submit button hides the keyboard, rejects blank content, then starts a
 * FborderAction and shows a cancelable wait dialog. The action reports back through
 * onFborderSuccess, which posts through the inherited handler. That posted code closes the dialog
 * and shows success or an error, depending on the server's reply.
 */
package com.zaltavan.module.custom_center.fborder;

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

public class FborderActivity extends ActivityController implements IFborderListener
{

	private EditText contact;
	private EditText content;
	private FborderAction action;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fankui);
		addContentView(menu,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout l = (LinearLayout) findViewById(R.id.fankui_r);
		l.addView(top_title, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(R.string.feedback_title);
		contact = (EditText) findViewById(R.id.fankui_contact);
		content = (EditText) findViewById(R.id.fankui_content);
		Button submit = (Button) findViewById(R.id.fankui_submit);
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String str = content.getText().toString();
				// Content made only of whitespace counts as empty; the contact field is not
				// checked and may be empty.
				if (str == null || str.equals("") || str.trim().length() == 0)
				{
					showError("请输入您的意见！", "提交反馈");
				}
				else
				{
					// Content is sent trimmed, and contact is sent as typed.
					action = new FborderAction(FborderActivity.this, contact.getText().toString(),
							content.getText().toString().trim());
					// Cancelling the wait dialog calls cancelMessage on the action assigned just
					// above.
					showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							action.cancelMessage();
						}
					});
					action.execute();
				}
			}
		});
	}

	@Override
	public void onFborderSuccess(final MsgFborder msg)
	{
		// Only a reply body exactly equal to "success" counts as success; any other text,
		// including an empty body, shows the failure error.
		if (msg.response.equals("success"))
		{
			// Posting through handler makes the dialog calls run on that handler's thread, not on
			// the caller's.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					dismissDialog();
					showConfirm1("您的意见已成功提交！", null);
				}
			});
		}
		else
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					dismissDialog();
					showError("提交失败！", "提交反馈");
				}
			});
		}
	}

}
