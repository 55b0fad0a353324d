package com.zaltavan.cms.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.bean.FeedData;

/**
 * The heading row above the older home feed's recommended products.
 */
public class RecListViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public RecListViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public void createView(View view) {
        titleView = (TextView) view.findViewById(R.id.recommend_title);
    }

    public void bind(FeedData feedData) {
        titleView.setText(feedData.getExtraData());
    }
}
