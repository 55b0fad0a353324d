/*
 * RecyclerView holder that only passes its item view to the base class.
 */
package com.zaltavan.guide.homechange;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类说明：新的推荐
 */
public class NewRecommendHolder extends RecyclerView.ViewHolder {

    public NewRecommendHolder(View itemView) {
        super(itemView);
    }
}
