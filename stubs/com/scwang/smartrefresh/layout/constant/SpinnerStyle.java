/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): how a header moves with the content.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedFront, FixedBehind
}
