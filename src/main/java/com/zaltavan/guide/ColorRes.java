package com.zaltavan.guide;

import com.zaltavan.R;

/**
 * The guide's color resource ids under the names its screens use.
 */
public final class ColorRes {

    public static final int appbar_collapsed_bg = R.color.appbar_collapsed_bg;
    public static final int color_selected = R.color.color_selected;
    public static final int color_unselected = R.color.color_unselected;
    public static final int filterNormal = R.color.filter_normal;
    public static final int filterSelected = R.color.filter_selected;
    public static final int normalColor = R.color.normal_color;
    public static final int selectedBackground = R.color.selected_background;
    public static final int selectedColor = R.color.selected_color;
    public static final int selectedText = R.color.selected_text;
    public static final int unselectedBackground = R.color.unselected_background;
    public static final int unselectedText = R.color.unselected_text;

    private ColorRes() {
    }
}
