/*
 * Image view that can size one dimension from the other. It uses a fixed widthRatio or heightRatio
 * from attributes, or, when useWidthRatio or useHeightRatio is set, the current drawable's
 * intrinsic aspect ratio. aspectRatio is recomputed whenever a drawable is set, and onMeasure
 * turns it into the matching ratio before sizing.
 */
package com.zaltavan.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltavan.library.StyleableIds;

public class ScaleImageView extends AppCompatImageView {

    private boolean useWidthRatio;
    private boolean useHeightRatio;

    /**
     * -1 means unset; each of these three ratios counts only when positive.
     */
    private float aspectRatio = -1;
    private float widthRatio = -1;
    private float heightRatio = -1;

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);

        if (getDrawable() != null) {
            // Width over height; a 200 × 100 drawable gives 2.0.
            aspectRatio = (getDrawable().getIntrinsicWidth() * 1.0F) / getDrawable().getIntrinsicHeight();
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.attrs);
        useWidthRatio = a.getBoolean(StyleableIds.indexThird, useWidthRatio);
        useHeightRatio = a.getBoolean(StyleableIds.indexSecond, useHeightRatio);

        heightRatio = a.getFloat(StyleableIds.indexFirst, heightRatio);
        widthRatio = a.getFloat(StyleableIds.indexFourth, widthRatio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // useWidthRatio takes precedence over useHeightRatio. Example: aspectRatio 2 with
        // useHeightRatio gives heightRatio 0.5, so a 300 px width spec yields a 150 px height. The
        // derived ratio stays in its field for later passes.
        if (aspectRatio > 0) {
            if (useWidthRatio) {
                widthRatio = aspectRatio;
            } else if (useHeightRatio) {
                heightRatio = 1 / aspectRatio;
            }
        }

        // Both ratios positive, whether from attributes or derived above, throws on every measure
        // pass.
        if (heightRatio > 0 && widthRatio > 0) {
            throw new RuntimeException("高度和宽度不能同时设置百分比！！");
        } else if (widthRatio > 0) {
            // Width = height × widthRatio, and both dimensions are passed on as EXACTLY.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (height * widthRatio), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (width * heightRatio), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (getDrawable() == null) {
            return;
        }

        aspectRatio = (getDrawable().getIntrinsicWidth() * 1.0F) / getDrawable().getIntrinsicHeight();
        // Asks for a new layout only when the new ratio can change the measured size.
        if (aspectRatio > 0 && (useWidthRatio || useHeightRatio)) {
            requestLayout();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (getDrawable() == null) {
            return;
        }

        aspectRatio = (getDrawable().getIntrinsicWidth() * 1.0F) / getDrawable().getIntrinsicHeight();
        if (aspectRatio > 0 && (useWidthRatio || useHeightRatio)) {
            requestLayout();
        }
    }
}
