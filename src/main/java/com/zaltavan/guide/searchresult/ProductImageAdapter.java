/*
 * Binds each image entry of a product to a row by loading its img field into the row's image view;
 * the one-argument constructor supplies the default item layout.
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

import java.util.List;

public class ProductImageAdapter extends BaseQuickAdapter<ProductEntity.Img, BaseViewHolder>{

    public ProductImageAdapter(@Nullable List<ProductEntity.Img> data) {
        this(LayoutIds.itemProductImage, data);
    }

    public ProductImageAdapter(int layoutResId, @Nullable List<ProductEntity.Img> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder itemHolder, ProductEntity.Img image) {
        // The row layout in use must contain a view with this id, since the loaded image goes into
        // whatever view the holder returns for it.
        ImageView imageView=itemHolder.getView(ViewIds.imageItem);
        ImageLoader2.load(image.img, imageView);
    }
}
