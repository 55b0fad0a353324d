package com.zaltavan.library.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid: horizontalSpace between columns, verticalSpace between rows and, with the
 * long form, margins at the grid's left, right, top and bottom edges.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int leftEdge;
    private final int rightEdge;
    private final int topEdge;
    private final int bottomEdge;
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridSpaceDecoration(int horizontalSpace, int verticalSpace) {
        this(0, 0, 0, 0, horizontalSpace, verticalSpace);
    }

    public GridSpaceDecoration(int leftEdge, int rightEdge, int topEdge, int bottomEdge, int horizontalSpace, int verticalSpace) {
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (itemCount - 1) / spanCount;
        // Each column takes an equal share of the edges and the spaces between columns.
        int totalHorizontal = leftEdge + rightEdge + horizontalSpace * (spanCount - 1);
        int share = totalHorizontal / spanCount;
        outRect.left = leftEdge + column * (horizontalSpace - share);
        outRect.right = share - outRect.left;
        outRect.top = row == 0 ? topEdge : verticalSpace;
        outRect.bottom = row == lastRow ? bottomEdge : 0;
    }
}
