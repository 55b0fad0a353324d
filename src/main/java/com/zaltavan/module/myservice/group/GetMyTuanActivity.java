/*
 * Group tab of the service screens: shows the logged-in user's email, money and up to three recent
 * group orders, with links to the full order list, an order's detail and logout. onCreate attaches
 * the shared title and menu, then requests page 1 through GetMyTuanAction. onGetMyTuanSuccess
 * stores the reply and fills the views. Order rows get view ids offset from order_layout_id_base,
 * so onClick can map a tapped row back to its orderList index. Logout runs WenyaoLogoutAction and,
 * on success, clears the stored token and uid and returns to LoginActivity.
 */
package com.zaltavan.module.myservice.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.myservice.MyServiceActivity;
import com.zaltavan.module.myservice.group.orderdetail.OrderDetailActivity;
import com.zaltavan.module.myservice.group.orderlist.MyGroupOrderListActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.logout.IWenyaoLogoutListener;
import com.zaltavan.module.usermanage.logout.MsgWenyaoLogout;
import com.zaltavan.module.usermanage.logout.WenyaoLogoutAction;
import com.zaltavan.util.SharedPre;

public class GetMyTuanActivity extends MyServiceActivity implements IGetMyTuanListener,View.OnClickListener,IWenyaoLogoutListener {

	private LayoutInflater mInflater;
	private MsgGetMyTuan msgGetMyTuan;
	
	/**
	 * Added to a row's position to form its view id: row 0 gets 12345 and row 2 gets 12347.
	 * onClick tests this range before any other id.
	 */
	private final int order_layout_id_base = 12345;
	private TextView myservice_user;
	private TextView myservice_user_money;
	private View myservice_user_order_more;
	private LinearLayout myservice_user_order_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first: super.onCreate is what inflates myservice_title, which is inserted at
		// index 0 of the layout below.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.myservice_shop);
		addContentView(menu, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout background = (LinearLayout)findViewById(R.id.myservice_shop_layout);
		background.addView(myservice_title, 0, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		initView();
		
		sendGetMyTuanMsg("1");
	}

	@Override
	protected void onStart() {
		// Both values are set before super.onStart, whose setTitleBitmap reads
		// currentMyServiceIndex to highlight the group tab.
		currentViewIndex = 5;
		currentMyServiceIndex = INDEX_GROUP ;
		super.onStart();
	}
	
	/**
	 * Shows the scroll area and hides the bonus and collect sections that the shared
	 * myservice_shop layout also holds. It then caches the views that are filled once the reply
	 * arrives.
	 */
	private void initView() {
		((ScrollView)findViewById(R.id.myservice_shop_layout2)).setVisibility(View.VISIBLE);  
		((RelativeLayout)findViewById(R.id.myservice_shop_bonus_layout)).setVisibility(View.GONE);
		((RelativeLayout)findViewById(R.id.myservice_shop_collect_layout)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.myservice_shop_user_collect_layout)).setVisibility(View.GONE);
		
		mInflater = LayoutInflater.from(this);
		myservice_user = (TextView)findViewById(R.id.myservice_user);
		myservice_user_money = (TextView)findViewById(R.id.myservice_shop_user_money);
		myservice_user_order_more = findViewById(R.id.myservice_shop_user_order_more);
		myservice_user_order_more.setOnClickListener(this);
		myservice_user_order_layout = (LinearLayout)findViewById(R.id.myservice_shop_user_order_layout);
		
		findViewById(R.id.myservice_shop_logout).setOnClickListener(this);
		
	}
	
	private void sendGetMyTuanMsg(String page) {
		final GetMyTuanAction action = new GetMyTuanAction(this,SharedPre.getLoginName(mContext),page);
		// Cancelling the wait dialog calls cancelMessage on the pending action.
		showWait("", new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void onGetMyTuanSuccess(MsgGetMyTuan msg) {
		// The reply is kept in msgGetMyTuan because onClick later reads orderList from it; the
		// view updates are posted through handler rather than run in this callback.
		dismissDialog();
		this.msgGetMyTuan = msg;
		handler.post(new Runnable() {
			public void run() {
				myservice_user.setText(msgGetMyTuan.email);
				myservice_user_money.setText(msgGetMyTuan.money);

				setOrderList();

			}
		});
	}

	private void setOrderList() {
		// More appears when there is over one page or over three orders: pagecount "2" shows it,
		// and so does pagecount "1" with 4 orders. An empty pagecount skips the parse.
		if ((msgGetMyTuan.pagecount != null && msgGetMyTuan.pagecount.length() > 0
				&& Integer.parseInt(msgGetMyTuan.pagecount) > 1) || msgGetMyTuan.orderList.size() > 3)
			myservice_user_order_more.setVisibility(View.VISIBLE);
		
		// With no orders, the empty-list message is shown instead of rows.
		if(msgGetMyTuan.orderList.size() < 1)
			((TextView)findViewById(R.id.myservice_shop_user_no_order)).setVisibility(View.VISIBLE);
		
		// only the first three orders are shown here; the rest via "more"
		for (int i = 0; i < msgGetMyTuan.orderList.size() && i < 3; i++) {
			// A divider goes before every row but the first, so three orders give row, line, row,
			// line, row.
			if (i != 0) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.list_divider_line);
				myservice_user_order_layout.addView(iv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			
			((ScrollView)findViewById(R.id.myservice_shop_layout2)).setVisibility(View.VISIBLE);  
			
			MyTuanOrder item = msgGetMyTuan.orderList.get(i);

			View temp = mInflater.inflate(R.layout.shopping_shop_myorderlist_item,
					null);
			// This id is what onClick uses to find the order again.
			temp.setId(i + order_layout_id_base);
			temp.setOnClickListener(this);
			temp.setFocusable(true);
			temp.setBackgroundResource(android.R.drawable.list_selector_background);
			myservice_user_order_layout.addView(temp);

			TextView orderid = (TextView) temp.findViewById(R.id.myorderlist_orderid);
			TextView orderprice = (TextView) temp.findViewById(R.id.myorderlist_orderprice);
			TextView orderstatus = (TextView) temp.findViewById(R.id.myorderlist_orderstatus);
			TextView ordertime = (TextView) temp.findViewById(R.id.myorderlist_ordertime);

			orderid.setText("订单号:" + item.order_sn);
			orderprice.setText("￥" + item.total_price);
			orderstatus.setText(item.pay_status);
			ordertime.setText("下单时间:" + item.create_time);
		}
	}

	@Override
	public void onClick(View v) {
		
		// A row id maps back to its order by subtracting the base, so id 12346 opens orderList
		// item 1. The null check covers taps made before any reply.
		if (v.getId() >= order_layout_id_base
				&& msgGetMyTuan != null
				&& v.getId() < (msgGetMyTuan.orderList.size() + order_layout_id_base)) {
			MyTuanOrder item = msgGetMyTuan.orderList.get(v.getId()
					- order_layout_id_base);

			Intent intent = new Intent(GetMyTuanActivity.this, OrderDetailActivity.class);
			intent.putExtra("url", item.url);
			intent.putExtra("out_trade_no", item.order_sn);
			intent.putExtra("subject", "限时抢购");
			intent.putExtra("body", item.name);
			intent.putExtra("total_fee", item.total_price);

			startActivity(intent);

		}

		switch (v.getId()) {

		case R.id.myservice_shop_user_order_more:
			Intent orderListIntent = new Intent(GetMyTuanActivity.this,MyGroupOrderListActivity.class);
			startActivity(orderListIntent);
			break;
		case R.id.myservice_shop_logout:
			final WenyaoLogoutAction action_logout = new WenyaoLogoutAction(GetMyTuanActivity.this,
					SharedPre.getYaowangToken(mContext));
			showWait("", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					action_logout.cancelMessage();
				}

			});
			action_logout.execute();

			break;
		default:
			// Ids not handled here go to the title-tab handling in MyServiceActivity.
			super.onClick(v);
		}
	}

	@Override
	public void OnWenyaoLogoutSucess(MsgWenyaoLogout msg) {
		dismissDialog();
		
		handler.post(new Runnable() {public void run() {

		// Both stored credentials are blanked before LoginActivity is opened with CLEAR_TOP and
		// this screen finishes.
		SharedPre.setYaowangToken(GetMyTuanActivity.mContext, "");
		SharedPre.setZaltavanLoginUid(GetMyTuanActivity.mContext, "");
		Intent intent = new Intent(GetMyTuanActivity.this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		GetMyTuanActivity.this.finish();
		}});
	}
}
