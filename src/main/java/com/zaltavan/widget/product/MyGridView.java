/*
 * A GridView that always measures its height against a huge AT_MOST bound, so it grows to fit
 * every row rather than scrolling inside a ScrollView.
 */
package com.zaltavan.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

//自定义一个GridView继承自原来的GridView，主要是为了解决GridView不能加载在ScrollView中的问题，所以重写onMeasure()方法即可
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside the 30 bits a MeasureSpec holds for size,
        // since its top two bits carry the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
