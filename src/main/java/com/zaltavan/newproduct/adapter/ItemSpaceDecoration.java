/*
 * Spaces the items of a horizontal RecyclerView 8 dp apart, with 8 dp before the first item as
 * well.
 */
package com.zaltavan.newproduct.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.MiscUtils;

/**
 * 横向RecyclerView间隙
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        int spaceWidth = MiscUtils.dp2pxContext(parent.getContext(),8.0f);
        //获取itemPosition的值，通过这个值我们可以区分不同的item，不同的item对应不同的分隔线
        if (position == 0) {
            // The first item gets the gap on both sides and later items only on their right, so
            // each gap between items and each outer edge is one 8 dp width.
            outRect.set(spaceWidth, 0, spaceWidth, 0);
        } else {
            outRect.set(0, 0, spaceWidth, 0);
        }
    }
}
