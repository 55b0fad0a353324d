/*
 * Shows a product's promotions, one row each, with the promotion text, an optional logo and colors
 * chosen by the promotion type, and caps how many rows appear. Types 3, 6, 11 and 12 get a logo,
 * and 11 and 12 also get the highlight background and text color. The row cap reads a static
 * itemType on Product, so the count depends on state set elsewhere before the list lays out.
 */
package com.zaltavan.guide.searchresult;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ColorIds;
import com.zaltavan.guide.DrawableIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.ProductEntity;

import java.util.List;

public class PromotionAdapter extends BaseQuickAdapter<ProductEntity.NewPromotion,BaseViewHolder> {

    public PromotionAdapter(List<ProductEntity.NewPromotion> data) {
        this(LayoutIds.itemPromotion, data);
    }

    public PromotionAdapter( int layoutResId, @Nullable List<ProductEntity.NewPromotion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity.NewPromotion item) {
        // A null entry returns before any view is touched, so a recycled row keeps whatever it
        // showed before.
        if (item == null) {
            return;
        }
        LinearLayout ll=helper.getView(ViewIds.promotionLayout);
        ImageView ivLogo=helper.getView(ViewIds.promotionLogo);
        TextView tvContent=helper.getView(ViewIds.promotionContent);
        tvContent.setText(item.value);
        // Any other type hides the logo with GONE so it takes no space; the inner chain picks one
        // drawable for each of the four logo types.
        if(item.type==3||item.type==6||item.type==11||item.type==12) {
            ivLogo.setVisibility(View.VISIBLE);
            if (item.type==3) {
                ivLogo.setImageResource(DrawableIds.promotionType3);
            }else if(item.type==6){
                ivLogo.setImageResource(DrawableIds.promotionType6);

            }else if(item.type==11){
                ivLogo.setImageResource(DrawableIds.promotionType11);
            }else if(item.type==12){
                ivLogo.setImageResource(DrawableIds.promotionType12);
            }

        }else {
            ivLogo.setVisibility(View.GONE);
        }

        // Both branches set the background and text color because rows are recycled: a row last
        // bound to type 11 must be reset when it is rebound to an ordinary type.
        if(item.type==11||item.type==12){
            ll.setBackgroundResource(ColorIds.promotionBackgroundHighlight);
            tvContent.setTextColor(Color.parseColor("#FFC862"));
        }else {
            ll.setBackgroundResource(ColorIds.promotionBackgroundNormal);
            tvContent.setTextColor(Color.parseColor("#DBFF7A5A"));
        }
    }

    @Override
    public int getItemCount() {
        // With itemType 1 at most two rows show, otherwise at most three; for example five
        // promotions give 2 or 3 rows, and a single promotion gives 1. Only the displayed count is
        // capped, mData keeps every entry.
        if (ProductEntity.Product.itemType == 1 && mData.size() > 2) {
            return 2;
        }

        if (mData.size() > 3) {
            return 3;
        } else {
            return mData.size();
        }
    }
}
