// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array held in Java, as the bridge hands it on; numbers are kept as doubles, as JS has them. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> backing = new ArrayList<>();

    @Override
    public int size() {
        return backing.size();
    }

    @Override
    public boolean isNull(int index) {
        return backing.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) backing.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) backing.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) backing.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) backing.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) backing.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) backing.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return Arguments.typeOf(backing.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : backing) {
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public void pushNull() {
        backing.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        backing.add(value);
    }

    @Override
    public void pushDouble(double value) {
        backing.add(value);
    }

    @Override
    public void pushInt(int value) {
        backing.add((double) value);
    }

    @Override
    public void pushString(String value) {
        backing.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        backing.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        backing.add(map);
    }

    @Override
    public String toString() {
        return backing.toString();
    }
}
