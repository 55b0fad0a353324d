/*
 * Shows a paged list of group-purchase products with four sort tabs: new (code 1), price (2),
 * comments (3) and sales (4). A tab click goes through changeSort, which restyles the tabs,
 * updates sortType and sortDescending, clears the shared products list and calls loadPage.
 * loadPage sends the "group.purchase" request with those fields and has replies posted to the
 * handler with what 2311. handleMessageById then appends the returned products and updates the
 * list footer. A province picked through request code 4321 refreshes the list through loadMore
 * instead.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.adapter.CustomerAdapter;
import com.zaltavan.analysis.ProductPageParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.GoodsInfo;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.FloatHeadListView;

import java.util.ArrayList;

public class CustomersActivity extends MainActivity {

	private View typeSortLayout;
	private TextView salesSortView;
	private TextView commentSortView;
	private TextView newSortView;
	private TextView priceSortView;
	private View priceSortLayout;
	private ImageView priceSortIcon;

	private FloatHeadListView listView = null;

	private ArrayList<GoodsInfo> products = new ArrayList<GoodsInfo>();

	private CustomerAdapter productAdapter;

	/**
	 * Active sort code sent as "sort"; 0 means no tab is selected yet, so both switches in
	 * changeSort fall to default on the first click.
	 */
	private int sortType = 0;
	/**
	 * Sent as "isDesc": 1 for descending, 0 for ascending. Only the price tab changes it, and it
	 * keeps its last value after another tab is chosen.
	 */
	private int sortDescending = 0;

	private RotateAnimation arrowDownAnimation;
	private RotateAnimation arrowUpAnimation;

	@Override
	public int getBodyLayoutId() {
		return R.layout.customer_products;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBack(-1, -1, 0);
		setTitle(R.string.home_group);
		initView();
		loadPage(currentPage);
	}

	/**
	 * Both rotations pivot on the icon's centre and keep their end angle (fillAfter). The down
	 * animation turns 0 to 180 degrees, and the up animation turns -180 back to 0, so the two
	 * toggle the arrow between flipped and normal.
	 */
	private void initAnimations() {
		arrowDownAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setFillAfter(true);
		arrowDownAnimation.setDuration(500);
		arrowUpAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setFillAfter(true);
		arrowUpAnimation.setDuration(500);
	}

	/**
	 * Must run before any reply reaches handleMessageById, which uses listView and productAdapter.
	 */
	private void initView() {
		initAnimations();

		typeSortLayout = findViewById(R.id.type_product_type_sort_linear);
		// The type-sort bar is hidden on this screen; only the sales, comments, new and price tabs
		// stay active.
		typeSortLayout.setVisibility(View.GONE);

		salesSortView = (TextView) findViewById(R.id.salesort);
		salesSortView.setOnClickListener(this);

		commentSortView = (TextView) findViewById(R.id.commentsort);
		commentSortView.setOnClickListener(this);

		newSortView = (TextView) findViewById(R.id.newsort);
		newSortView.setOnClickListener(this);

		// The click listener sits on the whole price layout rather than on the text, so a tap on
		// the arrow icon also counts.
		priceSortLayout = findViewById(R.id.pricesort_layout);
		priceSortLayout.setOnClickListener(this);

		priceSortView = (TextView) findViewById(R.id.pricesort);
		priceSortIcon = (ImageView) findViewById(R.id.price_sort_icon);

		listView = (FloatHeadListView) findViewById(R.id.pull_refresh_listview);
		listView.setFastScrollEnabled(true);
		productAdapter = new CustomerAdapter(this, products);

		listView.setOnItemClickListener(productClickListener);
		// Attaches productAdapter, which wraps the same products list that handleMessageById
		// fills.
		setupFooterAdapter(listView, productAdapter);
	}

	private AdapterView.OnItemClickListener productClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is used directly as an index into products, so list rows must match the
			// list order.
			GoodsInfo product = products.get(position);
			if (product == null) {
				return;
			}
			// Opens the product page through the URI router, passing the product id and stock
			// number as extras.
			DefaultUriRequest builder = new DefaultUriRequest(CustomersActivity.this, "yyw:///product");
			builder.putExtra("moduleCode", "product");
			builder.putExtra("productId", product.productId);		// productid
			builder.putExtra("storenum", product.stockNumber);		// storenum
			builder.start();
		}
	};

	/**
	 * Unlike changeSort, this does not reset paging. It empties the list and relies on loadMore to
	 * fetch the next page.
	 */
	private void refreshList() {
		products.clear();
		productAdapter.notifyDataSetChanged();
		showProcessDialog();
		loadMore(listView, productAdapter);
	}

	private void changeSort(int sortType) {
		// A repeat click on the active tab is ignored, except for price, where a repeat click
		// flips the direction.
		if (sortType == this.sortType && sortType != 2) {
			return;
		}
		// Leaving price sort puts the neutral arrow icon back.
		if (sortType != 2 && this.sortType == 2) {
			priceSortIcon.setImageResource(R.drawable.price_normal_arrow);
		}
		//change ui
		switch (sortType) {
		case 1:
			newSortView.setTextColor(getResources().getColor(R.color.white));
			newSortView.setBackgroundResource(R.drawable.plist_center_choosed);
			break;
		case 2:
			priceSortView.setTextColor(getResources().getColor(R.color.white));
			priceSortLayout.setBackgroundResource(R.drawable.plist_right_choosed);
			//仅仅在二次点击上才需要变换arrow的方向
			if (this.sortType == sortType) {
				//升--降级
				if (sortDescending == 0) {
					sortDescending = 1;
					priceSortIcon.startAnimation(arrowUpAnimation);
				} else {//降--升级
					sortDescending = 0;
					priceSortIcon.startAnimation(arrowDownAnimation);
				}
			} else {//首次选中价格排序：降序
				priceSortIcon.setImageResource(R.drawable.price_choosed_arrow);
				sortDescending = 1;
			}
			break;
		case 3:
			commentSortView.setTextColor(getResources().getColor(R.color.white));
			commentSortView.setBackgroundResource(R.drawable.plist_center_choosed);
			break;
		case 4:
			salesSortView.setTextColor(getResources().getColor(R.color.white));
			salesSortView.setBackgroundResource(R.drawable.plist_left_choosed);
			break;
		default:
			break;
		}

		// This switch still reads the previous sortType and turns the old tab back to normal
		// style. Price keeps its highlight when it is chosen again.
		switch (this.sortType) {
		case 1:
			newSortView.setBackgroundResource(R.drawable.plist_center_normal);
			newSortView.setTextColor(getResources().getColor(R.color.secondcategory_choosed));
			break;
		case 2:
			if (sortType != 2) {
				priceSortView.setTextColor(getResources().getColor(R.color.secondcategory_choosed));
				priceSortLayout.setBackgroundResource(R.drawable.plist_right_normal);
			}
			break;
		case 3:
			commentSortView.setTextColor(getResources().getColor(R.color.secondcategory_choosed));
			commentSortView.setBackgroundResource(R.drawable.plist_center_normal);
			break;
		case 4:
			salesSortView.setTextColor(getResources().getColor(R.color.secondcategory_choosed));
			salesSortView.setBackgroundResource(R.drawable.plist_left_normal);
			break;
		default:
			break;
		}

		// Assigned only after both switches, because they compare the new code with the old one.
		this.sortType = sortType;
		// Paging is reset before loadPage reads currentPage, and the old rows are cleared so the
		// new order does not mix with them.
		resetPaging();
		products.clear();
		productAdapter.notifyDataSetChanged();
		loadPage(currentPage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 4321:
			// The province picker returns "provinceName". The list reloads only when
			// changeProvinceByName reports a change.
			if (data != null) {
				String provinceName = data.getStringExtra("provinceName");
				if (changeProvinceByName(provinceName, titleView)) {
					refreshList();
				}
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void loadPage(int page) {
		showProcessDialog();
		
		RequestParams params = new ApiParams();
		// With a filter condition set, the base params are replaced by the converted condition.
		// The fixed fields below are then added on top.
		if (conditionFlag) {
			params = MiscUtils.toRequestParams(condition);
		}
		params.addBodyParameter("method", "group.purchase");
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("province", AppConfig.getProvinceId());
		// The page number is sent as decimal text, e.g. page 3 becomes "3", with 10 items per
		// page.
		params.addBodyParameter("pageindex", page+"");
		params.addBodyParameter("isDesc", sortDescending+"");
		params.addBodyParameter("sort", sortType + "");
		ApiRequest.requestSafely(params, new ProductPageParser(), handler, 2311, "group.purchase");
	}

	@Override
	protected void handleMessageById(Message msg) {
		switch (msg.what) {
		case 2311:
			dismissLoading();
			// A null reply or a null page result still updates the footer, using the current page
			// and total count. An exception, such as a reply that is not an ApiResult, is only
			// printed and skips the footer update.
			if (msg.obj != null) {
				try {
					// 获取结果
					ApiResult result = (ApiResult) msg.obj;
					ProductPageParser.PageResult pageResult = (ProductPageParser.PageResult) result.data;
					if (pageResult != null && pageResult.products.size() > 0) {
						products.addAll(pageResult.products);
					}
					if (pageResult != null) {
						updateListFooter(listView, productAdapter, pageResult.currentPage, pageResult.recordCount);
					} else {
						updateListFooter(listView, productAdapter, currentPage, totalCount);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				updateListFooter(listView, productAdapter, currentPage, totalCount);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Maps each tab view to its sort code; any other view goes to the base class.
		switch (view.getId()) {
		case R.id.salesort:
			changeSort(4);
			break;
		case R.id.commentsort:
			changeSort(3);
			break;
		case R.id.newsort:
			changeSort(1);
			break;
		case R.id.pricesort_layout:
			changeSort(2);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	protected int getPopupType() {
		return R.layout.duokebao_menu;
	}
}
