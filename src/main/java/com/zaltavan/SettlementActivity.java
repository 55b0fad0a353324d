/*
 * Runs the order checkout screen. It takes the ticked cart lines from the launching intent, asks
 * the server for an "order.checkout" quote, and draws the address, vendor packages, coupon,
 * invoice, pay method, balance deduction and amount due. Server replies come back through
 * handleMessageById by request id: 2432 for a full load, 2433 for a coupon refresh, 1323 for a
 * submit and 23231 for an ID card update. Picker screens return through onActivityResult by
 * request code, and most of those replies lead to another checkout request. canSubmit, set from
 * the checkout reply code, gates the pickers and submission, while payAmount is a running total
 * that several methods adjust in turn.
 */
package com.zaltavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.analysis.AddressParser;
import com.zaltavan.analysis.AttributeGroup;
import com.zaltavan.analysis.CheckoutInfo;
import com.zaltavan.analysis.CheckoutParser;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.CartLine;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.bean.PriceItem;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Vendor;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.IdCardUtils;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.CollapsibleLinearLayout;
import com.zaltavan.view.SettlementConfirmDialog;
import com.zaltavan.view.BalanceDialog;
import com.zaltavan.view.CouponCheckDialog;
import com.zaltavan.view.ProductListItemView;
import com.zaltavan.library.log.Logger;
import com.zaltavan.manager.CashierPayManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout activity that also receives payment outcomes from CashierPayManager through
 * onPayResult; clicks on its rows arrive in onClick because initView registers the activity as
 * their listener.
 */
@Deprecated
public class SettlementActivity extends MainActivity implements CashierPayManager.PayResultListener {

	/**
	 * Cart goods total passed in as the "money_info" extra; the amount due is rebuilt from it on
	 * each checkout reply.
	 */
	private double productAmount;
	/**
	 * Running amount due: goods plus delivery fee, minus coupon, minus balance deduction. Callers
	 * add back what they are about to re-apply so that a deduction is never subtracted twice.
	 */
	private double payAmount;
	/**
	 * Cart lines as a JSON array string, sent with every checkout and submit; filterCarList can
	 * shrink it before a resubmit.
	 */
	private String carListJson;

	/**
	 * Chosen delivery address; submitOrder refuses to run while it is null, and a matching delete
	 * broadcast clears it and reloads.
	 */
	private AddressVO address;
	/**
	 * Invoice choice, rebuilt from preferences by loadInvoiceInfo or returned by the invoice
	 * screen; skuId holds the invoice title and productId the content text.
	 */
	private CartLine invoice;
	/**
	 * Latest checkout reply; it is replaced on each 2432 or 2433 reply before the login check, so
	 * it can be null after a failed parse.
	 */
	private CheckoutInfo settlementInfo;
	private PayMethod payWay;
	/**
	 * Coupon picked on the coupon screen; its name goes out as "couponcode" and its price is taken
	 * off payAmount.
	 */
	private PriceItem coupon;
	private double accountBalance;
	/**
	 * Part of accountBalance applied to this order, at most the amount due; zero while the balance
	 * switch is off.
	 */
	private double accountDeduction;
	/**
	 * Receiver name of the shown address, used as the default invoice title when no title is
	 * saved.
	 */
	private String consigneeName;
	private String[] invoiceContents;
	/**
	 * Collapsible package rows of the current product list, kept so that opening one package can
	 * collapse the others.
	 */
	private List<CollapsibleLinearLayout> vendorLayouts = new ArrayList<CollapsibleLinearLayout>();

	/**
	 * Clears the address and reloads when a broadcast reports that the shown address was deleted.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onAddressDeleted(intent);
		}
	};

	private IWXAPI wxApi;

	private TextView productTotalText = null;
	private TextView deliveryAmountText;
	private TextView couponNameText = null;
	private TextView couponDiscountText = null;
	private LinearLayout payTypeLayout = null;
	private LinearLayout useCouponLayout = null;
	private TextView paymentAmountText;
	private LinearLayout productInfoLayout;
	private Button createOrderButton = null;
	private LinearLayout sendToLayout;
	private View sendToContainer;
	private View addressContainer;
	private LinearLayout accountAmountLayout;
	private TextView accountAmountTitle;
	private LinearLayout accountAmountLinear;
	private TextView accountAmountText;

	private TextView invoiceText = null;
	private boolean hasInvoice = true;
	private TextView taxText;
	private TextView heguiNoticeText;
	private TextView accountExplainText;
	private TextView payTypeText;
	private int productCount = 0;
	/**
	 * Promotion plan flag from the "promogion_flag" extra; sent with each checkout and to the
	 * coupon screen.
	 */
	private int promotionFlag = -1;// 优惠方案 -1 表示默认

	/**
	 * True only after a checkout reply with code 1, 42 or 43; the pickers, submission and
	 * back-press confirmation all check it.
	 */
	private boolean canSubmit = false;
	private ToggleButton accountSwitch;
	/**
	 * Read from the "support_yikatong" extra and passed to settlementInfo.setEnabled after each
	 * checkout reply.
	 */
	private boolean supportYikatong = true;
	private View discountContainer;
	private View couponContainer = null;

	private View fareContainer;
	private LinearLayout invoiceLayout = null;
	private LinearLayout cashAmountLayout;
	private TextView cashAmountText;

	private View invoiceSection;
	private TextView noInvoiceText;
	private ImageButton freightTipsButton;

	// 含有自付药
	private boolean hasSelfPrescription = false;
	private View strokeAbove;
	private View strokeBelow;
	private TextView customsPromptText;
	// 身份证输入布局
	private View idVerifyLayout;
	// 身份证号码
	private EditText idNumEdit;
	// 确定按钮
	private Button saveIdButton;
	private TextView couponCountText;

	/**
	 * Views are bound before the extras are read and before loadData runs, because the checkout
	 * reply handler writes to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.infoTagged("SettlementActivity", "on create");

		initSettings();
		setTitle(R.string.order_checkorder_title_str);
		setTitleBack(-1, -1, 0);

		initView();
		readIntentExtras();
		initWxApi();
		loadData();

		MobclickAgent.onEvent(this, "settlementpage");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.infoTagged("SettlementActivity", "on destroy");
		LocalBroadcastManager.getInstance(SettlementActivity.this).unregisterReceiver(payResultReceiver);
	}

	/**
	 * Reloads the quote with the fields read in onCreate; the new intent's extras are not read
	 * here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadData();
	}

	/**
	 * The discount and weight extras are read but not stored; only the cart, total, promotion flag
	 * and card support are kept.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		carListJson = intent.getStringExtra("carlist_json");
		productAmount = intent.getDoubleExtra("money_info", 0);
		intent.getDoubleExtra("discount_info", 0);

		intent.getDoubleExtra("weight_info", 0);
		promotionFlag = intent.getIntExtra("promogion_flag", -1);
		supportYikatong = intent.getBooleanExtra("support_yikatong", true);

	}

	private void initSettings() {
	}

	/**
	 * CashierPayManager is built with this activity as its PayResultListener, so payment outcomes
	 * come back through onPayResult.
	 */
	private void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		new CashierPayManager(this, this);
	}

	/**
	 * Flattens every delivery item of every attribute group into three parallel arrays of name,
	 * item price and quantity; a null group list counts as empty.
	 */
	private void reportOrderStats(String orderNo) {
		List<String> prdCodeList = new ArrayList<String>();
		List<Double> prdSummoneyList = new ArrayList<Double>();
		List<Integer> prdBuyNumList = new ArrayList<Integer>();

		for (AttributeGroup group : settlementInfo.attributeGroups != null ? settlementInfo.attributeGroups
				: new ArrayList<AttributeGroup>()) {
			List<DeliveryInfo.DeliveryItem> itemList = group.items;
			for (DeliveryInfo.DeliveryItem item : itemList) {
				prdCodeList.add(item.name);
				prdSummoneyList.add(item.itemPrice);
				prdBuyNumList.add(item.quantity);
			}
		}

		String[] prdCodeArray = new String[prdCodeList.size()];
		prdCodeArray = prdCodeList.toArray(prdCodeArray);

		double[] prdSummoneyArray = new double[prdSummoneyList.size()];
		for (int i = 0; i < prdSummoneyList.size(); i++) {
			prdSummoneyArray[i] = prdSummoneyList.get(i);
		}

		int[] prdBuyNumArray = new int[prdBuyNumList.size()];
		for (int i = 0; i < prdBuyNumList.size(); i++) {
			prdBuyNumArray[i] = prdBuyNumList.get(i);
		}

		// Returns without going further when the network is down.
		if (!isNetworkAvailable()) {
			return;
		}

		Map<String, String> reviewMap = new HashMap<String, String>();
		reviewMap.put("uid", Integer.toString(AppConfig.uid));

	}

	/**
	 * Acts only when the deleted id matches the current address; for example, deleting id 7 while
	 * address 7 is shown clears it and requests a fresh quote.
	 */
	private void onAddressDeleted(Intent intent) {
		if (address == null) {
			return;
		}
		// A missing extra reads as 0, so it only matches an address whose id is 0.
		int addressId = intent.getIntExtra("delete_address_id", 0);
		if (address.id == addressId) {
			address = null;
			loadData();
		}
	}

	/**
	 * Reply arrives in handleMessageById as 2432, which rebinds the whole screen.
	 */
	private void loadData() {
		showProcessDialog();
		ApiRequest.requestSafely(checkoutParams("order.checkout"), new CheckoutParser(), handler, 2432,
				"order.checkout");
	}

	/** The ticked cart lines with the chosen address and coupon, as the checkout calls take them. */
	private ApiParams checkoutParams(String method) {
		ApiParams params = new ApiParams();
		params.put("carlist_json", carListJson);
		params.put("promogion_flag", promotionFlag + "");
		if (address != null) {
			params.put("addressid", address.id + "");
		}
		if (coupon != null) {
			params.put("couponcode", coupon.name);
		}
		params.put("method", method);
		return params;
	}

	private String orderNumber;

	/**
	 * Runs after a submit reply with code 1. It records analytics, tells the cart to clear its
	 * ticked products, stores the order id for gotoPayResult and opens payment confirmation when
	 * the order's result is 1.
	 */
	private void onSubmitSuccess(CheckoutInfo order) {

		AppConfig.staffId = "";

		MobclickAgent.onEvent(this, "submitorder");

		Map<String, String> valueMap = new HashMap<String, String>();

		// The event value is payAmount rounded to a whole number by the "0" pattern, for example
		// 80.6 becomes 81.
		MobclickAgent.onEventValue(this, "orderamount", valueMap,
				Integer.parseInt(new DecimalFormat("0").format(payAmount)));

		reportOrderStats(order.orderId);
		Intent clearChcked = new Intent();
		clearChcked.setAction("clear_checked_products_in_cart");
		LocalBroadcastManager.getInstance(SettlementActivity.this).sendBroadcast(
				clearChcked);

		Intent clearDeliveryFareItemcode = new Intent();

		LocalBroadcastManager.getInstance(SettlementActivity.this).sendBroadcast(
				clearDeliveryFareItemcode);
		orderNumber = order.orderId;

		String fullAddress = MiscUtils.getFullAddress(address);
		String phone = address.mobile;
		String name = address.realName;

		if (order.result == 1) {
			gotoPayResult();
		}
	}

	@Override
	protected boolean shouldShowTitleMenu() {
		return false;
	}

	/**
	 * Same request as loadData but answered as 2433, which redraws only the amounts and product
	 * list and keeps the address, invoice and pay method views.
	 */
	private void refreshCouponView() {
		showProcessDialog();
		ApiRequest.requestSafely(checkoutParams("order.checkout"), new CheckoutParser(), handler, 2433,
				"order.checkout");
	}

	/**
	 * Lighter redraw after a coupon change. It recomputes goods total, delivery and coupon lines,
	 * then reruns the balance step, which reads payWay, so it relies on an earlier full bind
	 * having set the pay method.
	 */
	private void refreshProductListOnly() {
		CheckoutInfo result = settlementInfo;
		// A blank amount text becomes "0.0" so that parseDouble gets a number.
		if (StringUtils.isBlank(result.amountText)) {
			result.amountText = "0.0";
		}
		double productDiscountAdd = Double.parseDouble(result.amountText);

		productTotalText.setText(MiscUtils
				.formatYuan(productAmount + productDiscountAdd));

		// Restarts the amount due from goods plus delivery fee so that the coupon and balance
		// steps below apply once; for example 100 plus 8 delivery, minus a 10 coupon, gives 98.
		payAmount = DecimalMath.sum(productAmount, result.deliveryFee);

		if (coupon != null) {
			couponNameText.setText(coupon.unit);
			couponDiscountText.setText(MiscUtils
					.formatMinusPrice(coupon.price));
			payAmount = DecimalMath.subtract2(payAmount, coupon.price);
			couponContainer.setVisibility(View.VISIBLE);
		} else {
			couponNameText.setText(R.string.un_use);
			couponDiscountText.setText(MiscUtils.formatMinusPrice(0.0));
			couponContainer.setVisibility(View.GONE);
		}

		deliveryAmountText.setText(MiscUtils.formatPlusPrice(result.deliveryFee));
		recalcAmounts();

		productInfoLayout.removeAllViews();
		vendorLayouts.clear();
		List<Vendor> vendorList = result.goods;

		if (vendorList == null) {
			return;
		}

		// With at most two vendors every package stays expanded and shows no arrow; with more,
		// only the first is expanded and tapping a title works like an accordion.
		final boolean single = vendorList.size() <= 2;
		productCount = 0;

		int i = 0;
		for (final Vendor vendor : vendorList) {
			// Counts vendor groups, not units; this is the "productnum" passed on to payment
			// confirmation.
			productCount += vendor.getGroups().size();
			// A 20dp divider goes before every vendor except the first, because the layout is
			// cleared above.
			if (productInfoLayout.getChildCount() != 0) {
				View divider = new View(this);
				divider.setBackgroundColor(getResources().getColor(
						R.color.settlement_bg_color));

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 20));
				productInfoLayout.addView(divider, lp);
			}

			View vendorView = getLayoutInflater().inflate(
					R.layout.settlement_vendor_item, null);
			TextView vendorNameView = (TextView) vendorView
					.findViewById(R.id.vendor_name_view);
			TextView commentTextView = (TextView) vendorView
					.findViewById(R.id.comment_text_view);
			ImageView comboArrowImage = (ImageView) vendorView
					.findViewById(R.id.combo_arrow_image);
			final CollapsibleLinearLayout collapsible = (CollapsibleLinearLayout) vendorView
					.findViewById(R.id.order_product_info_linear);
			vendorLayouts.add(collapsible);
			if (single) {
				comboArrowImage.setVisibility(View.INVISIBLE);
			} else {
				vendorView.findViewById(R.id.package_title_bar)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								collapsible.toggle();
								// After toggling the tapped package, any other expanded package is
								// collapsed, so at most one stays open.
								for (CollapsibleLinearLayout vendorLayout : vendorLayouts) {
									if (collapsible != vendorLayout
											&& vendorLayout.isExpanded()) {
										vendorLayout.collapse();
									}
								}
							}
						});
			}

			vendorNameView.setText(vendor.getVendorName());

			// Flattens all groups of the vendor into one item list and sums quantities; for
			// example two groups holding 2 and 3 units give "共5件".
			List<Goods> itemList = new ArrayList<Goods>();
			int quantityCount = 0;
			Iterator<Vendor.VendorGroup> iterator = vendor.getGroups().iterator();
			while (iterator.hasNext()) {
				Vendor.VendorGroup group = iterator.next();
				Iterator<Goods> itemIterator = group.getItems().iterator();
				while (itemIterator.hasNext()) {
					Goods goods = itemIterator.next();
					quantityCount += goods.quantity;
					itemList.add(goods);
				}
			}

			ProductListItemView itemListView = new ProductListItemView(this,
					itemList);
			itemListView.setOnClickListener(new ProductListItemView.ProductClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentUtils.buildIntent(
							SettlementActivity.this,
							R.string.host_settlement_product);
					intent.putExtra("settlement_product_list", vendor);
					startActivity(intent);
				}
			});

			collapsible.addView(itemListView);
			if (single || i == 0) {
				collapsible.expand();
			} else {
				collapsible.collapse();
			}

			StringBuilder productinfo = new StringBuilder().append("共")
					.append(quantityCount).append("件").append("  ");

			double shippingFee = vendor.getShippingFee();
			// A zero vendor shipping fee is shown as free shipping, and any other value is shown
			// as the fee.
			if (shippingFee == 0) {
				productinfo.append("包邮");
			} else {
				productinfo.append("运费:").append(
						MiscUtils.formatYuan(shippingFee));
			}

			commentTextView.setText(productinfo.toString());

			collapsible.setToggleView(comboArrowImage);
			productInfoLayout.addView(vendorView);
			i++;
		}
	}

	/**
	 * Turns the balance deduction on only when there is a positive balance, the switch is checked
	 * and canUseAccountBalance allows it, then applies it through applyAccountBalance.
	 */
	private void recalcAmounts() {
		boolean isCashAccountEnabled = accountBalance > 0
				&& accountSwitch.isChecked() && canUseAccountBalance();
		if (accountDeduction != 0) {
			payAmount = DecimalMath.subtract2(payAmount, accountDeduction);
		}
		payAmount = DecimalMath.sum(payAmount, accountDeduction);
		applyAccountBalance(isCashAccountEnabled);
	}

	/**
	 * Pay method codes 0 and 2 are the ones replaced by the Ali type when the balance is applied.
	 */
	private boolean isOnlinePayWay() {
		return payWay.code == 0
				|| payWay.code == 2;
	}

	/**
	 * The balance may be used only when the checkout's invoiceType is 1.
	 */
	private boolean canUseAccountBalance() {
		return settlementInfo.invoiceType == 1;
	}

	/**
	 * Caps the deduction at the amount due and takes it off payAmount. For example, a balance of
	 * 50 against 80 due deducts 50, leaves 30 and keeps the pay method row enabled; a balance of
	 * 100 deducts 80, shows balance payment and disables the row.
	 */
	private void applyAccountBalance(boolean on) {
		if (on) {
			accountDeduction = accountBalance >= payAmount ? payAmount
					: accountBalance;
		} else {
			accountDeduction = 0;
		}

		if (on && isOnlinePayWay()) {
			payWay = PayMethod.ofType(PayMethod.PayType.Ali);
		}

		// The comparison uses payAmount before the subtraction below; the values are equal exactly
		// when the balance covered the whole amount, because the deduction was then assigned
		// payAmount.
		if (on && accountDeduction == payAmount) {
			payTypeText.setText("余额支付");
		} else {
			payTypeText.setText(PayMethod.is55Code(payWay.code) ? payWay.title
					: payWay.name);
		}

		accountSwitch.setChecked(on);
		accountSwitch
				.setBackgroundResource(on ? R.drawable.icon_toggle_open
						: R.drawable.icon_toggle_close);
		// The pay method row stays tappable only while some amount remains after the deduction.
		payTypeLayout.setEnabled(accountDeduction < payAmount);

		accountAmountLinear.setVisibility(on ? View.VISIBLE : View.GONE);

		accountExplainText.setVisibility(on ? View.VISIBLE : View.INVISIBLE);

		// Must come after the checks above, which compare the deduction with the amount before it
		// is taken off.
		payAmount = DecimalMath.subtract2(payAmount, accountDeduction);

		String explainStr = getString(
				R.string.account_amount_explain_str,
				MiscUtils.formatYuan(DecimalMath.subtract2(accountBalance,
						accountDeduction)), payAmount + "");
		accountExplainText.setText(explainStr);

		String cashAmountStr = getString(R.string.account_amount_title_str,
				accountBalance + "");
		accountAmountTitle.setText(cashAmountStr);

		paymentAmountText.setText(MiscUtils.formatYuan(payAmount));

		accountAmountText.setText("-"
				+ MiscUtils.formatYuan(accountDeduction));
	}

	/**
	 * Full redraw after a successful 2432 reply: amounts, address, invoice, pay method, balance,
	 * vendor packages, the prescription notice and the cash discount line.
	 */
	private void bindSettlementData() {
		CheckoutInfo result = settlementInfo;

		// The coupon count line is only written when coupons are available, so an earlier text
		// stays when the count drops to zero.
		if (result.couponCount > 0) {
			couponCountText.setText(Html.fromHtml("<font color='#e72419'>"
					+ result.couponCount + "张可用</font>"));
		}
		if (StringUtils.isBlank(result.amountText)) {
			result.amountText = "0.0";
		}
		double productDiscountAdd = Double.parseDouble(result.amountText);

		productTotalText.setText(MiscUtils
				.formatYuan(productAmount + productDiscountAdd));

		// Restarts the amount due from goods plus delivery fee before the coupon and balance
		// steps, so that a reload does not stack deductions.
		payAmount = DecimalMath.sum(productAmount, result.deliveryFee);

		if (coupon != null) {
			couponNameText.setText(coupon.unit);
			couponDiscountText.setText(MiscUtils
					.formatMinusPrice(coupon.price));
			payAmount = DecimalMath.subtract2(payAmount, coupon.price);
			couponContainer.setVisibility(View.VISIBLE);
		} else {
			couponNameText.setText(R.string.un_use);
			couponDiscountText.setText(MiscUtils.formatMinusPrice(0.0));
			couponContainer.setVisibility(View.GONE);
		}

		deliveryAmountText.setText(MiscUtils.formatPlusPrice(result.deliveryFee));

		taxText.setText(MiscUtils.formatPlusPrice(result.tax));
		// The freight tips button shows only when there is a delivery fee and the reply carries
		// extras.
		freightTipsButton.setVisibility(result.deliveryFee == 0.0
				|| result.extras == null ? View.GONE : View.VISIBLE);

		if (result.address != null) {
			showAddress(result.address);
		} else {
			sendToContainer.setVisibility(View.VISIBLE);
			addressContainer.setVisibility(View.GONE);
		}
		// Mode 1 hides the invoice section, and mode 2 shows the no-invoice notice.
		invoiceSection.setVisibility(result.mode != 1 ? View.VISIBLE
				: View.GONE);
		noInvoiceText.setVisibility(result.mode == 2 ? View.VISIBLE
				: View.GONE);
		// resolvePayWay must run before recalcAmounts, because the balance step reads payWay.code
		// and needs it non-null on the first load.
		resolvePayWay(result);
		recalcAmounts();

		// invoiceMode 1 means no invoice; any other mode rebuilds the invoice from saved
		// preferences.
		if (result.invoiceMode == 1) { // disable_invoice
			hasInvoice = false;
			invoiceText.setText("不需要发票");
		} else {
			loadInvoiceInfo();
			hasInvoice = true;

			// With no saved title and a known receiver, the receiver name becomes the invoice
			// title.
			if (invoice.skuId.equals("") && !StringUtils.isBlank(consigneeName)) {
				invoice.skuId = consigneeName;
			}

			// 电子或纸质发票前缀
			String IV_TYPE;

			// invoiceType 0 gets no prefix. Otherwise the reply's hasCoupon flag chooses
			// electronic (quantity 1) or paper (quantity 0), and the invoice screen reads the same
			// flag.
			if (result.invoiceType == 0) {
				IV_TYPE = "";
			} else {
				boolean is_Contains_Electronic = result.hasCoupon;
				if (is_Contains_Electronic) {
					IV_TYPE = "【电子】";
				} else {
					IV_TYPE = "【纸质】";
				}

				invoice.quantity = is_Contains_Electronic ? 1 : 0;
			}

			// checked selects a personal invoice label and unchecked a company one; the text is
			// prefix, label, title and content joined by dashes.
			boolean isInvoice = invoice.checked;
			if (isInvoice) {
				invoiceText.setText(IV_TYPE + "个人-" + invoice.skuId
						+ "-" + invoice.productId);
			} else {
				invoiceText.setText(IV_TYPE + "单位-" + invoice.skuId
						+ "-" + invoice.productId);
			}
		}
		productInfoLayout.removeAllViews();

		vendorLayouts.clear();
		List<Vendor> vendorList = result.goods;

		if (vendorList != null) {
			final boolean single = vendorList.size() <= 2;
			productCount = 0;

			int i = 0;
			for (final Vendor vendor : vendorList) {
				productCount += vendor.getGroups().size();
				if (productInfoLayout.getChildCount() != 0) {
					View divider = new View(this);
					divider.setBackgroundColor(getResources().getColor(
							R.color.settlement_bg_color));

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							DensityUtil.dipToPx(this, 20));
					productInfoLayout.addView(divider, lp);
				}

				View vendorView = getLayoutInflater().inflate(
						R.layout.settlement_vendor_item, null);
				TextView vendorNameView = (TextView) vendorView
						.findViewById(R.id.vendor_name_view);
				TextView commentTextView = (TextView) vendorView
						.findViewById(R.id.comment_text_view);
				ImageView comboArrowImage = (ImageView) vendorView
						.findViewById(R.id.combo_arrow_image);
				final CollapsibleLinearLayout collapsible = (CollapsibleLinearLayout) vendorView
						.findViewById(R.id.order_product_info_linear);
				vendorLayouts.add(collapsible);
				if (single) {
					comboArrowImage.setVisibility(View.INVISIBLE);
				} else {
					vendorView.findViewById(R.id.package_title_bar)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									collapsible.toggle();
									for (CollapsibleLinearLayout vendorLayout : vendorLayouts) {
										if (collapsible != vendorLayout
												&& vendorLayout.isExpanded()) {
											vendorLayout.collapse();
										}
									}
								}
							});
				}

				vendorNameView.setText(vendor.getVendorName());

				List<Goods> itemList = new ArrayList<Goods>();
				int quantityCount = 0;
				Iterator<Vendor.VendorGroup> iterator = vendor.getGroups().iterator();
				while (iterator.hasNext()) {
					Vendor.VendorGroup group = iterator.next();
					Iterator<Goods> itemIterator = group.getItems().iterator();
					while (itemIterator.hasNext()) {
						Goods goods = itemIterator.next();
						quantityCount += goods.quantity;
						itemList.add(goods);
					}
				}

				ProductListItemView itemListView = new ProductListItemView(this,
						itemList);
				itemListView.setOnClickListener(new ProductListItemView.ProductClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = IntentUtils.buildIntent(
								SettlementActivity.this,
								R.string.host_settlement_product);
						intent.putExtra("settlement_product_list", vendor);
						startActivity(intent);
					}
				});

				collapsible.addView(itemListView);
				if (single || i == 0) {
					collapsible.expand();
				} else {
					collapsible.collapse();
				}

				StringBuilder productinfo = new StringBuilder().append("共")
						.append(quantityCount).append("件").append("  ");

				double shippingFee = vendor.getShippingFee();
				if (shippingFee == 0) {
					productinfo.append("包邮");
				} else {
					productinfo.append("运费:").append(
							MiscUtils.formatYuan(shippingFee));
				}

				commentTextView.setText(productinfo.toString());

				collapsible.setToggleView(comboArrowImage);
				productInfoLayout.addView(vendorView);
				i++;
			}
		}

		String nameStr = null;
		int nameCount = 0;

		// Looks for an item with status 16 in the group with the fixed title below; once found,
		// the flag stays set for later reloads.
		if (!hasSelfPrescription && result.attributeGroups != null) {
			int groupSize = result.attributeGroups.size();
			for (int i = 0; i < groupSize; i++) {
				AttributeGroup group = result.attributeGroups.get(i);
				if (group.title.equals("2011102716210000")) {
					List<DeliveryInfo.DeliveryItem> itemList = group.items;
					int itemSize = itemList.size();
					for (int j = 0; j < itemSize; j++) {
						DeliveryInfo.DeliveryItem item = group.items.get(j);
						if (item.itemStatus == 16) {
							hasSelfPrescription = true;
							// Leaves only the item loop; the remaining groups are still scanned.
							break;
						}
					}
				}
			}
		}
		// With a self-pay item the total label reads "合计：" and the compliance notice shows;
		// otherwise the label reads "实付金额：".
		if (hasSelfPrescription) {
			heguiNoticeText.setVisibility(View.VISIBLE);
			TextView tv = (TextView) this.findViewById(R.id.tv_hegui_total);
			tv.setText("合计：");
		} else {
			TextView tv = (TextView) this.findViewById(R.id.tv_hegui_total);
			tv.setText("实付金额：");
			heguiNoticeText.setVisibility(View.GONE);
		}

		if (result.attributeGroups != null) {
			for (AttributeGroup attributeGroup : result.attributeGroups) {

				List<DeliveryInfo.DeliveryItem> itemList = attributeGroup.items;
				for (DeliveryInfo.DeliveryItem item : itemList) {
					if (nameCount < 10) {
						if (nameCount == 0) {
							nameStr = item.name;
						} else {
							nameStr = nameStr + "," + item.name;
						}
						nameCount++;
					} else {
						break;
					}
				}
			}
		}

		// The cash discount line shows only for a non-empty amount text other than "0.0"; a blank
		// one was already turned into "0.0" above.
		boolean really_has_cash = false;
		if (result != null) {
			if (result.amountText != null) {
				if (!result.amountText.equals("")
						&& !result.amountText.equals("0.0")) {
					really_has_cash = true;
				}
			}

		}

		cashAmountLayout.setVisibility(really_has_cash ? View.VISIBLE
				: View.GONE);

		// An amount text that is not a number leaves the cash discount text as it was.
		try {
			if (result != null) {
				double cashAmountDouble = Double.parseDouble(result.amountText);
				cashAmountText
						.setText("-" + MiscUtils.formatYuan(cashAmountDouble));

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Picks the pay method from the saved "bankcode" preference. A missing value or an unknown
	 * code gives WeiXin, and so does a cash or POS cash-on-delivery type when the checkout is not
	 * payable.
	 */
	private void resolvePayWay(CheckoutInfo settlementInfo) {
		int lastPayWayCode = prefs.getInt("bankcode", -1);
		if (lastPayWayCode == -1) {
			payWay = PayMethod.ofType(PayMethod.PayType.WeiXin);
			return;
		}

		PayMethod.PayType payType = PayMethod.typeFromLegacyCode(lastPayWayCode);
		if (payType != null) {
			payWay = PayMethod.ofType(payType);
			if (!settlementInfo.isPayable()
					&& (payType == PayMethod.PayType.HuoDao_CASH || payType == PayMethod.PayType.HuoDao_POS)) {
				payWay = PayMethod.ofType(PayMethod.PayType.WeiXin);
			}
		} else {
			payWay = PayMethod.ofType(PayMethod.PayType.WeiXin);
		}
	}

	/**
	 * Shown when a submit is refused with code 40 or 49. Continue drops the listed items from the
	 * cart JSON and submits again; back leaves through the parent's back handling, so the confirm
	 * dialog is skipped.
	 */
	private void setupCouponDialog(CheckoutInfo result) {
		CouponCheckDialog dialog = new CouponCheckDialog(this, result.cod,
				result.options);
		dialog.setListener(new CouponCheckDialog.CouponCheckListener() {

			@Override
			public void onContinue(List<DeliveryInfo.DeliveryItem> couponItems) {
				filterCarList(couponItems);
				submitOrder();
			}

			@Override
			public void onBack() {
				SettlementActivity.super.onBackPressed();
			}
		});
		dialog.show();
	}

	private void showBalanceDialog() {
		BalanceDialog dialog = new BalanceDialog(this);
		dialog.setListener(new BalanceDialog.BalanceDialogListener() {
		});
		dialog.show();
	}

	// 从购物车数据中去掉指定商品编码的商品
	private void filterCarList(List<DeliveryInfo.DeliveryItem> items) {
		// Keeps each cart entry whose "itemcode" is blank or matches no given item code. For
		// example, entries A, B and C filtered by B leave A and C; on a JSON error the cart string
		// is left unchanged.
		if (!StringUtils.isBlank(carListJson)) {
			try {
				JSONArray carList = new JSONArray(carListJson);
				JSONArray filtered = new JSONArray();
				for (int i = 0; i < carList.length(); i++) {
					JSONObject carItem = carList.getJSONObject(i);
					String itemCode = carItem.optString("itemcode");
					if (!StringUtils.isBlank(itemCode)) {
						boolean matched = false;
						for (DeliveryInfo.DeliveryItem item : items) {
							if (itemCode.equals(item.code)) {
								matched = true;
								break;
							}
						}
						if (!matched) {
							filtered.put(carItem);
						}
					} else {
						filtered.put(carItem);
					}
				}
				carListJson = filtered.toString();
			} catch (JSONException e) {
				Logger.errorTagged("SettlementActivity", "shopcardata parse error");
			}
		}
	}

	/**
	 * Restores invoice settings from the "store_name" preferences when the saved owner name
	 * matches the current nickname; otherwise, with a known nickname, it resets to defaults and
	 * clears the saved company title. It then picks the content list.
	 */
	private void loadInvoiceInfo() {
		SharedPreferences settings = getSharedPreferences(
				"store_name", 0);
		invoice = new CartLine();
		invoice.title = settings.getString("innoice_username", "");
		// With a null nickname neither branch runs, and the invoice keeps its new-object defaults
		// apart from the title read above.
		if (AppConfig.getCustomerNickName() != null
				&& invoice.title.equals(AppConfig.getCustomerNickName())) {
			invoice.checked = settings.getBoolean("invoice_ispersonal", true);
			invoice.lineType = settings.getInt("invoice_number", 0);
			invoice.skuId = settings.getString("invoice_title", "");
			invoice.quantity = settings.getInt("invoice_type", 1);

		} else if (AppConfig.getCustomerNickName() != null) {
			invoice.checked = true;
			invoice.skuId = "";
			invoice.lineType = 0;
			invoice.quantity = 1;

			getSharedPreferences(
					"store_name", 0).edit().putString("invoice_company_title", "")
					.commit();
		}

		Resources res = getResources();
		// invoiceType 0 selects the first content list, invoiceMode 2 the required-content list,
		// and anything else the general list.
		if (settlementInfo.invoiceType == 0) {
			invoiceContents = res.getStringArray(R.array.invoice_content_mp);
		} else if (settlementInfo.invoiceMode == 2) {
			invoiceContents = res.getStringArray(R.array.invoice_content_must);
		} else {
			invoiceContents = res.getStringArray(R.array.invoice_content_arr);
		}

		// Wraps a saved index into the chosen list; for example, index 4 with 3 entries becomes 1.
		invoice.lineType = invoice.lineType % invoiceContents.length;
		invoice.productId = invoiceContents[invoice.lineType];
	}

	/**
	 * Opens payment confirmation with the order number, pay method, package count (1 when there
	 * are no goods), group count, amount due, checkout reply and compliance flag; its result
	 * returns as 22222.
	 */
	private void gotoPayResult() {
		Intent intent = IntentUtils.buildIntent(this, R.string.host_payment_confirm);
		intent.putExtra("orderno", orderNumber);
		intent.putExtra("payway", payWay);
		intent.putExtra("packagenum", settlementInfo.goods == null ? 1 : settlementInfo.goods.size());
		intent.putExtra("productnum", productCount);
		intent.putExtra("totalprice", payAmount);
		intent.putExtra("mentreturn", settlementInfo);
		intent.putExtra("showCompliance", hasSelfPrescription);
		startActivityForResult(intent, 22222);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code belongs to one screen started here or elsewhere: 10 and 1000 are
		// payment replies, 1224 address, 1231 invoice, 1431 pay method, 8573 coupon, and 22222 or
		// 33333 the payment confirmation.
		switch (requestCode) {
		case 10: {
			/* 获得intent中接收到的订单支付结果 */
			if (data == null) {
				gotoOrderList();
				return;
			}

			// Outcome strings are matched ignoring case; any other value falls through without
			// navigating.
			String result = data.getExtras().getString("pay_result");
			if (result.equalsIgnoreCase("success")) {
				showToastMessage(" 支付成功 ");
				gotoPayResult();

			} else if (result.equalsIgnoreCase("fail")) {
				showToastMessage("\u00a0支付失败 ");
				gotoOrderList();
			} else if (result.equalsIgnoreCase("cancel")) {
				showToastMessage("\u00a0您已取消了本次订单的支付 ");
				gotoOrderList();
			}
			break;
		}
		case 1000:
			if (data != null) {
				switch (resultCode) {
				case Activity.RESULT_OK:
					showToastMessage(" 支付成功 ");
					gotoPayResult();
					break;
				case Activity.RESULT_CANCELED:
					showToastMessage("\u00a0您已取消了本次订单的支付 ");
					gotoOrderList();
					break;
				// Result codes 1 and 512 are both treated as a failed payment.
				case 1:
					showToastMessage("\u00a0支付失败 ");
					gotoOrderList();
					break;
				case 512:
					showToastMessage("\u00a0支付失败 ");
					gotoOrderList();
					break;
				}
			}
			break;
		case 1224:
			if (data != null) {
				try {
					// A bad extra is logged and leaves address unchanged, so the reload below
					// still uses the previous address if there was one.
					address = (AddressVO) data
							.getSerializableExtra("address_data");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (address != null) {
					// Shown at once, then reloaded so that delivery fees and customs checks follow
					// the new address.
					showAddress(address);
					loadData();

				}
			}
			break;
		case 1231:
			if (data != null) {
				hasInvoice = data.getBooleanExtra("hasinvoice", false);
				try {
					invoice = (CartLine) data
							.getSerializableExtra("invoice_vo");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 电子或纸质发票前缀
				String IV_TYPE;
				// The break inside this branch leaves the switch, so the no-invoice text below is
				// set only when no invoice was chosen or the extra could not be read.
				if (hasInvoice && invoice != null) {
					if (settlementInfo.invoiceType == 0) {
						IV_TYPE = "";
					} else if (invoice.quantity == 1) {
						IV_TYPE = "【电子】";
					} else {
						IV_TYPE = "【纸质】";
					}

					if (invoice.checked) {
						invoiceText.setText(IV_TYPE + "个人-"
								+ invoice.skuId + "-"
								+ invoice.productId);
					} else {
						invoiceText.setText(IV_TYPE + "单位-"
								+ invoice.skuId + "-"
								+ invoice.productId);
					}

					break;
				}

				hasInvoice = false;
				invoiceText.setText("不需要发票");
			}
			break;
		case 1431:
			// The pay method is only replaced on RESULT_OK; a cancel keeps the current choice.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					try {
						this.payWay = (PayMethod) data
								.getSerializableExtra("payway");
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (payWay != null) {
						if (PayMethod.is55Code(payWay.code)) {
							payTypeText.setText(payWay.title);
						} else {
							payTypeText.setText(payWay.name);
						}
					}
				}
			}
			break;
		case 8573:
			if (data != null) {
				// Adds the old coupon price back before the new coupon replaces it; the 2433 reply
				// then recomputes the amount from the goods total anyway.
				if (coupon != null) {
					payAmount = DecimalMath.sum(payAmount, coupon.price);
				}
				try {
					coupon = (PriceItem) data
							.getSerializableExtra("coupon_result");
				} catch (Exception e) {
					coupon = null;
					e.printStackTrace();
				}
				refreshCouponView();
			}
			break;
		// Both confirmation results open the order list, which finishes this activity as well.
		case 22222:
			gotoOrderList();
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		case 33333:
			gotoOrderList();
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public int getBodyLayoutId() {
		return R.layout.settlement;
	}

	/**
	 * Binds the views, wires every tappable row to this activity's onClick, and sets up the
	 * customs ID entry, which stays hidden until showAddress needs it.
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		productTotalText = (TextView) findViewById(R.id.checkorder_producttotalprice); // 商品总额
		TextView discountPriceText = (TextView) findViewById(R.id.checkorder_discount); // 折扣总额
		deliveryAmountText = (TextView) findViewById(R.id.checkorder_deliveryamount); // 运费总额
		taxText = (TextView) findViewById(R.id.checkorder_tax); // 销售税
		heguiNoticeText = (TextView) findViewById(R.id.tv_hegui_notice); // 商品合规提示
		payTypeText = (TextView) findViewById(R.id.order_paytype); // 支付方式

		sendToLayout = (LinearLayout) findViewById(R.id.order_sendto_layout);
		addressContainer = findViewById(R.id.order_address_container);
		sendToContainer = findViewById(R.id.order_sendto_container);

		TextView sendToText = (TextView) findViewById(R.id.order_sendto);
		TextView sendToContainerText = (TextView) findViewById(R.id.order_sendto_label);
		strokeAbove = findViewById(R.id.stroke_above);
		strokeBelow = findViewById(R.id.stroke_below);
		// 支付方式
		payTypeLayout = (LinearLayout) findViewById(R.id.order_paytype_layout);
		useCouponLayout = (LinearLayout) findViewById(R.id.order_usecoupon_layout); // 使用优惠方式
		couponNameText = (TextView) findViewById(R.id.order_usercoupon_name);
		couponDiscountText = (TextView) findViewById(R.id.coupon_discount_textview);
		couponCountText = (TextView) findViewById(R.id.order_usercoupon_size);
		accountAmountLayout = (LinearLayout) findViewById(R.id.order_account_amount_layout);
		accountAmountTitle = (TextView) findViewById(R.id.account_amount_text_view);

		accountAmountLinear = (LinearLayout) findViewById(R.id.checkorder_accountamount_linear);
		accountAmountText = (TextView) findViewById(R.id.checkorder_accountamount);
		// 发票信息
		invoiceLayout = (LinearLayout) findViewById(R.id.order_userinvoice_layout);
		invoiceText = (TextView) findViewById(R.id.order_useinvoice);
		TextView totalWeightText = (TextView) findViewById(R.id.checkorder_producttotalweight);

		paymentAmountText = (TextView) findViewById(R.id.checkorder_paymentyamount); // 支付金额

		// 提交订单按钮
		createOrderButton = (Button) findViewById(R.id.checkorder_createorder_btn);

		productInfoLayout = (LinearLayout) findViewById(R.id.settlement_productinfos_layout);
		// 设置一些事件
		sendToLayout.setOnClickListener(this);
		payTypeLayout.setOnClickListener(this);
		invoiceLayout.setOnClickListener(this);
		createOrderButton.setOnClickListener(this);
		useCouponLayout.setOnClickListener(this);
		accountAmountLayout.setOnClickListener(this);

		discountContainer = findViewById(R.id.order_discount_container);
		couponContainer = findViewById(R.id.order_coupon_container);
		fareContainer = findViewById(R.id.order_fare_container);
		ScrollView detailScroll = (ScrollView) findViewById(R.id.order_detail_scroll);
		LinearLayout productContainer = (LinearLayout) findViewById(R.id.settlement_product_container);

		// 海关验证，身份证号码
		idVerifyLayout = (LinearLayout) findViewById(R.id.llIdVerify);
		// 初始化隐藏
		idVerifyLayout.setVisibility(View.GONE);
		// 海关提示文字上色
		SpannableString ss = new SpannableString(
				"*海关提示：购买保税商品必须提供收货人身份证号码");
		// Colours only the leading asterisk of the customs notice red.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 海关提示
		customsPromptText = (TextView) findViewById(R.id.txtGOSPrompt);
		customsPromptText.setText(ss);
		// 身份证号码输入框
		idNumEdit = (EditText) findViewById(R.id.editIdNum);
		idNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Only an 18-character entry enables the save button. Anything else also disables the
			// submit button, which is re-enabled by showAddress after a reload finds an ID card on
			// the address.
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				if (StringUtils.isBlank(input) || input.length() != 18) {
					saveIdButton.setBackgroundResource(R.drawable.bg_idnum_disable);
					saveIdButton.setEnabled(false);
					createOrderButton
							.setBackgroundResource(R.drawable.bg_idnum_disable);
					createOrderButton.setEnabled(false);
				} else {
					saveIdButton
							.setBackgroundResource(R.drawable.bg_idnum_normal);
					saveIdButton.setEnabled(true);

				}

			}
		});

		// 保存身份证号码按钮
		saveIdButton = (Button) findViewById(R.id.btnSaveIdNum);
		saveIdButton.setOnClickListener(this);
		noInvoiceText = (TextView) this.findViewById(R.id.txtNotUseInvoice);
		noInvoiceText.setVisibility(View.GONE);
		// Same view as invoiceLayout; bindSettlementData toggles its visibility from the checkout
		// mode.
		invoiceSection = (LinearLayout) findViewById(R.id.order_userinvoice_layout);

		accountSwitch = (ToggleButton) findViewById(R.id.account_amount_switch);
		accountSwitch.setOnClickListener(this);
		accountExplainText = (TextView) findViewById(R.id.account_amount_explain_tv);

		cashAmountLayout = (LinearLayout) findViewById(R.id.checkorder_cashamount_linear);
		cashAmountText = (TextView) findViewById(R.id.checkorder_cashamount_tv);
		freightTipsButton = (ImageButton) findViewById(R.id.settlement_freight_tips);
		freightTipsButton.setOnClickListener(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Back-press confirmation; confirming calls the parent's back handling directly so that
		// this activity's canSubmit check does not show the dialog again.
		case 4097:
			dialog = new SettlementConfirmDialog(this);
			((SettlementConfirmDialog) dialog)
					.setListener(new SettlementConfirmDialog.OnSettlementConfirmListener() {

						@Override
						public void onConfirm() {
							SettlementActivity.super.onBackPressed();
						}
					});
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/**
	 * Also stores the address and receiver name. In any customs mode (mode not 0) an address
	 * without an ID card shows the ID entry and disables submit; otherwise the entry is hidden and
	 * submit enabled.
	 */
	private void showAddress(AddressVO address) {
		this.address = address;
		consigneeName = address.realName;
		((TextView) findViewById(R.id.name_text_view))
				.setText(address.realName);
		((TextView) findViewById(R.id.mobile_text_view)).setText(address.mobile);
		((TextView) findViewById(R.id.address_text_view)).setText(MiscUtils
				.getFullAddress(address));

		sendToContainer.setVisibility(View.GONE);
		addressContainer.setVisibility(View.VISIBLE);

		strokeAbove.setVisibility(View.VISIBLE);
		strokeBelow.setVisibility(View.VISIBLE);

		// 收货人信息录入后，海关验证身份证布局才可显示
		if (settlementInfo != null && settlementInfo.mode != 0) {
			if (StringUtils.isBlank(address.idCard)) {
				idVerifyLayout.setVisibility(View.VISIBLE);
				createOrderButton.setEnabled(false);
				createOrderButton
						.setBackgroundResource(R.drawable.bg_idnum_disable);
			} else {
				idVerifyLayout.setVisibility(View.GONE);
				createOrderButton.setEnabled(true);
				createOrderButton
						.setBackgroundResource(R.drawable.cart_submit_btn_selector);
			}
		} else {
			idVerifyLayout.setVisibility(View.GONE);
			createOrderButton.setEnabled(true);
			createOrderButton
					.setBackgroundResource(R.drawable.cart_submit_btn_selector);
		}

	}

	/**
	 * Opens the order list filtered to orders waiting for payment and closes this screen.
	 */
	private void gotoOrderList() {
		Intent intent = IntentUtils.buildIntent(this, R.string.host_order);
		intent.putExtra("request_order_status",
				OrderActivity.OrderStatus.WAITING_PAY);
		startActivity(intent);
		finish();
	}

	/**
	 * Sends the checkout parameters as "order.submit" with the pay method code, plus invoice title
	 * and content only when an invoice is wanted; the reply arrives as 1323. payWay must already
	 * be set.
	 */
	private void submitOrder() {
		if (address == null) {
			showToastMessage("请选择收货地址");
			return;
		}
		showProcessDialog();
		ApiParams params = checkoutParams("order.submit");
		params.put("paytype", payWay.code + "");
		if (hasInvoice && invoice != null) {
			params.put("invoicetitle", invoice.skuId);
			params.put("invoicecontent", invoice.productId);
		}
		ApiRequest.requestSafely(params, new CheckoutParser(), handler, 1323, "order.submit");
	}

	@Override
	public void onPayResult(String message, PayMethod.PayType payType, boolean success) {
		if (!success) {
			gotoOrderList();
			return;
		}
		switch (payType) {
		case Ali:
			gotoPayResult();
			break;
		default:
			gotoPayResult();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// After a usable quote the user must confirm leaving through dialog 4097.
		if (canSubmit) {
			showDialog(4097);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.account_amount_switch: {
			// With no balance the switch is forced off and nothing is recalculated.
			if (accountBalance <= 0) {
				showToastMessage("无可用余额");
				accountSwitch.setChecked(false);
				accountSwitch.setBackgroundResource(R.drawable.icon_toggle_close);
				break;
			}
			if (canUseAccountBalance()) {
				// Adds the current deduction back first, so that re-applying works from the full
				// amount; for example 30 due after a 50 deduction goes back to 80 before the
				// switch is applied on or off.
				payAmount = DecimalMath.sum(payAmount, accountDeduction);
				applyAccountBalance(accountSwitch.isChecked());
				break;
			}
			// When invoiceType forbids the balance, the switch is turned back off and the
			// explanation dialog opens.
			accountSwitch.setChecked(false);
			accountSwitch.setBackgroundResource(R.drawable.icon_toggle_close);
			showBalanceDialog();
			break;
		}
		case R.id.order_sendto_layout: { // 选择地址
			if (canSubmit) {
				Intent intent = IntentUtils.buildIntent(this,
						R.string.host_address_list);
				// Request type 1 opens the address list in pick mode, and the chosen address comes
				// back as 1224.
				intent.putExtra("request_type", 1);
				if (settlementInfo != null && settlementInfo.address != null) {
					intent.putExtra("address_data", settlementInfo.address);
				}
				startActivityForResult(intent, 1224);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				showToastMessage("订单数据不正确, 请返回购物车中修改");
			}
			break;
		}
		case R.id.order_paytype_layout: { // 支付方式
			if (canSubmit) {
				if (address == null) {
					showToastMessage("请选择收货地址");
				} else if (settlementInfo == null) {
					showToastMessage("收货地址不正确, 请重新选择");
				} else {
					// The pay method screen gets the checkout reply and current method; its choice
					// returns as 1431.
					Intent intent = new Intent(this, MPBankActivity.class);
					intent.putExtra("mentreturn", settlementInfo);
					intent.putExtra("payway", payWay);
					intent.putExtra("isContainSelfPrescription_key",
							hasSelfPrescription);
					intent.putExtra("from", R.string.host_settlement);
					intent.putExtra("support_yiqianbao",
							settlementInfo.text);
					startActivityForResult(intent, 1431);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			} else {
				showToastMessage("订单数据不正确, 请返回购物车中修改");
			}
			break;
		}
		case R.id.order_account_amount_layout: {
			break;
		}
		case R.id.order_usecoupon_layout: { // 优惠方式
			if (canSubmit) {

				Intent intent = IntentUtils.buildIntent(this, R.string.host_coupon);
				intent.putExtra("carlist_json", carListJson);
				intent.putExtra("promogion_flag", promotionFlag + "");

				// Coupons the checkout reply lists as disabled are passed along as
				// "disableCouponItems", and the current coupon name marks the one in use.
				if (settlementInfo != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("disableCouponItems",
							settlementInfo.labels);
					intent.putExtras(bundle);
				}

				if (coupon != null) {
					intent.putExtra("coupon_used", coupon.name);
				}
				startActivityForResult(intent, 8573);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);

			} else {
				showToastMessage("订单数据不正确, 请返回购物车中修改");
			}

			break;
		}
		case R.id.checkorder_createorder_btn: { // 提交订单按钮
			if (canSubmit) {
				submitOrder();
			} else {
				showToastMessage("订单数据不正确, 请返回购物车中修改");
			}

			break;
		}
		case R.id.order_userinvoice_layout: { // 使用发票

			if (canSubmit) {
				if (address == null) {
					showToastMessage("请选择收货地址");
				} else if (settlementInfo == null) {
					showToastMessage("收货地址不正确, 请重新选择");
				} else {
					Intent intent = IntentUtils.buildIntent(this,
							R.string.host_invoice);
					if (settlementInfo != null) {
						intent.putExtra("isInvoice", settlementInfo.invoiceMode);
						intent.putExtra("hasInvoice", hasInvoice);
						intent.putExtra("consigneeName", consigneeName);
						intent.putExtra("mp_beans_list", settlementInfo.idNames);
						intent.putExtra("is_contains_drugs", true);

						boolean allMp = (settlementInfo.invoiceType == 0);
						intent.putExtra("all_mp", allMp);

						// 购物车选中商品是否含有电子类
						boolean is_Contains_Electronic = settlementInfo.hasCoupon;
						intent.putExtra("is_contains_electronic",
								is_Contains_Electronic);

						// The current invoice is passed only when not every item is of the
						// invoiceType 0 kind.
						if (!allMp && invoice != null) {
							intent.putExtra("invoice_type", invoice);
						}
					}

					startActivityForResult(intent, 1231);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);

				}
			} else {
				showToastMessage("订单数据不正确, 请返回购物车中修改");
			}
			break;
		}
		case R.id.btnSaveIdNum:
			String idCard = idNumEdit.getText().toString();
			if (StringUtils.isBlank(idCard)) {
				showToastMessage("请输入身份证号！");
			}

			try {
				// The validator's reply is split on "_": the second part, read as a boolean,
				// decides, and the first part is either the ID number to save or the message to
				// show.
				String[] str = IdCardUtils.validateIdCard(idCard).split("_");
				if (Boolean.valueOf(str[1])) {
					updateIdCard(str[0]);
				} else {
					showToastMessage(str[0]);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.settlement_freight_tips:
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * Resends the address from the checkout reply as an "update.address" call with the new ID
	 * card; names are trimmed, so the three region names must be non-null. A successful 23231
	 * reply reloads the quote.
	 */
	private void updateIdCard(String idCard) {
		if (settlementInfo != null && settlementInfo.address != null) {
			AddressVO addr = new AddressVO();
			showProcessDialog();
			ApiParams params = new ApiParams();
			addr.address = settlementInfo.address.address;
			addr.realName = settlementInfo.address.realName;
			addr.mobile = settlementInfo.address.mobile;
			addr.province = settlementInfo.address.province;
			addr.provinceName = settlementInfo.address.provinceName.trim();
			addr.city = settlementInfo.address.city;
			addr.cityName = settlementInfo.address.cityName.trim();
			addr.county = settlementInfo.address.county;
			addr.countyName = settlementInfo.address.countyName.trim();
			addr.isDefault = settlementInfo.address.isDefault;
			addr.id = settlementInfo.address.id;

			params.put("idCard", idCard);
			params.put("realname", addr.realName);
			params.put("postcode", "");
			params.put("address", addr.address);
			params.put("tel", "");
			params.put("mobile", addr.mobile);
			params.put("province1", addr.province);
			params.put("city1", addr.city);
			params.put("county1", addr.county);
			params.put("email", "");
			params.put("isdefault", "" + addr.isDefault);
			params.put("addresstype", "0");

			params.put("provincename1", addr.provinceName);
			params.put("cityname1", addr.cityName);
			params.put("countyname1", addr.countyName);

			params.put("addressid", "" + addr.id);
			params.put("method", "update.address");
			ApiRequest.requestSafely(params, new AddressParser(2), handler, 23231,
					"update.address");

		}

	}

	@Override
	public void handleMessageById(Message msg) {
		switch (msg.what) {
		case 1323:
			dismissLoading();
			if (msg.obj != null) {
				ApiResult result = (ApiResult) msg.obj;
				CheckoutInfo orderResult = (CheckoutInfo) result.data;
				if (handleExpiredLogin(result, R.string.host_settlement,
						msg.getData())) {
					return;
				}

				// Code 1 with a body is a placed order. Codes 40 or 49 with options open the
				// coupon check dialog, and a message otherwise is shown; both of those paths block
				// submitting until a reload.
				if (result.code == 1 && orderResult != null) {
					onSubmitSuccess(orderResult);
				} else if (orderResult != null) {
					if ((result.code == 40 || result.code == 49)
							&& orderResult.options != null) {
						canSubmit = false;
						setupCouponDialog(orderResult);
					} else {
						if (!StringUtils.isBlank(orderResult.message)) {
							canSubmit = false;
							showToastMessage(orderResult.message);
						} else {
							showToastMessage("提交失败");
						}
					}
				} else {
					showToastMessage("提交失败");
				}
			} else {
				showToastMessage("提交失败");
			}

			break;

		case 23231:
			dismissLoading();
			if (msg.obj != null) {
				ApiResult result = (ApiResult) msg.obj;
				if (result.success) {
					loadData();
				} else {
					showToastMessage(result.message);
				}
			}
			break;
		case 2432:
			dismissLoading();
			if (msg.obj != null) {
				ApiResult result = (ApiResult) msg.obj;
				// Stored before the login check, so even an error reply replaces the previous
				// quote.
				settlementInfo = (CheckoutInfo) result.data;
				if (handleExpiredLogin(result, R.string.host_settlement,
						msg.getData())) {
					return;
				}

				if (result.success) {
					bindSettlementData();
				}

				if (result.code == 1) {
					canSubmit = true;
				} else {
					// Besides code 1, codes 42 and 43 still allow submitting; every other code
					// shows the reply's message and blocks.
					canSubmit = result.code == 42 || result.code == 43;
					if (settlementInfo != null) {
						showToastMessage(settlementInfo.message);
					}
				}

				if (settlementInfo != null) {
					settlementInfo.setEnabled(supportYikatong);
				}

			} else {
				showToastMessage("请求失败");
			}

			break;
		case 2433:
			dismissLoading();
			if (msg.obj != null) {
				ApiResult result = (ApiResult) msg.obj;
				settlementInfo = (CheckoutInfo) result.data;
				if (handleExpiredLogin(result, R.string.host_settlement,
						msg.getData())) {
					return;
				}

				if (result.success) {
					// Coupon refresh redraws amounts and products only, and its codes set
					// canSubmit the same way as a full load.
					refreshProductListOnly();
				}

				if (result.code == 1) {
					canSubmit = true;
				} else {
					canSubmit = result.code == 42 || result.code == 43;
					if (settlementInfo != null) {
						showToastMessage(settlementInfo.message);
					}
				}

				if (settlementInfo != null) {
					settlementInfo.setEnabled(supportYikatong);
				}

			} else {
				showToastMessage("请求失败");
			}

			break;

		}

	}

	@Override
	public void secondTopRightClick(View view) {
		if (canSubmit) {
			submitOrder();
		} else {
			showToastMessage("订单数据不正确, 请返回购物车中修改");
		}
	}
}
