/*
 * Screen for the signed-in store account: it shows the user summary, the first three orders and
 * the first three favorites. onCreate sends three requests (session user, order list, favorite
 * list) under one wait dialog. Each reply comes back through a listener callback, which stores the
 * message in a field and posts the view updates to handler. Clicks are routed by view id: rows
 * built with a base id plus their index map back to list positions. Delete buttons send a delete
 * request and rebuild the favorite rows when it succeeds, and logout clears the stored token and
 * returns to the login screen.
 */
package com.zaltavan.module.myservice.yaodian;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.myservice.MyServiceActivity;
import com.zaltavan.module.myservice.yaodian.myfavoritelist.YaodianFavoriteListActivity;
import com.zaltavan.module.myservice.yaodian.myorder.YaodianOrderListActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.logout.IWenyaoLogoutListener;
import com.zaltavan.module.usermanage.logout.MsgWenyaoLogout;
import com.zaltavan.module.usermanage.logout.WenyaoLogoutAction;
import com.zaltavan.module.wenyao.addmanagement.WenyaoAddManagement;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.coupon.UseCouponActivity;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.module.wenyao.msg.favoriteService.delFavorite.DelFavoriteAction;
import com.zaltavan.module.wenyao.msg.favoriteService.delFavorite.IDelFavoriteListener;
import com.zaltavan.module.wenyao.msg.favoriteService.delFavorite.MsgDelFavorite;
import com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList.GetMyFavoriteListAction;
import com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList.IGetMyFavoriteListListListener;
import com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList.MsgGetMyFavoriteList;
import com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx.GetMyOrderListByTokenExAction;
import com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx.IGetMyOrderListByTokenExListListener;
import com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx.MsgGetMyOrderListByTokenEx;
import com.zaltavan.module.wenyao.msg.userservice.getMyYihaodianSessionUser.GetMyYihaodianSessionUserAction;
import com.zaltavan.module.wenyao.msg.userservice.getMyYihaodianSessionUser.IGetMyYihaodianSessionUserListener;
import com.zaltavan.module.wenyao.msg.userservice.getMyYihaodianSessionUser.MsgGetMyYihaodianSessionUser;
import com.zaltavan.util.SharedPre;

/**
 * The activity implements every request's listener interface itself, so each action is built with
 * this as its callback target.
 */
public class MyYaodianActivity extends MyServiceActivity implements
		IGetMyOrderListByTokenExListListener,
		IGetMyYihaodianSessionUserListener, IGetMyFavoriteListListListener,
		IDelFavoriteListener, IWenyaoLogoutListener {
	/**
	 * Each field holds the last reply of its kind. It is set in the success callback before
	 * handler.post, so the posted runnable and later onClick lookups read this stored message.
	 */
	private MsgGetMyYihaodianSessionUser msgGetMyYihaodianSessionUser;
	private MsgGetMyOrderListByTokenEx msgGetMyOrderListByTokenEx;
	private MsgGetMyFavoriteList msgGetMyFavoriteList;
	/**
	 * Set in initView. It must exist before setCollecList or setOrderList inflate any rows.
	 */
	private LayoutInflater mInflater;

	private TextView myservice_user;
	private TextView myservice_user_money;
	private TextView myservice_user_bonus;
	private View myservice_user_order_more;
	private View myservice_user_collect_more;
	private LinearLayout myservice_user_order_layout;
	private LinearLayout myservice_user_collect_layout;
	private TextView myservice_no_order;
	private TextView myservice_no_collect;

	public static int RESULT_COUPON = 1;

	// Base ids for the dynamically added order rows, favorite rows and favorite delete buttons
	private final int order_layout_id_base = 12342;
	private final int collect_layout_id_base = 56782;
	private final int collect_layout_delete_base = 23452;
	/**
	 * Counts list replies since onCreate reset it. The success callbacks use it to decide which
	 * reply closes the wait dialog.
	 */
	private int iGetInfoSuccessCount = 0;
	// The favorite whose delete request was sent last and whose reply has not yet arrived
	private FavoriteVO pendingDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myservice_shop);
		// Adds menu on top of the content view. The title is then inserted as child 0 of the
		// background layout, so it sits above everything already in that layout.
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) findViewById(R.id.myservice_shop_layout);
		background.addView(myservice_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		// Reset before the requests go out, so both list replies from this launch are counted from
		// zero.
		iGetInfoSuccessCount = 0;
		// The session-user request must go first because it opens the wait dialog with showWait.
		// The two list requests only hand setWaitCancelListener a listener and open no dialog of
		// their own.
		sendGetMyYihaodianSessionUserMsg();
		sendGetMyOrderListMsg();
		sendGetMyFavoriteListMsg();
	}

	@Override
    protected void onStart() {
        // Both indexes are set before super.onStart so the superclass sees this screen's values
        // when it runs.
        currentViewIndex = 5;
        currentMyServiceIndex = 2;
        super.onStart();
    }

	private void initView() {
		((RelativeLayout) findViewById(R.id.myservice_shop_address_layout))
				.setVisibility(View.VISIBLE);
		mInflater = LayoutInflater.from(this);
		myservice_user = (TextView) findViewById(R.id.myservice_user);
		myservice_user_money = (TextView) findViewById(R.id.myservice_shop_user_money);
		myservice_user_bonus = (TextView) findViewById(R.id.myservice_shop_user_bonus);
		myservice_user_order_more = findViewById(R.id.myservice_shop_user_order_more);
		// The "more" views, logout, address and bonus layouts all use this activity as listener,
		// so their ids must be handled in onClick or fall through to super.onClick.
		myservice_user_order_more.setOnClickListener(this);
		myservice_user_collect_more = findViewById(R.id.myservice_shop_user_collect_more);
		myservice_user_collect_more.setOnClickListener(this);
		myservice_user_order_layout = (LinearLayout) findViewById(R.id.myservice_shop_user_order_layout);
		myservice_user_collect_layout = (LinearLayout) findViewById(R.id.myservice_shop_user_collect_layout);
		myservice_no_order = (TextView) findViewById(R.id.myservice_shop_user_no_order);
		myservice_no_collect = (TextView) findViewById(R.id.myservice_shop_user_no_collect);
		findViewById(R.id.myservice_shop_logout).setOnClickListener(this);
		findViewById(R.id.myservice_shop_address_layout)
				.setOnClickListener(this);
		findViewById(R.id.myservice_shop_bonus_layout).setOnClickListener(this);
	}

	private void sendGetMyYihaodianSessionUserMsg() {
		// Every request in this screen reads the same stored token from SharedPre. After logout
		// clears it to "", later requests carry an empty token.
		final GetMyYihaodianSessionUserAction action = new GetMyYihaodianSessionUserAction(
				MyYaodianActivity.this,
				SharedPre.getYaowangToken(mContext));
		// Cancelling the wait dialog cancels this request's message.
		showWait("", new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	private void sendGetMyOrderListMsg() {
		final GetMyOrderListByTokenExAction action = new GetMyOrderListByTokenExAction(
				this, SharedPre.getYaowangToken(mContext),
				"1", "4");
		// Passes a cancel listener for this request to the wait dialog that the session-user
		// request opened.
		setWaitCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	private void sendGetMyFavoriteListMsg() {
		final GetMyFavoriteListAction action = new GetMyFavoriteListAction(
				MyYaodianActivity.this, SharedPre.getYaowangToken(mContext),
				"", "1", "4");
		setWaitCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void OnGetMyYihaodianSessionUserSucess(MsgGetMyYihaodianSessionUser msg) {
		// The callback may run off the UI thread, so only the field is set here and all view
		// changes go through handler.post.
		msgGetMyYihaodianSessionUser = msg;
		handler.post(new Runnable() {
			public void run() {
				myservice_user
						.setText(msgGetMyYihaodianSessionUser.email);
				myservice_user_money
						.setText(msgGetMyYihaodianSessionUser.amount);
				myservice_user_bonus
						.setText(msgGetMyYihaodianSessionUser.couponCount);
				((ScrollView) findViewById(R.id.myservice_shop_layout2))
						.setVisibility(View.VISIBLE);
				// A non-empty responseStr replaces the email text just written into
				// myservice_user. Amount and coupon count stay as set.
				if (!msgGetMyYihaodianSessionUser.responseStr.equals("")) {
					myservice_user.setText(msgGetMyYihaodianSessionUser.responseStr);
				}
			}
		});
	}

	@Override
	public synchronized void onGetMyOrderListByTokenExSuccess(MsgGetMyOrderListByTokenEx msg) {
		// The first of the order and favorite replies only counts; the second one dismisses the
		// dialog. The session-user reply is not counted. Both replies come on their own threads, so the
		// count is read and bumped under the screen's lock.
		if (iGetInfoSuccessCount >= 1) {
			dismissDialog();
		} else {
			iGetInfoSuccessCount++;
		}
		// Only three rows are drawn, so the "more" view appears only above three orders. For
		// example, 5 orders give three rows, two dividers and a visible "more".
		msgGetMyOrderListByTokenEx = msg;
		handler.post(new Runnable() {
			public void run() {
				if (msgGetMyOrderListByTokenEx.ordersList != null
						&& msgGetMyOrderListByTokenEx.ordersList.size() > 0) {
					if (msgGetMyOrderListByTokenEx.ordersList.size() > 3) {
						myservice_user_order_more.setVisibility(View.VISIBLE);
					}
					setOrderList();
				} else {
					// A null or empty order list shows the no-order text instead of rows.
					myservice_no_order.setVisibility(View.VISIBLE);
				}
				((ScrollView) findViewById(R.id.myservice_shop_layout2))
						.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public synchronized void onGetMyFavoriteListSuccess(MsgGetMyFavoriteList msg) {
		if (iGetInfoSuccessCount >= 1) {
			dismissDialog();
		} else {
			iGetInfoSuccessCount++;
		}
		// Same flow as the order reply: count or dismiss, store, then post. This runnable does not
		// change the ScrollView visibility.
		msgGetMyFavoriteList = msg;
		handler.post(new Runnable() {
			public void run() {
				if (msgGetMyFavoriteList.favorites != null
						&& msgGetMyFavoriteList.favorites.size() > 0) {
					setCollecList();
					if (msgGetMyFavoriteList.favorites.size() > 3) {
						myservice_user_collect_more.setVisibility(View.VISIBLE);
					}
				} else {
					myservice_no_collect.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Builds at most three favorite rows from msgGetMyFavoriteList. Row i gets id
	 * collect_layout_id_base + i and its delete button gets collect_layout_delete_base + i. For
	 * example, two favorites give rows 56782 and 56783, buttons 23452 and 23453, and one divider.
	 * onClick maps these ids back to list positions.
	 */
	private void setCollecList() {
		// The null check sits in the loop condition, so a null list adds nothing. The loop also
		// stops after index 2 even when more favorites exist.
		for (int i = 0; msgGetMyFavoriteList.favorites != null
				&& i < msgGetMyFavoriteList.favorites.size() && i < 3; i++) {
			// A divider goes before every row except the first, giving n−1 dividers for n rows.
			if (i != 0) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.list_divider_line);
				myservice_user_collect_layout.addView(iv,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			FavoriteVO item = msgGetMyFavoriteList.favorites.get(i);
			View temp = mInflater.inflate(R.layout.shopping_shop_collect_item,
					null);
			temp.setId(collect_layout_id_base + i);
			temp.setOnClickListener(this);
			temp.setFocusable(true);
			Button btn = ((Button) temp
					.findViewById(R.id.mycollectlist_detele_collect));
			// The button's layout id is overwritten with the per-row delete id, so onClick tells
			// delete buttons apart by position.
			btn.setId(collect_layout_delete_base + i);
			btn.setOnClickListener(this);
			temp.setBackgroundResource(android.R.drawable.list_selector_background);
			myservice_user_collect_layout.addView(temp);
			TextView orderid = (TextView) temp
					.findViewById(R.id.mycollectlist_orderid);
			TextView orderprice = (TextView) temp
					.findViewById(R.id.mycollectlist_orderprice);
			orderid.setText(item.Product.cnName);
			orderprice.setText(item.Product.price);
		}
	}

	/**
	 * Has no null check of its own. The order callback calls it only after confirming ordersList
	 * is non-null and non-empty. Rows get ids order_layout_id_base + i for i below 3.
	 */
	private void setOrderList() {
		for (int i = 0; i < msgGetMyOrderListByTokenEx.ordersList.size()
				&& i < 3; i++) {
			if (i != 0) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.list_divider_line);
				myservice_user_order_layout.addView(iv,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			OrderV2 item = msgGetMyOrderListByTokenEx.ordersList
					.get(i);
			View temp = mInflater.inflate(
					R.layout.shopping_shop_myorderlist_item, null);
			temp.setId(order_layout_id_base + i);
			temp.setOnClickListener(this);
			temp.setFocusable(true);
			temp.setBackgroundResource(android.R.drawable.list_selector_background);
			myservice_user_order_layout.addView(temp);
			TextView orderid = (TextView) temp
					.findViewById(R.id.myorderlist_orderid);
			TextView orderprice = (TextView) temp
					.findViewById(R.id.myorderlist_orderprice);
			TextView orderstatus = (TextView) temp
					.findViewById(R.id.myorderlist_orderstatus);
			TextView ordertime = (TextView) temp
					.findViewById(R.id.myorderlist_ordertime);
			orderid.setText("订单号" + item.orderId);
			orderprice.setText(item.orderAmount);
			orderstatus.setText(item.orderStatusForString);
			ordertime.setText("下单时间:" + item.orderCreateTime);
		}
	}

	/**
	 * The base ids are final ints with constant initializers, which makes them constant
	 * expressions; only that lets them serve as case labels here. Each base reserves three
	 * consecutive ids, matching the three rows drawn.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		FavoriteVO item = null;
		switch (v.getId()) {
		// Row ids map straight to list indexes: base + 0 opens the order at position 0, and so on.
		// The lookup uses the stored reply, so the rows and the list must come from the same
		// message.
		case order_layout_id_base:
			intent = new Intent(this, YaodianConfirmInfo.class);
			intent.putExtra("orderId",
					msgGetMyOrderListByTokenEx.ordersList.get(0).orderId);
			startActivity(intent);
			break;
		case order_layout_id_base + 1:
			intent = new Intent(this, YaodianConfirmInfo.class);
			intent.putExtra("orderId",
					msgGetMyOrderListByTokenEx.ordersList.get(1).orderId);
			startActivity(intent);
			break;
		case order_layout_id_base + 2:
			intent = new Intent(this, YaodianConfirmInfo.class);
			intent.putExtra("orderId",
					msgGetMyOrderListByTokenEx.ordersList.get(2).orderId);
			startActivity(intent);
			break;
		case R.id.myservice_shop_address_layout:
			intent = new Intent(this, WenyaoAddManagement.class);
			intent.putExtra("noSaveToOrder", true);
			startActivity(intent);
			break;
		// Started for a result with request code 2. The intent carries the same noSaveToOrder
		// extra as the address screen.
		case R.id.myservice_shop_bonus_layout:
			intent = new Intent(this, UseCouponActivity.class);
			intent.putExtra("noSaveToOrder", true);
			startActivityForResult(intent, 2);
			break;
		case R.id.myservice_shop_user_order_more:
				intent = new Intent(this, YaodianOrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.myservice_shop_user_collect_more:
			intent = new Intent(this, YaodianFavoriteListActivity.class);
			startActivity(intent);
			break;
		// Favorite rows open the product detail, passing the product's Chinese name as title and
		// its productId.
		case collect_layout_id_base:
			item = msgGetMyFavoriteList.favorites.get(0);
			intent = new Intent(this, DrugInfoActivity.class);
			intent.putExtra("title", item.Product.cnName);
			intent.putExtra("productId", item.Product.productId);
			startActivity(intent);
			break;
		case collect_layout_id_base + 1:
			item = msgGetMyFavoriteList.favorites.get(1);
			intent = new Intent(this, DrugInfoActivity.class);
			intent.putExtra("title", item.Product.cnName);
			intent.putExtra("productId", item.Product.productId);
			startActivity(intent);
			break;
		case collect_layout_id_base + 2:
			item = msgGetMyFavoriteList.favorites.get(2);
			intent = new Intent(this, DrugInfoActivity.class);
			intent.putExtra("title", item.Product.cnName);
			intent.putExtra("productId", item.Product.productId);
			startActivity(intent);
			break;
		// The entry is removed locally only in onDelFavoriteSuccess, together with the rebuild of
		// the rows, so until then ids still point at the right positions.
		case collect_layout_delete_base:
			item = msgGetMyFavoriteList.favorites.get(0);
			sendDelFavoriteActionMsg(item.Product.productId);
			// Removing later shifts entries down, so after a rebuild row 1 shows what was row 2.
			pendingDelete = item;
			break;
		case collect_layout_delete_base + 1:
			item = msgGetMyFavoriteList.favorites.get(1);
			sendDelFavoriteActionMsg(item.Product.productId);
			pendingDelete = item;
			break;
		case collect_layout_delete_base + 2:
			item = msgGetMyFavoriteList.favorites.get(2);
			sendDelFavoriteActionMsg(item.Product.productId);
			pendingDelete = item;
			break;
		// Logout shows its own wait dialog, and cancelling it cancels the logout request. Clearing
		// the token happens only in OnWenyaoLogoutSucess.
		case R.id.myservice_shop_logout:
			final WenyaoLogoutAction action = new WenyaoLogoutAction(this,
					SharedPre.getYaowangToken(mContext));
			showWait("",
					new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
			action.execute();
			break;
		// Any id not handled here, such as views built by the superclass, goes to
		// MyServiceActivity.onClick.
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Opens a wait dialog for the delete request. onDelFavoriteSuccess dismisses it.
	 */
	private void sendDelFavoriteActionMsg(String productId) {
		final DelFavoriteAction action = new DelFavoriteAction(this,
				SharedPre.getYaowangToken(mContext), productId);
		showWait("",
				new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						action.cancelMessage();
					}

				});
		action.execute();
	}

	/**
	 * Removes the deleted entry from the local list, then clears every row and redraws from it,
	 * giving new rows ids from index 0 again.
	 */
	@Override
	public void onDelFavoriteSuccess(MsgDelFavorite msg) {
		// The dialog is dismissed on the callback thread, and the list and view changes are posted
		// to handler.
		dismissDialog();
		handler.post(new Runnable() {
			public void run() {
				// FavoriteVO does not override equals, so remove matches the exact object stored
				// in pendingDelete, the one taken from this list in onClick.
				msgGetMyFavoriteList.favorites.remove(pendingDelete);
				pendingDelete = null;
				// All rows and dividers are cleared before setCollecList runs. Otherwise it would
				// append three new rows next to the old ones and repeat their ids.
				myservice_user_collect_layout.removeAllViews();
				setCollecList();
			}
		});
	}

	@Override
	public void OnWenyaoLogoutSucess(MsgWenyaoLogout msg) {
		dismissDialog();
		handler.post(new Runnable() {
			public void run() {
				SharedPre.setYaowangToken(mContext, "");
				SharedPre.setZaltavanLoginUid(mContext, "");
				Intent intent = new Intent(MyYaodianActivity.this,
						LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings back an existing LoginActivity in the task and
				// closes the activities above it instead of adding a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

}
