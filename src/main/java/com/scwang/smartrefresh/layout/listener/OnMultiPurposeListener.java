package com.scwang.smartrefresh.layout.listener;

/**
 * 多功能监听器
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener , OnStateChangedListener {

    void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader target, int height, int extendHeight);

    /**
     * Target types split by method: the onHeader ones take a RefreshHeader target, while the onFooter
     * ones take a RefreshFooter target.
     */
    void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter target, boolean isDragging, float percent, int offset, int height, int extendHeight);

    void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter target, int height, int extendHeight);

    void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter target, boolean success);

    void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter target, int height, int extendHeight);

    void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader target, boolean success);

    void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader target, int height, int extendHeight);

    void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader target, boolean isDragging, float percent, int offset, int height, int extendHeight);

}
