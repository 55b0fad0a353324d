/*
 * Sizes an image view from a width-to-height ratio read from the MatchParentImageView styleable or
 * set through setScale. When the ratio is 0 it measures like a normal ImageView.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltavan.StyleableIds;

/**
 * 高度按宽度除以设定比例计算的ImageView
 */
public class MatchParentImageView extends AppCompatImageView {
    private float scale = 0;
    public MatchParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MatchParentImageView);
        if(a != null ){
            // 设置成自己想要的宽高比
            scale = a.getFloat(0,0f);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is width divided by scale. For example, a width of 600 with scale 2.0 gives a
        // height of 300.
        if(scale != 0f){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width / scale),
                    MeasureSpec.AT_MOST));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect on the next measure pass. It does not request a layout by itself.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
