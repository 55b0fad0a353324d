/*
 * Extends ViewFlow scroll listening with scroll-offset changes and a way to attach the ViewFlow.
 */
package com.zaltavan.view;

public interface ViewFlowListener extends ViewFlow.ScrollListener {
    public void onScrollChanged(int l, int t, int oldl, int oldt);

    void setViewFlow(ViewFlow viewFlow);
}
