// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * The Baidu route server can't be reached: each plan answers, on the main thread, one line of one step
 * straight from the start to the end, its duration at a plain speed for the mode.
 */
public class RoutePlanSearch {
    /** meters a second: driving in town, a bus with its stops, walking */
    private static final double DRIVING_SPEED = 8.0;
    private static final double TRANSIT_SPEED = 5.0;
    private static final double WALKING_SPEED = 1.2;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (!valid(option.from, option.to)) {
            return false;
        }
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        final DrivingRouteResult result = new DrivingRouteResult();
        result.getRouteLines().add(new DrivingRouteLine(new RouteNode(from, null), new RouteNode(to, null),
                new DrivingRouteLine.DrivingStep(from, to, distance, duration(distance, DRIVING_SPEED),
                        instruction(from, to, "驾车行驶", distance))));
        result.error = SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (!valid(option.from, option.to)) {
            return false;
        }
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        final WalkingRouteResult result = new WalkingRouteResult();
        result.getRouteLines().add(new WalkingRouteLine(new RouteNode(from, null), new RouteNode(to, null),
                new WalkingRouteLine.WalkingStep(from, to, distance, duration(distance, WALKING_SPEED),
                        instruction(from, to, "步行", distance))));
        result.error = SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (!valid(option.from, option.to)) {
            return false;
        }
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        int distance = distance(from, to);
        final TransitRouteResult result = new TransitRouteResult();
        result.getRouteLines().add(new TransitRouteLine(new RouteNode(from, null), new RouteNode(to, null),
                new TransitRouteLine.TransitStep(from, to, distance, duration(distance, TRANSIT_SPEED),
                        instruction(from, to, "乘公交", distance))));
        result.error = SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean valid(PlanNode from, PlanNode to) {
        return from != null && to != null && from.getLocation() != null && to.getLocation() != null;
    }

    private static int distance(LatLng from, LatLng to) {
        return (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    private static int duration(int distance, double speed) {
        return (int) Math.round(distance / speed);
    }

    /** e.g. "从起点向东北步行623米到达终点": the compass direction from the start to the end, and the distance */
    private static String instruction(LatLng from, LatLng to, String mode, int distance) {
        double north = to.latitude - from.latitude;
        double east = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        int sector = (int) Math.round(Math.toDegrees(Math.atan2(east, north)) / 45);
        return "从起点向" + DIRECTIONS[(sector + 8) % 8] + mode + distance + "米到达终点";
    }
}
