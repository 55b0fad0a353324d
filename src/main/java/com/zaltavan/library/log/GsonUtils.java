/*
 * Holds one lenient Gson with a fixed date format and uses it for every toJson call. createBuilder
 * supplies the shared settings for both factory methods.
 */
package com.zaltavan.library.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    private static final Gson gson = createGson();

    static {
        // 结果未被使用
        createExposeGson();
    }

    private static Gson createGson() {
        return createBuilder().create();
    }

    private static GsonBuilder createBuilder() {
        GsonBuilder gb = new GsonBuilder();
        gb.setLenient();
        // Dates are written as date, 'T', time and a Z-pattern offset such as +0800.
        gb.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return gb;
    }

    private static Gson createExposeGson() {
        // Serializes only fields marked with @Expose.
        return createBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

}
