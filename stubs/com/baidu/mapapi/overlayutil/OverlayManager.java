// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/** Puts a group of overlays on the map together and frames them. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    protected final List<Overlay> mOverlayList = new ArrayList<>();
    private List<OverlayOptions> mOverlayOptionList;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        mOverlayOptionList = options == null ? new ArrayList<>() : new ArrayList<>(options);
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                builder.include(((Polyline) overlay).getPoints());
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    static List<OverlayOptions> routeOptions(com.baidu.mapapi.search.core.RouteLine<?> line,
                                             com.baidu.mapapi.map.BitmapDescriptor start,
                                             com.baidu.mapapi.map.BitmapDescriptor terminal) {
        List<OverlayOptions> options = new ArrayList<>();
        if (line == null) {
            return options;
        }
        if (line.getStarting() != null && line.getStarting().getLocation() != null) {
            options.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(start).zIndex(10));
        }
        if (line.getTerminal() != null && line.getTerminal().getLocation() != null) {
            options.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(terminal).zIndex(10));
        }
        for (com.baidu.mapapi.search.core.RouteStep step : line.getAllStep()) {
            if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
                options.add(new PolylineOptions().points(step.getWayPoints()));
            }
        }
        return options;
    }
}
