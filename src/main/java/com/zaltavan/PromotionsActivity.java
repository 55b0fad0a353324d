/*
 * Lists the products of one promotion ten at a time from "products.getlist.4.6", using the
 * ActivityInfo passed in the "activity" extra. loadPage sends the request with what-code 321354.
 * handleMessageById appends each page to products, refreshes the adapter and footer, and shows the
 * empty view when nothing is listed. A tap on one of the four sort tabs runs updateSortTab, which
 * restyles the tabs, flips the price direction on repeat price taps, resets paging, clears the
 * list and reloads.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.analysis.SearchResultParser;
import com.zaltavan.adapter.ProductListAdapter;
import com.zaltavan.bean.ActivityInfo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ItemBinder;

import java.util.ArrayList;

/**
 * 活动详情页面
 */
public class PromotionsActivity extends MainActivity {

	private TextView titleView;
	private View priceSortLayout;
	private ActivityInfo activityInfo;

	private TextView newSortView;
	private TextView priceSortView;
	private ImageView priceSortIcon;
	private TextView salesSortView;
	private TextView commentSortView;
	private int sortType = 4; // 1=新品；2=价格；3=评论；4＝销量；
	private int sortDesc = 0; // 0=升序，1=降序
	private LinearLayout bottomLayout;
	// 箭头旋转动画
	private RotateAnimation ascAnimation;
	private RotateAnimation descAnimation;
	private View emptyView;

	private ListView listView = null;
	private ProductListAdapter listAdapter;
	/**
	 * The adapter is built on this same list, so it is cleared and appended in place and never
	 * reassigned.
	 */
	private final ArrayList<Goods> products = new ArrayList<Goods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBack(-1, -1, 0);
		setTitleText("活动详情");
		// initViews must run first, because loadPage reads activityInfo, which is set there.
		initViews();
		// currentPage comes from MainActivity and is reset by resetPaging before each new sort.
		loadPage(currentPage);
	}

	private void initViews() {
		initAnimations();
		salesSortView = (TextView) findViewById(R.id.salesort);
		salesSortView.setOnClickListener(this);
		commentSortView = (TextView) findViewById(R.id.commentsort);
		commentSortView.setOnClickListener(this);
		newSortView = (TextView) findViewById(R.id.newsort);
		newSortView.setOnClickListener(this);

		priceSortLayout = findViewById(R.id.pricesort_layout);
		priceSortLayout.setOnClickListener(this);
		priceSortView = (TextView) findViewById(R.id.pricesort);
		priceSortIcon = (ImageView) findViewById(R.id.price_sort_icon);

		// The starting styles match the default sortType of 4, sales.
		salesSortView.setBackgroundResource(R.drawable.plist_left_choosed);
		priceSortLayout.setBackgroundResource(R.drawable.plist_right_normal);

		activityInfo = (ActivityInfo) getIntent().getSerializableExtra(
				"activity");

		titleView = (TextView) findViewById(R.id.zengpin_prompt);
		bottomLayout = (LinearLayout) findViewById(R.id.zengping_layout);
		// The gift prompt and bottom bar are hidden on this screen.
		titleView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);

		emptyView = findViewById(R.id.empty);
		this.listView = (ListView) findViewById(R.id.pull_refresh_listview);
		listView.setFastScrollEnabled(true);

		this.listAdapter = new ProductListAdapter(
				PromotionsActivity.this, products, productClickListener, new ProductListAdapter.ProductAddListener() {

			@Override
			public void onAddClick(Goods item, ImageView imageView) {
				// A null item is ignored. An item passing all four checks goes straight to the
				// cart with a toast, and any other item opens its product page with priority as
				// the stock extra.
				if (item == null) {
					return;
				}
				if (item.isClearance() && !item.isAvailable() && !item.isCrossBorder() && !item.isFlagged()) { // 可以购买！

					addToCart(item, null);
					showToast("成功加入购物车");
				} else {
					Intent i = IntentUtils.buildIntent(PromotionsActivity.this,
							R.string.host_product);
					i.putExtra("storenum", item.priority);
					i.putExtra("product_id", item.productId);
					startActivity(i);
				}
			}
		});
		setupFooterAdapter(listView, listAdapter);
	}

	@Override
	public void loadPage(int pageIndex) {
		// 加载数据
		SearchResultParser response = new SearchResultParser();
		// Sends the current sort key and direction, the province, the caller's page index, a page
		// size of 10 and the promotion id.
		ApiParams params = new ApiParams();
		params.addBodyParameter("method", "products.getlist.4.6");
		params.addBodyParameter("isDesc", sortDesc + "");
		params.addBodyParameter("sort", sortType + "");
		params.addBodyParameter("province", AppConfig.getProvinceId());
		params.addBodyParameter("pageindex", pageIndex + "");
		params.addBodyParameter("pagesize", 10 + "");
		params.addBodyParameter("activityid", activityInfo.activityId + "");

		// 321354 must match the case in handleMessageById.
		ApiRequest.requestSafely(params,
				response, handler, 321354, "products.getlist.4.6");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsort:
			updateSortTab(1);
			break;
		case R.id.pricesort_layout:
			updateSortTab(2);
			break;
		case R.id.commentsort:
			updateSortTab(3);
			break;
		case R.id.salesort:
			updateSortTab(4);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void handleMessageById(Message msg) {

		switch (msg.what) {
		case 321354: {
			// Loading is dismissed for every reply, including one with no result object.
			dismissLoading();
			if (msg.obj != null) {
				try {
					ApiResult response = (ApiResult) msg.obj;
					SearchResultParser.SearchResult2 info = (SearchResultParser.SearchResult2) response.data;
					if (info != null && info.products != null) {
						// Only the product list is shown.
						products.addAll(info.products);
						listAdapter.notifyDataSetChanged();
						// Pages of pageSize items: 25 records of 10 a page make 3 pages.
						int pageCount = info.pageSize > 0
								? (info.recordCount + info.pageSize - 1) / info.pageSize : 0;
						updateListFooter(listView, listAdapter,
								info.currentPage, pageCount);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no result, the footer is refreshed from the inherited currentPage and
				// totalCount.
				updateListFooter(listView, listAdapter, currentPage,
						 totalCount);
			}
			// The list or the empty view is chosen from the adapter count after every reply, so an
			// empty first page shows the empty view.
			if (listAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
			break;
		}

	}

	private void updateSortTab(int sort) {
		// Re-tapping the active tab does nothing, except price, whose repeat tap flips the
		// direction.
		if (sort == sortType && sort != 2) {
			return;
		}
		// Leaving the price tab restores the neutral arrow.
		if (sort != 2 && sortType == 2) {
			priceSortIcon.setImageResource(R.drawable.price_normal_arrow);
		}
		// 选中
		switch (sort) {
		case 1: {
			newSortView.setTextColor(getResources().getColor(R.color.white));
			newSortView.setBackgroundResource(R.drawable.plist_center_choosed);
			break;
		}
		case 2: {
			priceSortView.setTextColor(getResources().getColor(R.color.white));
			priceSortLayout.setBackgroundResource(R.drawable.plist_right_choosed);

			// Example: with sortType 2 and sortDesc 1, a price tap sets sortDesc to 0 and runs the
			// ascending rotation. The first tap from another tab sets the chosen arrow with
			// sortDesc 1.
			if (sortType == sort) {
				if (sortDesc == 0) {
					sortDesc = 1;
					priceSortIcon.startAnimation(descAnimation);
				} else {
					sortDesc = 0;
					priceSortIcon.startAnimation(ascAnimation);
				}
			} else {
				priceSortIcon.setImageResource(R.drawable.price_choosed_arrow);
				sortDesc = 1;
			}
			break;
		}
		case 3: {
			commentSortView
					.setTextColor(getResources().getColor(R.color.white));
			commentSortView
					.setBackgroundResource(R.drawable.plist_center_choosed);
			break;
		}
		case 4: {
			salesSortView.setTextColor(getResources().getColor(R.color.white));
			salesSortView.setBackgroundResource(R.drawable.plist_left_choosed);
			break;
		}
		}

		// 未选中
		switch (sortType) {
		case 1: {
			newSortView.setBackgroundResource(R.drawable.plist_center_normal);
			newSortView.setTextColor(getResources().getColor(
					R.color.secondcategory_choosed));
			break;
		}
		case 2: {
			if (sort != 2) {
				priceSortView.setTextColor(getResources().getColor(
						R.color.secondcategory_choosed));
				priceSortLayout
						.setBackgroundResource(R.drawable.plist_right_normal);
			}
			break;
		}
		case 3: {
			commentSortView.setTextColor(getResources().getColor(
					R.color.secondcategory_choosed));
			commentSortView.setBackgroundResource(R.drawable.plist_center_normal);
			break;
		}
		case 4: {
			salesSortView.setTextColor(getResources().getColor(
					R.color.secondcategory_choosed));
			salesSortView.setBackgroundResource(R.drawable.plist_left_normal);
			break;
		}
		}
		// The new sort is stored before paging is reset and the list cleared, so the reload starts
		// from the reset currentPage with the new sort.
		this.sortType = sort;
		resetPaging();
		products.clear();
		listAdapter.notifyDataSetChanged();
		loadPage(currentPage);
	}

	private void initAnimations() {

		// Both rotations turn about the icon's centre over 500 ms, and fillAfter keeps the final
		// angle: ascending goes from 0 to 180 degrees, descending from -180 to 0.
		ascAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ascAnimation.setFillAfter(true);
		ascAnimation.setDuration(500);

		descAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		descAnimation.setFillAfter(true);
		descAnimation.setDuration(500);
	}

	@Override
	public int getBodyLayoutId() {

		return R.layout.promotions;
	}

	private ItemBinder productClickListener = new ItemBinder() {
		@Override
		public void bindItem(int position, Goods item, int act_type,
				ImageView imageView) {
			// Only act_type 1 opens the product page; other action types are ignored.
			if (act_type == 1) {
				Intent i = IntentUtils.buildIntent(PromotionsActivity.this,
						R.string.host_product);
				i.putExtra("storenum", item.priority);
				i.putExtra("product_id", item.productId);
				startActivity(i);
			}
		}
	};
}
