/*
 * Turns the public fields of a StatisticsCallback into a string map by reflection, and builds an
 * .html file name from HtmlPageInfo fields. toParamMap keeps String fields that are non-empty and
 * int fields other than -1, so -1 serves as "unset". buildHtmlFileName first overwrites empty
 * String fields with "0" through fillEmptyStrings, which changes the passed object, then joins
 * eight fields with hyphens.
 */
package com.calsario;

import android.text.TextUtils;

import com.calsario.model.HtmlPageInfo;
import com.calsario.tracking.StatisticsCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ParamMapper {

    private static final String STRING_TYPE_NAME = String.class.getName();

    private static void putParam(Map<String, String> map, String k,
                                 String v) {
        map.put(k, v);
    }

    public static Map<String, String> toParamMap(StatisticsCallback obj) {
        Map<String, String> map = new HashMap<String, String>();
        if (obj == null)
            return map;
        // getFields returns public fields only, inherited ones included, so private fields never
        // reach the map.
        Field[] fields = obj.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            Field reflectField = fields[i];
            String name = reflectField.getName();
            String typeName = reflectField.getType().getName();
            // Types are matched by name, so boxed java.lang.Integer fields and any other types are
            // skipped; only String and primitive int count.
            if (typeName.equals(STRING_TYPE_NAME)) {
                String value;
                try {

                    value = (String) reflectField.get(obj);
                    if (!TextUtils.isEmpty(value))
                        putParam(map, name, value);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else if (typeName.equals("int")) {

                int value;
                try {
                    // Field.get boxes the primitive: a field holding 0 becomes "0", and one
                    // holding -1 is left out.
                    value = (Integer) reflectField.get(obj);
                    if (value != -1)
                        putParam(map, name, String.valueOf(value));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
        return map;
    }

    private static void fillEmptyStrings(StatisticsCallback obj) {
        if (obj == null)
            return;
        Field[] fields = obj.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            Field reflectField = fields[i];
            String typeName = reflectField.getType().getName();
            if (typeName.equals(STRING_TYPE_NAME)) {
                String value;
                try {

                    value = (String) reflectField.get(obj);
                    // Both null and "" become "0", so an unset String field never shows up as
                    // "null" in the file name.
                    if (TextUtils.isEmpty(value))
                        reflectField.set(obj, "0");

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static String buildHtmlFileName (HtmlPageInfo htmlPageInfo) {
        // 构建html文件名，空字段以0代替
        fillEmptyStrings(htmlPageInfo);
        try {
            // If these are String fields, g="a" with h empty and the others "1" gives
            // "a-0-1-1-1-1-1-1.html".
            return htmlPageInfo.g + "-" + htmlPageInfo.h + "-"
                    + htmlPageInfo.i + "-" + htmlPageInfo.e + "-" + htmlPageInfo.d
                    + "-" + htmlPageInfo.f + "-" + htmlPageInfo.k + "-" + htmlPageInfo.j + ".html";
        } catch (Exception e) {
            e.printStackTrace();
            // A null htmlPageInfo passes fillEmptyStrings unchanged, fails on the field read, and
            // ends here returning null.
            return null;
        }
    }
}
