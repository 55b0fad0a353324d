/*
 * LinearLayout that keeps a context set through setmContext and a list of label strings that
 * starts empty; attaching it to a window runs only the default LinearLayout behaviour.
 */
package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchLableLinearLayout extends LinearLayout {

    private android.content.Context context;
    private List<String> labels =new ArrayList<String>();

    public SearchLableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
