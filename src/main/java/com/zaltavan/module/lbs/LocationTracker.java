/*
 * Shows the device position on a Baidu map and uses the first usable fix to centre the map and
 * start a nearby search. The constructor builds and starts a LocationClient that reports to
 * onReceiveLocation at a 1000 ms interval. Each report that passes the null checks updates the
 * location marker and then stops the client, so one report normally ends tracking. The first fix
 * that is not exactly (0,0) is kept in the static lastLocation and city fields and passed to
 * PoiSearchHelper.searchNearby with type 0 and page 0.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 自定义地图的定位小蓝点，并在第一次定位的时候作中心点
 */
public class LocationTracker implements BDLocationListener {

    /**
     * Cleared by the first report that reaches onReceiveLocation, so the centring and the nearby
     * search run once per tracker unless something sets it back to true.
     */
    public boolean firstFix = true;//定义是否是第一次定位
    private BaiduMap map;
    private Context context;
    private MapView mapView;
    private LocationClient locationClient;
    private PoiSearchHelper callback;
    /**
     * Static, so the first fix stays readable from other classes after this tracker is gone; it is
     * null until a first report arrives.
     */
    public static LatLng lastLocation;
    public static String city;

    public LocationTracker(Context context, MapView map, PoiSearchHelper callback) {
        this.context = context;
        this.mapView = map;
        this.callback = callback;
        startLocating();
    }

    /**
     * Reads the BaiduMap from the view here, so the MapView must already hold its map when the
     * tracker is built.
     */
    public void startLocating() {
        this.map = mapView.getMap();
        locationClient = new LocationClient(context);//声明LocationClient类

        locationClient.registerLocationListener(this);//register location listener
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is the coordinate type the Baidu map draws in, so reported latitude and longitude
        // go to the map without conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);// 返回地址信息
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public void stopLocating() {
        // The reference is nulled only while the client runs; after onReceiveLocation has stopped
        // it, the reference stays set and this call does nothing.
        boolean stillRunning = locationClient != null && locationClient.isStarted();
        if (stillRunning) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mapView == null) {
            return;
        }

        //参数设置
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        // Accuracy comes from the report's radius, while direction is fixed at 100 instead of
        // being read from the report.
        map.setMyLocationData(locData);
        if (firstFix) {//若是第一次定位则把终点设置在当前位置
            firstFix = false;
            lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
            city = location.getCity();
            MapStatusUpdate status = null;
            // A fix of exactly latitude 0.0 and longitude 0.0 counts as no fix: it shows the retry
            // toast, stops the client and skips the search, and because firstFix is already false
            // a restarted client will not centre the map again.
            if (lastLocation.latitude != 0 || lastLocation.longitude != 0) {
                status = MapStatusUpdateFactory.newLatLngZoom(lastLocation, 15);
                map.animateMapStatus(status);
            } else {
                Toast.makeText(this.context, "无法定位到您现在的位置，请重试", Toast.LENGTH_SHORT).show();
                locationClient.stop();
                return;
            }
            // Type 0 selects the pharmacy keyword and page 0 the first result page in
            // PoiSearchHelper.searchNearby.
            callback.searchNearby(lastLocation, 0, 0);
        }
        // Stops after any report that got past the null checks, so the 1000 ms span gives one map
        // update per start.
        locationClient.stop();
    }
}
