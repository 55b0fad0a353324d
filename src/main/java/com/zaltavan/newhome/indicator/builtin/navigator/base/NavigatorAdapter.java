package com.zaltavan.newhome.indicator.builtin.navigator.base;

import android.content.Context;

import com.zaltavan.guide.homechange.IPagerIndicator;
import com.zaltavan.guide.homechange.IPagerTitleView;

/**
 * Supplies a CommonNavigator with its titles (one a page) and its indicator.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
