// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

/** A plain map view: the map surface, the logo and the zoom controls, as the real one lays them out. */
public final class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View surface = new View(context);
        surface.setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ZoomControls zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1)));
        zoomControls.setOnZoomOutClickListener(v -> map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1)));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
