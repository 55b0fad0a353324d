/*
 * Drives a group-buy order screen: it loads the order details, keeps a quantity field and its
 * total price in step, lets the user choose a delivery region level by level, and then requests
 * payment. onCreate sends a CheckorderAction whose result arrives in onGetGroupListSuccess, which
 * stores msgCheckorder and fills the views. Each region choice in onClick sends another
 * CheckorderAction with the chosen region id, so the same callback refreshes the region lists. The
 * pay button validates the input and sends a GotopayAction, whose reply in onGotopaySuccess either
 * opens Alipay or shows the server message. Every button handler reads msgCheckorder, so it relies
 * on the first check-order reply having arrived.
 */
package com.zaltavan.module.group.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zaltavan.module.group.msg.checkorder.CheckorderAction;
import com.zaltavan.module.group.msg.checkorder.ICheckorderListener;
import com.zaltavan.module.group.msg.checkorder.MsgCheckorder;
import com.zaltavan.module.group.msg.gotopay.GotopayAction;
import com.zaltavan.module.group.msg.gotopay.IGotopayListener;
import com.zaltavan.module.group.msg.gotopay.MsgGotopay;
import com.zaltavan.util.SharedPre;

import java.util.Vector;

public class GroupOrderActivity extends ActivityController implements
		ICheckorderListener, IGotopayListener, View.OnClickListener {
	private Activity activity;
	/**
	 * Unit price with any leading "￥" and trailing "元" stripped, so it can be parsed as a double;
	 * it is null until the first check-order reply.
	 */
	private String price;
	private String gid;
	private TextView totalPrice_tv;
	private EditText num_et;
	private MsgCheckorder msgCheckorder;
	private MsgGotopay msgGotopay;
	private String phoneNum;
	Button regionBtn1, regionBtn2, regionBtn3, regionBtn4, regionBtn5;
	/**
	 * One-based index of the region button last tapped (1 to 5); it selects
	 * msgCheckorder.regions.get(pos - 1) in onClick and again in its dialog callback.
	 */
	int pos = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		// 隐藏title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_order);
		LinearLayout background = (LinearLayout) findViewById(R.id.group_order_layout);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.getResources()
						.getDimensionPixelSize(R.dimen.view_65px)));
		this.addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setTitleText(R.string.orderDetail);
		gid = getIntent().getStringExtra("gid");
		num_et = (EditText) findViewById(R.id.group_order_num);
		num_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String num = num_et.getText().toString();
				// Setting "1" here fires this watcher again, and that second pass computes the
				// total for a quantity of one.
				if (num == null || num.equals("")) {
					num_et.setText("1");
					totalPrice_tv.setText(price);
				} else {
					try {
						// The total is unit price times quantity, for example price "12.5" and
						// quantity "3" give "37.5".
						totalPrice_tv.setText(Double.parseDouble(price)
								* Integer.parseInt(num) + "");
					} catch (Exception e) {
						// The guard stops endless re-entry: if "1" itself fails, because price is
						// still null or unparsable, the text is not set again and the loop ends.
						if (!num.equals("1"))
							num_et.setText("1");
						totalPrice_tv.setText(price);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		totalPrice_tv = (TextView) findViewById(R.id.group_order_total);
		((Button) findViewById(R.id.group_order_dec))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// If the field cannot be parsed, count stays 1 and the field is reset to
						// "1"; the count > 0 test keeps the quantity from going below one.
						int count = 1;
						try {
							count = Integer.parseInt(num_et.getText()
									.toString()) - 1;
						} catch (Exception e) {
						}
						if (count > 0)
							num_et.setText(count + "");
					}
				});

		((Button) findViewById(R.id.group_order_numadd))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// Unparsable text becomes "1"; otherwise "3" becomes "4".
						int count = 1;
						try {
							count = Integer.parseInt(num_et.getText()
									.toString()) + 1;
						} catch (Exception e) {
						}
						num_et.setText(count + "");
					}
				});
		// The last argument is "1" for the first load; later loads in onClick pass a chosen region
		// id in its place.
		final CheckorderAction action = new CheckorderAction(this, gid,
				SharedPre.getLoginName(mContext), "1");
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
		((Button) findViewById(R.id.group_order_pay))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						phoneNum = ((EditText) findViewById(R.id.group_order_phone))
								.getText().toString();
						String consignee = ((EditText) findViewById(R.id.group_order_user))
								.getText().toString();
						String address = ((EditText) findViewById(R.id.group_order_address))
								.getText().toString();
						// Consignee name, region and address are required only when the order is
						// flagged is_medicine_net == 1, which is also the only case where that
						// form is made visible.
						if (msgCheckorder.is_medicine_net == 1) {
							if (consignee == null || consignee.equals("")) {
								showError("请输入收货人姓名", "限时抢购");
								return;
							}

							if (!msgCheckorder.checkSelectedRegionIDs()) {
								showError("请选择收货人所在地区", "限时抢购");
								return;
							}
							if (address == null || address.equals("")) {
								showError("请输入收货人详细地址", "限时抢购");
								return;
							}
						}
						// The phone number must be exactly 11 characters and start with "1". If
						// Alipay's isMobile_spExist check fails, the click does nothing more.
						if (phoneNum != null && phoneNum.length() == 11
								&& phoneNum.startsWith("1")) {
							Alipay alip = new Alipay(activity, activity);
							if (alip.isMobile_spExist()) {
								// The quantity is sent as the raw field text, which the watcher
								// and the +/- buttons keep as a positive integer or "1".
								final GotopayAction action = new GotopayAction(
										GroupOrderActivity.this,
										msgCheckorder.id, num_et.getText()
												.toString(),
										msgCheckorder.userid, phoneNum,
										msgCheckorder.is_medicine_net,
										consignee,
										msgCheckorder.getSelectedRegionIDs(),
										address);
								showWait("正在获取数据，请等待...",
										new DialogInterface.OnCancelListener() {

											@Override
											public void onCancel(
													DialogInterface dialog) {
												action.cancelMessage();
											}
										});
								action.execute();
							}
						} else {
							showError(
									"请输入正确的手机号码，购买成功后将把医网卷信息发送到您的手机",
									"手机号码不正确");
						}
					}
				});

		// All five region buttons show the same drop-down triangle on their right side and share
		// this activity's onClick.
		Drawable d = getResources().getDrawable(
				R.drawable.wenyao_receiver_spinner_triangle);
		regionBtn1 = (Button) findViewById(R.id.group_order_info_btn1);
		regionBtn1.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		regionBtn1.setOnClickListener(this);
		regionBtn2 = (Button) findViewById(R.id.group_order_info_btn2);
		regionBtn2.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		regionBtn2.setOnClickListener(this);
		regionBtn3 = (Button) findViewById(R.id.group_order_info_btn3);
		regionBtn3.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		regionBtn3.setOnClickListener(this);
		regionBtn4 = (Button) findViewById(R.id.group_order_info_btn4);
		regionBtn4.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		regionBtn4.setOnClickListener(this);
		regionBtn5 = (Button) findViewById(R.id.group_order_info_btn5);
		regionBtn5.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		regionBtn5.setOnClickListener(this);
	}

	@Override
	public void onGetGroupListSuccess(MsgCheckorder msg) {
		msgCheckorder = msg;
		// The wait dialog is dismissed directly, while the view updates below are posted through
		// handler.
		dismissDialog();
		price = msg.price;
		// For example "￥12元" becomes "12"; either mark may be missing.
		if (price.startsWith("￥"))
			price = price.substring(1);
		if (price.endsWith("元"))
			price = price.substring(0, price.length() - 1);
		handler.post(new Runnable() {

			@Override
			public void run() {
				((TextView) findViewById(R.id.group_order_name))
						.setText(msgCheckorder.name);
				((TextView) findViewById(R.id.group_order_price))
						.setText(price + "元");
				totalPrice_tv.setText(price);
				((EditText) findViewById(R.id.group_order_phone))
						.setText(msgCheckorder.mobile);
				if (msgCheckorder.is_medicine_net == 1) {
					((LinearLayout) findViewById(R.id.group_order_is_medicine_net))
							.setVisibility(View.VISIBLE);
					// The vector is read at indexes 0 to 4, one label per region level; an empty
					// string leaves that button's current placeholder text.
					Vector<String> sel = msgCheckorder.getSelectedRegionStr();
					if (!sel.get(0).equals(""))
						regionBtn1.setText(sel.get(0));
					if (!sel.get(1).equals(""))
						regionBtn2.setText(sel.get(1));
					if (!sel.get(2).equals(""))
						regionBtn3.setText(sel.get(2));
					if (!sel.get(3).equals("")) {
						regionBtn4.setText(sel.get(3));
						// The fifth-level button becomes visible only once a fourth level is
						// chosen and the fifth level's list is not empty.
						if (msgCheckorder.regions.get(4) != null
								&& msgCheckorder.regions.get(4).size() > 0)
							regionBtn5.setVisibility(View.VISIBLE);
					}
					if (!sel.get(4).equals(""))
						regionBtn5.setText(sel.get(4));
				}
			}

		});
	}

	@Override
	public void onGotopaySuccess(MsgGotopay msg) {
		msgGotopay = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				// An empty msg means the order was created, so content is handed to Alipay; any
				// other text is shown as the error.
				if (msgGotopay.msg.equals("")) {
					Alipay alip = new Alipay(activity, activity);
					alip.pay(msgGotopay.content);
				} else {
					showError(msgGotopay.msg, "生成订单");
				}
			}

		});
	}

	@Override
	public void onClick(final View v) {
		// Tapping a level resets the labels of every deeper level to placeholders and hides the
		// fifth button, because those choices depend on the level being changed.
		switch (v.getId()) {
		case R.id.group_order_info_btn1:
			pos = 1;
			regionBtn2.setText("省");
			regionBtn3.setText("市");
			regionBtn4.setText("区");
			regionBtn5.setText("区域");
			regionBtn5.setVisibility(View.INVISIBLE);
			break;

		case R.id.group_order_info_btn2:
			pos = 2;
			regionBtn3.setText("市");
			regionBtn4.setText("区");
			regionBtn5.setText("区域");
			regionBtn5.setVisibility(View.INVISIBLE);
			break;

		case R.id.group_order_info_btn3:
			pos = 3;
			regionBtn4.setText("区");
			regionBtn5.setText("区域");
			regionBtn5.setVisibility(View.INVISIBLE);
			break;

		case R.id.group_order_info_btn4:
			pos = 4;
			regionBtn5.setText("区域");
			regionBtn5.setVisibility(View.INVISIBLE);
			break;

		case R.id.group_order_info_btn5:
			// The fifth level has nothing below it, so only pos changes.
			pos = 5;
			break;
		}
		// If the list for this level is null or empty, no dialog is shown and only the resets
		// above take effect.
		Vector<MsgCheckorder.Region> reg = msgCheckorder.regions.get(pos - 1);
		if (reg != null && reg.size() > 0) {
			final String[] items = new String[reg.size()];
			for (int i = 0; i < reg.size(); i++) {
				items[i] = reg.get(i).name;
			}
			AlertDialog.Builder b = new AlertDialog.Builder(this).setItems(items,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								final int which) {
							dialog.dismiss();
							// The chosen region's id is sent back to the server, and the reply
							// arrives in onGetGroupListSuccess, which replaces msgCheckorder and
							// its region lists for the deeper levels.
							final CheckorderAction action = new CheckorderAction(
									GroupOrderActivity.this, gid,
									SharedPre.getLoginName(mContext),
									msgCheckorder.regions.get(pos - 1)
											.get(which).id + "");
							showWait("正在获取数据，请等待...",
									new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											action.cancelMessage();
										}
									});
							// The tapped button shows the chosen name at once, before the reply
							// arrives.
							action.execute();
							((Button)v).setText(items[which]);
						}
					});
			b.show();
		}
	}
}
