package com.zaltavan.cms.holder;

import android.view.View;
import android.widget.TextView;

import com.zaltavan.MainActivity;
import com.zaltavan.bean.PersonalProductVO;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.cms.model.HomeItem;

import java.util.ArrayList;

/**
 * The personal recommendation floor of the older home feed: one heading a personal tag, with the
 * tag's products below it.
 */
public class PersonalRecommendViewHolder extends CmsFloorViewHolder {

    public PersonalRecommendViewHolder(MainActivity activity, View itemView) {
        super(activity, itemView);
    }

    public void bindProducts(ArrayList<PersonalProductVO> products, HomeItem item) {
        if (item != null && item.floor != null) {
            titleView.setText(item.floor.name);
        }
        itemsView.removeAllViews();
        for (PersonalProductVO tag : products) {
            TextView heading = new TextView(context);
            heading.setText(tag.getPersonalTagTitle());
            itemsView.addView(heading);
            if (tag.getProductList() == null) {
                continue;
            }
            for (ProductDetailVO product : tag.getProductList()) {
                TextView entry = new TextView(context);
                entry.setText(product.productName);
                itemsView.addView(entry);
            }
        }
    }

    public void reset() {
        itemsView.removeAllViews();
    }
}
