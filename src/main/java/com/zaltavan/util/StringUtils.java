package com.zaltavan.util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text checks and small clean-ups used across the app.
 */
public class StringUtils {

    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Same check as {@link #isBlank(CharSequence)}. */
    public static boolean b(CharSequence text) {
        return isBlank(text);
    }

    /** Drops every whitespace character, also inside the text; null stays null. */
    public static String removeWhitespace(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("\\s", "");
    }

    /** Drops the spaces (also full-width ones) that are typed into a name. */
    public static String removeBlank(String text) {
        if (text == null) {
            return null;
        }
        return text.replace(" ", "").replace("\u3000", "").trim();
    }

    /**
     * Joins the items into one string; with firstCharOnly only the first character of each
     * non-empty item is taken (section index letters).
     */
    public static String join(List<String> items, boolean firstCharOnly) {
        StringBuilder builder = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (String item : items) {
            if (isEmpty(item)) {
                continue;
            }
            builder.append(firstCharOnly ? item.substring(0, 1) : item);
        }
        return builder.toString();
    }

    /** "1" and "true" (any case) are true. */
    public static boolean toBoolean(String text) {
        return text != null && ("1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim()));
    }

    /** True when the text holds a number other than zero. */
    public static boolean isNotZero(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            return Double.parseDouble(text.trim()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True when the text parses as a JSON object or array. */
    public static boolean isJson(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            if (text.trim().startsWith("[")) {
                new JSONArray(text);
            } else {
                new JSONObject(text);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Trims a name part and drops the whitespace inside it. */
    public static String formatExtra(String text) {
        return text == null ? "" : removeWhitespace(text.trim());
    }
}
