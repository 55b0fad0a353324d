package com.zenlavel.android.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Character sets that every platform has.
 */
public final class Charsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
