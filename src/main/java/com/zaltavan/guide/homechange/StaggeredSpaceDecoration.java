package com.zaltavan.guide.homechange;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing of the home's two-column staggered list: full-width items (floors) keep no spacing,
 * and the recommended products get the left and right spacing at the outer edge of their column,
 * half the gap between the columns, and the top and bottom spacing split between rows.
 */
public class StaggeredSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public StaggeredSpaceDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        if (params.getSpanIndex() == 0) {
            outRect.left = left;
            outRect.right = right / 2;
        } else {
            outRect.left = left / 2;
            outRect.right = right;
        }
        outRect.top = top / 2;
        outRect.bottom = bottom / 2;
    }
}
