package com.scwang.smartrefresh.layout.listener;

/**
 * Told whether an app bar above the content is fully expanded and whether it is fully collapsed.
 */
public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean expanded, boolean collapsed);
}
