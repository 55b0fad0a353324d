/*
 * Shows one group-buy item's HTML detail in a WebView and sends the buy button toward ordering.
 * onCreate builds the layout, reads the "gid", "canbuy" and "content" extras, then starts a
 * GroupDetailAction whose success callback fills the WebView. A buy tap goes straight to
 * GroupOrderActivity when a login uid is stored, tries an AutoLoginAction when only a password is
 * stored, and otherwise opens LoginActivity. Both listener callbacks post their work through the
 * inherited handler, and the auto-login result reuses the id field set in onCreate.
 */
package com.zaltavan.module.group.detailcontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.group.detail.GroupDetailAction;
import com.zaltavan.module.group.detail.IGroupDetailListener;
import com.zaltavan.module.group.detail.MsgGroupDetail;
import com.zaltavan.module.group.order.GroupOrderActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.util.SharedPre;

public class GroupContentActivity extends ActivityController implements
		IGroupDetailListener,IAutoLoginListener {

	private Button buyBtn;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.group_detailcontent);

		LinearLayout background = (LinearLayout) findViewById(R.id.group_detailcontent_layout);
		// The inherited top_title view is inserted at index 0 so it sits above the layout's own
		// children, with a fixed height taken from the view_65px dimension.
		background.addView(top_title,
				0,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.view_65px)));

		setTitleText(R.string.details);
		View shop_goods_menu = LayoutInflater.from(this).inflate(
				R.layout.group_detail_buy_btn, null);
		// The buy-button bar is added with addContentView, so it is layered over the content view
		// rather than placed inside the LinearLayout.
		addContentView(shop_goods_menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buyBtn = (Button) shop_goods_menu
				.findViewById(R.id.group_detailcontent_buybtn);
		// A missing "canbuy" extra counts as true; INVISIBLE hides the button but keeps its space
		// in the layout.
		if(getIntent().getBooleanExtra("canbuy", true))
			buyBtn.setVisibility(View.VISIBLE);
		else
			buyBtn.setVisibility(View.INVISIBLE);
		
		// getStringExtra returns null when "gid" is absent, which replaces the field's "" default,
		// so the click handler checks for both null and empty.
		id = getIntent().getStringExtra("gid");
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(id!=null&&!id.equals("")){
					String str = SharedPre.getZaltavanLoginUid(mContext);
					// An empty stored uid means there is no logged-in session.
					if (!str.equals("")) {
						Intent intent = new Intent(
								GroupContentActivity.this,
								GroupOrderActivity.class);
						intent.putExtra("gid", id);
						startActivity(intent);
					}
					else{
						String pwd = SharedPre.getLoginPwd(mContext);
						if(!pwd.equals("")){
							// The action reports back through OnAutoLoginResult; cancelling the
							// wait dialog cancels its message.
							final AutoLoginAction action = new AutoLoginAction(mContext, GroupContentActivity.this);
							showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									action.cancelMessage();
								}
							});
							action.execute();
						}
						else{
							Intent intent = new Intent(GroupContentActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					}
					
				}
			}
		});
		// The detail request is built from the "content" extra, not from the gid.
		GroupDetailAction action = new GroupDetailAction(this,getIntent().getStringExtra("content"));
		action.execute();
	}

	private String id = "";

	@Override
	public void onGroupDetailSuccess(final MsgGroupDetail msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				WebView wv = (WebView) findViewById(R.id.group_detailcontent_text);
				// msg.content is loaded directly as UTF-8 HTML text rather than fetched from a
				// URL.
				wv.loadDataWithBaseURL("about:blank", msg.content, "text/html", "utf-8", null);
			}
		});
	}

	@Override
	public void OnAutoLoginResult(final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The wait dialog shown before action.execute() is closed first in both outcomes.
				dismissDialog();
				// An empty result string counts as a successful auto-login, so the order screen
				// opens with the current id; any other string becomes the message of a confirm
				// dialog whose button leads to LoginActivity.
				if(result.equals("")){
					Intent intent = new Intent(
							GroupContentActivity.this,
							GroupOrderActivity.class);
					intent.putExtra("gid", id);
					startActivity(intent);
				}else{
					showConfirm2(result,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(GroupContentActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					});
				}
			}
		});
	}
	

}
