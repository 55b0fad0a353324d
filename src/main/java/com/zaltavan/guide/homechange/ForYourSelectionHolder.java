/*
 * RecyclerView holder that only wraps its item view. Both constructors pass the view to the base
 * class, and the Activity argument is not kept.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类说明：为您精选
 */
public class ForYourSelectionHolder extends RecyclerView.ViewHolder {
    /**
     * 为您精选
     */
    public ForYourSelectionHolder(View itemView) {
        super(itemView);
    }

    public ForYourSelectionHolder(Activity activity, View rootView) {
        super(rootView);
    }
}
