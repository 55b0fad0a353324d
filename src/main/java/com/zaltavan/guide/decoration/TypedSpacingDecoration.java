/*
 * Sets item offsets by view type. Type 2 gets 16dp left and right with 8dp top and bottom; every
 * other type gets 12dp on all four sides. All values are converted to pixels with SizeUtils.
 */
package com.zaltavan.guide.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class TypedSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() == null) {
            // With no adapter the view type is unknown, so the offsets are left as they were
            // passed in.
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);
        int space = SizeUtils.dp2px(12.0f);
        int space2 = SizeUtils.dp2px(16.0f);
        if (viewType == 2) {
            outRect.set(space2, space2 / 2, space2, space2 / 2);
        } else {
            outRect.set(space, space, space, space);
        }
    }
}
