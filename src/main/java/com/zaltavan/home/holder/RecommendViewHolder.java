package com.zaltavan.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.analysis.AnalysisResult;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.IntentUtils;

/** A row of two recommended items (image, name, price); a tap opens the item's product page. */
public class RecommendViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final Activity activity;
    private final View[] cells = new View[2];
    private final ImageView[] images = new ImageView[2];
    private final TextView[] names = new TextView[2];
    private final TextView[] prices = new TextView[2];

    public RecommendViewHolder(Context context, Activity activity, View itemView) {
        super(itemView);
        this.context = context;
        this.activity = activity;
    }

    public void initView(View view) {
        cells[0] = view.findViewById(R.id.recommend_left);
        cells[1] = view.findViewById(R.id.recommend_right);
        for (int i = 0; i < 2; i++) {
            images[i] = cells[i].findViewById(R.id.recommend_img);
            names[i] = cells[i].findViewById(R.id.recommend_name);
            prices[i] = cells[i].findViewById(R.id.recommend_price);
        }
    }

    /** @param offset the first item's index in the whole recommendation list */
    public void bind(AnalysisResult.RecommendItem[] items, int offset) {
        for (int i = 0; i < 2; i++) {
            final AnalysisResult.RecommendItem item = items[i];
            if (item == null) {
                cells[i].setVisibility(View.INVISIBLE);
                cells[i].setOnClickListener(null);
                continue;
            }
            cells[i].setVisibility(View.VISIBLE);
            names[i].setText(item.productName);
            prices[i].setText("¥" + item.productSellingPrice);
            ImageLoader2.load(context, item.productImgUrl, images[i]);
            cells[i].setOnClickListener(v -> {
                Intent intent = IntentUtils.buildIntent(activity, R.string.host_product);
                intent.putExtra("product_id", String.valueOf(item.itemId));
                activity.startActivity(intent);
            });
        }
    }
}
