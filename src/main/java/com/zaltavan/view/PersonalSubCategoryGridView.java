package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the open category's tags; all rows are measured, as the grid sits in a scroll view.
 */
public class PersonalSubCategoryGridView extends GridView {

    public PersonalSubCategoryGridView(Context context) {
        super(context);
    }

    public PersonalSubCategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
