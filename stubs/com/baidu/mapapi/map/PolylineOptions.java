// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int width = 5;
    private int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        Polyline polyline = new Polyline();
        polyline.points = points;
        polyline.width = width;
        polyline.zIndex = zIndex;
        return polyline;
    }
}
