/*
 * Plans a route from LocationTracker.lastLocation to a chosen point by car, on foot or by public
 * transit. It draws the first route the search returns on the map and fills a RoutePanel with it.
 * planRoute clears the map, starts the search for the mode given by the tapped icon's id and posts
 * the panel's display. The search later calls back one of the onGet...RouteResult methods, which
 * draw an overlay and pass the route to showRouteResult. The map, search and panel are created in
 * initSearch from the constructor and shared by these steps, and destroy releases the search.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zaltavan.R;

public class RoutePlanner implements OnGetRoutePlanResultListener {

    private Context context;
    private MapView mapView = null;
    /**
     * Taken from mapView in initSearch; cleared by each planRoute and drawn on by each result
     * callback.
     */
    BaiduMap baiduMap = null;
    RoutePlanSearch routeSearch = null;
    private RoutePanel routePanel;

    public RoutePlanner(Context context, MapView mapView){
        this.context = context;
        this.mapView = mapView;
        initSearch();
    }

    /**
     * The mode comes from the icon's view id; an id other than the three route icons starts no
     * search, though the panel is still posted for display.
     */
    public void planRoute(LatLng destination, ImageView modeIcon){
        baiduMap.clear();

        PlanNode stNode = PlanNode.withLocation(LocationTracker.lastLocation);
        PlanNode enNode = PlanNode.withLocation(destination);
        switch (modeIcon.getId()){
            case R.id.route_car:
                routeSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode).to(enNode));
                break;
            case R.id.route_foot:
                routeSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode).to(enNode));
                break;
            case R.id.route_bus:
                // Transit search also needs the city, taken from LocationTracker.city.
                routeSearch.transitSearch((new TransitRoutePlanOption())
                        .from(stNode).city(LocationTracker.city).to(enNode));
                break;
        }

        if(routePanel.isShowing()){
            return;
        }
        if(routePanel == null){
            return;
        }

        // Showing is posted to the map view's message queue rather than done inline; the search
        // result arrives separately through the callbacks and fills the panel when it comes.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                routePanel.showAtLocation(mapView);
            }
        });
    }

    public RoutePanel getRoutePanel() {
        return routePanel;
    }

    public void initSearch(){
        baiduMap = mapView.getMap();
        //初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // This object receives every route result, so the callbacks below run for the searches
        // started by planRoute.
        routeSearch.setOnGetRoutePlanResultListener(this);
        routePanel = new RoutePanel(context);
    }

    /**
     * Releases the route search and its listener, which holds the context; for the screen that made
     * the planner to call when it is destroyed.
     */
    public void destroy() {
        routeSearch.destroy();
    }

    /**
     * With no taxi info the panel hides its taxi price line.
     */
    public void showRouteResult(RouteLine routeLine, TaxiInfo taxiInfo) {
        if (taxiInfo != null) {
            routePanel.showRoute(routeLine, taxiInfo.getTotalPrice());
        } else {
            routePanel.showRoute(routeLine, null);
        }
    }

    /**
     * A null or failed result shows the "not found" toast and stops. On success the first returned
     * route is drawn, the overlay becomes the map's marker click listener and the camera zooms to
     * fit the route.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
            return;
        }
        if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {
            DrivingRouteOverlay overlay = new DrivingOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showRouteResult(result.getRouteLines().get(0), result.getTaxiInfo());
        }
    }

    /**
     * Returning null for both markers leaves the start and end icons to DrivingRouteOverlay; the
     * walking and transit overlays below do the same for their kinds of route.
     */
    private class DrivingOverlay extends DrivingRouteOverlay {

        public DrivingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    };

    private class WalkingOverlay extends WalkingRouteOverlay {

        public WalkingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }

    };

    private class TransitOverlay extends TransitRouteOverlay{

        public TransitOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }

    };

    /**
     * Same steps as the driving callback, using the transit overlay; any taxi info in the transit
     * result reaches the panel the same way.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            TransitOverlay overlay = new TransitOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showRouteResult(result.getRouteLines().get(0), result.getTaxiInfo());
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
            return;
        }
        if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {
            // A successful walking result with no route list ends here with no message.
            if (result.getRouteLines() == null) {
                return;
            }
            WalkingRouteOverlay overlay = new WalkingOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showRouteResult(result.getRouteLines().get(0), result.getTaxiInfo());
        }
    }

    /**
     * planRoute never starts mass transit, indoor or biking searches, so these results are not
     * handled.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }
}
