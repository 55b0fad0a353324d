package com.zaltavan.library;

import com.zaltavan.R;

/**
 * The library widgets' drawable resource ids.
 */
public final class DrawableIds {

    public static final int homeNormal = R.drawable.tab_home_normal;
    public static final int homeSelected = R.drawable.tab_home_selected;
    public static final int categoryNormal = R.drawable.tab_category_normal;
    public static final int categorySelected = R.drawable.tab_category_selected;
    public static final int cartNormal = R.drawable.tab_cart_normal;
    public static final int cartSelected = R.drawable.tab_cart_selected;
    public static final int mineNormal = R.drawable.tab_mine_normal;
    public static final int mineSelected = R.drawable.tab_mine_selected;
    public static final int backToTop = R.drawable.tab_back_to_top;
    public static final int cartBadgeBackground = R.drawable.tab_cart_badge_background;
    public static final int centerSelectedPlaceholder = R.drawable.tab_center_selected_placeholder;
    public static final int centerUnselectedPlaceholder = R.drawable.tab_center_unselected_placeholder;
    public static final int placeholder = R.drawable.image_placeholder;
    public static final int loadingIcon = R.drawable.loading_icon;
    public static final int loadingBackground = R.drawable.loading_background;
}
