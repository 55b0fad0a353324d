/*
 * Drives the pharmacy order-confirmation screen in two modes, chosen by the "orderId" intent
 * extra. Without that extra it loads the current session order and lets the user pick an address,
 * coupon, invoice and payment method. Confirming then runs a chain of requests: save the payment
 * method, submit the order, and fetch the new order's detail, which either starts an Alipay
 * payment or shows a success dialog. With the extra it shows an existing order read-only and
 * offers pay, cancel or rebuy depending on its status. Each network action reports to a listener
 * callback here, which stores the reply in a field and posts its UI work through handler.
 */
package com.zaltavan.module.wenyao.confirminfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.Alipay;
import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.addmanagement.WenyaoAddManagement;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.coupon.UseCouponActivity;
import com.zaltavan.module.wenyao.invoice.InvoiceActivity;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.module.wenyao.msg.cart.CartItemVO;
import com.zaltavan.module.wenyao.msg.order.OrderVO;
import com.zaltavan.module.wenyao.msg.order.cancelOrder.CancelOrderAction;
import com.zaltavan.module.wenyao.msg.order.cancelOrder.CancelOrderListener;
import com.zaltavan.module.wenyao.msg.order.cancelOrder.MsgCancelOrder;
import com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderIdEx.GetOrderDetailByOrderIdExAction;
import com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderIdEx.IGetOrderDetailByOrderIdExListListener;
import com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderIdEx.MsgGetOrderDetailByOrderIdEx;
import com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder.GetPaymentMethodsForSessionOrderAction;
import com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder.IGetPaymentMethodsForSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder.MsgGetPaymentMethodsForSessionOrder;
import com.zaltavan.module.wenyao.msg.order.getSessionOrder.GetSessionOrderAction;
import com.zaltavan.module.wenyao.msg.order.getSessionOrder.IGetSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.getSessionOrder.MsgGetSessionOrder;
import com.zaltavan.module.wenyao.msg.order.rebuyOrder.MsgRebuyOrder;
import com.zaltavan.module.wenyao.msg.order.rebuyOrder.RebuyOrderAction;
import com.zaltavan.module.wenyao.msg.order.rebuyOrder.RebuyOrderListener;
import com.zaltavan.module.wenyao.msg.order.savePaymentToSessionOrder.ISavePaymentToSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.savePaymentToSessionOrder.MsgSavePaymentToSessionOrder;
import com.zaltavan.module.wenyao.msg.order.savePaymentToSessionOrder.SavePaymentToSessionOrderAction;
import com.zaltavan.module.wenyao.msg.order.submitOrder.ISubmitOrderExListener;
import com.zaltavan.module.wenyao.msg.order.submitOrder.MsgSubmitOrderEx;
import com.zaltavan.module.wenyao.msg.order.submitOrder.SubmitOrderExAction;
import com.zaltavan.net.product.ProductVO;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class YaodianConfirmInfo extends ActivityController implements
		ISubmitOrderExListener, IGetOrderDetailByOrderIdExListListener,
		IGetSessionOrderListener, CancelOrderListener, RebuyOrderListener,
		IGetPaymentMethodsForSessionOrderListener,
		ISavePaymentToSessionOrderListener {
	public List<GoodReceiverVO> GoodReceivers = new ArrayList<GoodReceiverVO>();
	public GoodReceiverVO item = new GoodReceiverVO();
	public static final String CAN_REFRESH_ADD_LIST = "canRefreshAddList";
	// 请求码定义
	public static final int RESULT_GOODRECEIVER = 1;// 设置收货地址
	public static final int RESULT_COUPON = 2;// 设置优惠券
	public static final int RESULT_INVOICE = 3;// 设置发票
	// 添加了这个Actiontype用来区分这个Activity有没有从"登录页"来
	public static final String TOTALPEICE = "totalprice";

	/**
	 * Extra key under which RESULT_GOODRECEIVER is passed to LoginActivity when the user is not
	 * logged in.
	 */
	public static String ACTIONTYPE = "actionType";

	// 传输的优惠券包括优惠券的名称，卡号，有效期限以，优惠券介绍
	public static String COUPONDZQ = "coupondzq";
	/**
	 * These keys, together with COUPONDZQ, are the extras setCouponView reads from the coupon
	 * screen's result, so the sending screen must use the same strings.
	 */
	public static String COUPONID = "couponid";
	public static String COUPONVALIDIDTYDATE = "couponvalididtydate";
	public static String COUPONINTRO = "couponintro";

	// 表明收货地址的部分
	private LinearLayout address;
	/**
	 * Exactly one of the filled and empty address layouts is visible; setGoodreceiverView switches
	 * to the filled one only when a non-empty receiver name arrives.
	 */
	private LinearLayout filledAddressLayout;
	private LinearLayout emptyAddressLayout;
	private TextView name_tv;
	private TextView address_tv;
	private TextView phone_tv;

	private LinearLayout setInvoice;

	private TextView InvoiceTV;
	/**
	 * Same object as this; Alipay is given it as both of its constructor arguments.
	 */
	private Activity activity;
	private LinearLayout base;
	// 该订单总共报价
	private TextView totalPrice;

	/**
	 * Last invoice title shown. It comes either from InvoiceActivity's result or from the first
	 * invoice of a loaded order.
	 */
	private String InvoiceTitle;

	/**
	 * Read once in onCreate and never reassigned, so the address click checks the value from when
	 * the screen opened.
	 */
	private String token;

	// 表明优惠券的变量
	private TextView CouponTV;

	// 下面是显示优惠券的几个View

	// 点击后会使用优惠券的布局
	private LinearLayout Coupon_usecoupon_l;
	// 优惠券显示信息的布局
	private LinearLayout Coupon_detail_l;

	private TextView Coupon_dizhiquan_tv;
	private TextView Coupon_id_tv;
	private TextView Coupon_validitydate_tv;
	private TextView Coupon_intro_tv;

	private String coupon_dizhiquan;
	private String coupon_id;
	private String coupon_intro;
	private String coupon_validitydate;

	// 点击使用优惠券的地方
	private LinearLayout useCoupon;

	// 更改了的数据
	private String couponDZQ;
	/**
	 * Hold the values from the most recent coupon result, also shown in the coupon detail views.
	 */
	private String couponId;
	private String couponValididtyDate;
	private String couponIntro;
	/**
	 * Null until the first order is shown; setOrderDetailToView replaces it with a new adapter on
	 * every call, and the list's height logic reads it.
	 */
	private GoodsListAdapter goodsListAdapter;
	private ListView goods;

	/**
	 * Builds the views, wires the address, coupon, invoice and confirm clicks, then loads either
	 * the given order or the session order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wenyao_yaodian_info_confirm);

		token = SharedPre.getYaowangToken(YaodianConfirmInfo.this);

		// 添加活动上面的topBar
		base = (LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_base);
		// top_title and menu come from ActivityController; inserting at index 0 puts the title bar
		// above the layout's own children, with a fixed height from view_65px.
		base.addView(
				top_title,
				0,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, getResources()
								.getDimensionPixelSize(R.dimen.view_65px)));

		setTitleText("订单确认");
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 收货地址信息部分
		name_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_address_receiver_name_tv);
		address_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_address_receiver_address_tv);
		phone_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_address_receiver_phone_tv);
		// 收货地址的布局
		address = ((LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_address_l));
		// 添加了收货地址之后显示的布局
		filledAddressLayout = ((LinearLayout) address
				.findViewById(R.id.wenyao_yaodian_info_confirm_address_inner1));
		// 添加收货地址之前显示的布局
		emptyAddressLayout = ((LinearLayout) address
				.findViewById(R.id.wenyao_yaodian_info_confirm_address_inner2));

		// Starts in the no-address state until an order with a receiver is displayed.
		filledAddressLayout.setVisibility(View.GONE);
		emptyAddressLayout.setVisibility(View.VISIBLE);

		// 发票管理信息
		// 右边的提示TextView
		InvoiceTV = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_fapiao_tv);

		// 优惠券
		// 右边的提示TextView
		CouponTV = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_dizhiquan_tv);

		// 初始化优惠券信息的View
		Coupon_detail_l = (LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_coupon_detail_l);
		// Uses the same view id as CouponTV, so both fields point at one TextView and
		// setCouponView writes the coupon amount there.
		Coupon_dizhiquan_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_dizhiquan_tv);
		Coupon_id_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_id_tv);
		Coupon_validitydate_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_validitydate_tv);
		Coupon_intro_tv = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_intro_tv);

		// 点击使用优惠券的layout
		Coupon_usecoupon_l = (LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_coupon_usecoupon_l);
		// 优惠券信息详细的layout
		Coupon_detail_l = (LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_coupon_detail_l);

		// 确认订单价格
		totalPrice = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_yingfu_total_tv);

		// 设置点击收货地址的监听
		address.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Without a token, the login screen is opened instead of the address list.
				if (token == null || token.equals("")) {

					Intent it = new Intent(YaodianConfirmInfo.this,
							LoginActivity.class);
					// 需要加上actiontype用来判断是否需要更改数据
					it.putExtra(ACTIONTYPE, RESULT_GOODRECEIVER);
					startActivity(it);
				} else {
					// The chosen address comes back through onActivityResult under
					// RESULT_GOODRECEIVER, which then reloads the session order.
					Intent it = new Intent(YaodianConfirmInfo.this,
							WenyaoAddManagement.class);
					startActivityForResult(it, RESULT_GOODRECEIVER);
				}
			}
		});

		// 设置点击使用优惠券的监听
		useCoupon = (LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_dizhiquan);
		useCoupon.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent(YaodianConfirmInfo.this,
						UseCouponActivity.class);
				startActivityForResult(it, RESULT_COUPON);
			}
		});
		// 设置点击发票管理的监听
		setInvoice = (LinearLayout) findViewById(R.id.wenyao_yaodian_info_confirm_fapiao);
		setInvoice.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent(YaodianConfirmInfo.this,
						InvoiceActivity.class);
				// Reads the product amount from the session order loaded by getOrderDetail and
				// passes it to the invoice screen as text. In the orderId mode this row is made
				// unclickable.
				it.putExtra(TOTALPEICE, msgGetSessionOrder.Orders.productAmount
						+ "");
				startActivityForResult(it, RESULT_INVOICE);
			}
		});
		
		// 商品列表设置
		goods = (ListView) findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
		
		// 监听具体添加View的事件
		goods.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(View parent, View child) {

			}

			@Override
			// 当添加布局时，自动更改ListView的高度
			public void onChildViewAdded(View parent, View child) {
				ViewGroup.LayoutParams params = parent.getLayoutParams();
				// Sizes the list at 55dp per row each time a row view is attached. For example, 3
				// items give 3 × dip2px(55), about 165px on a density-1.0 screen.
				params.height = goodsListAdapter.getCount() * Util.dip2px(YaodianConfirmInfo.this, 55);
				parent.setLayoutParams(params);
			}
		});

		// 确认订单点击
		Button confirmbill = (Button) findViewById(R.id.wenyao_yaodian_info_confirm_confirm_bill_btn);
		confirmbill.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty receiver address blocks confirmation. The address text is only filled
				// once setGoodreceiverView has seen a non-empty name.
				if (address_tv.getText() == null
						|| address_tv.getText().equals("")) {
					showError("请添加收件人", "提示");
				} else {
					// Stays -1 until onGetPaymentMethodsForSessionOrderSuccess has received a
					// non-empty method list, so confirming before then only shows the
					// choose-payment message.
					if (currPayMethodsIndx >= 0) {
						Alipay alipay = new Alipay(activity, activity);
						// When isMobile_spExist returns false, this handler starts no request and
						// shows no dialog of its own.
						if (alipay.isMobile_spExist()) {
							// First step of the submit chain. Its reply goes to
							// onSavePaymentToSessionOrderSuccess, which submits the order, and the
							// submit reply then fetches the order detail.
							final SavePaymentToSessionOrderAction action = new SavePaymentToSessionOrderAction(
									YaodianConfirmInfo.this, SharedPre
											.getYaowangToken(mContext),
									msgGetPaymentMethodsForSessionOrder.paymentMethods
											.get(currPayMethodsIndx).methodId,
									"41");
							// This wait dialog stays up through all three requests; later steps
							// only swap its cancel listener via setWaitCancelListener, so
							// cancelling stops whichever request is current.
							YaodianConfirmInfo.this
									.showWait("正在获取数据，请等待...",
											new OnCancelListener() {
												public void onCancel(
														DialogInterface dialog) {
													action.cancelMessage();
												}
											});
							action.execute();
						}
					} else {
						showError("请选择付款方式", "提示");
					}
				}
			}
		});

		// A non-empty orderId switches the screen to viewing an existing order; the field also
		// steers the branches in onGetOrderDetailByOrderIdExSuccess and setOrderDetailToView.
		orderId = getIntent().getStringExtra("orderId");
		if (orderId != null && !orderId.equals("")) {
			final GetOrderDetailByOrderIdExAction action = new GetOrderDetailByOrderIdExAction(
					this, SharedPre.getYaowangToken(mContext), orderId);
			showWait("", new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		} else {
			getOrderDetail();
		}

	}

	protected void onStart() {
		super.onStart();
	}

	// 更改收货地址所显示的内容
	private void setGoodreceiverView(Intent data) {
		// An empty name leaves the address views as they were. A reloaded order without a receiver
		// therefore does not hide an address already shown, and a null "name" extra would throw
		// here.
		if (!data.getStringExtra("name").equals("")) {
			filledAddressLayout.setVisibility(View.VISIBLE);
			emptyAddressLayout.setVisibility(View.GONE);
			name_tv.setText(data.getStringExtra("name"));
			address_tv.setText(data.getStringExtra("address1"));
			phone_tv.setText(data.getStringExtra("Mobile"));
		}
	}

	// 更改优惠券的View
	private void setCouponView(Intent data) {
		// Replaces the "use coupon" prompt with the detail layout; nothing here switches it back.
		Coupon_usecoupon_l.setVisibility(View.GONE);
		Coupon_detail_l.setVisibility(View.VISIBLE);

		Bundle b = data.getExtras();
		couponDZQ = b.getString(COUPONDZQ);

		couponId = b.getString(COUPONID);

		couponValididtyDate = b.getString(COUPONVALIDIDTYDATE);

		couponIntro = b.getString(COUPONINTRO);

		Coupon_dizhiquan_tv.setText(couponDZQ);
		Coupon_id_tv.setText(couponId);
		Coupon_validitydate_tv.setText(couponValididtyDate);
		Coupon_intro_tv.setText(couponIntro);
	}

	// 更改发票管理的View
	private void setInvoiceView(Intent data) {
		// 发票管理的内容
		Bundle bundle = data.getExtras();
		// "INVOICETITLE" is the key shared with InvoiceActivity's result and with
		// setOrderDetailToView's synthetic intent.
		InvoiceTitle = bundle.getString("INVOICETITLE");
		InvoiceTV.setText(InvoiceTitle);
	}

	/**
	 * Only RESULT_OK counts, so cancelled sub-screens change nothing. Address and coupon
	 * changes alter the session order, so it is reloaded. An invoice change only updates the
	 * label.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_GOODRECEIVER:
				setGoodreceiverView(data);
				getOrderDetail();
				break;
			case RESULT_COUPON:
				setCouponView(data);
				getOrderDetail();
				break;
			case RESULT_INVOICE:
				setInvoiceView(data);
				break;
			}
		}
	}

	/**
	 * Holds a failed submit reply only until the posted runnable has shown its tips, then it is
	 * cleared.
	 */
	private MsgSubmitOrderEx msgSubmitOrder;

	public void onSubmitOrderSuccess(MsgSubmitOrderEx msg) {
		// The response code doubles as the new order id, so a value above 0 means success. A
		// non-numeric code makes parseLong throw NumberFormatException.
		long orderId = Long.parseLong(msg.responseCode);
		if (orderId > 0) {
			//提交订单成功清空ShoppingCart里面的list
			CartListActivity.getCartListAdapter().clear();
			// The new id goes only into this request; the orderId field stays empty, so the detail
			// reply takes the just-submitted branch that starts payment.
			final GetOrderDetailByOrderIdExAction action = new GetOrderDetailByOrderIdExAction(
					this, SharedPre.getYaowangToken(mContext), orderId + "");
			setWaitCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		} else {
			// Stored in a field because the anonymous Runnable needs it.
			msgSubmitOrder = msg;
			handler.post(new Runnable() {
				public void run() {
					dismissDialog();
					showError(msgSubmitOrder.getTips(), "提交订单失败");
					msgSubmitOrder = null;
				}
			});
		}
	}

	private String orderId = null;
	private MsgGetOrderDetailByOrderIdEx msgGetOrderDetailByOrderIdEx;

	public void onGetOrderDetailByOrderIdExSuccess(
			MsgGetOrderDetailByOrderIdEx msg) {
		// Kept in a field because the posted runnable and the pay, cancel and rebuy click
		// listeners set below all read it later.
		msgGetOrderDetailByOrderIdEx = msg;
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				// An empty orderId field means this reply follows a submission from this screen
				// rather than the opening of an existing order.
				if (orderId == null || orderId.equals("")) {
					// An empty responseStr is treated as success; any other text is shown as the
					// error.
					if (msgGetOrderDetailByOrderIdEx.responseStr.equals("")) {
						// Only these two payment names launch Alipay right away; every other
						// method ends with the success dialog that returns to the main screen.
						if (msgGetOrderDetailByOrderIdEx.Orders.paymentMethodForString
								.equals("网上支付")
								|| msgGetOrderDetailByOrderIdEx.Orders.paymentMethodForString
										.equals("支付宝支付")) {
							String name = msgGetOrderDetailByOrderIdEx.Orders.orderCode;
							String snname = "掌上医院药店订单";
							String info = "";
							// Builds one line per item as name, two spaces, price, "*", quantity.
							// For example, an item named A at 12.5 with quantity 2 adds "A
							// 12.5*2" and a newline.
							for (int i = 0; i < msgGetOrderDetailByOrderIdEx.Orders.orderItemList
									.size(); i++) {
								info += msgGetOrderDetailByOrderIdEx.Orders.orderItemList
										.get(i).product.cnName
										+ "  "
										+ msgGetOrderDetailByOrderIdEx.Orders.orderItemList
												.get(i).product.price
										+ "*"
										+ msgGetOrderDetailByOrderIdEx.Orders.orderItemList
												.get(i).buyQuantity + "\n";
							}
							String price = msgGetOrderDetailByOrderIdEx.Orders.paymentAccount;
							Alipay alipay = new Alipay(activity, activity);
							// Passes the order code as the name, the fixed screen title, the item
							// lines, the payment amount and a notify URL.
							alipay.pay(name, snname, info, price,
									"http://pay.example/online-payment/notify/600/1/1/");
						} else {
							showConfirm1("订单提交成功",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// currentViewIndex comes from ActivityController and
											// is set before MedicineMainActivity is opened.
											currentViewIndex = 2;
											Intent intent = new Intent(
													YaodianConfirmInfo.this,
													MedicineMainActivity.class);
											// CLEAR_TOP makes an existing MedicineMainActivity in
											// the task come to the front, with the activities
											// above it, this one included, removed.
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
											finish();
										}
									});
						}
					} else {
						showError(msgGetOrderDetailByOrderIdEx.responseStr, "提示");
					}
					// Cleared only in this branch; in the view-order branch the reply must stay
					// because the buttons' listeners use it.
					msgGetOrderDetailByOrderIdEx = null;
				} else {
					// Read-only mode: the rows are disabled and their arrows and the confirm
					// button are hidden, leaving only the pay-area buttons active.
					setOrderDetailToView(msgGetOrderDetailByOrderIdEx.Orders);
					address.setClickable(false);
					useCoupon.setClickable(false);
					setInvoice.setClickable(false);
					findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype)
							.setClickable(false);
					findViewById(
							R.id.wenyao_yaodian_info_confirm_pay_layout)
							.setVisibility(View.VISIBLE);
					// Online methods get a pay button that repeats the same Alipay call as the
					// post-submit path; other methods hide the button.
					if (msgGetOrderDetailByOrderIdEx.Orders.paymentMethodForString
							.equals("网上支付")
							|| msgGetOrderDetailByOrderIdEx.Orders.paymentMethodForString
									.equals("支付宝支付")) {
						findViewById(
								R.id.wenyao_yaodian_info_confirm_paybtn)
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										String name = msgGetOrderDetailByOrderIdEx.Orders.orderCode;
										String snname = "掌上医院药店订单";
										String info = "";
										for (int i = 0; i < msgGetOrderDetailByOrderIdEx.Orders.orderItemList
												.size(); i++) {
											info += msgGetOrderDetailByOrderIdEx.Orders.orderItemList
													.get(i).product.cnName
													+ "  "
													+ msgGetOrderDetailByOrderIdEx.Orders.orderItemList
															.get(i).product.price
													+ "*"
													+ msgGetOrderDetailByOrderIdEx.Orders.orderItemList
															.get(i).buyQuantity
													+ "\n";
										}
										String price = msgGetOrderDetailByOrderIdEx.Orders.paymentAccount;
										Alipay alipay = new Alipay(activity,
												activity);
										alipay.pay(
												name,
												snname,
												info,
												price,
												"http://pay.example/online-payment/notify/600/1/1/");
									}
								});
					} else {
						findViewById(
								R.id.wenyao_yaodian_info_confirm_paybtn)
								.setVisibility(View.GONE);
					}

					findViewById(
							R.id.wenyao_yaodian_info_confirm_address_more)
							.setVisibility(View.GONE);
					findViewById(
							R.id.wenyao_yaodian_info_confirm_dizhiquan_more)
							.setVisibility(View.GONE);
					findViewById(
							R.id.wenyao_yaodian_info_confirm_fapiao_more)
							.setVisibility(View.GONE);
					findViewById(
							R.id.wenyao_yaodian_info_confirm_confirm_bill_btn)
							.setVisibility(View.GONE);
					// Only status "待结算" offers cancellation. Any other status hides the pay button
					// even if it was wired above, and shows rebuy instead.
					if (msgGetOrderDetailByOrderIdEx.Orders.orderStatusForString
							.equals("待结算")) {
						findViewById(
								R.id.wenyao_yaodian_info_confirm_cancelpaybtn)
								.setVisibility(View.VISIBLE);
						// 取消订单按钮点击跳转
						findViewById(
								R.id.wenyao_yaodian_info_confirm_cancelpaybtn)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										showConfirm2("确定要取消订单吗?",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The reply arrives in onCancelOrderSuccess, which
														// dismisses this wait dialog.
														final CancelOrderAction action = new CancelOrderAction(
																YaodianConfirmInfo.this,
																SharedPre
																		.getYaowangToken(mContext),
																msgGetOrderDetailByOrderIdEx.Orders.orderId);
														showWait("",
																new OnCancelListener() {
																	public void onCancel(
																			DialogInterface dialog) {
																		action.cancelMessage();
																	}
																});
														action.execute();
													}
												});
									}
								});
					} else {
						findViewById(R.id.wenyao_yaodian_info_confirm_paybtn)
								.setVisibility(View.GONE);
						findViewById(
								R.id.wenyao_yaodian_info_confirm_repaybtn)
								.setVisibility(View.VISIBLE);
						findViewById(R.id.wenyao_yaodian_info_confirm_repaybtn)
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// The reply arrives in onRebuyOrderSuccess.
										final RebuyOrderAction action = new RebuyOrderAction(
												YaodianConfirmInfo.this,
												SharedPre
														.getYaowangToken(mContext),
												msgGetOrderDetailByOrderIdEx.Orders.orderId);
										showWait("", new OnCancelListener() {
											public void onCancel(
													DialogInterface dialog) {
												action.cancelMessage();
											}
										});
										action.execute();
									}
								});
					}
				}
			}
		});
	}

	private MsgGetSessionOrder msgGetSessionOrder;

	/**
	 * Requests the server's current session order under the stored token; the reply goes to
	 * onGetSessionOrderSuccess, which fills the views.
	 */
	private void getOrderDetail() {
		final GetSessionOrderAction action = new GetSessionOrderAction(this,
				SharedPre.getYaowangToken(mContext));
		showWait("", new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();

	}

	public void onGetSessionOrderSuccess(MsgGetSessionOrder msg) {
		dismissDialog();
		// Stored so the invoice click can read productAmount later.
		msgGetSessionOrder = msg;
		handler.post(new Runnable() {
			public void run() {
				setOrderDetailToView(msgGetSessionOrder.Orders);
			}
		});
	}

	/**
	 * Fills every order view from an OrderVO. Both the session-order path and the existing-order
	 * path use it.
	 */
	private void setOrderDetailToView(OrderVO Orders) {
		// Payment methods are fetched only in session mode and only when the order's payment text
		// is not "无收货地址". No wait dialog is shown for this request.
		if ((orderId == null || orderId.equals(""))
				&& !Orders.paymentMethodForString.equals("无收货地址")) {
			final GetPaymentMethodsForSessionOrderAction paymentMethodsAction = new GetPaymentMethodsForSessionOrderAction(
					this, SharedPre.getYaowangToken(mContext));
			paymentMethodsAction.execute();
		}

		// Wraps the receiver in an Intent so setGoodreceiverView can be reused. A null receiver
		// gives an empty name, which leaves the address views unchanged.
		Intent intent = new Intent();
		intent.putExtra("name",
				Orders.goodReceiver == null ? "" : Orders.goodReceiver.receiveName);
		intent.putExtra("address1",
				Orders.goodReceiver == null ? "" : Orders.goodReceiver.address1);
		intent.putExtra("Mobile",
				Orders.goodReceiver == null ? "" : Orders.goodReceiver.receiverMobile);
		setGoodreceiverView(intent);
		((TextView) findViewById(R.id.wenyao_yaodian_info_confirm_receivetype_tv))
				.setText(Orders.deliveryMethodForString);

		// Copies only the quantity and the product's cnName into fresh cart items, which is all
		// GoodsListAdapter displays.
		List<CartItemVO> items = new ArrayList<CartItemVO>();
		for (int i = 0; i < Orders.orderItemList.size(); i++) {
			CartItemVO item = new CartItemVO();
			item.buyQuantity = Orders.orderItemList.get(i).buyQuantity;
			ProductVO productVO = new ProductVO();
			productVO.cnName = Orders.orderItemList.get(i).product.cnName;
			item.product = productVO;
			items.add(item);
		}
		goodsListAdapter = new GoodsListAdapter(YaodianConfirmInfo.this, items);
		goods.setAdapter(goodsListAdapter);

		goodsListAdapter.notifyDataSetChanged();

		// Measures the real rows and sets the list height to their sum. Later child additions
		// trigger the hierarchy listener, which resets the height to 55dp per row.
		setListViewHeightBasedOnChildren(goods);

		((TextView) findViewById(R.id.wenyao_yaodian_info_confirm_total_tv))
				.setText(Orders.productAmount);
		((TextView) findViewById(R.id.wenyao_yaodian_info_confirm_yunfei_tv))
				.setText(Orders.deliveryAmount);
		((TextView) findViewById(R.id.wenyao_yaodian_info_confirm_zhdk_tv))
				.setText(Orders.accountAmount);
		((TextView) findViewById(R.id.wenyao_yaodian_info_confirm_dyqdk_tv))
				.setText(Orders.couponAmount);
		totalPrice.setText(Orders.paymentAccount);
		((TextView) findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype))
				.setText(Orders.paymentMethodForString);
		// An order with a null or empty invoiceList throws here; the exception is swallowed and
		// the invoice label keeps its previous text.
		try {
			Intent invoiceIntent = new Intent();
			invoiceIntent.putExtra("INVOICETITLE", Orders.invoiceList.get(0).title);
			setInvoiceView(invoiceIntent);
		} catch (Exception e) {
		}
	};

	private MsgCancelOrder msgCancelOrder;

	public void onCancelOrderSuccess(MsgCancelOrder msg) {
		msgCancelOrder = msg;
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				// Response code "1" means the cancel succeeded. The confirm button then returns to
				// MyYaodianActivity with CLEAR_TOP and closes this screen.
				if (msgCancelOrder.responseCode.equals("1")) {
					showConfirm1("订单已取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											YaodianConfirmInfo.this,
											MyYaodianActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							});
				} else {
					// The server's message is preferred; the fixed failure text is used only when
					// that message is empty.
					if (!msgCancelOrder.responseStr.equals(""))
						showConfirm1(msgCancelOrder.responseStr, null);
					else
						showConfirm1("取消订单失败", null);
				}
				msgCancelOrder = null;
			}
		});
	}

	private MsgRebuyOrder msgRebuyOrder;

	public void onRebuyOrderSuccess(MsgRebuyOrder msg) {
		msgRebuyOrder = msg;
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				// On success the cart screen opens with RebuyOrderSuccess set to true, and this
				// screen finishes.
				if (msgRebuyOrder.responseCode.equals("1")) {
					Intent intent = new Intent(YaodianConfirmInfo.this,
							CartListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("RebuyOrderSuccess", true);
					startActivity(intent);
					finish();
				} else {
					if (!msgRebuyOrder.responseStr.equals(""))
						showConfirm1(msgRebuyOrder.responseStr, null);
					else
						showConfirm1("重新购买失败", null);
				}
				msgRebuyOrder = null;
			}
		});
	}

	/**
	 * Shared by the confirm click, which reads the chosen methodId, and by selectPaymentMethods.
	 */
	private MsgGetPaymentMethodsForSessionOrder msgGetPaymentMethodsForSessionOrder;

	public void onGetPaymentMethodsForSessionOrderSuccess(
			MsgGetPaymentMethodsForSessionOrder msg) {
		msgGetPaymentMethodsForSessionOrder = msg;
		handler.post(new Runnable() {
			public void run() {
				if (msgGetPaymentMethodsForSessionOrder.paymentMethods != null
						&& msgGetPaymentMethodsForSessionOrder.paymentMethods
								.size() > 0) {
					TextView payMethod = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype);
					// Defaults to the first method, then the first entry named "货到付现金" wins. For
					// example, [A, "货到付现金", B] gives index 1.
					currPayMethodsIndx = 0;
					for (int i = 0; i < msgGetPaymentMethodsForSessionOrder.paymentMethods
							.size(); i++) {
						if (msgGetPaymentMethodsForSessionOrder.paymentMethods
								.get(i).methodName.equals("货到付现金")) {
							currPayMethodsIndx = i;
							break;
						}
					}
					payMethod
							.setText(msgGetPaymentMethodsForSessionOrder.paymentMethods
									.get(currPayMethodsIndx).methodName);
					payMethod.setClickable(true);
					payMethod.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							selectPaymentMethods();
						}
					});
				} else {
					// An empty or missing list falls back to the server's message, or else to the
					// message title followed by "失败".
					if (!msgGetPaymentMethodsForSessionOrder.responseStr
							.equals(""))
						showConfirm1(
								msgGetPaymentMethodsForSessionOrder.responseStr,
								null);
					else
						showConfirm1(msgGetPaymentMethodsForSessionOrder.msgTitle
								+ "失败", null);
				}
			}
		});
	}

	/**
	 * Index into msgGetPaymentMethodsForSessionOrder.paymentMethods; -1 means no list has arrived
	 * yet.
	 */
	private int currPayMethodsIndx = -1;

	/**
	 * The method is reached only through the click listener set after a non-empty list arrived. A
	 * later reply may have no list while that listener stays, so the list is checked here.
	 */
	private void selectPaymentMethods() {
		if (msgGetPaymentMethodsForSessionOrder.paymentMethods != null
				&& msgGetPaymentMethodsForSessionOrder.paymentMethods.size() > 0) {
			String[] methods = new String[msgGetPaymentMethodsForSessionOrder.paymentMethods
					.size()];
			for (int i = 0; i < msgGetPaymentMethodsForSessionOrder.paymentMethods
					.size(); i++) {
				methods[i] = msgGetPaymentMethodsForSessionOrder.paymentMethods
						.get(i).methodName;
			}

			// The current index is preselected. Picking an entry updates the index and the label,
			// and the negative button leaves both unchanged.
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(methods, currPayMethodsIndx,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									currPayMethodsIndx = which;
									TextView payMethod = (TextView) findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype);
									payMethod
											.setText(msgGetPaymentMethodsForSessionOrder.paymentMethods
													.get(currPayMethodsIndx).methodName);
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	public void onSavePaymentToSessionOrderSuccess(
			MsgSavePaymentToSessionOrder msg) {
		// Code "1" means the method was saved, so the order is submitted while the same wait
		// dialog stays open. Any other code shows the reply's tips instead.
		if (msg.responseCode.equals("1")) {
			final SubmitOrderExAction action = new SubmitOrderExAction(this,
					SharedPre.getYaowangToken(mContext));
			setWaitCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		} else {
			
			msgSavePaymentToSessionOrder = msg;
			handler.post(new Runnable() {
				public void run() {
					showConfirm1(msgSavePaymentToSessionOrder.getTips(), null);
					msgSavePaymentToSessionOrder = null;
				}
			});
		}
	}

	private MsgSavePaymentToSessionOrder msgSavePaymentToSessionOrder;

	/**
	 * 动态设置ListView的高度
	 * 
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Nothing to measure before the first order has been shown.
		if (goodsListAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < goodsListAdapter.getCount(); i++) {
			View listItem = goodsListAdapter.getView(i, null, listView);
			// A MeasureSpec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height. For example, three 60px rows give a 180px list.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Lists the ordered products as name plus "x" and quantity. It is rebuilt from the order on
	 * each display.
	 */
	public class GoodsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private List<CartItemVO> items = new ArrayList<CartItemVO>();

		public GoodsListAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public GoodsListAdapter(Context context, List<CartItemVO> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Keeps the caller's list itself, so clear and remove change that same list.
			this.items = items;
		}

		public void setItems(List<CartItemVO> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public CartItemVO getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		public void clear() {
			this.items.clear();
		}

		public void remove(int position) {
			items.remove(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// 当列表较长时使用重用机制，以节省内存
			if (convertView == null) {
				// Inflated with no parent, so the row is attached by the ListView rather than
				// added here.
				convertView = mInflater
						.inflate(
								R.layout.wenyao_yaodian_info_confirm_goodslist_adapter,
								null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.wenyao_yaodian_info_confirm_goodslist_name);
				holder.count = (TextView) convertView
						.findViewById(R.id.wenyao_yaodian_info_confirm_goodslist_quantity);
				// The holder travels in the view's tag, so recycled rows skip the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CartItemVO attrSu = items.get(position);
			holder.name.setText(attrSu.product.cnName);
			// The quantity is shown with an "x" prefix; for example, 3 shows as "x3".
			holder.count.setText("x" + attrSu.buyQuantity);
			return convertView;
		}

		// 用ViewHolder以节省内存
		private class ViewHolder {

			TextView name;
			TextView count;

		}
	}
}
