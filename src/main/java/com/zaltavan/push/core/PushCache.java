package com.zaltavan.push.core;

import com.zaltavan.bean.CacheItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages waiting for the home screen, kept as a JSON array of their texts.
 */
public class PushCache {

    private final List<CacheItem> items = new ArrayList<>();

    public synchronized List<CacheItem> getItems() {
        return new ArrayList<>(items);
    }

    /** Replaces the waiting messages with those of the JSON array; null empties the cache. */
    public synchronized void update(String json) {
        items.clear();
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                items.add(new CacheItem(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
