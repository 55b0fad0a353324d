package com.zaltavan.library;

import com.zaltavan.R;

/**
 * The library widgets' view ids.
 */
public final class IdIds {

    public static final int animationLayer = R.id.animation_layer;
    public static final int bottomContainer = R.id.bottom_container;
    public static final int cartBadge = R.id.cart_badge;
    public static final int cartIcon = R.id.cart_icon;
    public static final int cartTab = R.id.cart_tab;
    public static final int categoryIcon = R.id.category_icon;
    public static final int categoryTab = R.id.navigation_type_btn;
    public static final int categoryText = R.id.category_text;
    public static final int centerIcon = R.id.center_icon;
    public static final int centerImage = R.id.center_image;
    public static final int centerText = R.id.center_text;
    public static final int homeIcon = R.id.home_icon;
    public static final int homeTab = R.id.navigation_home_btn;
    public static final int homeText = R.id.home_text;
    public static final int mineIcon = R.id.mine_icon;
    public static final int mineTab = R.id.mine_tab;
    public static final int mineText = R.id.mine_text;
}
