/*
 * Draws a divider drawable between RecyclerView items in a linear layout, taking it from the
 * theme's listDivider attribute unless setDivider supplies one. getItemOffsets reserves room for
 * the divider, and onDraw paints the drawable into exactly that room through drawHorizontal or
 * drawVertical. For orientation 0 the room is the divider's intrinsic width, to the right of each
 * item; for orientation 1 it is the intrinsic height, below each item. The orientation can only be
 * 0 or 1, because setOrientation is its only setter and the constructor also calls it.
 */
package com.zaltavan.newproduct;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.library.log.Logger;

/**
 * 线性布局用到的分隔线，未设置时使用默认图样式
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds a single attribute, so index 0 of the styled array is the theme's list divider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;
    /**
     * Kept so that setDivider can load the fallback drawable.
     */
    private Context context;

    public LinearDividerItemDecoration(Context context, int orientation) {
        this.context = context;
        // The TypedArray is read and then recycled, because it is a pooled resource that must be
        // given back after use.
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        this.divider = array.getDrawable(0);
        array.recycle();
        this.setOrientation(orientation);
    }

    /**
     * Paints one strip under every attached child, spanning the parent's width inside its left and
     * right padding. The strip starts below the child's bottom margin and is as tall as the
     * divider's intrinsic height, matching the bottom offset from getItemOffsets.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }

    }

    /**
     * Paints a strip to the right of each child's right margin, as wide as the divider's intrinsic
     * width and running between the parent's top and bottom padding. It logs the bounds for each
     * child on every draw pass.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + this.divider.getIntrinsicWidth();
            Logger.verboseTagged("wq", "drawVerticalLine: left=" + left + " right=" + right);
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }

    }

    /**
     * Passing null restores a drawable: the app's recyclerview_divider resource, not the theme
     * value the constructor read.
     */
    public void setDivider(Drawable divider) {
        this.divider = divider;
        if (this.divider == null) {
            this.divider = this.context.getResources().getDrawable(R.drawable.recyclerview_divider);
        }

    }

    public void setOrientation(int orientation) {
        // 0 and 1 match RecyclerView.HORIZONTAL and RecyclerView.VERTICAL; any other value is
        // rejected before the field changes.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Orientation 0 reserves space to the right of each item, 1 reserves space below it,
        // where onDraw paints the strips.
        if (this.orientation == 0) {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        }

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 0) {
            this.drawHorizontal(canvas, parent, state);
        } else {
            this.drawVertical(canvas, parent, state);
        }

    }

    /**
     * Nothing is drawn over the items; all painting happens beneath them in onDraw.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
    }
}
