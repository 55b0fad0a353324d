/*
 * Shows nearby pharmacies or hospitals on a Baidu map, with a title-bar button that swaps between
 * the map and a paged list of the same results. Picking a tab sets category and requests page 0
 * through PoiSearchHelper; results arrive in onPoiListLoaded, which marks the screen ready and,
 * while the list is visible, refills it and updates its paging header and footer. The list is
 * inflated from a ViewStub the first time it is shown, and the title button is ignored until at
 * least one result callback has arrived. Lifecycle calls are forwarded to the MapView, and
 * onDestroy stops location tracking and releases the searcher.
 */
package com.zaltavan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zaltavan.module.lbs.LocationTracker;
import com.zaltavan.module.lbs.MapUtils;
import com.zaltavan.module.lbs.PoiListAdapter;
import com.zaltavan.module.lbs.PoiSearchHelper;
import com.zaltavan.module.lbs.PullAndLoadListView;
import com.zaltavan.module.lbs.PullToRefreshListView;
import com.zaltavan.view.TabBar;

import java.util.List;

/**
 * 使用百度地图
 *
 */
public class LbsActivity extends MainActivity implements TabBar.TabSelectListener, PoiSearchHelper.OnPoiListLoadedListener {

	private TabBar tabBar;

	private MapView mapView = null;

	private BaiduMap baiduMap = null;
	
	/**
	 * Search category from the selected tab: 0 for pharmacies, 1 for hospitals.
	 */
	private int category = 0;
	
	/**
	 * Zero-based page of the current search; the list labels turn it into one-based page numbers.
	 */
	private int pageIndex = 0;
	
	// 0 地图，1 列表
	private int viewMode = 0;
	private boolean loadingMore = false;
	private PullAndLoadListView listView;
	private ViewStub lbsListStub;
	private ImageView titleMenuIcon;
	private TextView titleMenuText;
	private boolean ready = false;
	private LocationTracker mapController;
	private PoiSearchHelper poiSearcher;
	private boolean showingList = false;

	/**
	 * After the first inflate, setVisibility on the ViewStub applies to the inflated view, so the
	 * same reference is used to show and hide the list later.
	 */
	private void initListView() {

		if (lbsListStub == null) {
			lbsListStub = (ViewStub) this.findViewById(R.id.lbsListView);
			lbsListStub.inflate();
		}
		lbsListStub.setVisibility(View.VISIBLE);
        
        // With no results yet, the empty-state view is kept hidden.
        if (poiSearcher.getPoiResults() == null) {
        	View emptyView = findViewById(R.id.map_empty_layout);
        	emptyView.setVisibility(View.GONE);
        }
		
		listView = (PullAndLoadListView) findViewById(R.id.pull_refresh_listview);
		
		poiList = poiSearcher.getPoiResults();
		
		poiListAdapter = new PoiListAdapter(this, poiList);
		
		listView.setAdapter(poiListAdapter);
		
		// Pulling down loads the previous page and loading more loads the next; loadingMore tells
		// onPoiListLoaded how to finish the list animation.
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadingMore = false;
				previousPage();
			}
		});
		
		listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadingMore = true;
				nextPage();
			}
		});
	}

	private List<PoiInfo> poiList;

	private PoiListAdapter poiListAdapter;

	private void initMap() {

		tabBar = (TabBar) findViewById(R.id.zhoubian_tabbar);
		tabBar.setTabTitle(new String[] { "找药店", "找医院" });
		tabBar.setCallBack(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		poiSearcher = new PoiSearchHelper(this, mapView);
		poiSearcher.setOnPoiListLoadedListener(this);
		mapController = new LocationTracker(this, mapView, poiSearcher);
		
		MapUtils.hideZoomControls(mapView);
	}
	
	/**
	 * The coarse-location request is subscribed without keeping the returned Disposable; the
	 * intent starts only when permission is granted, and a refusal does nothing.
	 */
	@SuppressLint("CheckResult")
	public static void startWithLocationPermission(FrameActivity activity, Intent intent) {
		new RxPermissions(activity)
				.request(Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(granted -> {
					if (granted) {
						activity.startActivity(intent);
					}
				});
	}

	/**
	 * Records the page before searching so onPoiListLoaded labels the list with the page that was
	 * requested.
	 */
	public void loadPage2(int page){
		showProcessDialog();
		pageIndex = page;
		poiSearcher.searchNearbyByType(category, page);
	}

	protected void initTitleMenu() {
		View btn = findViewById(R.id.title_menu_layout);
		titleMenuIcon = (ImageView) findViewById(R.id.title_menu_icon);
		titleMenuIcon.setImageResource(R.drawable.icon_list);
		titleMenuIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		titleMenuText = (TextView) findViewById(R.id.title_menu_content);
		titleMenuText.setText("列表");
		titleMenuText.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);
	}

	/**
	 * Despite the name, hides the map and shows the list, and relabels the title button "地图" as
	 * the way back.
	 */
	public void showMapView() {

		titleMenuIcon.setImageResource(R.drawable.maploc_icon);
		titleMenuText.setText("地图");
		mapView.setVisibility(View.GONE);
		poiSearcher.hideResultPanel();
		initListView();
		viewMode = 1;
	}
	
	/**
	 * Despite the name, shows the map again and hides the list.
	 */
	public void showListView() {
		titleMenuIcon.setImageResource(R.drawable.icon_list);
		titleMenuText.setText("列表");
		mapView.setVisibility(View.VISIBLE);
		lbsListStub.setVisibility(View.GONE);
		poiSearcher.showResultPanel();
		viewMode = 0;
	}

	@Override
	public void onPoiListLoaded() {
		ready = true;
		// The list is refilled in place and its adapter notified; labels are one-based, so on
		// pageIndex 2 the pull header offers page 2 (the previous page) and the footer offers page
		// 4 (pageIndex + 2, the next page).
		if(viewMode == 1){
			if(poiList == null){
				return;
			}
			poiList.clear();
			poiList.addAll(poiSearcher.getPoiResults());
			poiListAdapter.notifyDataSetChanged();

			listView.setRefreshPullLabel("下拉加载第" + pageIndex + "页");
			listView.setRefreshReleaseLabel("松开加载第" + pageIndex + "页");
			listView.setFooterText(pageIndex+2);
			// Page 0 has no previous page, so the pull header is removed; any later page adds it
			// back.
			if (pageIndex == 0){
				if(listView.getHeaderViewsCount()>0){
					listView.removeHeader();
				}
			} else{
				if(listView.getHeaderViewsCount()==0){
					listView.addHeader();
				}
			}

			if(loadingMore){
				listView.scrollToHeader();
			}else{
				listView.refreshComplete();
			}
		}
		dismissLoading();
	}

	@Override
	public void onTabSelected(int pos) {
		switch (pos) {
		case 0:
			setCommonTitle("附近药店");
			category = 0;
			loadPage2(0);
			break;
		case 1:
			setCommonTitle("附近医院");
			category = 1;
			loadPage2(0);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// While the list is showing, Back returns to the map instead of leaving.
		if (showingList) {
			showListView();
			showingList = !showingList;
			return;
		}
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_menu_layout:
			// Ignored until the first search result has arrived, so the list never opens before
			// there is data.
			if (!ready) {
				return;
			}
			showingList = !showingList;
			if (showingList) {
				showMapView();
			} else {
				showListView();
			}
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonTitle("找周边");
		setBackTitle(R.string.back);
		initTitleMenu();
		initMap();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mapController.stopLocating();
		poiSearcher.destroy();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		if(poiSearcher!=null){
			poiSearcher.hideResultPanel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// Redraws the search overlay unless the tracker's firstFix flag is set.
		if (!mapController.firstFix)
			poiSearcher.redrawOverlay();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 拉动listview获取下一页
	 */
	public void nextPage() {
		loadPage2(++pageIndex);
	}

	// 向上翻页
	public void previousPage() {
		// On page 0 nothing is requested.
		if (pageIndex > 0) {
			loadPage2(--pageIndex);
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.lbs;
	}

	
}
