/*
 * Adds horizontal gaps around RecyclerView items: 15dp before the first item and 5dp after it.
 */
package com.zaltavan.quickbuy.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.MiscUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        int defaultSpace = MiscUtils.dp2pxContext(parent.getContext(), 10);
        int startSpace = MiscUtils.dp2pxContext(parent.getContext(), 15);
        int endSpace = MiscUtils.dp2pxContext(parent.getContext(), 5);
        if (position == 0) {
            outRect.set(startSpace, 0, endSpace, 0);
        } else {
            // Every later item gets 5dp on each side, so neighbouring items sit 10dp apart.
            outRect.set(endSpace, 0, endSpace, 0);
        }
    }
}
