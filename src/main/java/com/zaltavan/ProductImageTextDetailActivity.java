package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.zaltavan.adapter.SellingAdapter;
import com.zaltavan.parser.ProductsSellingParser;
import com.zaltavan.parser.FavActionParser;
import com.zaltavan.bean.ProductDetailBean;
import com.zaltavan.bean.SellingProduct;
import com.zaltavan.bean.ResponseBean;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.fragment.web.WebFragment;
import com.zaltavan.net.ApiClient;
import com.zaltavan.net.RequestParams;
import com.zaltavan.newproduct.view.FavBarView;
import com.zaltavan.util.HtmlLoader;
import com.zaltavan.util.IntentUtil;
import com.zaltavan.util.LocationUtil;
import com.zaltavan.view.ProductTabBar;

import java.util.ArrayList;
import java.util.List;

public class ProductImageTextDetailActivity extends BaseConsultPharmacistActivity {

    @Override
    protected int getBodyLayoutId() {
        return R.layout.product_detail_web_view;
    }

	private boolean isFav = false;
	private int currentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitleText("商品详情");
        setBackTitle(R.string.back);

		// initViews must run before loadIntentData, which uses tabBar and webView. initFavBar must
		// run after it, so that it sees the is_fav value read from the extras.
		initViews();
		loadIntentData();
		initFavBar();
	}

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

	private FavBarView favBarView;
	private void initFavBar() {
		favBarView = new FavBarView(this, getIntent().getExtras(), isFav);
		favBarView.setFavState(isFav);
	}

	private ProductDetailVO productInfo;
	private WebView webView;
	private ProductTabBar tabBar;
	private ListView sellingListView;
	private SellingAdapter sellingAdapter;
	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null)
			return;
		Bundle bundle = intent.getExtras();
		detailVO = (ProductDetailVO) bundle.getSerializable("detailVO");
		if (bundle.containsKey("detailVO"))
			productInfo = (ProductDetailVO) bundle.getSerializable("detailVO");
		if (bundle.containsKey("is_fav"))
			isFav = bundle.getBoolean("is_fav");
		// "self", "o2o" and "vender" all select tab bar type 0. Any other shopType leaves the tab
		// bar type unchanged.
		if (productInfo.shopType.equals("self")
				|| productInfo.shopType.equals("o2o")) {
			tabBar.setProTabBarType(0);
		}
		else if (productInfo.shopType.equals("vender")) {
			tabBar.setProTabBarType(0);

		}

		// currentTab starts at 0, so taps on tab 0 are ignored by the tab callback until another
		// tab has been chosen.
		tabBar.setCurrentPostion(currentTab);

		if (bundle.containsKey("itemId")) {
			itemId = bundle.getString("itemId");
			if (!TextUtils.isEmpty(itemId)) {
				htmlLoader = new HtmlLoader(webView, handler,
						itemId);
				htmlLoader.load();
			}
		}
	}

	private HtmlLoader htmlLoader;
	private String itemId;

	private void initViews() {
		tabBar = (ProductTabBar) findViewById(R.id.product_tabbar);
		tabBar.setCallBack(tabCallback);
		sellingListView = (ListView) findViewById(R.id.listViewProSelling);
		List<SellingProduct> sellingList = new ArrayList<SellingProduct>();
		sellingAdapter = new SellingAdapter(this, sellingList);
		sellingListView.setAdapter(sellingAdapter);
		webView = (WebView) findViewById(R.id.product_detail_web_view);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Once the page finishes loading, the dialog is closed.
				dismissDialog();
			}

		});
		webFragment = new WebFragment();
		webFragment.setWebView(webView);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(true);
		// A wide viewport together with overview mode makes the page start zoomed out to fit the
		// screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

	}

	private WebFragment webFragment;

	@Override
	public void handleMessageById(Message msg) {
		// Each case matches the code passed to ApiClient.sendRequest: 100 for products.selling,
		// 23143 for customer.addfav, 23153 for customer.delfav. super.handleMessage still runs
		// after every case, including unknown codes.
		switch (msg.what) {
		case 100: {
			// This closes the progress shown by requestSellingProducts.
			hideProgress();
			ResponseBean responseBean = (ResponseBean) msg.obj;
			if (responseBean.status == 1 && responseBean.data != null) {
				sellingProducts = (ArrayList<SellingProduct>) responseBean.data;
				showSellingList(sellingProducts);

			} else {
				showToast("数据获取失败");
			}

		}
			break;
		case 39297: {
			if (msg.obj != null) {
				ResponseBean responseBean = (ResponseBean) msg.obj;
				// The page is loaded only when data is non-null and its string form is non-empty.
				// Otherwise the message is dropped without feedback.
				if (responseBean.status == 1 && responseBean.data != null
						&& !TextUtils.isEmpty(responseBean.data.toString())) {
					showProgress();
					// This response fills descriptionHtml, which tab 0 reuses instead of loading
					// again.
					productDetail = (ProductDetailBean) responseBean.data;
					descriptionHtml = productDetail.descriptionHtml;
					webView.loadData(HtmlLoader.wrapHtml(descriptionHtml), "text/html; charset=UTF-8",
							null);
				}
			}
		}

			break;
		case 23143: {
            dismissDialog();
			if (msg.obj != null) {
				ResponseBean responseBean = (ResponseBean) msg.obj;

                // Only status 1 updates the icon and shows a toast. Any other status leaves the
                // fav bar unchanged without a message.
                if(responseBean.status  == 1) {
                    favBarView.favIcon.setImageResource(R.drawable.new_product_fav_s);
                    favBarView.setFavState(true);
                    showToast("收藏成功!");
                    Intent intent = new Intent();
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }
			} else {
				showToast("连接超时,请重试!");
			}
		}
			break;
		case 23153: {
            hideProgress();
			if (msg.obj != null) {
				ResponseBean responseBean = (ResponseBean) msg.obj;
				Integer count = (Integer) responseBean.data;
				// Success here depends only on the returned count. A null or zero count is
				// reported as a failed removal whatever the status.
				if (count != null && count.intValue() > 0) {

                    favBarView.favIcon.setImageResource(R.drawable.new_product_fav);
                    favBarView.setFavState(false);
                    showToast("取消收藏成功!");
                    Intent intent = new Intent();
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    showToast("取消收藏失败!");
                }
			} else {
				showToast("连接超时,请重试!");
			}

		}
			break;
		default:
			break;
		}
		super.handleMessageById(msg);
	}

	private ProductDetailBean productDetail = null;

	private String descriptionHtml;

	/**
	 * 显示详情
	 * */
	private void showDetailHtml() {
		if (webView.getVisibility() == View.GONE) {
			webView.setVisibility(View.VISIBLE);
			sellingListView.setVisibility(View.GONE);
		}
		// The detail HTML is loaded as is. The description goes through HtmlLoader.wrapHtml first.
		String html = productDetail.detailHtml;
		webView.loadData(html, "text/html; charset=UTF-8", null);
	}

	/**
	 * 显示描述
	 * */

	private void showDescriptionHtml() {
		if (webView.getVisibility() == View.GONE) {
			webView.setVisibility(View.VISIBLE);
			sellingListView.setVisibility(View.GONE);
		}
		webView.loadData(HtmlLoader.wrapHtml(descriptionHtml), "text/html; charset=UTF-8",
				null);
	}

	/** 显示在售 */
	private void showSellingList(List<SellingProduct> sellingProducts) {
		// Visibility is only swapped when the web view is showing, so calling this again while the
		// list is visible just refreshes the list.
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.GONE);
			sellingListView.setVisibility(View.VISIBLE);
		}

		// Clearing before adding replaces the rows instead of appending to the previous result.
		sellingAdapter.clearData();
		sellingAdapter.addData(sellingProducts);
		sellingAdapter.notifyDataSetChanged();
	}

	private ArrayList<SellingProduct> sellingProducts = null;

	private void requestSellingProducts() {
		if (productInfo != null) {
			showProgress();
			com.lidroid.xutils.c.c_2 params = new RequestParams();
			params.a("method", "products.selling");// 在售商家
			params.a("itemcode", productInfo.itemCode);// 商品ID
			params.a("storeVenderId", productInfo.storeVenderId);// 店铺ID
			params.a("categoryId", productInfo.categoryId);
			params.a("provinceId", LocationUtil.getProvinceId());
			ApiClient.sendRequest(params, new ProductsSellingParser(),
					handler, 100,
					"products.selling");
		}
	}

	private ProductTabBar.TabCallBack tabCallback = new ProductTabBar.TabCallBack() {

		@Override
		public void onTabSelected(int tabPostion, boolean isChecked) {
			switch (tabPostion) {
			case 0:
				// 避免重复点击同一个tab标签
				if (currentTab != tabPostion) {
					currentTab = tabPostion;

					if (descriptionHtml != null
							&& !descriptionHtml.equals("")) {

						showDescriptionHtml();
					} else {
						// The reload is keyed by productInfo.itemCode, not by the itemId extra
						// used for the first load.
						String itemId = productInfo.itemCode;
						htmlLoader = new HtmlLoader(webView, handler,
								itemId);
						htmlLoader.load();
					}
				}
				break;
			case 1:
				if (currentTab != tabPostion) {
					currentTab = tabPostion;
					if (productDetail != null
							&& (productDetail.detailHtml != null && !productDetail.detailHtml
							.equals(""))) {
						showDetailHtml();

					} else {
						String itemId = productInfo.itemCode;
						htmlLoader = new HtmlLoader(webView, handler,
								itemId);
						htmlLoader.load();
					}

				}
				break;
			case 2:
				// 避免重复点击同一个tab标签
				if (currentTab != tabPostion) {
					currentTab = tabPostion;
					// An empty or missing cached list is requested again each time this tab is
					// entered.
					if (sellingProducts != null && sellingProducts.size() > 0) {
						showSellingList(sellingProducts);
					} else {
						requestSellingProducts();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void addFavorite() {
		if (productInfo != null && !"".equals(productInfo.itemCode)) {
            showProgress();
			com.lidroid.xutils.c.c_2 params = new RequestParams();
			params.a("method", "customer.addfav");
			params.a("province", LocationUtil.getProvinceId());
			// Concatenating with "" sends the value as a string. For price this also turns a
			// number into text.
			params.a("pid", "" + productInfo.itemCode);
			params.a("sellerid", productInfo.storeVenderId);
			params.a("price", "" + productInfo.price);
			params.a("productimgurl", productInfo.productImgUrl);
			ApiClient.sendRequest(params, new FavActionParser(
					1), handler,
					23143, "customer.addfav");
		} else {
			showToast("商品不存在!");
		}
	}

	@Override
	public void removeFavorite() {
        showProgress();
		com.lidroid.xutils.c.c_2 params = new RequestParams();
		params.a("method", "customer.delfav");
		// Only this one item code is sent as ids.
		params.a("ids", productInfo.itemCode);
		ApiClient.sendRequest(params, new FavActionParser(
				2), handler,
				23153, "customer.delfav");
	}

	@Override
	public void gotoLogin() {
		Intent intent = IntentUtil.buildIntent(this, R.string.host_login);
		intent.putExtra("USER_ACTION", R.string.host_product);
		startActivity(intent);
	}


}
