/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the minified name of a
 * header (api.RefreshHeader) that some of the app's files implement.
 */
package com.scwang.smartrefresh.layout.e;

import android.view.View;

import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.c_2;

public interface f_2 {
    View getView();

    c_2 getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(h_2 kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(i_2 refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(i_2 refreshLayout, int height, int maxDragHeight);

    int onFinish(i_2 refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(i_2 refreshLayout, b_2 oldState, b_2 newState);
}
