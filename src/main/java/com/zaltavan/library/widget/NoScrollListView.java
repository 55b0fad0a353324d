/*
 * ListView that measures itself tall enough to show every row instead of scrolling.
 */
package com.zaltavan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE carries the AT_MOST mode bits, and MAX_VALUE >> 2 keeps the size
        // within the spec's size field.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE));
    }
}
