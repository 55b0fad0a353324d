// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.search.core;

public class TaxiInfo {
    private float totalPrice;
    private int distance;
    private int duration;

    public float getTotalPrice() {
        return totalPrice;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
