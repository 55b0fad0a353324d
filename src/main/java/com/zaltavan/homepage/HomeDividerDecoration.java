/*
 * Draws a 2dp light-grey line on the top edge of each visible RecyclerView row, inset 10dp at both
 * ends, and skips the row just below adapter position 0. Drawing happens over the children, so
 * lines overlay content and take no space.
 */
package com.zaltavan.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.MiscUtils;

public class HomeDividerDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    Paint dividerPaint = new Paint();

    public HomeDividerDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        dividerPaint.setStrokeWidth(MiscUtils.dp2pxContext(context, 2));
        dividerPaint.setColor(Color.parseColor("#EEEEEE"));
        // Starts at 1 because each line belongs to child i but is checked against the child above
        // it; with position 0 at index 0, no line is drawn between index 0 and index 1.
        for (int i = 1; i < parent.getChildCount(); i++) {
            final int pre = i - 1;
            // no divider below the first item
            if (parent.getChildPosition(parent.getChildAt(pre)) != 0) {
                int top = parent.getChildAt(i).getTop();
                int right = parent.getChildAt(i).getRight();
               c.drawLine(MiscUtils.dp2pxContext(context, 10), top, right - MiscUtils.dp2pxContext(context, 10), top, dividerPaint);
            }
        }
    }
}
