// Stand-in for the React Native host (com.facebook.react), which is not rebuilt here: a plain host without a JS
// engine. It builds the app's native modules from its packages, hands them the activity lifecycle and results,
// and mounts an empty root view; no JS bundle is run and calls to JS modules go nowhere.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

/** Turns Java maps, lists and arrays into the bridge's maps and arrays. */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap result = createMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                put(result, entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public static WritableMap makeNativeMap(Bundle bundle) {
        WritableMap result = createMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                put(result, key, bundle.get(key));
            }
        }
        return result;
    }

    public static WritableArray makeNativeArray(List objects) {
        WritableArray result = createArray();
        if (objects != null) {
            for (Object value : objects) {
                push(result, value);
            }
        }
        return result;
    }

    public static WritableArray makeNativeArray(Object objects) {
        if (objects instanceof List) {
            return makeNativeArray((List) objects);
        }
        WritableArray result = createArray();
        if (objects != null && objects.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(objects); i++) {
                push(result, Array.get(objects, i));
            }
        }
        return result;
    }

    public static WritableArray fromList(List list) {
        return makeNativeArray(list);
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        return ReadableType.String;
    }

    @SuppressWarnings("unchecked")
    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof WritableMap) {
            map.putMap(key, (WritableMap) value);
        } else if (value instanceof WritableArray) {
            map.putArray(key, (WritableArray) value);
        } else if (value instanceof Map) {
            map.putMap(key, makeNativeMap((Map<String, Object>) value));
        } else if (value instanceof Bundle) {
            map.putMap(key, makeNativeMap((Bundle) value));
        } else if (value instanceof List || value.getClass().isArray()) {
            map.putArray(key, makeNativeArray(value));
        } else {
            map.putString(key, value.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static void push(WritableArray array, Object value) {
        if (value == null) {
            array.pushNull();
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Number) {
            array.pushDouble(((Number) value).doubleValue());
        } else if (value instanceof WritableMap) {
            array.pushMap((WritableMap) value);
        } else if (value instanceof WritableArray) {
            array.pushArray((WritableArray) value);
        } else if (value instanceof Map) {
            array.pushMap(makeNativeMap((Map<String, Object>) value));
        } else if (value instanceof Bundle) {
            array.pushMap(makeNativeMap((Bundle) value));
        } else if (value instanceof List || value.getClass().isArray()) {
            array.pushArray(makeNativeArray(value));
        } else {
            array.pushString(value.toString());
        }
    }
}
