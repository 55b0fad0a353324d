// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(RouteNode starting, RouteNode terminal, DrivingStep step) {
        super(starting, terminal, step);
    }

    public static class DrivingStep extends RouteStep {
        private String instructions;

        DrivingStep(LatLng from, LatLng to, int distance, int duration, String instructions) {
            super(from, to, distance, duration);
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
