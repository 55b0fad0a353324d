/*
 * Sets horizontal gaps for items laid out as rows of four, chosen by adapter position modulo 4,
 * with no vertical spacing.
 */
package com.zaltavan.homepage.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.MiscUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildPosition(view);

        int outerOffset = MiscUtils.dp2pxContext(parent.getContext(), 15);
        int width = MiscUtils.dp2pxContext(parent.getContext(), 7.5f);
        int innerOffset = MiscUtils.dp2pxContext(parent.getContext(), 2.5f);

        // Left/right in dp per column: 0 gives 15/0, 1 gives 7.5/2.5, 2 gives 5/7.5, 3 gives 0/15.
        // For example, position 6 falls in column 2 and gets 5dp on the left. Column 2's left is a
        // difference of px values that were already rounded.
        switch (position % 4) {
            case 0:
                outRect.set(outerOffset, 0, 0, 0);
                break;

            case 1:
                outRect.set(width, 0, innerOffset, 0);
                break;

            case 2:
                outRect.set(width - innerOffset, 0, width, 0);
                break;

            case 3:
                outRect.set(0, 0, outerOffset, 0);
                break;
        }
    }
}
