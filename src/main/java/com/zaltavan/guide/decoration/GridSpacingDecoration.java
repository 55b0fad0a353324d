/*
 * Spaces grid items within sections that are separated by header rows. View types above 1 get no
 * offsets. Types 0 and 1 are numbered from 1 after the nearest preceding header, and that number
 * modulo spanCount gives the column. The outer columns get a full spacing on their outer edge, and
 * every item gets a top spacing.
 */
package com.zaltavan.guide.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.library.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Records each position's column number, worked out from its distance to the preceding header.
     */
    private Map<Integer, Integer> spanIndexByPosition = new HashMap<>();

    private int spacing;
    private int spanCount;
    private int itemIndex;


    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);

        int itemViewType = parent.getAdapter().getItemViewType(adapterPosition);
        Logger.debug("itemType ----> " + itemViewType);

        if (itemViewType > 1) {
            outRect.set(0, 0, 0, 0);
            itemIndex = 0;
        } else {
            // items are counted from 1 after the nearest preceding header; the count is recorded per position
            int index = 1;
            // Walks back one position at a time until it reaches a header or position 0, so the
            // cost grows with the section's length.
            for (int p = adapterPosition - 1; p >= 0 && parent.getAdapter().getItemViewType(p) <= 1; p--) {
                index++;
            }
            itemIndex = index;
            spanIndexByPosition.put(adapterPosition, itemIndex);

            Logger.debug(adapterPosition + " ----> " + itemIndex);

            // For example, with spanCount 3 and spacing 30, the third item after a header has
            // (3-1)%3 = 2, giving left 10 and right 30. The first item gets left 30 and right 10.
            outRect.left = (itemIndex - 1) % this.spanCount == 0 ? spacing : spacing / this.spanCount;
            outRect.right = (itemIndex - 1) % this.spanCount == this.spanCount - 1 ? spacing : spacing / this.spanCount;

            outRect.top = spacing;
        }
    }
}
