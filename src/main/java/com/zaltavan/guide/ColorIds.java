package com.zaltavan.guide;

import com.zaltavan.R;

/**
 * The guide's color resource ids under the names its screens use.
 */
public final class ColorIds {

    public static final int a = R.color.refresh_header_light_background;
    public static final int appbar_expanded_bg = R.color.appbar_expanded_bg;
    public static final int b = R.color.refresh_header_dark_background;
    public static final int bg_all = R.color.bg_all;
    public static final int bg_bottom = R.color.bg_bottom;
    public static final int bg_none = R.color.bg_none;
    public static final int bg_null = R.color.bg_null;
    public static final int bg_top = R.color.bg_top;
    public static final int normalBackground = R.color.normal_background;
    public static final int promotionBackgroundHighlight = R.color.promotion_background_highlight;
    public static final int promotionBackgroundNormal = R.color.promotion_background_normal;
    public static final int selectedBackground = R.color.selected_background;

    private ColorIds() {
    }
}
