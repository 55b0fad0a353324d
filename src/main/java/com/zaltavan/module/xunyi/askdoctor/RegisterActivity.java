/*
 * Registration screen: a tap on the register button builds a RegistAction, shows a cancellable
 * wait dialog and sends the request, and onRegistSuccess closes that dialog when the action
 * reports back.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

public class RegisterActivity extends ActivityController implements
		IRegistListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_register);
		// The superclass menu view is laid over the content, and the shared top_title bar is
		// inserted as the first child of registerLayout, with its height taken from view_65px.
		this.addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout parent = (LinearLayout) this
				.findViewById(R.id.registerLayout);
		parent.addView(
				top_title,
				0,
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, this.getResources()
								.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(R.string.register_title);

		Button registerBtn = (Button) this.findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendMessage();
			}
		});
	}

	/**
	 * setInfo has to come before execute, since execute reads the fields when it builds the
	 * message. Cancelling the wait dialog cancels the pending request through cancelMessage.
	 */
	private void sendMessage() {
		final RegistAction action = new RegistAction(this);
		action.setInfo("aa", "123zxc", "adf", "1");
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void onRegistSuccess(final MsgRegist msg) {
		dismissDialog();
		handler.post(new Runnable() {
			public void run() {

			}
		});
	}

}
