/*
 * Shows the logged-in user's shop page: email, balance, bonus, recent orders and favourites, plus
 * a logout control. onCreate reads the stored uid and email and starts the summary request.
 * onMyShopSuccess then fills the views on the handler thread and builds the order and favourite
 * rows. Rows carry ids made of a base plus their list position, and onClick turns those ids back
 * into positions to open details or delete a favourite. pendingDeleteIndex links a delete tap to
 * onDelCollectSuccess, which updates the local list and rebuilds the favourites.
 */
package com.zaltavan.module.myservice.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.myservice.MyServiceActivity;
import com.zaltavan.module.myservice.shop.mybonus.MyBonusActivity;
import com.zaltavan.module.myservice.shop.mycollect.DelCollectAction;
import com.zaltavan.module.myservice.shop.mycollect.IShopDelCollectListener;
import com.zaltavan.module.myservice.shop.mycollect.MsgDelCollect;
import com.zaltavan.module.myservice.shop.mycollect.MyCollectListActivity;
import com.zaltavan.module.myservice.shop.myorder.MyOrderListActivity;
import com.zaltavan.module.myservice.shop.orderdetail.ShopOrderDetailActivity;
import com.zaltavan.module.shop.data.CollectInfo;
import com.zaltavan.module.shop.data.OrderListInfo;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.logout.IWenyaoLogoutListener;
import com.zaltavan.module.usermanage.logout.MsgWenyaoLogout;
import com.zaltavan.module.usermanage.logout.WenyaoLogoutAction;
import com.zaltavan.util.SharedPre;

public class MyShopActivity extends MyServiceActivity implements IShopMyShopListener, IShopDelCollectListener, IWenyaoLogoutListener{


	private TextView myservice_user;
	private TextView myservice_user_money;
	private TextView myservice_user_bonus;
	private View myservice_user_order_more;
	private View myservice_user_collect_more;
	private LinearLayout myservice_user_order_layout;
	private LinearLayout myservice_user_collect_layout;
	private TextView myservice_no_order;
	private TextView myservice_no_collect;
	private LayoutInflater mInflater;
	public MyShopInfo myShopInfo = new MyShopInfo();
	private String uemail = "";
	private String uid = "";
	/**
	 * Position in collectListInfo of the favourite whose delete request is in flight. -1 means
	 * none, and onDelCollectSuccess removes an entry only when the value is 0 or more.
	 */
	private int pendingDeleteIndex = -1;

	// list row view ids are base + row index
	private final int order_layout_id_base = 1234;
	/**
	 * Row i of the favourites gets id 5678 + i and its delete button 2345 + i, so row 2 is 5680
	 * and its button 2347. onClick compares view ids against these sums.
	 */
	private final int collect_layout_id_base = 5678;
	private final int collect_layout_delete_base = 2345;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myservice_shop);


		// Adds the inherited menu view over the content, then inserts the inherited title view at
		// index 0 of the page layout so it sits above everything else.
		addContentView(menu, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		LinearLayout background = (LinearLayout)findViewById(R.id.myservice_shop_layout);
		background.addView(myservice_title,0,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		initView();
		// Both values must be read before sendGetMyShopMsg, because MyShopAction copies the email
		// when it is constructed. uid is used later for deletes.
		uid = SharedPre.getZaltavanLoginUid(mContext);
		uemail = SharedPre.getLoginName(mContext);

		sendGetMyShopMsg();
	}

	@Override
	protected void onStart() {
		// These are assigned before super.onStart() runs, so any use of them there sees these
		// values.
		currentViewIndex = 5;
		currentMyServiceIndex = 1;
		super.onStart();
	}

	private void initView() {
		mInflater = LayoutInflater.from(this);
		myservice_user = (TextView)findViewById(R.id.myservice_user);
		myservice_user_money = (TextView) findViewById(R.id.myservice_shop_user_money);
		myservice_user_bonus = (TextView) findViewById(R.id.myservice_shop_user_bonus);
		myservice_user_bonus.setOnClickListener(this);
		myservice_user_order_more = findViewById(R.id.myservice_shop_user_order_more);
		myservice_user_order_more.setOnClickListener(this);
		myservice_user_collect_more = findViewById(R.id.myservice_shop_user_collect_more);
		myservice_user_collect_more.setOnClickListener(this);

		myservice_user_order_layout = (LinearLayout) findViewById(R.id.myservice_shop_user_order_layout);
		myservice_user_collect_layout = (LinearLayout) findViewById(R.id.myservice_shop_user_collect_layout);

		myservice_no_order = (TextView) findViewById(R.id.myservice_shop_user_no_order);
		myservice_no_collect = (TextView) findViewById(R.id.myservice_shop_user_no_collect);

		findViewById(R.id.myservice_shop_logout).setOnClickListener(this);

	}


	@SuppressWarnings("deprecation")
	private void sendGetMyShopMsg() {
		final MyShopAction action = new MyShopAction(this,uemail);
		// Backing out of the wait dialog is wired to cancel this request, so the screen is not
		// left waiting on it.
		showWait("", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});

		action.execute();
	}

	@Override
	public void onMyShopSuccess(final MsgMyShop msg) {
		dismissDialog();
		// The parsed data replaces myShopInfo before the runnable runs. All view changes are
		// posted to handler rather than done in this callback.
		myShopInfo = msg.myShopInfo;
		handler.post(new Runnable() {
			@Override
			public void run() {
				myservice_user.setText(myShopInfo.email);
				myservice_user_money.setText(myShopInfo.user_money);
				myservice_user_bonus.setText(myShopInfo.bonus_sum);
				int ordersum = 0;
				int collectsum = 0;
				// The counts are the server's totals, not list sizes. An empty string, meaning the
				// key was missing, counts as 0.
				if (!myShopInfo.order_sum.equals("")) {
					ordersum = Integer.parseInt(myShopInfo.order_sum);
				}
				if (!myShopInfo.collect_sum.equals("")) {
					collectsum = Integer.parseInt(myShopInfo.collect_sum);
				}

				// The "more" links appear only past three entries, matching onClick, which handles
				// the first three rows. For example, order_sum "5" shows the link and "3" does
				// not.
				if (ordersum > 3) {
					myservice_user_order_more.setVisibility(View.VISIBLE);
				}

				if (collectsum > 3) {
					myservice_user_collect_more.setVisibility(View.VISIBLE);
				}

				// A zero total shows the placeholder text instead of rows, even if the order array
				// produced entries.
				if (ordersum !=0) {
					setOrderList();
				} else {
					myservice_no_order.setVisibility(View.VISIBLE);
				}

				if ( collectsum != 0) {
					setCollecList();
				} else {
					myservice_no_collect.setVisibility(View.VISIBLE);
				}

				ScrollView sv = (ScrollView) findViewById(R.id.myservice_shop_layout2);
				sv.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setCollecList(){
		// The empty branch also serves deletes: onDelCollectSuccess clears the layout first, so
		// the placeholder is put back into it when the last favourite is removed.
		if (myShopInfo.collectListInfo == null || myShopInfo.collectListInfo.size() == 0) {
			myservice_no_collect.setVisibility(View.VISIBLE);
			myservice_user_collect_layout.addView(myservice_no_collect, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		} else {
			for (int i = 0; i < myShopInfo.collectListInfo.size(); i++) {
				// A divider goes before every row except the first, so n rows get n-1 dividers.
				if (i != 0) {
					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(R.drawable.list_divider_line);
					myservice_user_collect_layout.addView(iv, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				}
				CollectInfo item = myShopInfo.collectListInfo.get(i);
				View temp = mInflater.inflate(R.layout.shopping_shop_collect_item, null);
				// The ids encode list position and are reassigned on every rebuild, so they stay
				// aligned with collectListInfo after a removal.
				temp.setId(i + collect_layout_id_base);
				Button btn =(Button) temp.findViewById(R.id.mycollectlist_detele_collect);
				btn.setId(i + collect_layout_delete_base);
				btn.setOnClickListener(this);
				// The row and its delete button both route to onClick, which tells them apart by
				// their id ranges.
				temp.setOnClickListener(MyShopActivity.this);
				temp.setFocusable(true);
				temp.setBackgroundResource(android.R.drawable.list_selector_background);
				myservice_user_collect_layout.addView(temp);
				TextView orderid = (TextView) temp.findViewById(R.id.mycollectlist_orderid);
				TextView orderprice = (TextView) temp.findViewById(R.id.mycollectlist_orderprice);
				orderid.setText(item.goods_name);
				orderprice.setText(item.shop_price);
			}
		}
	}

	private void setOrderList() {
		for (int i = 0; i< myShopInfo.orderListInfo.size(); i++) {
			if (i != 0) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.list_divider_line);
				myservice_user_order_layout.addView(iv, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			}

			OrderListInfo item = myShopInfo.orderListInfo.get(i);
			View temp = mInflater.inflate(R.layout.shopping_shop_myorderlist_item,null);
			// Order rows use ids 1234 + i, so positions 0 to 2 become 1234 to 1236.
			temp.setId(i + order_layout_id_base);
			temp.setOnClickListener(MyShopActivity.this);
			temp.setFocusable(true);
			temp.setBackgroundResource(android.R.drawable.list_selector_background);
			myservice_user_order_layout.addView(temp);
			TextView orderid = (TextView) temp.findViewById(R.id.myorderlist_orderid);
			TextView orderprice = (TextView) temp.findViewById(R.id.myorderlist_orderprice);
			TextView orderstatus = (TextView) temp.findViewById(R.id.myorderlist_orderstatus);
			TextView ordertime = (TextView) temp.findViewById(R.id.myorderlist_ordertime);
			orderid.setText(item.order_sn);
			orderprice.setText(item.total_fee);
			orderstatus.setText(item.order_status_name);
			ordertime.setText(item.order_time);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch maps one fixed id back to a list position. An order row opens the order
		// detail screen with that order's order_id under "oid".
		if (v.getId() == order_layout_id_base) {
			OrderListInfo item = myShopInfo.orderListInfo.get(0);
			Intent intent = new Intent(MyShopActivity.this,ShopOrderDetailActivity.class);
			intent.putExtra("oid", item.order_id);
			startActivity(intent);

		} else if (v.getId() == (order_layout_id_base + 1)) {
			OrderListInfo item = myShopInfo.orderListInfo.get(1);
			Intent intent = new Intent(MyShopActivity.this,ShopOrderDetailActivity.class);
			intent.putExtra("oid", item.order_id);
			startActivity(intent);

		} else if (v.getId() == (order_layout_id_base + 2)) {
			OrderListInfo item = myShopInfo.orderListInfo.get(2);
			Intent intent = new Intent(MyShopActivity.this,ShopOrderDetailActivity.class);
			intent.putExtra("oid", item.order_id);
			startActivity(intent);

		} else if (v.getId() == collect_layout_id_base) {
			CollectInfo item = myShopInfo.collectListInfo.get(0);
			Intent intent = new Intent(MyShopActivity.this,GoodOverviewActivity.class);
			intent.putExtra("goodid", item.goods_id);
			intent.putExtra("title", item.goods_name);
			startActivity(intent);

		}else if (v.getId() == (collect_layout_id_base+1)) {
			CollectInfo item = myShopInfo.collectListInfo.get(1);
			Intent intent = new Intent(MyShopActivity.this,GoodOverviewActivity.class);
			intent.putExtra("goodid", item.goods_id);
			intent.putExtra("title", item.goods_name);
			startActivity(intent);

		}else if (v.getId() == (collect_layout_id_base+2)) {
			CollectInfo item = myShopInfo.collectListInfo.get(2);
			Intent intent = new Intent(MyShopActivity.this,GoodOverviewActivity.class);
			intent.putExtra("goodid", item.goods_id);
			intent.putExtra("title", item.goods_name);
			startActivity(intent);

		} else if (v.getId() == (collect_layout_delete_base)) {
			CollectInfo item = myShopInfo.collectListInfo.get(0);

			sendDeteleCollectMsg(item.rec_id);
			pendingDeleteIndex = 0;

		} else if (v.getId() == (collect_layout_delete_base + 1)){
			CollectInfo item = myShopInfo.collectListInfo.get(1);
			sendDeteleCollectMsg(item.rec_id);
			pendingDeleteIndex = 1;

		} else if (v.getId() == (collect_layout_delete_base + 2)) {
			CollectInfo item = myShopInfo.collectListInfo.get(2);

			sendDeteleCollectMsg(item.rec_id);
			pendingDeleteIndex = 2;

		} else {
			// Ids that are not row ids are the resource ids of fixed controls. Anything unmatched
			// goes to MyServiceActivity's click handling.
			switch(v.getId()){
				case R.id.myservice_shop_user_bonus:
					Intent intent = new Intent(MyShopActivity.this, MyBonusActivity.class);
					startActivity(intent);
					break;
				case R.id.myservice_shop_user_order_more:
					Intent orderListIntent = new Intent(MyShopActivity.this, MyOrderListActivity.class);
					startActivity(orderListIntent);
					break;
				case R.id.myservice_shop_user_collect_more:
					Intent collectListIntent = new Intent(MyShopActivity.this, MyCollectListActivity.class);
					startActivity(collectListIntent);
					break;
				case R.id.myservice_shop_logout:

					// Logout is sent with the stored token; its wait dialog cancels the action the
					// same way as the other requests.
					final WenyaoLogoutAction action = new WenyaoLogoutAction(this, SharedPre.getYaowangToken(mContext));
					showWait("", new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});

					action.execute();
					break;
				default:
					super.onClick(v);
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void sendDeteleCollectMsg(String cid) {
		// Deletes use the uid read in onCreate, not the email used to load the page.
		final DelCollectAction action = new DelCollectAction(this,uid,cid);
		showWait("", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});

		action.execute();
	}

	@Override
	public void onDelCollectSuccess(MsgDelCollect msg) {
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The local list is updated from the recorded position rather than reloaded from
				// the server. The index is reset so a later callback cannot remove a second entry.
				// For example, deleting position 0 of three leaves two rows, rebuilt with ids 5678
				// and 5679.
				if (pendingDeleteIndex >= 0) {
					myShopInfo.collectListInfo.remove(pendingDeleteIndex);
					pendingDeleteIndex = -1;
				}
				// All favourite views, dividers included, are removed first so setCollecList
				// starts from an empty layout.
				myservice_user_collect_layout.removeAllViews();
				setCollecList();
			}
		});
	}

	@Override
	public void OnWenyaoLogoutSucess(MsgWenyaoLogout msg) {
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Clearing the stored token and uid ends the session locally. finish() removes
				// this screen, and FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
				// LoginActivity.
				SharedPre.setYaowangToken(mContext, "");
				SharedPre.setZaltavanLoginUid(mContext, "");
				Intent logout = new Intent(MyShopActivity.this, LoginActivity.class);
				logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(logout);
				finish();
			}
		});

	}
}
