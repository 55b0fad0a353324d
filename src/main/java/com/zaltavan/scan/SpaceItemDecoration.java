/*
 * Gives every RecyclerView item half the spacing on left and right and the full spacing on top,
 * none at the bottom; with spacing 20, neighbours sit 20 apart (10 + 10) and each row sits 20
 * below the one above.
 */
package com.zaltavan.scan;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;


    SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    SpaceItemDecoration(int spacing, List<Integer> viewTypes) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.top = spacing;
    }
}
