/*
 * Params backed by a HashMap of strings that never stores null keys or values, so get can answer
 * "" for anything absent.
 */
package com.zaltavan.request.params;

import java.util.HashMap;
import java.util.Map;

public class MapParams extends Params implements Cloneable {
    private Map<String, String> map;

    protected MapParams() {
        map = new HashMap<>();
    }

    /**
     * Builds a separate map with the same entries, so later puts on either object don't reach the
     * other; clone, by contrast, is a shallow copy that shares this map.
     */
    public MapParams copy() {
        MapParams clone = new MapParams();
        if (this.map.size() > 0) {
            for (Map.Entry<String, String> entry : this.map.entrySet()) {
                clone.put(entry.getKey(), entry.getValue());
            }
        }
        return clone;
    }

    protected Map<String, String> getMap() {
        return map;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String get(String key) {
        return map.get(key) == null ? "" : map.get(key);
    }

    @Override
    public void put(String key, String value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }
}
