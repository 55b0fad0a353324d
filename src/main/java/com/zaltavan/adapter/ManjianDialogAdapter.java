/*
 * Fills one text line of the product detail reduction dialog from each PriceRange tier. With
 * promotionType "1", minPrice and maxPrice both read as amounts. Any other type casts minPrice to
 * an int item count, so 3.0 shows as 3.
 */
package com.zaltavan.adapter;

import android.content.Context;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;

import java.util.List;

public class ManjianDialogAdapter extends BaseListAdapter2<ProductDetailInfo.ServiceInfo.PriceRange>{
    private String promotionType;

    public ManjianDialogAdapter(Context context, String promotionType, List<ProductDetailInfo.ServiceInfo.PriceRange> items) {
        super(context, items, R.layout.item_lv_dialog_prodetail_manjian);
        this.promotionType = promotionType;
    }

    @Override
    public void bindView(ViewHolder holder, ProductDetailInfo.ServiceInfo.PriceRange item) {
        holder.setText2(R.id.tv_manjian_detail, "1".equals(promotionType) ? "满" + item.minPrice + "元减" + item.maxPrice + "元" : "满" + ((int)item.minPrice) + "件减" + item.maxPrice + "元");
    }
}
