package com.zaltavan.guide.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Adds a wider left inset to the first item and a right inset to the last one.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Last index is the item count from the state minus one; for one item it is 0, so that
        // item gets both edge insets.
        int itemCount = state.getItemCount() - 1;
        int childPosition = parent.getChildAdapterPosition(view);

        if (itemCount == childPosition) {
            outRect.right = SizeUtils.dp2px(12.0f);
        }
        // The first item gets a 12 left inset, every other item 8, giving 8 between neighbours.
        if (childPosition == 0) {
            outRect.left = SizeUtils.dp2px(12.0f);
        } else {
            outRect.left = SizeUtils.dp2px(8.0f);
        }
    }
}
