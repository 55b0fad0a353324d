/*
 * Shows a map with a route from the user to a destination passed in the intent. readIntent reads
 * the destination name into a static field and a two-value "endLL" array as latitude and
 * longitude. initViews builds a RoutePlanner on the map view. Each onResume plans a walking route.
 * RouteProcess highlights the tapped transport icon and plans a route for that mode. The map view
 * follows the activity lifecycle through onPause, onResume and onDestroy.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zaltavan.module.lbs.MapUtils;
import com.zaltavan.module.lbs.RoutePlanner;

public class RoutePlanActivity extends MainActivity implements View.OnKeyListener {
	// 地图相关
	private MapView mapView = null;

	/**
	 * Static, so it is shared by every instance and overwritten each time readIntent runs.
	 */
	public static String endName;

	private LatLng endLatLng;
	private RoutePlanner routeHelper = null;

	private ImageView busView;
	private ImageView carView;
	private ImageView footView;
	
	private void readIntent() {
		Intent intent = getIntent();
		endName = intent.getStringExtra("endName");

		// The extra must hold at least two values, latitude first; a missing extra gives a null
		// array and the indexing below throws.
		double[] endCoordinates = intent.getDoubleArrayExtra("endLL");
		
		endLatLng = new LatLng(endCoordinates[0], endCoordinates[1]);
	}

	private void initViews() {
		// 地图初始化
		mapView = (MapView) findViewById(R.id.routermapView);
		// The planner draws onto this map view, and onDestroy releases its route panel and the
		// planner itself.
		routeHelper = new RoutePlanner(this, mapView);

		busView = (ImageView) findViewById(R.id.route_bus);
		carView = (ImageView) findViewById(R.id.route_car);
		footView = (ImageView) findViewById(R.id.route_foot);
		MapUtils.hideZoomControls(mapView);
	}

	/**
	 * The view must be an ImageView; it is highlighted first and then passed to planRoute, which
	 * uses it to pick the travel mode.
	 */
	public void RouteProcess(View view) {
		ImageView imageView = (ImageView) view;
		selectTransportMode(imageView);
		routeHelper.planRoute(endLatLng, imageView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackTitle(R.string.back);
		readIntent();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The map view is released before the route panel and the route search, and super.onDestroy
		// runs last.
		mapView.onDestroy();
		mapView = null;
		if(null != routeHelper){
			routeHelper.getRoutePanel().dismiss();
			routeHelper.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The activity closes on the key-down of back, but false is returned, so the event still
		// counts as unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// Every resume plans again by foot, so coming back from the background resets the selected
		// mode to walking.
		if (endLatLng != null && footView != null) {
			RouteProcess(footView);
		} else {
			finish();
		}
		super.onResume();
	}

	// 选中项的样式
	public void selectTransportMode(ImageView currentSelected) {
		// Exactly one icon gets its pressed drawable for a known id; any other id leaves all three
		// icons as they were.
		switch (currentSelected.getId()) {
		case R.id.route_bus:
			busView.setImageResource(R.drawable.common_topbar_route_bus_pressed);
			carView.setImageResource(R.drawable.common_topbar_route_car_normal);
			footView.setImageResource(R.drawable.common_topbar_route_foot_normal);
			break;
		case R.id.route_car:
			busView.setImageResource(R.drawable.common_topbar_route_bus_normal);
			carView.setImageResource(R.drawable.common_topbar_route_car_pressed);
			footView.setImageResource(R.drawable.common_topbar_route_foot_normal);
			break;
		case R.id.route_foot:
			busView.setImageResource(R.drawable.common_topbar_route_bus_normal);
			carView.setImageResource(R.drawable.common_topbar_route_car_normal);
			footView.setImageResource(R.drawable.common_topbar_route_foot_pressed);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.activity_route_plan;
	}

	@Override
	protected int getCommonTitleLayoutId() {
		return R.layout.lbs_route_navigation;
	}
}
