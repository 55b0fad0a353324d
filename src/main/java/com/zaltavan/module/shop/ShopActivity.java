/*
 * Base activity for the goods pages that builds a four-tab menu and a search title bar into
 * protected fields without attaching either to a layout. Each tab click that changes the static
 * shop_good_viewIndex starts the matching page with CLEAR_TOP and finishes this one. The next
 * activity's onStart then highlights the tab named by that shared index. The customer tab opens a
 * dialog instead. The search button hides the keyboard and opens the goods list with the typed
 * text, or with the hint when the box is empty.
 */
package com.zaltavan.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.getgoodsdetail.GoodCommentActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodDetailedActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.shop.getgoodslist.ShopGoodsListActivity;
import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.widget.CSMyDialog;

/**
 * 商品相关页面的公共activity
 */
public class ShopActivity extends ActivityController {
	/**
	 * Static, so the selected tab is shared across every ShopActivity subclass instance and
	 * survives the finish/start switch between pages.
	 */
	public static int shop_good_viewIndex = 1; // 1.商品简介，2 规格参数 ，3
												// 商品评论，4在线客服
	public static final int INDEX_JIANJIE = 1;
	public static final int INDEX_XIANGQING = 2;
	public static final int INDEX_PINGJIA = 3;
	public static final int INDEX_KEFU = 4;

	/**
	 * Static and shared by all goods pages. It is not assigned in this class.
	 */
	protected static GoodDetail goodDetail;
	protected View shop_goods_menu;
	protected TextView introduction;
	protected TextView details;
	protected TextView comment;
	protected TextView customer;
	protected View shop_goods_search_title;
	protected EditText shop_goods_et;
	protected ImageButton search;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflate = LayoutInflater.from(this);
		// Views are inflated with no parent, so they stay detached until placed elsewhere.
		if (shop_goods_menu == null) {
			shop_goods_menu = mInflate.inflate(R.layout.shopgood_detail_menu,
					null);
			introduction = (TextView) shop_goods_menu
					.findViewById(R.id.shop_good_menu_introduction);
			introduction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the tab already selected does nothing, which avoids restarting the
					// current page.
					if(shop_good_viewIndex != INDEX_JIANJIE){
						shop_good_viewIndex = INDEX_JIANJIE;
						Intent intent = new Intent(ShopActivity.this,GoodOverviewActivity.class);
						// If the target page is already in the task, CLEAR_TOP removes the
						// activities above it instead of stacking another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Resets all four labels to 14sp, then enlarges only the clicked one to
						// 16sp.
						initTextSize();
						introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						finish();
					}
				}
			});
			details = (TextView) shop_goods_menu
					.findViewById(R.id.shop_good_menu_details);
			details.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shop_good_viewIndex != INDEX_XIANGQING) {
						shop_good_viewIndex = INDEX_XIANGQING;
						Intent intent = new Intent(ShopActivity.this,GoodDetailedActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						initTextSize();
						details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						finish();
					}
				}
			});
			comment = (TextView) shop_goods_menu
					.findViewById(R.id.shop_good_menu_comment);
			comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shop_good_viewIndex != INDEX_PINGJIA) {
						shop_good_viewIndex = INDEX_PINGJIA;
						Intent intent = new Intent(ShopActivity.this,GoodCommentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						initTextSize();
						comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						finish();
					}
				}
			});
			customer = (TextView) shop_goods_menu
					.findViewById(R.id.shop_good_menu_customer);
			customer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a dialog without changing shop_good_viewIndex or finishing. The label
					// keeps its 16sp size until initTextSize runs.
					CSMyDialog dialog = new CSMyDialog(ShopActivity.this,1);
					dialog.show();
					customer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			});
		}
		if (shop_goods_search_title == null) {
			 shop_goods_search_title = mInflate.inflate(R.layout.shopsearchtitle, null);
			 search = (ImageButton) shop_goods_search_title
					.findViewById(R.id.searchBtn);
			 shop_goods_et = (EditText) shop_goods_search_title
					.findViewById(R.id.searchKeyEdit);
			search .setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before the search page is started.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// An empty box searches by the hint text, so the user can search the suggested
					// keyword without typing.
					if (shop_goods_et.getText().toString().equals("")) {
						Intent intent = new Intent(ShopActivity.this,
								ShopGoodsListActivity.class);
						intent.putExtra("content", shop_goods_et.getHint()
								.toString());
						startActivity(intent);
					} else {
						Intent intent = new Intent(ShopActivity.this,
								ShopGoodsListActivity.class);
						intent.putExtra("content", shop_goods_et.getText()
								.toString());
						startActivity(intent);
					}
				}
			});
		}
	}	
	/**
	 * Changes sizes only and leaves backgrounds as they are.
	 */
	private void initTextSize(){
		introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		customer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}
	@Override
	protected void onStart() {
		// Highlights the tab before super.onStart, using the index set by the click that opened
		// this page.
		setMenuBg();
		super.onStart();
	}
	
	private void setMenuBg(){
		switch (shop_good_viewIndex) {
		case INDEX_JIANJIE:
			introduction.setBackgroundResource(R.drawable.shop_detail_menu_select_bg);
			introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case INDEX_XIANGQING:
			details.setBackgroundResource(R.drawable.shop_detail_menu_select_bg);
			details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case INDEX_PINGJIA:
			comment.setBackgroundResource(R.drawable.shop_detail_menu_select_bg);
			comment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		// INDEX_KEFU and any unknown index highlight no tab, because the customer entry never
		// becomes the selected page.
		default:
			break;
		}
	}
}
