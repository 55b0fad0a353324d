package com.zaltavan.newproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the product page's web view; its touch listener decides who scrolls.
 */
public class ControlScrollRelativeLayout extends RelativeLayout {

    public ControlScrollRelativeLayout(Context context) {
        super(context);
    }

    public ControlScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
