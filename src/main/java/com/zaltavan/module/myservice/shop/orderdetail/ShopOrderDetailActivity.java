/*
 * Shows one order, named by the oid intent extra, and lets the user pay for it, cancel it or buy
 * it again. onCreate asks OrderInfoAction for the details, and onOrderInfoSuccess fills the fields
 * from the first goods line and sets both buttons by the order's status. btn1 asks GetAlipayAction
 * for payment parameters and hands their content to Alipay. btn2 either deletes the order or, when
 * labelled 重新购买, checks the order again and opens BuyActivity. Each request shows a cancelable
 * wait dialog that its success callback dismisses, and view changes go through handler.post.
 */
package com.zaltavan.module.myservice.shop.orderdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.Alipay;
import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.shop.myorder.GetAlipayAction;
import com.zaltavan.module.myservice.shop.myorder.IGetAlipayListener;
import com.zaltavan.module.myservice.shop.myorder.MsgGetAlipay;
import com.zaltavan.module.shop.buy.BuyActivity;
import com.zaltavan.module.shop.order.CheckOrderAction;
import com.zaltavan.module.shop.order.DelOrderAction;
import com.zaltavan.module.shop.order.IShopCheckOrderListener;
import com.zaltavan.module.shop.order.IShopDelOrderListener;
import com.zaltavan.module.shop.order.MsgCheckOrder;
import com.zaltavan.module.shop.order.MsgDelOrder;
import com.zaltavan.module.shop.order.myorder.IShopOrderInfoListener;
import com.zaltavan.module.shop.order.myorder.MsgOrderInfo;
import com.zaltavan.module.shop.order.myorder.OrderInfoAction;
import com.zaltavan.util.SharedPre;

public class ShopOrderDetailActivity extends ActivityController implements View.OnClickListener,
		IShopOrderInfoListener, IShopDelOrderListener, IShopCheckOrderListener, IGetAlipayListener {

	/**
	 * Empty placeholder until onOrderInfoSuccess replaces it with the reply's object; getAlipay
	 * and sendReCheckOrder read it.
	 */
	private OrderDetail orderDetail = new OrderDetail();
	/**
	 * Intent extra key; MyOrderListActivity puts the order id under it.
	 */
	public static final String OID = "oid";

	private Button btn1;
	private Button btn2;

	private EditText adress_et;
	private EditText phone_et;
	private TextView actualprice;
	private TextView goodName;
	private TextView goodNum;
	private TextView goodPrice;

	private String uemail = "";
	private String uid = "";
	private String oid = "";
	/**
	 * Kept so the runnable posted in onGetAlipaySuccess can pass this activity to Alipay.
	 */
	private Activity activity;

	/**
	 * Carries the message from onGetAlipaySuccess into its posted runnable, which clears it after
	 * use.
	 */
	private MsgGetAlipay msgGetAlipay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		oid = getIntent().getStringExtra(OID);
		initView();

		uid = SharedPre.getZaltavanLoginUid(mContext);
		uemail = SharedPre.getLoginName(mContext);
		sendGetDetailMsg();
	}

	private void initView() {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myservice_shop_orderdetail);
		addContentView(menu,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) findViewById(R.id.shoporderdetailLayout);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(
						R.dimen.view_65px)));

		setTitleText((getResources().getString(R.string.submitInfo_title)));
		adress_et = (EditText) findViewById(R.id.myservice_shop_adress);
		phone_et = (EditText) findViewById(R.id.myservice_shop_phone);
		actualprice = (TextView) findViewById(R.id.myservice_shop_buy_actualprice);
		goodName = (TextView) findViewById(R.id.myservice_shop_buy_productname);
		goodNum = (TextView) findViewById(R.id.myservice_shop_buy_num);
		goodPrice = (TextView) findViewById(R.id.myservice_shop_buy_price);

		btn1 = (Button) findViewById(R.id.myservice_shop_detailed_btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.myservice_shop_detailed_btn2);
		btn2.setOnClickListener(this);
	}

	private void sendGetDetailMsg() {
		final OrderInfoAction action = new OrderInfoAction(this, uid, oid);

		showWait("", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	private void sendDeleteOrderMsg() {
		final DelOrderAction action = new DelOrderAction(this, uid, oid);

		showWait("", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				action.cancelMessage();
			}
		});
		action.execute();

	}

	private void getAlipay() {
		// Always uses the shop host and the order_id from the loaded details, not the oid extra.
		final GetAlipayAction action = new GetAlipayAction(this, MsgGetAlipay.SHOP,
				orderDetail.orderData.order_id);

		showWait("", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	/**
	 * First goods line of the loaded order; it stays null until onOrderInfoSuccess has run.
	 */
	private OrderDetail.GoodData item;

	private void sendReCheckOrder() {
		String name = "";
		String mobile = "";
		if (orderDetail != null && orderDetail.userData != null) {
			name = orderDetail.userData.user_name;
			mobile = orderDetail.userData.mobile;
		}
		// Without loaded details there is no goods line to reorder, so this reloads them instead
		// and the user has to tap again.
		if (item == null) {
			sendGetDetailMsg();
			return;
		}
		// Reorders the first goods line with its original quantity, passing the user name and
		// mobile from userData.
		final CheckOrderAction action = new CheckOrderAction(this, item.goods_id, uemail,
				item.goods_number, "", "", name, mobile);
		showWait("", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void onOrderInfoSuccess(MsgOrderInfo msg) {
		dismissDialog();
		// Assigned before the post so the runnable reads the new details.
		orderDetail = msg.orderDetail;
		handler.post(new Runnable() {

			@Override
			public void run() {
				adress_et.setText(orderDetail.userData.consignee);
				phone_et.setText(orderDetail.userData.mobile);

				item = orderDetail.goodList.get(0);

				actualprice.setText(item.order_amount);
				goodName.setText(item.goods_name);
				goodNum.setText("数量:" + item.goods_number);
				goodPrice.setText("¥" + item.goods_price);

				// When shipping_status is "1" or order_status is "2", btn2 becomes 重新购买 and btn1
				// is greyed out and disabled. Otherwise btn1 is enabled and btn2 offers 取消订单,
				// disabled when order_status is "1"; order_status "0" with shipping_status "0"
				// leaves both enabled.
				if (orderDetail.orderData.shipping_status.equals("1")
						|| orderDetail.orderData.order_status.equals("2")) {
					btn2.setText("重新购买");
					btn2.setBackgroundResource(R.drawable.login_login_btn_bg);
					btn2.setTextColor(Color.WHITE);
					btn1.setEnabled(false);
					btn1.setTextColor(Color.rgb(171, 171, 171));
					btn1.setBackgroundResource(R.drawable.login_regist_btn_bg);

				} else {
					if (orderDetail.orderData.order_status.equals("1")) {
						btn2.setEnabled(false);
						btn2.setTextColor(Color.rgb(171, 171, 171));
						btn2.setBackgroundResource(R.drawable.login_regist_btn_bg);
					} else {
						btn2.setEnabled(true);
						btn2.setTextColor(Color.rgb(51, 51, 51));
						btn2.setBackgroundResource(R.drawable.login_regist_btn_bg);
					}
					btn2.setText("取消订单");
					btn1.setEnabled(true);
					btn1.setBackgroundResource(R.drawable.login_login_btn_bg);
					btn1.setTextColor(Color.WHITE);

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides any keyboard the address or phone field opened before a request starts.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		switch (v.getId()) {
		case R.id.myservice_shop_detailed_btn1:
			// 付款
			getAlipay();
			break;
		case R.id.myservice_shop_detailed_btn2:
			// 重新购买或取消订单
			if (btn2.getText().toString().equals("重新购买")) {
				sendReCheckOrder();
			} else {
				sendDeleteOrderMsg();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDelOrderSuccess(MsgDelOrder msg) {
		dismissDialog();
		handler.post(new Runnable() {

			@Override
			public void run() {
				btn2.setTextColor(Color.WHITE);
				btn2.setText("重新购买");
				btn2.setBackgroundResource(R.drawable.login_login_btn_bg);
				btn1.setEnabled(false);
				btn1.setTextColor(Color.rgb(171, 171, 171));
				btn1.setBackgroundResource(R.drawable.login_regist_btn_bg);
			}
		});

	}

	@Override
	public void onCheckOrderSuccess(MsgCheckOrder msg) {
		dismissDialog();
		Intent intent = new Intent(ShopOrderDetailActivity.this, BuyActivity.class);
		intent.putExtra(BuyActivity.ORDER, msg.orderInfo);
		startActivity(intent);
		// Closing this screen means going back from BuyActivity skips the old order.
		finish();
	}

	@Override
	public void onGetAlipaySuccess(MsgGetAlipay msg) {
		dismissDialog();
		msgGetAlipay = msg;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// "T" starts payment with content; any other value is passed to showError as its
				// first argument.
				if (msgGetAlipay.is_success.equals("T")) {
					Alipay alipay = new Alipay(activity, activity);
					alipay.pay(msgGetAlipay.content);
				} else {
					showError(msgGetAlipay.is_success, "获取交易参数失败");
				}
				msgGetAlipay = null;
			}
		});
	}
}
