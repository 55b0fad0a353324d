/*
 * RecyclerView holder for a goods-entrance item that keeps the Activity and the item view when
 * built with both. The single-argument constructor keeps neither, so those fields stay null.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 类说明：商品入口
 */
public class GoodsEntranceHolder extends RecyclerView.ViewHolder {

    private Activity mActivity;
    private View rootView;

    public GoodsEntranceHolder(Activity activity, View itemView){
        super(itemView);
        this.rootView = itemView;
        mActivity = activity;
    }

    public GoodsEntranceHolder(View itemView) {
        super(itemView);

    }
}
