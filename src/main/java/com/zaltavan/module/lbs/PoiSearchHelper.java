/*
 * Runs nearby place searches for pharmacies or hospitals within 5000 m of a point and shows the
 * results on the map and in a detail popup. searchNearby stores the centre and sends the request.
 * onGetPoiResult clears the map, keeps the result list, notifies the loaded listener and hands the
 * list to PoiOverlay, whose setPois starts a detail search for the selected place.
 * onGetPoiDetailResult then shows PoiDetailPopup with that place's number and its distance from
 * the stored centre. The context must be a MainActivity, which is used to dismiss the loading
 * indicator and to check the activity state.
 */
package com.zaltavan.module.lbs;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zaltavan.MainActivity;

import java.util.Iterator;
import java.util.List;

public class PoiSearchHelper implements OnGetPoiSearchResultListener {

    private Context context;
    private MapView mapView;
    private PoiSearch poiSearch;
    private PoiDetailPopup resultPanel;
    private BaiduMap map;
    private PoiOverlay poiOverlay;
    private PoiNearbySearchOption nearbyOption;
    private LatLng center;
    /**
     * Replaced by each successful search; null until the first one succeeds.
     */
    private List<PoiInfo> poiResults;
    private OnPoiListLoadedListener loadedListener;
    private MainActivity activity;

    public PoiSearchHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        init();
    }

    /**
     * Releases the search object and the marker icons, after which this helper can no longer
     * search or draw.
     */
    public void destroy() {
        this.poiSearch.destroy();
        this.poiOverlay.recycleIcons();
    }

    /**
     * 隐藏地下的抽屉
     */
    public void hideResultPanel() {
        if (this.resultPanel == null) {
            return;
        }
        this.resultPanel.dismiss();
    }

    public List<PoiInfo> getPoiResults() {
        return poiResults;
    }

    /**
     * The cast throws ClassCastException when the context is not a MainActivity.
     */
    public void init() {
        activity = (MainActivity) context;
        this.map = this.mapView.getMap();
        this.poiSearch = PoiSearch.newInstance();
        this.poiSearch.setOnGetPoiSearchResultListener(this);
        this.nearbyOption = new PoiNearbySearchOption();
        this.resultPanel = new PoiDetailPopup(this.context);
        // The overlay shares this PoiSearch, so the detail searches it starts report back to
        // onGetPoiDetailResult here.
        this.poiOverlay = new PoiOverlay(this.map, this.poiSearch);
    }

    /**
     * 重画当前页面
     */
    public void redrawOverlay() {
        // Clears every overlay, then redraws the current list with the same selection; with no
        // results yet, setPois ignores the null list and the map stays empty.
        this.map.clear();
        this.poiOverlay.setPois(this.poiResults, true);
    }

    /**
     * 在中心点附近搜索药房或医院
     *
     * @param coordinate 中心点坐标
     * @param searchType 搜索类型：0 药房，1 医院
     * @param pageNum    搜索的页数
     */
    public void searchNearby(LatLng coordinate, int searchType, int pageNum) {
        // A null point is ignored and the previous centre is kept.
        if (coordinate == null) {
            return;
        }

        // Stored before the request so that searchNearbyByType and the distance shown in the popup
        // use this point.
        this.center = coordinate;
        // nearbyOption is a reused field, so any type other than 0 or 1 resends whatever the
        // previous call configured; for example, type 2 after a hospital search on page 1 repeats
        // that hospital search.
        switch (searchType) {
            case 0:
                this.nearbyOption.location(coordinate)
                        .sortType(PoiSortType.distance_from_near_to_far)
                        .keyword("药房")
                        .radius(5000)
                        .pageNum(pageNum);
                break;
            case 1:
                this.nearbyOption.location(coordinate)
                        .sortType(PoiSortType.distance_from_near_to_far)
                        .keyword("医院")
                        .radius(5000)
                        .pageNum(pageNum);
                break;
        }

        this.poiSearch.searchNearby(nearbyOption);
    }

    public void searchNearbyByType(int searchType, int pageNum) {
        // Repeats the search around the last centre; before any searchNearby the centre is null
        // and nothing is sent.
        searchNearby(center, searchType, pageNum);
    }

    public void setOnPoiListLoadedListener(OnPoiListLoadedListener l) {
        this.loadedListener = l;
    }

    public void showResultPanel() {
        try {
            // The popup is shown only while the activity is alive, and any Throwable while showing
            // it is swallowed so the search flow goes on.
            if (this.resultPanel != null && !activity.isFinishing() && !activity.isDestroyed()) {
                this.resultPanel.showAtLocation(this.mapView);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult results) {
        // A failed detail lookup only shows a toast and dismisses the loading indicator, and the
        // popup keeps its old data.
        if (results.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this.context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
        } else {
            if (!this.resultPanel.isShowing()) {
                showResultPanel();
            }
            // The number is the overlay's selected position plus one, so position 0 shows as 1,
            // and the distance is the straight line from the search centre to the place.
            this.resultPanel.setPoiData(results, this.poiOverlay.getSelectedIndex() + 1,
                    DistanceUtil.getDistance(this.center, results.getLocation()));
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult results) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult results) {
    }

    @Override
    public void onGetPoiResult(PoiResult results) {
        // Not found ends here; other errors are handled in the switch below.
        if ((results == null) || (results.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
            Toast.makeText(this.context, "未找到结果", Toast.LENGTH_LONG).show();
            activity.dismissLoading();
            return;
        }

        switch (results.error) {
            case NO_ERROR:
                // Clears the old markers before the new list is drawn.
                this.map.clear();
                poiResults = results.getAllPoi();
                if (this.loadedListener != null) {
                    // poiResults is already set, so the listener can read it through
                    // getPoiResults.
                    this.loadedListener.onPoiListLoaded();
                }

                this.map.setOnMarkerClickListener(this.poiOverlay);
                // false resets the selection to position 0, so the nearest result is highlighted
                // and its details are fetched.
                this.poiOverlay.setPois(this.poiResults, false);
                this.poiOverlay.addToMap();
                this.poiOverlay.zoomToSpan();
                break;
            case AMBIGUOUS_KEYWORD:
                String str = "在";
                // Builds text such as "在A,B,找到结果" for suggested cities A and B, keeping the comma
                // after the last city.
                Iterator<CityInfo> cityIterator = results.getSuggestCityList().iterator();
                while (cityIterator.hasNext()) {
                    str = str + cityIterator.next().city + ",";
                }
                Toast.makeText(this.context, str + "找到结果", Toast.LENGTH_LONG).show();
                activity.dismissLoading();
                break;
            default:
                Toast.makeText(this.context, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                activity.dismissLoading();
                break;
        }
    }

    /**
     * Called after a successful search has stored the new list and before the markers are drawn.
     */
    public static abstract interface OnPoiListLoadedListener {
        public abstract void onPoiListLoaded();
    }
}
