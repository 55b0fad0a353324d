package com.zaltavan.library;

import com.zaltavan.R;

/**
 * The library widgets' colour resource ids.
 */
public final class ColorIds {

    public static final int tabTextNormal = R.color.tab_text_normal;
    public static final int tabTextSelected = R.color.tab_text_selected;
}
