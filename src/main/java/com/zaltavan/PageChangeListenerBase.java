package com.zaltavan;

import com.zaltavan.view.ViewPager;

/**
 * Empty base for page change listeners, so that subclasses implement only the callbacks they need.
 */
public abstract class PageChangeListenerBase implements ViewPager.OnPageChangeListener {
}
