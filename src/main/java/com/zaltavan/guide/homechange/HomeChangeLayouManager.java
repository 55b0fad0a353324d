/*
 * A staggered grid layout manager that can be built from XML attributes; its only override,
 * onAttachedToWindow, just calls the parent.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class HomeChangeLayouManager extends StaggeredGridLayoutManager {

    public HomeChangeLayouManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
    }
}
