package com.zaltavan.library;

import com.zaltavan.R;

/**
 * The library widgets' layouts: the bottom tab bar, the load-error page and the empty page.
 */
public final class LayoutIds {

    public static final int layoutFirst = R.layout.library_bottom_tab;
    public static final int layoutSecond = R.layout.library_load_error;
    public static final int layoutThird = R.layout.library_load_empty;
}
