/*
 * Exposes one int constant, imageResId, assigned once in a static initializer.
 */
package com.zaltavan.guide;

public final class GuideImageIds {

    public static final int imageResId;

    static {
        imageResId = 2131165664;
    }
}
