// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; places are searched in search/poi/places.json, routes run straight.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The Baidu place server can't be reached: searches run over the places in places.json (uid, kind, name,
 * address, phone, latitude, longitude) and answer on the main thread.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The places of the keyword's kind within the radius, nearest first, the option's page of them. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (place.get("kind").getAsString().equals(option.keyword)
                    && DistanceUtil.getDistance(option.location, location(place)) <= option.radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> DistanceUtil.getDistance(option.location, location(place))));
        final PoiResult result = new PoiResult();
        for (int i = option.pageNum * option.pageCapacity;
             i >= 0 && i < found.size() && i < (option.pageNum + 1) * option.pageCapacity; i++) {
            JsonObject place = found.get(i);
            PoiInfo poi = new PoiInfo();
            poi.uid = place.get("uid").getAsString();
            poi.name = place.get("name").getAsString();
            poi.address = place.get("address").getAsString();
            poi.phoneNum = place.get("phone").getAsString();
            poi.location = location(place);
            result.getAllPoi().add(poi);
        }
        result.error = result.getAllPoi().isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** The place with the option's uid; an unknown uid is not found. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || option.uid == null) {
            return false;
        }
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (JsonObject place : places()) {
            if (place.get("uid").getAsString().equals(option.uid)) {
                result.name = place.get("name").getAsString();
                result.address = place.get("address").getAsString();
                result.telephone = place.get("phone").getAsString();
                result.location = location(place);
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static LatLng location(JsonObject place) {
        return new LatLng(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    private static List<JsonObject> places() {
        List<JsonObject> places = new ArrayList<>();
        InputStream in = PoiSearch.class.getResourceAsStream("places.json");
        try (InputStream source = in != null ? in : new FileInputStream("stubs/com/baidu/mapapi/search/poi/places.json")) {
            for (JsonElement place : JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonArray()) {
                places.add(place.getAsJsonObject());
            }
        } catch (IOException e) {
            // no data file: nothing is found
        }
        return places;
    }
}
