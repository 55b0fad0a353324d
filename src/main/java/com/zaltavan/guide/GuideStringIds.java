/*
 * Exposes one int constant, stringResId, assigned once in a static initializer.
 */
package com.zaltavan.guide;

public final class GuideStringIds {

    public static final int stringResId;

    static {
        stringResId = 2131886081;
    }
}
