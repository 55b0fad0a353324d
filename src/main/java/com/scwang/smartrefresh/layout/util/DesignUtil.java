/*
 * Connects a refresh layout to Material app bars inside a CoordinatorLayout. It turns nested
 * scrolling off on the refresh layout and reports each app bar offset change to
 * CoordinatorLayoutListener as two flags.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

public class DesignUtil {
    /**
     * Only acts when content is a CoordinatorLayout, and hooks every direct AppBarLayout child so
     * listener.onCoordinatorUpdate learns whether the bar is fully expanded or fully collapsed.
     */
    public static void checkCoordinatorLayout(View content, final RefreshKernel kernel,
                         final CoordinatorLayoutListener listener) {
        try {
            if (content instanceof CoordinatorLayout) {
                // Nested scroll is disabled whenever content is a CoordinatorLayout, even if no
                // AppBarLayout child turns up.
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup parentview = (ViewGroup) content;
                // Each call adds new listeners, so calling this twice on the same layout registers
                // duplicates.
                for (int i = parentview.getChildCount() - 1; i >= 0; i--) {
                    final View child = parentview.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            // The offset runs from 0 when expanded down to minus the total scroll
                            // range; with a range of 300, -300 gives (false, true) and -120 gives
                            // (false, false).
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // 是否完全展开, 是否完全折叠
                                listener.onCoordinatorUpdate(verticalOffset>=0,verticalOffset+appBarLayout.getTotalScrollRange()<=0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable, such as a missing design library class or a null kernel, is printed
            // and swallowed.
            e.printStackTrace();
        }
    }
}
