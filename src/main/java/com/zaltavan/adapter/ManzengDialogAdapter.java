/*
 * Binds each gift promotion rule into a title line plus a nested grid of that rule's gift tiers,
 * shown through a new SalesGiftsAdapter created on each bind.
 */
package com.zaltavan.adapter;

import android.content.Context;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.widget.MyGridView;

import java.util.List;

public class ManzengDialogAdapter extends BaseListAdapter2<ProductDetailInfo.Promotion.PromotionRule> {

    private String promotionType;
    private List<ProductDetailInfo.Promotion.PromotionRule> gifts;

    public ManzengDialogAdapter(Context context,String promotionType,List<ProductDetailInfo.Promotion.PromotionRule> lists) {
        super(context,lists,R.layout.item_lv_dialog_prodetail_manzeng);
        this.promotionType = promotionType;
        this.gifts = gifts;
    }

    @Override
    public void bindView(ViewHolder holder, ProductDetailInfo.Promotion.PromotionRule item) {
        // With promotionType "2" the threshold reads as an amount; other types cast it to an int
        // item count. discount is always cast to int as the number of gifts, so 2.0 shows as 2.
        holder.setText2(R.id.tv_manzeng_titile, "2".equals(promotionType) ? "满" + item.threshold + "元即可，即可随机获得以下" + ((int)item.discount) + "件赠品，抢完为止！" : "满" + ((int)item.threshold) + "件即可，即可随机获得以下" + ((int)item.discount) + "件赠品，抢完为止！" );
        ((MyGridView)holder.findView(R.id.gv_manzeng)).setAdapter(new SalesGiftsAdapter(context,item.tiers));
    }
}
