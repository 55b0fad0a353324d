/*
 * Shows one product's description HTML, detail HTML and list of sellers on a single screen, using
 * a three-tab bar to switch between a WebView (tabs 0 and 1) and a ListView (tab 2). onCreate has
 * to build the views before reading the intent, because loadIntentData drives tabBar and webView.
 * Replies to network requests arrive in handleMessageById, which stores the product detail and the
 * seller list in fields. Tab changes reuse those stored values and only request again when they
 * are empty. Add and remove favorite requests update the fav bar when their replies arrive.
 */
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
import com.zaltavan.analysis.FavoriteListParser;
import com.zaltavan.bean.ProductDetailBean;
import com.zaltavan.bean.SellingProduct;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.fragment.web.WebFragment;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.newproduct.view.FavBarView;
import com.zaltavan.util.HtmlLoader;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.view.ProductTabBar;

import java.util.ArrayList;
import java.util.List;

public class ProductImageTextDetailActivity extends BaseConsultPharmacistActivity {

    @Override
    protected int getBodyLayoutId() {
        return R.layout.product_detail_web_view;
    }

	/**
	 * Read from the "is_fav" extra in loadIntentData, which runs before initFavBar passes it to
	 * FavBarView.
	 */
	private boolean isFav = false;
	/**
	 * Index of the tab on screen; the tab listener compares against it so that picking the current
	 * tab again does nothing.
	 */
	private int currentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitleText("商品详情");
        setBackTitle(R.string.back);

		// Order matters: loadIntentData uses tabBar and webView from initViews, and initFavBar
		// needs the isFav set by loadIntentData.
		initViews();
		loadIntentData();
		initFavBar();
	}

    @Override
    protected boolean shouldShowTitleMenu() {
        return true;
    }

	private FavBarView favBarView;
	private void initFavBar() {
		// FavBarView receives the same extras bundle that loadIntentData reads.
		favBarView = new FavBarView(this, getIntent().getExtras(), isFav);
		favBarView.setFavState(isFav);
	}

	private ProductDetailVO productInfo;
	private WebView webView;
	private ProductTabBar tabBar;
	private ListView sellingListView;
	private SellingAdapter sellingAdapter;
	/**
	 * With no extras this returns early, so productInfo stays null, the tab bar is not positioned
	 * and no HTML is loaded.
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null)
			return;
		Bundle bundle = intent.getExtras();
		productInfo = (ProductDetailVO) bundle.getSerializable("detailVO");
		if (bundle.containsKey("detailVO"))
			productInfo = (ProductDetailVO) bundle.getSerializable("detailVO");
		if (bundle.containsKey("is_fav"))
			isFav = bundle.getBoolean("is_fav");
		if (productInfo != null && (productInfo.venderType.equals("self")
				|| productInfo.venderType.equals("o2o"))) {
			tabBar.setProTabBarType(0);
		}
		else if (productInfo != null && productInfo.venderType.equals("vender")) {
			tabBar.setProTabBarType(0);

		}

		// currentTab is still 0 here, so the bar opens on the description tab.
		tabBar.setCurrentPostion(currentTab);

		// The first load happens only for a non-empty "itemId" extra; otherwise the WebView stays
		// blank until a tab is chosen.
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

		// dismissDialog runs each time a page in the WebView finishes, including content pushed
		// through loadData.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissDialog();
			}

		});
		webFragment = new WebFragment();
		webFragment.setWebView(webView);
		webView.getSettings().setSupportZoom(true);
		// Wide viewport with overview mode shrinks wide HTML to fit the screen width, and zoom
		// lets the user enlarge it again.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

	}

	private WebFragment webFragment;

	@Override
	public void handleMessageById(Message msg) {
		// Each case matches the code passed to ApiRequest.requestSafely: 100 for products.selling,
		// 23143 for customer.addfav, 23153 for customer.delfav. super.handleMessage still runs
		// after every case, including unknown codes.
		switch (msg.what) {
		case 100: {
			hideProgress();
			ApiResult responseBean = (ApiResult) msg.obj;
			// A reply counts only when code is 1 and data is non-null; data is cast to an
			// ArrayList and kept so tab 2 can show it again without a new request.
			if (responseBean != null && responseBean.code == 1 && responseBean.data != null) {
				sellingProducts = (ArrayList<SellingProduct>) responseBean.data;
				showSellingList(sellingProducts);

			} else {
				showToast("数据获取失败");
			}

		}
			break;
		// data here is a ProductDetailBean, and this is the only place productDetail and
		// descriptionHtml are set. The wrapped description is loaded whatever tab is current.
		case 39297: {
			if (msg.obj != null) {
				ApiResult responseBean = (ApiResult) msg.obj;
				if (responseBean.code == 1 && responseBean.data != null
						&& !TextUtils.isEmpty(responseBean.data.toString())) {
					showProgress();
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
				ApiResult responseBean = (ApiResult) msg.obj;

                // Only code 1 changes the icon and state; any other code ends silently, since the
                // dialog was already dismissed.
                if(responseBean.code  == 1) {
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
				ApiResult responseBean = (ApiResult) msg.obj;
				// Success is judged by data as a count, not by code: a count of 1 switches to the
				// not-favorite icon, while 0 or null shows the failure toast.
				Integer count = (Integer) responseBean.data;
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
		// Needs productDetail to be non-null; the tab 1 branch checks this before calling. Unlike
		// the description, detailHtml is loaded without HtmlLoader.wrapHtml.
		if (webView.getVisibility() == View.GONE) {
			webView.setVisibility(View.VISIBLE);
			sellingListView.setVisibility(View.GONE);
		}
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
		// descriptionHtml is the value stored by the 39297 reply; the tab 0 branch calls this only
		// when that value is non-empty.
		webView.loadData(HtmlLoader.wrapHtml(descriptionHtml), "text/html; charset=UTF-8",
				null);
	}

	/** 显示在售 */
	private void showSellingList(List<SellingProduct> sellingProducts) {
		// Visibility is swapped only when the WebView is showing, so calling this again with the
		// list already visible just refreshes the data.
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.GONE);
			sellingListView.setVisibility(View.VISIBLE);
		}

		// Clearing before adding replaces the rows rather than appending, so repeated calls don't
		// duplicate sellers.
		sellingAdapter.clearData();
		sellingAdapter.addData(sellingProducts);
		sellingAdapter.notifyDataSetChanged();
	}

	private ArrayList<SellingProduct> sellingProducts = null;

	private void requestSellingProducts() {
		// Without productInfo no request is sent and no progress is shown.
		if (productInfo != null) {
			showProgress();
			RequestParams params = new RequestParams();
			params.addBodyParameter("method", "products.selling");// 在售商家
			params.addBodyParameter("itemcode", productInfo.itemId);// 商品ID
			params.addBodyParameter("storeVenderId", productInfo.venderId);// 店铺ID
			params.addBodyParameter("categoryId", productInfo.catalogId);
			// The result comes back as message 100 and is parsed by ProductsSellingParser.
			params.addBodyParameter("provinceId", AppConfig.getProvinceId());
			ApiRequest.requestSafely(params, new ProductsSellingParser(),
					handler, 100,
					"products.selling");
		}
	}

	private ProductTabBar.TabSelectListener tabCallback = new ProductTabBar.TabSelectListener() {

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
						// The reload is keyed by productInfo.itemId, not by the itemId extra
						// used for the first load.
						String itemId = productInfo.itemId;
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
						String itemId = productInfo.itemId;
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
					// An empty cached list is treated like a missing one and triggers a new
					// request.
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
		// Requires productInfo and an itemId other than the empty string; itemId and price are
		// joined with "" to send them as strings.
		if (productInfo != null && !"".equals(productInfo.itemId)) {
            showProgress();
			RequestParams params = new RequestParams();
			params.addBodyParameter("method", "customer.addfav");
			params.addBodyParameter("province", AppConfig.getProvinceId());
			params.addBodyParameter("pid", "" + productInfo.itemId);
			params.addBodyParameter("sellerid", productInfo.venderId);
			params.addBodyParameter("price", "" + productInfo.price);
			params.addBodyParameter("productimgurl", productInfo.mainImg3);
			ApiRequest.requestSafely(params, new FavoriteListParser(
					1), handler,
					23143, "customer.addfav");
		} else {
			showToast("商品不存在!");
		}
	}

	@Override
	public void removeFavorite() {
        // Unlike addFavorite, this reads productInfo.itemId without first checking productInfo.
        showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "customer.delfav");
		params.addBodyParameter("ids", productInfo.itemId);
		ApiRequest.requestSafely(params, new FavoriteListParser(
				2), handler,
				23153, "customer.delfav");
	}

	@Override
	public void gotoLogin() {
		// The extra carries the resource id R.string.host_product as an int, not the string it
		// names.
		Intent intent = IntentUtils.buildIntent(this, R.string.host_login);
		intent.putExtra("USER_ACTION", R.string.host_product);
		startActivity(intent);
	}


}
