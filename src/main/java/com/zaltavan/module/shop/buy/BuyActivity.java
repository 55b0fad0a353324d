/*
 * Runs an order confirmation screen. It shows an OrderInfo from the intent, fetches the user's
 * bonuses, lets the user pick one, then submits the order and hands payment to Alipay. onCreate
 * fills the labels and starts UseBonusAction; onUseBonusSuccess stores the returned list in
 * itemsBonus and shows its size. The bonus row opens ShopBonusActivity with that list, and
 * onActivityResult keeps the returned serial in bonusId and recomputes the price. The pay button
 * checks the name and phone fields and, if Alipay's isMobile_spExist returns true, sends
 * CheckOrderAction; onCheckOrderSuccess passes the reply content to Alipay.pay.
 */
package com.zaltavan.module.shop.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.Alipay;
import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.bonus.Bonus;
import com.zaltavan.module.shop.bonus.IShopUseBonusListener;
import com.zaltavan.module.shop.bonus.MsgUseBonus;
import com.zaltavan.module.shop.bonus.ShopBonusActivity;
import com.zaltavan.module.shop.bonus.UseBonusAction;
import com.zaltavan.module.shop.data.OrderInfo;
import com.zaltavan.module.shop.order.CheckOrderAction;
import com.zaltavan.module.shop.order.IShopCheckOrderListener;
import com.zaltavan.module.shop.order.MsgCheckOrder;
import com.zaltavan.util.DialogHelper;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;

public class BuyActivity extends ActivityController implements
		View.OnClickListener, IShopUseBonusListener, IShopCheckOrderListener {

	private OrderInfo orderInfo;

	/**
	 * Intent extra key for the OrderInfo parcelable; onCreate reads it without a null check, so
	 * callers must supply it.
	 */
	public static String ORDER = "order";

	private Button payBtn;

	private TextView shop_buy_amount;

	private TextView shop_buy_havebonus;

	private TextView shop_buy_allprice;

	private TextView shop_buy_accountreduce;

	private TextView shop_buy_bonusreduce;

	private TextView shop_buy_actualprice;

	private EditText adress_et;

	private EditText phone_et;
	
	private Activity activity;

	private String email = "";

	/**
	 * Empty until onUseBonusSuccess replaces it with the message's items; the bonus picker and
	 * onActivityResult both search it by bonus_sn.
	 */
	public ArrayList<Bonus> itemsBonus = new ArrayList<Bonus>();

	/**
	 * Serial of the chosen bonus, empty when none is chosen; it is sent as is with the order.
	 */
	private String bonusId = "";

	/**
	 * Request code that ties the picker's result back to onActivityResult.
	 */
	public static final int USEBONUS = 1111;
	
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_buy);
		addContentView(menu, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout wapper_layout = (LinearLayout) this
				.findViewById(R.id.submmitInfoLayout);
		wapper_layout.addView(
				top_title,
				0,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(R.dimen.view_65px)));

		setTitleText(this.getResources().getString(R.string.submitInfo_title));

		Intent intent = getIntent();

		orderInfo = (OrderInfo) intent.getParcelableExtra(ORDER);

		TextView productnameTV = (TextView) this
				.findViewById(R.id.shop_buy_productname);
		productnameTV.setText("商品:" + orderInfo.goods_name);

		shop_buy_amount = (TextView) this.findViewById(R.id.shop_buy_amount);
		shop_buy_amount.setText("X" + orderInfo.num);

		shop_buy_havebonus = (TextView) this
				.findViewById(R.id.shop_buy_havebonus);
		// The bonus count and bonus reduction show 0 until the bonus reply and a pick update them.
		shop_buy_havebonus.setText("0");

		shop_buy_allprice = (TextView) this.findViewById(R.id.shop_buy_allprice);
		shop_buy_allprice.setText(orderInfo.total_price);
		
		shop_buy_accountreduce = (TextView) this
				.findViewById(R.id.shop_buy_accountreduce);
		shop_buy_accountreduce.setText(orderInfo.user_account);

		shop_buy_bonusreduce = (TextView) this
				.findViewById(R.id.shop_buy_bonusreduce);
		shop_buy_bonusreduce.setText("0");

		adress_et = (EditText) this.findViewById(R.id.shop_adress);
		adress_et.setText(orderInfo.user_name);
		phone_et = (EditText) this.findViewById(R.id.shop_phone);
		phone_et.setText(orderInfo.mobile);
		payBtn = (Button) this.findViewById(R.id.shop_pay);
		payBtn.setOnClickListener(this);
		shop_buy_actualprice = (TextView) this.findViewById(R.id.shop_buy_actualprice);
		// The initial payable amount is total_price minus user_account, with no bonus applied.
		shop_buy_actualprice.setText(getFactMoney(orderInfo.total_price, orderInfo.user_account));
		
		View zhifubao =this.findViewById(R.id.shop_buy_zhifubao);
		zhifubao.setOnClickListener(this);
		
		View bonus =this.findViewById(R.id.shop_buy_bonus);
		bonus.setOnClickListener(this);
		
		// 获取用户登录完成之后存储在本地的用户名
		email = SharedPre.getLoginName(mContext);

		this.sendUseBonusMsg();
	}

	/**
	 * Returns totalprice minus recMoney as float text: "100" and "20.5" give "79.5", and "100" and
	 * "20" give "80.0". If either string is null or not a number, it falls back to orderInfo.price
	 * rather than to either argument.
	 */
	private String getFactMoney(String totalprice, String recMoney) {
		String allMoney="";
		try {
			float totalpricef=Float.parseFloat(totalprice);
			float recMoneyf=Float.parseFloat(recMoney);
			
			allMoney=totalpricef-recMoneyf+"";
		} catch (Exception e) {
			allMoney=orderInfo.price;
		}
		
		
		return allMoney;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == USEBONUS) {
			if (resultCode == Activity.RESULT_OK) {
				bonusId = data.getStringExtra(ShopBonusActivity.BONUSID);
				// Each recalculation starts again from total_price, so picking another bonus
				// replaces the earlier reduction instead of stacking. For example, total "100",
				// bonus "10" and account "5" give "90.0" from the inner call and "85.0" from the
				// outer. A serial that matches no entry still sets bonusId but leaves the labels
				// unchanged.
				for (Bonus bonus : itemsBonus) {
					if (bonus.bonus_sn.equals(bonusId)) {
						shop_buy_bonusreduce.setText(bonus.type_money);
						shop_buy_actualprice.setText(getFactMoney(
								getFactMoney(orderInfo.total_price,
										bonus.type_money),
								orderInfo.user_account));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * orderInfo.price is passed as the goods price; cancelling the wait dialog cancels the pending
	 * message.
	 */
	private void sendUseBonusMsg() {
		final UseBonusAction action = new UseBonusAction(this, orderInfo.goods_id,
				email, orderInfo.num, orderInfo.price);
		showWait("", new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	public void onClick(View v) {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		switch (v.getId()) {
		case R.id.shop_buy_zhifubao:
			// The dialog is built once from array; later taps only show it again.
			if(dialog==null){
				dialog = DialogHelper.getSingleChoiceDialog(this,
						R.drawable.ic_dialog_menu_generic, "请选择支付方式",
						array, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
			}
			dialog.show();
			break;
		
		case R.id.shop_buy_bonus:
			Intent intent = new Intent(this, ShopBonusActivity.class);
			// The list is marshalled into the intent, so selections made in the picker do not come
			// back here; the current bonusId is marked again so the picker opens with it shown as
			// selected.
			if (!bonusId.equals("")) {
				for (Bonus bonus : itemsBonus) {
					if (bonus.bonus_sn.equals(bonusId)) {
						bonus.isSelect = 1;
					}
				}
			}
			intent.putParcelableArrayListExtra(ShopBonusActivity.BONUSITMES,
					itemsBonus);
			startActivityForResult(intent, USEBONUS);
			break;

		case R.id.shop_pay:
			// The name field is prefilled from orderInfo.user_name; both it and the phone must be
			// non-empty before the order is sent.
			String address=adress_et.getText().toString();
			if (address==null||address.equals("")) {
				showError("请填写收货人姓名","订单确认");
				return;
			}
			
			String tel=	phone_et.getText().toString();
			if (tel==null||tel.equals("")) {
				showError("请填写手机号码或电话","订单确认");
				return;
			}
			
			// When isMobile_spExist returns false, the click ends here and no order is sent.
			boolean isHave=new Alipay(activity, activity).isMobile_spExist();
			if(isHave){
				sendCheckOrder();
			}
			break;
		}
	}

	/**
	 * dismissDialog runs directly, while the label update is posted through handler; a null items
	 * list leaves the count label unchanged.
	 */
	public void onUseBonusSuccess(MsgUseBonus msg) {
		dismissDialog();
		itemsBonus = msg.items;
		handler.post(new Runnable (){
			public void run(){
				if (itemsBonus != null) {
					shop_buy_havebonus.setText(itemsBonus.size() + "");
				}
			}
		});
	}

	/**
	 * The wait dialog is closed first, then the reply's content goes unchanged to the payment
	 * call.
	 */
	public void onCheckOrderSuccess(final MsgCheckOrder msg) {
		handler.post(new Runnable (){
			public void run(){
				dismissDialog();
				new Alipay(activity, activity).pay(msg.content);
			}
		});
	}

	/**
	 * 提交订单确认，成功后通过支付宝付款
	 */
	private void sendCheckOrder() {
		String adress_Str = adress_et.getText().toString();
		String phone_Str = phone_et.getText().toString();

		// bonusId is empty when no bonus was chosen; email is the login name read in onCreate.
		final CheckOrderAction action = new CheckOrderAction(this,orderInfo.goods_id, email,
				orderInfo.num, bonusId, "true", adress_Str, phone_Str);
		showWait("", new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}
	
	
	
	/**
	 * Options for the payment dialog; as a field initializer it is set at construction, before
	 * onCreate can use it.
	 */
	private String[] array={"支付宝"};
}
