/*
 * Binds guess-you-like product suggestions, each row showing an image, the product name and a
 * recommendation reason. Tapping a row first tracks a click event through ServiceBridge. Then,
 * when the item has an id, it routes to the product page with that id.
 */
package com.zaltavan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.R;
import com.zaltavan.api.vo.SearchGuessLikeVo;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.List;

public class SearchGuessLikeAdapter extends BaseQuickAdapter<SearchGuessLikeVo.GuessYouWantItemsBean, BaseViewHolder> {

    public SearchGuessLikeAdapter(@Nullable List<SearchGuessLikeVo.GuessYouWantItemsBean> data) {
        super(R.layout.activity_search_guess_like_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchGuessLikeVo.GuessYouWantItemsBean item) {
        ImageView imgProduct = helper.getView(R.id.img_pro);
        ImageLoader2.load(item.getImg(), imgProduct);
        TextView proName = helper.getView(R.id.tv_pro_name);
        proName.setText(item.getProductName());
        TextView proReason = helper.getView(R.id.tv_reason);
        proReason.setText(item.getRecommendReason());

        // The row's root view is the click target, so a tap anywhere in the row counts.
        View accountModule = helper.getView(R.id.rootView);
        accountModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap map = new HashMap<>();
                map.put("action", "click");
                map.put("itemId", "I6109");
                // The adapter position is read at click time, so it reflects the row's place in
                // the list when tapped. itemTitle holds the item id, which becomes the text "null"
                // when the id is null.
                map.put("itemPosition", helper.getAdapterPosition() + "");
                map.put("itemTitle",item.getItemId() + "");
                ServiceBridge.trackEventMap(map);
                // Items with an empty or null id are still tracked but open nothing.
                if (!TextUtils.isEmpty(item.getItemId())) {
                    DefaultUriRequest routerBuilder = new DefaultUriRequest(mContext, "yyw:///product");
                    routerBuilder.putExtra("productId", item.getItemId());
                    routerBuilder.start();
                }
            }
        });
    }
}
