package com.zenlavel.android.common;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
