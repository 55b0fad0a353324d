/*
 * Draws up to ten numbered markers for a list of places and marks one of them as selected. setPois
 * stores the list and adds one normal marker per position, hides the normal marker at the selected
 * position and calls showDetail. showDetail lays a selected-icon marker over that spot and asks
 * the shared PoiSearch for the place's details, whose answer goes to the listener registered on
 * that PoiSearch. On a marker click, showSelectedMarker first restores the previous position's
 * normal marker and removes the selected marker, then the clicked position becomes the new
 * selection. Icons are keyed by list position, so a place's icon depends on its rank.
 */
package com.zaltavan.module.lbs;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zaltavan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认显示最近的位置
 */
public class PoiOverlay
        extends OverlayManager {

    /**
     * The marker drawn with the selected icon on top of the hidden normal marker; it is removed
     * before a new selection is drawn.
     */
    private Marker selectedMarker;
    private List<PoiInfo> poiList;
    private BaiduMap baiduMap;
    private PoiSearch poiSearch;
    /**
     * Both maps are keyed by list position 0 to 9, so the icon shows the place's rank in the
     * current list.
     */
    private Map<Integer, BitmapDescriptor> normalIcons = new HashMap<>();
    private Map<Integer, BitmapDescriptor> selectedIcons = new HashMap<>();
    /**
     * Normal marker per list position; with ten slots, lists passed to setPois must hold at most
     * ten places.
     */
    private Marker[] markers = new Marker[10];
    private int selectedIndex = 0;
    /**
     * While true, the next selection change adds a fresh normal marker for the previous position
     * instead of showing the stored one again.
     */
    private boolean firstShow = true;

    public PoiOverlay(BaiduMap map, PoiSearch search) {
        super(map);
        this.baiduMap = map;
        this.poiSearch = search;
        initIcons();
    }

    /**
     * 添加每个地理位置标记
     */
    public void addMarker(int index) {
        // zIndex 1 keeps normal markers under the selected marker, which uses zIndex 2.
        PoiInfo poi = this.poiList.get(index);
        MarkerOptions markerOptions = new MarkerOptions().position(poi.location).icon(this.normalIcons.get(index))
                .zIndex(1);

        markers[index] = (Marker) baiduMap.addOverlay(markerOptions);
    }

    /**
     * 回收每个地理位置的附加信息
     */
    public void recycleIcons() {
        // Recycled descriptors are not recreated, so call this only once the overlay will draw no
        // more markers.
        for (Map.Entry<Integer, BitmapDescriptor> entry : normalIcons.entrySet()) {
            entry.getValue().recycle();
        }

        for (Map.Entry<Integer, BitmapDescriptor> entry : selectedIcons.entrySet()) {
            entry.getValue().recycle();
        }
    }

    /**
     * 获取选中附近的地点的游标，点击第一个时为0
     */
    public int getSelectedIndex() {
        // Zero-based; PoiSearchHelper adds 1 to it to show the place's number.
        return selectedIndex;
    }

    /**
     * 初始化每个地理位置的附加信息
     */
    public void initIcons() {
        // Position i uses icon_mark(i+1) and icon_select_mark(i+1); for example, position 0 uses
        // icon_mark1 and icon_select_mark1.
        this.normalIcons.put(0, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark1));
        this.normalIcons.put(1, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark2));
        this.normalIcons.put(2, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark3));
        this.normalIcons.put(3, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark4));
        this.normalIcons.put(4, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark5));
        this.normalIcons.put(5, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark6));
        this.normalIcons.put(6, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark7));
        this.normalIcons.put(7, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark8));
        this.normalIcons.put(8, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark9));
        this.normalIcons.put(9, BitmapDescriptorFactory.fromResource(R.drawable.icon_mark10));
        this.selectedIcons.put(0,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark1));
        this.selectedIcons.put(1,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark2));
        this.selectedIcons.put(2,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark3));
        this.selectedIcons.put(3,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark4));
        this.selectedIcons.put(4,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark5));
        this.selectedIcons.put(5,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark6));
        this.selectedIcons.put(6,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark7));
        this.selectedIcons.put(7,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark8));
        this.selectedIcons.put(8,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark9));
        this.selectedIcons.put(9,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_select_mark10));
    }

    /**
     * 显示选中地点的标记并查询其详情
     */
    public void showDetail(int selectedIndex) {
        // Stored first so that getSelectedIndex already matches when the detail result arrives.
        this.selectedIndex = selectedIndex;
        PoiInfo poi = this.poiList.get(selectedIndex);
        MarkerOptions markerOptions = new MarkerOptions().position(poi.location)
                .icon(this.selectedIcons.get(selectedIndex)).zIndex(2);
        // zIndex 2 draws the selected marker above the normal markers at zIndex 1.
        this.selectedMarker = ((Marker) this.baiduMap.addOverlay(markerOptions));

        // The answer is delivered asynchronously to the listener of poiSearch, not returned here.
        this.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
    }

    public void showSelectedMarker() {
        // Drops the current selected marker so only one is on the map at a time.
        if (this.selectedMarker != null) {
            this.selectedMarker.remove();
        }

        if (firstShow) {
            // addMarker overwrites the stored slot for this position with the new marker.
            addMarker(selectedIndex);
            firstShow = false;
        } else {
            markers[selectedIndex].setVisible(true);
        }
    }

    public void setPois(List<PoiInfo> pois, boolean keepLastSelected) {
        // A null list is ignored, and the previous list, markers and selection stay as they were.
        if (pois == null) {
            return;
        }

        if(!keepLastSelected){
            // With keepLastSelected true, the old index is reused, so the new list must be longer
            // than that index.
            selectedIndex = 0;
        }

        this.poiList = pois;

        // Each new list restarts the first-change rule used by showSelectedMarker.
        firstShow = true;

        //为每个地点添加标记
        for (int i = 0; i < pois.size(); i++) {
            addMarker(i);
        }

        // Hides the normal marker of the selection so that only the selected icon shows at that
        // spot.
        markers[selectedIndex].setVisible(false);
        this.showDetail(selectedIndex);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The previous selection is restored before the clicked marker is looked up, so a click on
        // another marker swaps the two icons.
        showSelectedMarker();
        // Matches by identity against the stored normal markers; the selected marker is not in the
        // array, so a click on it removes the selection without starting a new detail search.
        for (int i = 0; i < markers.length; i++) {
            if (markers[i] == marker) {
                markers[i].setVisible(false);
                showDetail(i);
                break;
            }
        }

        // Returning true marks every marker click as handled.
        return true;
    }

    @Override
    public void zoomToSpan() {
        super.zoomToSpan();
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Markers are placed on the map directly by addMarker and showDetail rather than through
        // this list.
        return null;
    }
}
