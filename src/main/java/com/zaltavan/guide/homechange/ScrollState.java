/*
 * Scroll state codes: idle, dragged by the user, or settling on its own.
 */
package com.zaltavan.guide.homechange;

public interface ScrollState {
    /**
     * 停止
     */
    int SCROLL_STATE_IDLE = 0;
    /**
     * 正在被外部拖拽,一般为用户正在用手指滚动
     */
    int SCROLL_STATE_DRAGGING = 1;
    /**
     * 自动滚动
     */
    int SCROLL_STATE_SETTLING = 2;
}
