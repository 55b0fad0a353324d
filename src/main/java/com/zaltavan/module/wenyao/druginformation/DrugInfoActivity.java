/*
 * Shows one product's detail screen: a picture gallery, the name, a struck-through market price,
 * the sale price and discount, a quantity picker, and buttons for cart, favourites and sharing.
 * onCreate works out the product id and starts a description request. Its success callback starts
 * a detailed-product request, and that callback fills the views and the gallery through the
 * inherited handler. Until a detailed response arrives, the cart, share and favourite actions read
 * the static DrugListActivity.productVO instead. Adding to the cart writes a row to YaodianCartDb
 * and plays a fly-to-cart animation; adding a favourite first needs a login token, getting one by
 * auto-login or by opening LoginActivity.
 */
package com.zaltavan.module.wenyao.druginformation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.oauth.sina.AuthorizeActivity;
import com.xauth.sina.SendSinaBlog;
import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.module.wenyao.drugdetail.DrugInfoDetailActivity;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;
import com.zaltavan.module.wenyao.msg.favoriteService.addFavorite.AddFavoriteAction;
import com.zaltavan.module.wenyao.msg.favoriteService.addFavorite.IAddFavoriteListener;
import com.zaltavan.module.wenyao.msg.favoriteService.addFavorite.MsgAddFavorite;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.net.product.description.IProductDescriptionListener;
import com.zaltavan.net.product.description.MsgProductDescription;
import com.zaltavan.net.product.description.ProductDescriptionAction;
import com.zaltavan.net.product.detailed.IProductDetailedListener;
import com.zaltavan.net.product.detailed.MsgProductDetailed;
import com.zaltavan.net.product.detailed.ProductDetailedAction;
import com.zaltavan.util.DialogHelper;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;
import com.zaltavan.widget.CSMyDialog;
import com.zaltavan.widget.GalleryAttachmentView;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * 问药_药品信息模块_药品信息Activity
 */
public class DrugInfoActivity extends ActivityController implements
		IProductDetailedListener, IProductDescriptionListener, OnClickListener,
		IAddFavoriteListener,IAutoLoginListener {
	/**
	 * Keys for the intent extras that onCreate reads as literal strings, so callers must store the
	 * product id and title under these names.
	 */
	public final static String PRODUCTID = "productId";
	public final static String TITLE = "title";
	
	/**
	 * Last description response. It is static, so it lives past this instance, and it is written
	 * in onProductDescriptionSuccess before the detailed request starts.
	 */
	public static MsgProductDescription msgProductDescription;
	
	private Button addto_cart_btn;
	/**
	 * Share choices. The confirm handler compares the chosen entry with the first string only, so
	 * any other entry goes to the Weibo authorize screen.
	 */
	private String[] array = { "短信分享", "新浪微博分享" };
	/**
	 * Index picked in the share list, kept from the selection callback until the confirm callback.
	 * It starts at 0, so confirming without touching the list sends an SMS.
	 */
	private int which1 = 0;
	private Dialog ShareDialog;
	private GalleryAdapter adapter;
	private TextView maket_price;
	private TextView zaltavan_price;
	private TextView discount;
	private TextView name;
	private View detail_bar;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private Gallery drugPics;
	private GalleryAttachmentView drugPicsNum;
	private Button count_dec_btn;
	private Button count_add_btn;
	private Button favourite_btn;
	private Button shareBtn;
	private TextView buy_count;
	private String title;
	private YaodianCartDb yaodianCartDb;
	/**
	 * Stays null until the detailed request succeeds; until then the cart, share and favourite
	 * handlers use DrugListActivity.productVO.
	 */
	private MsgProductDetailed msgProductDetailed;
	private String sina_name = "";
	private String sina_psw = "";
	/**
	 * True while the to-cart animation plays. The cart button ignores taps until onAnimationEnd
	 * clears it, so one tap stores at most one row.
	 */
	private boolean isAnimationing = false;
	private String productId;
	/**
	 * The flying copy of the picture; onAnimationEnd hides it and drops this reference.
	 */
	private ImageView animView;	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wenyao_druginfomation);
		// The menu and the detail tab bar are added as extra content views, so they sit outside
		// wenyao_druginfo_layout.
		addContentView(menu, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		detail_bar = LayoutInflater.from(this)
				.inflate(R.layout.wenyao_medicine_details_bar2, null);
		addContentView(detail_bar, new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) findViewById(R.id.wenyao_druginfo_layout);
		// Index 0 puts the inherited title bar above all other children of the layout, with a
		// fixed height taken from view_65px.
		background.addView(top_title, 0, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(R.dimen.view_65px)));
		
		title = getIntent().getStringExtra("title");
		cart_btn.setVisibility(View.VISIBLE);
		setTitleText(title);
		drugPics = (Gallery) findViewById(R.id.gallery_drug_pic);
		drugPicsNum = (GalleryAttachmentView) findViewById(R.id.gallery_drug_pic_num);
		name = (TextView) findViewById(R.id.drug_name);
		maket_price = (TextView) findViewById(R.id.druginfo_market_price);
		zaltavan_price = (TextView) findViewById(R.id.druginfo_zaltavan_price);
		discount = (TextView) findViewById(R.id.druginfo_discount);

		// The adapter starts empty and is attached to the gallery only once a response supplies
		// picture URLs.
		adapter = new GalleryAdapter(this);
		
		drugPics.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the page indicator under the gallery in step with the centred picture.
				drugPicsNum.setCurIndex(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The id comes from the intent extra first, then the list screen's static product, then
		// saved state, so a recreated activity can still find it. The final fallback to an empty
		// string keeps null out of the requests.
		productId = getIntent().getStringExtra("productId");

		if (productId == null) {
			productId = DrugListActivity.productVO.productId;
		}
		if(productId == null && savedInstanceState != null){
			productId = savedInstanceState.getString("productId");
		}
		
		if (productId == null) {
			productId = "";
		}
		// Created before showWait so that cancelling the wait dialog can cancel this request.
		ProductDescriptionAction productDescriptionAction = new ProductDescriptionAction(DrugInfoActivity.this, "2", productId);

		showWait("正在获取数据，请等待...", new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				productDescriptionAction.cancelMessage();
			}
		});
		productDescriptionAction.execute();

		addto_cart_btn = (Button) findViewById(R.id.druginfo_addto_cart);
		addto_cart_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The button's own label picks its mode. The response handlers relabel it for
				// consult-only products, and a tap then opens the consult dialog instead of adding
				// to the cart.
				if (addto_cart_btn.getText().equals("咨询药师")) {
					new CSMyDialog(DrugInfoActivity.this, 0).show();
				} else {																
					if (!isAnimationing) {
						startToCartAnimation();
						if(yaodianCartDb == null){
							yaodianCartDb = new YaodianCartDb(
									DrugInfoActivity.this, "yaodiancart");
						}
						// Each row is keyed by the current time formatted as yyyyMMddkkmmss, where
						// kk is the 1–24 hour. The rest of the row is the id, title, first gallery
						// URL (or the mini default URL when the gallery is empty), price, province
						// id from preferences, quantity text and merchant id. The detailed
						// response is preferred; with neither source present, no row is stored,
						// but the animation still plays.
						if (msgProductDetailed != null) {
							yaodianCartDb
									.insert(
											android.text.format.DateFormat
													.format("yyyyMMddkkmmss",
															System
																	.currentTimeMillis())
													.toString(),
											msgProductDetailed.productVO.productId,
											title,
											(adapter.getItem(0) == null ? msgProductDetailed.productVO.miniDefaultProductUrl
													: ((GalleryAdapter.Info) adapter
															.getItem(0)).url),
											msgProductDetailed.productVO.price, SharedPre
													.getProvinceID(mContext),
											buy_count.getText().toString(),msgProductDetailed.productVO.merchantId);
						} else if (DrugListActivity.productVO != null) {
							yaodianCartDb
									.insert(
											android.text.format.DateFormat
													.format("yyyyMMddkkmmss",
															System
																	.currentTimeMillis())
													.toString(),
											DrugListActivity.productVO.productId,
											title,
											(adapter.getItem(0) == null ? DrugListActivity.productVO.miniDefaultProductUrl
													: ((GalleryAdapter.Info) adapter
															.getItem(0)).url),
											DrugListActivity.productVO.price, SharedPre
													.getProvinceID(mContext),
											buy_count.getText().toString(),DrugListActivity.productVO.merchantId);
						}
					}
				}
			}
		});

		buy_count = (TextView) findViewById(R.id.wenyao_druginfomation_buycount);
		// The quantity view is display-only; it changes only through the plus and minus buttons.
		buy_count.setEnabled(false);
		count_add_btn = (Button) findViewById(R.id.druginfo_add);
		count_add_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Text that does not parse leaves count at 1; otherwise "3" becomes 4. There is no
				// upper limit.
				int count = 1;
				try {
					count = Integer.parseInt(buy_count.getText().toString()) + 1;
				} catch (Exception e) {
				}
				buy_count.setText(count + "");
			}
		});

		shareBtn = (Button) findViewById(R.id.wenyao_druginfo_share_btn);
		shareBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is built on the first tap and reused, so the list and confirm
				// callbacks always share the same which1.
				if (ShareDialog == null) {
					ShareDialog = DialogHelper.getSingleChoiceDialog(
							DrugInfoActivity.this,
							R.drawable.ic_dialog_menu_generic, "分享", array,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									which1 = which;
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									String cnName;
									String price;
									// The detailed response is preferred, and the list product is
									// used until it arrives. If the name or price is null, nothing
									// is sent.
									if (msgProductDetailed == null) {
										cnName = DrugListActivity.productVO.cnName;
										price = DrugListActivity.productVO.price;
									} else {
										cnName = msgProductDetailed.productVO.cnName;
										price = msgProductDetailed.productVO.price;
									}
									if (cnName != null && price != null) {
										if (array[which1].equals("短信分享")) {
											// ACTION_SENDTO with a bare smsto: URI opens the
											// messaging app with the body filled in and no
											// recipient, so the user picks one.
											Uri uri = Uri.parse("smsto:");
											Intent intent = new Intent(
													Intent.ACTION_SENDTO, uri);
											String shareContent = "我在示例商城“掌上医院”看到了"
													+ cnName
													+ "只需"
													+ price
													+ "元。详情400-123-4567";
											intent.putExtra("sms_body",
													shareContent);
											startActivity(intent);
										} else {
											// Any other choice passes the same text to
											// AuthorizeActivity under the "share" extra.
											Intent intent = new Intent(
													DrugInfoActivity.this,
													AuthorizeActivity.class);
											String shareContent = "我在示例商城“掌上医院”看到了"
													+ cnName
													+ "只需"
													+ price
													+ "元。详情400-123-4567";
											intent.putExtra("share",
													shareContent);
											startActivity(intent);
										}
									}
								}
							});
				}
				ShareDialog.show();
			}
		});

		count_dec_btn = (Button) findViewById(R.id.druginfo_dec);
		count_dec_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Parsing "1" gives 0, which fails the check, so the count never drops below 1.
				// Text that does not parse gives 1 and resets the display to 1.
				int count = 1;
				try {
					count = Integer.parseInt(buy_count.getText().toString()) - 1;
				} catch (Exception e) {
				}
				if (count > 0) {
					buy_count.setText(count + "");
				}
			}
		});

		// All three tabs use this activity's onClick. The first tab starts highlighted at 16sp
		// with the select background, and the other two start at 14sp.
		tv1 = (TextView) detail_bar
				.findViewById(R.id.wenyao_medicine_details_bar_tv1);
		tv1.setOnClickListener(this);
		tv2 = (TextView) detail_bar
				.findViewById(R.id.wenyao_medicine_details_bar_tv2);
		tv2.setOnClickListener(this);
		tv3 = (TextView) detail_bar
				.findViewById(R.id.wenyao_medicine_details_bar_tv3);
		tv3.setOnClickListener(this);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv1.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		favourite_btn = (Button) findViewById(R.id.wenyao_druginfo_favourite_btn);
		favourite_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty token means the user is not logged in. With a stored login password, an
				// auto-login runs and OnAutoLoginResult continues the favourite; without one, the
				// login screen opens and this favourite request is not resumed.
				String toke = SharedPre.getYaowangToken(mContext);
				if (toke.equals("")) {
					String name = SharedPre.getLoginPwd(mContext);
					if(!name.equals("")){
						final AutoLoginAction action = new AutoLoginAction(mContext,
								DrugInfoActivity.this);
						showWait("正在获取数据，请等待...", new OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								action.cancelMessage();
							}
						});
						action.execute();
					}else{
						Intent intent = new Intent(DrugInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else {
					// With a token, the favourite uses the detailed product's id, or the list
					// product's id before the detail arrives. onAddFavoriteSuccess reports the
					// outcome.
					final AddFavoriteAction action = new AddFavoriteAction(
							DrugInfoActivity.this, SharedPre
									.getYaowangToken(mContext), "",
							(msgProductDetailed == null ? DrugListActivity.productVO.productId
									: msgProductDetailed.productVO.productId));
					showWait("", new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
					action.execute();
				}
			}
		});
	}

	/**
	 * Saves the resolved id so that onCreate's saved-state fallback finds it after the activity is
	 * recreated.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("productId", productId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 将从药品分类查询到的值填入页面的各个空间中
	 */
	private void setInfoFromClassify() {
		// 设置药品的全名
		if (DrugListActivity.productVO.cnName != null
				&& !DrugListActivity.productVO.cnName.equals("")) {
			name.setText(DrugListActivity.productVO.cnName);
		} else {
			name.setText(title);
		}

		// Applies the same three checks as isCallDoctor to the list product. The first match shows
		// a note and relabels the cart button so taps open the consult dialog; with no match, the
		// note is hidden.
		TextView prescriptiondrug = (TextView) findViewById(R.id.druginfo_prescriptiondrug);

		// 处方药、代售商品和系列商品需咨询药师
		if (DrugListActivity.productVO.specialType != null
				&& DrugListActivity.productVO.specialType.equals("16")) {
			prescriptiondrug.setVisibility(View.VISIBLE);
			prescriptiondrug.setText("(本品为处方药，如需购买，请咨询药师)");
			addto_cart_btn.setText("咨询药师");

		} else if (DrugListActivity.productVO.product_sale_type != null
				&& DrugListActivity.productVO.product_sale_type.equals("4")) {

			prescriptiondrug.setVisibility(View.VISIBLE);
			prescriptiondrug.setText("(本品为代售商品，如需购买，请咨询药师)");
			addto_cart_btn.setText("咨询药师");

		} else if (DrugListActivity.productVO.product_type != null
				&& (DrugListActivity.productVO.product_type.equals("1") || DrugListActivity.productVO.product_type
						.equals("2"))) {
			prescriptiondrug.setVisibility(View.VISIBLE);
			prescriptiondrug.setText("(本品为系列商品，如需购买，请咨询药师)");
			addto_cart_btn.setText("咨询药师");

		} else {
			findViewById(R.id.druginfo_prescriptiondrug).setVisibility(
					View.GONE);
		}

		// 设置药品市场价格
		SpannableString ss = new SpannableString("￥"
				+ DrugListActivity.productVO.maketPrice);
		// The strikethrough ends at length plus one so it also covers the leading ￥. For "25.8"
		// the text "￥25.8" has 5 characters, and the span runs from 0 to 5.
		ss.setSpan(new StrikethroughSpan(), 0,
				DrugListActivity.productVO.maketPrice.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		maket_price.setText(ss);
		// 设置药品一网价格
		zaltavan_price.setText("￥" + DrugListActivity.productVO.price);

		// 设置折扣
		if (DrugListActivity.productVO != null
				&& DrugListActivity.productVO.maketPrice != null
				&& !DrugListActivity.productVO.maketPrice.equals("")
				&& DrugListActivity.productVO != null
				&& DrugListActivity.productVO.price != null
				&& !DrugListActivity.productVO.price.equals("")) {
			// The discount is the sale price over the market price on a scale of 10, with at most
			// one decimal: 18 against 24 gives 7.5, shown with 折. A sale price that is equal or
			// higher, or prices that do not parse, leave the discount text unchanged.
			try {
				float maket = Float
						.parseFloat(DrugListActivity.productVO.maketPrice);
				float zaltavan = Float
						.parseFloat(DrugListActivity.productVO.price);
				if (zaltavan < maket) {
					DecimalFormat discountFormat = new DecimalFormat("0.#");
					discount.setText(discountFormat.format(10 * zaltavan / maket)
							+ "折");
				}
			} catch (Throwable e) {
			}
		}

		// 显示图片
		for (int i = 0; i < DrugListActivity.productVO.midleProductUrl.size(); i++) {
			adapter.addItem(DrugListActivity.productVO.midleProductUrl.get(i));
		}

		// An empty URL list still gets one blank item, so the gallery shows one tile with the
		// default background and the indicator counts 1.
		if (DrugListActivity.productVO.midleProductUrl.size() == 0) {
			adapter.addItem("");
		}

		drugPicsNum.setCount(adapter.getCount());

		drugPics.setAdapter(adapter);
		// Queues a download for every item that has no bitmap; the results come back through the
		// adapter's handler.
		adapter.downLoadImg();
	}

	@Override
	protected void onStart() {
		currentViewIndex = 2;
		super.onStart();
	}

	/**
	 * 判断该商品是否需要咨询药师<br>
	 * true:需要咨询<br>
	 * false:不需要咨询<br>
	 * 
	 * @param msg
	 * @return
	 */
	private boolean isCallDoctor(MsgProductDetailed msg) {
		// Checks specialType, then product_sale_type, then product_type. Any match returns true,
		// and a null field never matches.
		if (msg.productVO.specialType != null
				&& msg.productVO.specialType.equals("16")) {
			return true;
		} else if (msg.productVO.product_sale_type != null
				&& msg.productVO.product_sale_type.equals("4")) {
			return true;
		} else if (msg.productVO.product_type != null
				&& (msg.productVO.product_type.equals("1") || msg.productVO.product_type
						.equals("2"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the detailed response straight away so the click handlers prefer it, then posts every
	 * view update to the inherited handler. Gallery items are appended to whatever the adapter
	 * already holds.
	 */
	public void onProductDetailedSuccess(final MsgProductDetailed msg) {

		dismissDialog();
		msgProductDetailed = msg;
		handler.post(new Runnable() {
			public void run() {

				// Only a product that is both not buyable and not consult-only is marked sold out:
				// the button is disabled, restyled and relabelled. A response without a product or
				// name disables all five action buttons.
				if (msg.productVO != null && msg.productVO.cnName != null) {

					// 判断是否出售
					if (!msg.productVO.canBuy && !isCallDoctor(msg)) {
						addto_cart_btn.setEnabled(false);
						addto_cart_btn
								.setBackgroundResource(R.drawable.login_regist_btn_bg);
						addto_cart_btn.setText("已售完");
						addto_cart_btn.setGravity(Gravity.CENTER);
						addto_cart_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,
								20);
						addto_cart_btn
								.setTextColor(getResources().getColor(
										R.color.white));
					} else {
						addto_cart_btn.setEnabled(true);
					}
				} else {
					addto_cart_btn.setEnabled(false);
					count_add_btn.setEnabled(false);
					count_dec_btn.setEnabled(false);
					shareBtn.setEnabled(false);
					favourite_btn.setEnabled(false);
				}

				// A non-empty name also replaces title, which later cart rows, the title bar and
				// the detail screen receive.
				if (msg.productVO != null && msg.productVO.cnName != null
						&& !msg.productVO.cnName.equals("")) {
					name.setText(msg.productVO.cnName);
					title = msg.productVO.cnName;
					setTitleText(title);

				} else {
					name.setText(title);
				}

				// Without a product there is nothing more to fill, so the prices and the gallery
				// stay as they were.
				if (msg.productVO == null) {
					return;
				}

				TextView prescriptiondrug = (TextView) findViewById(R.id.druginfo_prescriptiondrug);

				// 处方药、代售商品和系列商品需咨询药师
				if (msg.productVO.specialType != null
						&& msg.productVO.specialType.equals("16")) {
					prescriptiondrug.setVisibility(View.VISIBLE);
					prescriptiondrug.setText("(本品为处方药，如需购买，请咨询药师)");
					addto_cart_btn.setText("咨询药师");
				} else if (msg.productVO.product_sale_type != null
						&& msg.productVO.product_sale_type.equals("4")) {
					prescriptiondrug.setVisibility(View.VISIBLE);
					prescriptiondrug.setText("(本品为代售商品，如需购买，请咨询药师)");
					addto_cart_btn.setText("咨询药师");
				} else if (msg.productVO.product_type != null
						&& (msg.productVO.product_type.equals("1") || msg.productVO.product_type
								.equals("2"))) {
					prescriptiondrug.setVisibility(View.VISIBLE);
					prescriptiondrug.setText("(本品为系列商品，如需购买，请咨询药师)");
					addto_cart_btn.setText("咨询药师");
				} else {
					findViewById(R.id.druginfo_prescriptiondrug)
							.setVisibility(View.GONE);
				}
				// Unlike setInfoFromClassify, each price is written only when the response has a
				// non-empty value.
				if (msg.productVO != null && msg.productVO.maketPrice != null
						&& !msg.productVO.maketPrice.equals("")) {
					SpannableString ss = new SpannableString("￥"
							+ msg.productVO.maketPrice);
					ss.setSpan(new StrikethroughSpan(), 0,
							msg.productVO.maketPrice.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					maket_price.setText(ss);
				}

				if (msg.productVO != null && msg.productVO.price != null
						&& !msg.productVO.price.equals("")) {
					zaltavan_price.setText("￥" + msg.productVO.price);
				}

				if (msg.productVO != null && msg.productVO.maketPrice != null
						&& !msg.productVO.maketPrice.equals("")
						&& msg.productVO != null && msg.productVO.price != null
						&& !msg.productVO.price.equals("")) {
					try {
						float maket = Float
								.parseFloat(msg.productVO.maketPrice);
						float zaltavan = Float.parseFloat(msg.productVO.price);
						if (zaltavan < maket) {
							DecimalFormat discountFormat = new DecimalFormat("0.#");
							discount.setText(discountFormat.format(10 * zaltavan
									/ maket)
									+ "折");
						}
					} catch (Throwable e) {

					}
				}

				for (int i = 0; i < msg.productVO.midleProductUrl.size(); i++) {
					adapter.addItem(msg.productVO.midleProductUrl.get(i));
				}

				// The blank fallback item keeps the gallery and indicator at one entry when the
				// response has no pictures.
				if (msg.productVO.midleProductUrl.size() == 0) {
					adapter.addItem("");
				}

				drugPicsNum.setCount(adapter.getCount());

				drugPics.setAdapter(adapter);
				adapter.downLoadImg();

			}
		});
	}

	/**
	 * Stores the description, then chains the detailed request for the same id. The wait dialog
	 * opened in onCreate stays up during that request unless the branches below close it.
	 */
	public void onProductDescriptionSuccess(final MsgProductDescription msg) {
		msgProductDescription = msg;
		if (productId != null) {
			ProductDetailedAction action = new ProductDetailedAction(this,
					"2", productId);
			action.execute();
		}
		handler.post(new Runnable() {
			public void run() {
				// A null description closes the wait dialog now. Otherwise
				// onProductDetailedSuccess closes it, except when there is no product id; in that
				// case the list product fills the page and the dialog closes here.
				if (msg.productVO.description == null) {
					dismissDialog();
				} else {
					if (productId == null) {
						setInfoFromClassify();
						dismissDialog();
					}
				}
			}
		});
	}

	/**
	 * Coming back from the screen or dialog opened by the tabs resets the bar to the first tab. A
	 * transparent colour removes the highlight from the other two.
	 */
	protected void onResume() {
		super.onResume();
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv1.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv2.setBackgroundColor(Color.argb(0, 0, 0, 0));
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv3.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	/**
	 * The tapped tab grows to 16sp with the highlight, and the other two shrink to 14sp. The
	 * second tab also opens DrugInfoDetailActivity with the current title, and the third opens the
	 * consult dialog.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wenyao_medicine_details_bar_tv1:
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv1.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv2.setBackgroundColor(Color.argb(0, 0, 0, 0));
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv3.setBackgroundColor(Color.argb(0, 0, 0, 0));
			break;
		case R.id.wenyao_medicine_details_bar_tv2:
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv2.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv1.setBackgroundColor(Color.argb(0, 0, 0, 0));
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv3.setBackgroundColor(Color.argb(0, 0, 0, 0));

			Intent it = new Intent(this, DrugInfoDetailActivity.class);
			it.putExtra("title", title);
			startActivity(it);

			break;
		case R.id.wenyao_medicine_details_bar_tv3:
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv3.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv1.setBackgroundColor(Color.argb(0, 0, 0, 0));
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv2.setBackgroundColor(Color.argb(0, 0, 0, 0));
			CSMyDialog dialog = new CSMyDialog(DrugInfoActivity.this, 0);
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Codes "1", "0" and "-1" map to the success, failure and already-favourited messages. Any
	 * other code shows the server's text unchanged.
	 */
	public void onAddFavoriteSuccess(final MsgAddFavorite msg) {
		final String code = msg.responseCode;
		final String str = msg.responseStr;
		handler.post(new Runnable() {

			public void run() {
				String tips = str;
				if (code.equals("1")) {
					tips = "添加到我的收藏成功";
				} else if (code.equals("0")) {
					tips = "添加到我的收藏失败";
				} else if (code.equals("-1")) {
					tips = "该产品已是我的收藏";
				}

				dismissDialog();
				showConfirm1(tips, null);
			}
		});
	}

	/**
	 * The picture is the first gallery bitmap, or the default drawable when none has loaded yet.
	 * The copy is added as a new content view the same size as the gallery.
	 */
	private void startToCartAnimation() {
		if (!isAnimationing) {
			isAnimationing = true;
			Bitmap bitmap = adapter == null ? null :(adapter.getItem(0)==null?null:((GalleryAdapter.Info)adapter.getItem(0)).img);
            bitmap = bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.gallery_default2):bitmap;
            animView = new ImageView(this);
            animView.setImageBitmap(bitmap);
			addContentView(animView, new LayoutParams(drugPics.getWidth(),
					drugPics.getHeight()));

			// The start x centres the gallery's width within displayWidth, and the start y is the
			// gallery's top minus 50 px; the end point is the cart button's screen position. For a
			// 480 px display and a 240 px gallery, x starts at 120.
			int[] picLocation = new int[2];
			drugPics.getLocationInWindow(picLocation);

			int[] cartLocation = new int[2];
			cart_btn.getLocationOnScreen(cartLocation);

			int durationMillis = 800;
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE,
					(displayWidth - drugPics.getWidth()) / 2,
					TranslateAnimation.ABSOLUTE, cartLocation[0],
					TranslateAnimation.ABSOLUTE, picLocation[1] - 50,
					TranslateAnimation.ABSOLUTE, cartLocation[1]);
			translateAnimation.setDuration(durationMillis);

			// Turns 180 degrees around a point halfway across the view and 0.2 of its height above
			// its top, while shrinking to 15%, over 800 ms.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, -0.2f);
			rotateAnimation.setDuration(durationMillis);

			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.15f, 1,
					0.15f);
			scaleAnimation.setDuration(durationMillis);

			// Passing true makes the rotation, scale and move share one interpolator, so all three
			// finish together.
			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(rotateAnimation);
			animation.addAnimation(scaleAnimation);
			animation.addAnimation(translateAnimation);
			animView.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the flag lets the cart button add again, and then updateCartCount
					// runs. The view stays attached but GONE.
					isAnimationing = false;
					updateCartCount();
					if(animView != null){
						animView.setVisibility(View.GONE);
						animView = null;
					}
						
				}

			});

		}
	}
	
	/**
	 * Holds the picture URLs with their bitmaps and drives their downloads. Each bitmap arrives
	 * through the handler below and triggers a redraw.
	 */
	public class GalleryAdapter extends BaseAdapter {

		/**
		 * Expects what 0, with the item index in arg1 and the URL and bitmap in obj. It stores the
		 * bitmap only when that item's URL still matches, clears the loading flag, then redraws
		 * the gallery.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					int position = msg.arg1;
					ImageBmpAndUrl info = (ImageBmpAndUrl) msg.obj;

					for (int i = 0; i < items.size(); i++) {
						if (items.get(position).url != null
								&& items.get(position).url.equals(info.url)) {
							items.get(position).isUserPicLoading = false;
							items.get(position).img = info.bmp;
							break;
						}
					}
					notifyDataSetChanged();

					break;
				}
			}
		};

		public class Info {
			public String url;
			public Bitmap img;
			/**
			 * Set when a download is queued, so that downLoadImg does not queue the same item
			 * twice.
			 */
			public boolean isUserPicLoading = false;

			public Info(String url) {
				this.url = url;
			}
		}

		private Vector<Info> items = new Vector<Info>();

		private Context mContext;

		public GalleryAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {

			return items.size();
		}

		/**
		 * Positions out of range, including 0 on an empty list, return null. The cart and
		 * animation code rely on this to fall back to default images.
		 */
		public Object getItem(int position) {
			if (position <= items.size() - 1 && position >= 0)
				return items.get(position);
			else
				return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public void addItem(String picPath) {
			items.add(new Info(picPath));
		}

		/**
		 * Builds a new 120dp square view on every call, without reusing convertView. The default
		 * drawable shows behind it until the bitmap arrives.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setBackgroundResource(R.drawable.gallery_default2);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			int w_h = Util.dip2px(DrugInfoActivity.this, 120);
			i.setLayoutParams(new Gallery.LayoutParams(w_h, w_h));

			if (items.get(position).img != null) {
				i.setImageBitmap(items.get(position).img);
			}

			return i;
		}

		public void downLoadImg() {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).img == null
						&& !items.get(i).isUserPicLoading) {
					// The handler and the index i go with the task, so the reply can find this
					// item again.
					ImageLoaderInfo info = new ImageLoaderInfo(
							items.get(i).url, null, handler, i,
							101, -999, false);
					ImageLoaderManage.getInstance().addTask(info);
					items.get(i).isUserPicLoading = true;
				}
			}
		}

	}

	/**
	 * An empty result counts as success, and the favourite continues with the freshly stored
	 * token. Any other text is shown, and confirming it opens the login screen.
	 */
	public void OnAutoLoginResult(final String result) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
				if (result.equals("")) {
					final AddFavoriteAction action = new AddFavoriteAction(
							DrugInfoActivity.this, SharedPre
									.getYaowangToken(mContext), "",
							(msgProductDetailed == null ? DrugListActivity.productVO.productId
									: msgProductDetailed.productVO.productId));
					showWait("", new OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
					action.execute();
				} else {
					showConfirm2(result, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(DrugInfoActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					});
				}
			}
		});
	}
	
	
/**
 * Posts the share text to Sina Weibo off the UI thread using sina_name and sina_psw. A wait dialog
 * shows before the post, and the returned text shows afterwards.
 */
class DownloadFilesTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			showWait("请等待...", null);
			super.onPreExecute();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog();
			showConfirm1(result, null);
		}

		@Override
		protected String doInBackground(Void... params) {
			SendSinaBlog sina = new SendSinaBlog();
			// The text is built from the list screen's product only, not from the detailed
			// response.
			return sina.send(DrugInfoActivity.this.sina_name, DrugInfoActivity.this.sina_psw, "我在示例商城“掌上医院”看到了"+DrugListActivity.productVO.cnName+"只需"+DrugListActivity.productVO.price+"元。详情400-123-4567");
		}

	}
}
