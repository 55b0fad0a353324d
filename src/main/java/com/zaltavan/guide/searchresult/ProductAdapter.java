/*
 * Binds each product to a row by setting its short name, its price with a yuan sign and two
 * decimals, and its image loaded from the item's img field.
 */
package com.zaltavan.guide.searchresult;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.library.log.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends BaseQuickAdapter< ProductEntity.Product, BaseViewHolder>  {

    public ProductAdapter(@Nullable List<ProductEntity.Product> data) {
        this(LayoutIds.itemProduct, data);
    }

    public ProductAdapter( int layoutResId, @Nullable List<ProductEntity.Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity.Product item) {
        // The #0.00 pattern keeps at least one integer digit and exactly two decimals, so a price
        // of 5 shows as 5.00 and 0.5 shows as 0.50.
        DecimalFormat df = new DecimalFormat("#0.00");
        helper.setText(ViewIds.productShortName,item.shortName)
                .setText(ViewIds.productPrice,"￥"+df.format(item.price));
        ImageView ivProduct=helper.getView(ViewIds.productImage);
        ImageLoader2.load(item.img, ivProduct);
    }
}
