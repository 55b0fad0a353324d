package com.zaltavan.newhome.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.MiscUtils;

/**
 * Spacing for the two-column welfare grid of the account screen: 10dp between the columns and
 * 10dp under each row.
 */
public class WelfareItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int half = MiscUtils.dp2pxContext(parent.getContext(), 5);
        int bottom = MiscUtils.dp2pxContext(parent.getContext(), 10);
        if (position % 2 == 0) {
            outRect.set(0, 0, half, bottom);
        } else {
            outRect.set(half, 0, 0, bottom);
        }
    }
}
