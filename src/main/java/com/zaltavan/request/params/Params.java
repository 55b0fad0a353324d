/*
 * Abstract string key-value parameter set; copy always yields the MapParams implementation.
 */
package com.zaltavan.request.params;

import java.util.Map;

public abstract class Params {

    public abstract String get(String key);

    public abstract void put(String key, String value);

    public abstract MapParams copy();

    protected abstract Map<String, String> getMap();

}
