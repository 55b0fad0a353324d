package com.scwang.smartrefresh.layout.h;

/**
 * Told whether an app bar above the content is fully expanded and whether it is fully collapsed.
 */
public interface a_2 {
    void h(boolean expanded, boolean collapsed);
}
