/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): how a header moves with the content.
 * The code names the fixed-behind style by its minified name d.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedFront, d
}
