/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the minified name of the
 * spinner styles that some of the app's files use (d is the fixed-behind style).
 */
package com.scwang.smartrefresh.layout.f;

public enum c_2 {
    Translate, Scale, FixedFront, d
}
