/*
 * Shows one order read-only and lets the user pay for it while it is unpaid. onCreate hides the
 * quantity and phone controls, reads the order URL and payment extras from the intent, and starts
 * GetOrderDataAction. onGetOrderDataSuccess stores the result and fills the views. The pay button
 * then takes one of two paths chosen by out_trade_no: a GetAlipayAction whose reply is paid
 * through Alipay, or a GotopayAction, sent only when isMobile_spExist is true, whose content is
 * paid the same way. Each success callback posts its view work through handler.
 */
package com.zaltavan.module.myservice.group.orderdetail;

import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.Alipay;
import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.group.msg.gotopay.GotopayAction;
import com.zaltavan.module.group.msg.gotopay.IGotopayListener;
import com.zaltavan.module.group.msg.gotopay.MsgGotopay;
import com.zaltavan.module.myservice.shop.myorder.GetAlipayAction;
import com.zaltavan.module.myservice.shop.myorder.IGetAlipayListener;
import com.zaltavan.module.myservice.shop.myorder.MsgGetAlipay;

public class OrderDetailActivity extends ActivityController implements
		IGetOrderDataListener, IGotopayListener, IGetAlipayListener {

	/**
	 * Null until onGetOrderDataSuccess runs; the pay button's handler reads pay_status, id,
	 * number, userid and mobile from it.
	 */
	private MsgGetOrderData msgGetOrderData;
	private MsgGotopay msgGotopay;
	private Activity activity;
	/**
	 * A non-empty out_trade_no sends GetAlipayAction on pay; an empty one takes the GotopayAction
	 * path.
	 */
	private String out_trade_no = "";
	private String subject = "";
	private String body = "";
	private String total_fee = "";

	private MsgGetAlipay msgGetAlipay; // 获取支付宝参数的消息
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept for the Alipay constructor calls inside the callbacks and the click listener.
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_order);
		
		LinearLayout background = (LinearLayout)findViewById(R.id.group_order_layout);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.getResources().getDimensionPixelSize(R.dimen.view_65px)));
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		setTitleText(R.string.orderDetail);
		
		((EditText)findViewById(R.id.group_order_num)).setFocusableInTouchMode(false);
		((Button)findViewById(R.id.group_order_dec)).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.group_order_numadd)).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.group_order_tips)).setVisibility(View.GONE);
		((RelativeLayout)findViewById(R.id.group_order_phone_layout)).setVisibility(View.GONE);
		((ScrollView)findViewById(R.id.group_order_layout2)).setVisibility(View.INVISIBLE);
		
		// All four extras overwrite the empty-string initial values with whatever the intent
		// holds.
		out_trade_no = this.getIntent().getStringExtra("out_trade_no");
		subject = this.getIntent().getStringExtra("subject");
		body = this.getIntent().getStringExtra("body");
		total_fee = this.getIntent().getStringExtra("total_fee");
		
		String url = this.getIntent().getStringExtra("url");
		
		// With no usable url no request is sent, so the detail area hidden above stays invisible.
		if(url != null && !url.equals(""))
		{
			final GetOrderDataAction action = new GetOrderDataAction(this, url);

			// Cancelling the wait dialog cancels the in-flight request through cancelMessage.
			showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			
			action.execute();			
		}
		
		((Button)findViewById(R.id.group_order_pay)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager)OrderDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				
				// Only pay_status "0" starts a payment; onGetOrderDataSuccess also hides the
				// button for any other status.
				if(msgGetOrderData.pay_status.equals("0"))
				{//未支付时执行
					if(!out_trade_no.equals(""))
					{ 
						// Requests payment parameters for the loaded order's id; the reply arrives
						// in onGetAlipaySuccess.
						final GetAlipayAction action = new GetAlipayAction(OrderDetailActivity.this, 2, msgGetOrderData.id);

						showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								action.cancelMessage();
							}
						});
						
						action.execute();
						
					}
					else
					{
						Alipay tencentpay = new Alipay(
								activity,
								OrderDetailActivity.this);
						// A GotopayAction is sent, with the loaded order's id, number, userid and
						// mobile, only when isMobile_spExist returns true; otherwise the click
						// does nothing. Its reply comes to onGotopaySuccess.
						if (tencentpay.isMobile_spExist()) {
							// 发该产品的购买消息。
							final GotopayAction action = new GotopayAction(
									OrderDetailActivity.this,
									msgGetOrderData.id, msgGetOrderData.number,
									msgGetOrderData.userid, msgGetOrderData.mobile, 0, "", "", "");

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
					}
				}				
				
			}
		});
	}

	@Override
	public void onGotopaySuccess(MsgGotopay msg) {
		// 成功处理
		msgGotopay = msg;
		// The message is stored in a field so that the posted Runnable can read it; dismissing the
		// dialog and starting payment both run through handler.
		handler.post(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
				Alipay tencentpay = new Alipay(
						activity, OrderDetailActivity.this);
				tencentpay.pay(msgGotopay.content);
			}
		});		
	}

	@Override
	public void onGetOrderDataSuccess(MsgGetOrderData msg) {
		// Stored before the post so that the pay button can read it; the views themselves are
		// filled inside the posted Runnable.
		msgGetOrderData = msg;
		
		dismissDialog();
		
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				((TextView)findViewById(R.id.group_order_name)).setText(msgGetOrderData.name);
				((TextView)findViewById(R.id.group_order_price)).setText(msgGetOrderData.price + "元");
				((TextView)findViewById(R.id.group_order_num)).setText(msgGetOrderData.number);
				((TextView)findViewById(R.id.group_order_total)).setText(msgGetOrderData.total_price);
				
				// The pay button is shown only for pay_status "0". The ScrollView hidden in
				// onCreate is revealed once the fields are set.
				if(msgGetOrderData.pay_status.equals("0"))
				{
					(((Button)findViewById(R.id.group_order_pay))).setVisibility(View.VISIBLE);
				}
				else
				{
					(((Button)findViewById(R.id.group_order_pay))).setVisibility(View.GONE);
				}
				
				((ScrollView)findViewById(R.id.group_order_layout2)).setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onGetAlipaySuccess(MsgGetAlipay msg) {
		dismissDialog();
		msgGetAlipay = msg;
		// Only an is_success of "T" starts payment with content. Any other value goes to showError
		// together with a fixed message. The field is cleared at the end of the Runnable either
		// way.
		handler.post(new Runnable() {

			@Override
			public void run() {
				//支付宝
				if(msgGetAlipay.is_success.equals("T"))
				{
					Alipay alipay = new Alipay(
							OrderDetailActivity.this,
							OrderDetailActivity.this);
					alipay.pay(msgGetAlipay.content);
				}
				else
				{
					showError(msgGetAlipay.is_success, "获取交易参数失败");
				}

				msgGetAlipay = null;
			}
		});			
	}
	
}
