/*
 * Gives each item of view type 1 or below a top offset of spacing pixels, and zero offsets to
 * types above 1.
 */
package com.zaltavan.guide.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public TopSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int adapterPosition = parent.getChildAdapterPosition(view);

        int itemViewType = parent.getAdapter().getItemViewType(adapterPosition);
        if (itemViewType > 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Only top is written; the other sides keep the values passed in.
            outRect.top = spacing;

        }
    }
}
