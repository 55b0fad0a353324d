package com.zaltavan.home.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.bean.RecommendDataStore;

/** The "recommended for you" heading over the recommended rows, shown once there are any. */
public class ListViewHolder extends RecyclerView.ViewHolder {

    private View title;

    public ListViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public void initView(View view) {
        title = view.findViewById(R.id.recommend_title);
    }

    public void bind(RecommendDataStore dataStore) {
        title.setVisibility(dataStore.getItems().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
