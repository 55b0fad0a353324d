package com.zaltavan.cms.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavan.MainActivity;

/**
 * The flash sale floor of the older home feed: its name and entries.
 */
public class CmsYiqiqiangViewHolder extends CmsFloorViewHolder {

    public CmsYiqiqiangViewHolder(Context context, MainActivity activity, View itemView) {
        super(context, itemView);
    }

    public void initView(View view, ViewGroup parent) {
        createView(view);
    }
}
