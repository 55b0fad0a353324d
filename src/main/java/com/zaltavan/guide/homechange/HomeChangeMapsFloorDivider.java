/*
 * Spaces items in a horizontal RecyclerView row: every item gets a 10dp gap on its right, and the
 * first item also gets 10dp on its left.
 */
package com.zaltavan.guide.homechange;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.library.log.DensityUtils;

public class HomeChangeMapsFloorDivider extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position of the child; only position 0 is treated differently.
        int position = parent.getChildPosition(view);
        int dimension = DensityUtils.dpToPxApp(10.0F);
        int dimension2 = DensityUtils.dpToPxApp(10.0F);
        // only the first item gets a leading margin
        if (position == 0) {
            outRect.set(dimension2, 0, dimension, 0);
        } else {
            outRect.set(0, 0, dimension, 0);
        }
    }
}
