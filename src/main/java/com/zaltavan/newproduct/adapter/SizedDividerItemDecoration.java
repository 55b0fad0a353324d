/*
 * Draws a drawable between RecyclerView items and reserves room for it. When a drawable resource
 * ID is given, the sizes come from that drawable; otherwise the theme's listDivider is drawn in a
 * two-pixel strip. getItemOffsets reserves dividerWidth to the right of every item and spacing
 * below it, whatever the orientation, and onDraw paints into those gaps. Only the three-argument
 * constructor sets dividerWidth and rowSize; with the two-argument one both stay 0, so no right
 * gap is reserved.
 */
package com.zaltavan.newproduct.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.MiscUtils;

public class SizedDividerItemDecoration extends RecyclerView.ItemDecoration {
    //分割线长度
    private int dividerWidth;
    //分割线高度
    private int spacing = 2;
    private Drawable divider;
    //画笔
    private Paint paint;
    //设置方向(垂直/水平布局)
    private int orientation;
    //行高，用于竖直居中分割线
    private int rowSize;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public SizedDividerItemDecoration(Context context, int orientation) {
        // Accepts only RecyclerView.VERTICAL or RecyclerView.HORIZONTAL, and throws before any
        // state is set.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        this.divider = array.getDrawable(0);
        array.recycle();
    }


    public SizedDividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable; its intrinsic size then sets the bottom gap, the right gap
        // and the strip size. rowSize is 85 dp converted to pixels, for example 255 px at a
        // density of 3.
        divider = ContextCompat.getDrawable(context, drawableId);
        spacing = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();
        rowSize = MiscUtils.dp2pxContext(context,85f);

    }

    /**
     * Paints a strip spacing pixels tall under every attached child, the last one included, across
     * the parent's measured width inside its padding.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.spacing;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
            }
        }

    }

    /**
     * Paints a strip to the right of every attached child except the last, so nothing is drawn
     * after the final visible item.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int count = parent.getChildCount() - 1;

        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + this.spacing;
            if (divider != null) {
                // The strip is centred in a row of rowSize pixels measured from the top of the
                // RecyclerView, not from the child. With rowSize 255 and a drawable 45 px tall,
                // top is 105 and bottom is 150 for every child.
                top=(rowSize-divider.getIntrinsicHeight())/2;
                bottom=(rowSize+divider.getIntrinsicHeight())/2;
                right=left+divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both gaps are reserved for every item, the last one included, whatever the orientation.
        outRect.set(0, 0, dividerWidth, spacing);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // VERTICAL orientation paints the strips to the right of items through drawHorizontal;
        // HORIZONTAL paints the strips under items through drawVertical.
        if (this.orientation == RecyclerView.VERTICAL) {
            this.drawHorizontal(canvas, parent);
        } else {
            this.drawVertical(canvas, parent);
        }

    }
}
