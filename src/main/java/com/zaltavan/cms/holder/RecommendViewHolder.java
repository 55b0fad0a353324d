package com.zaltavan.cms.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.analysis.FeedParser;

/**
 * A row of the older home feed's recommended products: two products, name and price each.
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {

    private TextView[] nameViews;
    private TextView[] priceViews;

    public RecommendViewHolder(Context context, MainActivity activity, View itemView) {
        super(itemView);
    }

    public void createView(View view) {
        View left = view.findViewById(R.id.recommend_left);
        View right = view.findViewById(R.id.recommend_right);
        nameViews = new TextView[]{(TextView) left.findViewById(R.id.recommend_name),
                (TextView) right.findViewById(R.id.recommend_name)};
        priceViews = new TextView[]{(TextView) left.findViewById(R.id.recommend_price),
                (TextView) right.findViewById(R.id.recommend_price)};
    }

    /**
     * index is where the pair's first product sits in the whole list; a missing second product
     * leaves its half empty.
     */
    public void bind(FeedParser.FeedProduct[] pair, int index) {
        for (int i = 0; i < 2; i++) {
            FeedParser.FeedProduct product = pair[i];
            nameViews[i].setText(product == null ? "" : product.productName);
            priceViews[i].setText(product == null ? "" : "¥" + String.format("%.2f", product.price));
        }
    }
}
