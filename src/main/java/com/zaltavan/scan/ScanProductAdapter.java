/*
 * Binds product rows in the scan result list. The first row is styled as the match with its own
 * background and the match view, while the rest get the plain background. The name is then rebuilt
 * through SpanUtils as badges followed by brand and name, the price is prefixed with ¥, and the
 * image is loaded with ImageLoader2.
 */
package com.zaltavan.scan;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.common.Strings;
import com.zaltavan.R;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ScanProductAdapter extends BaseQuickAdapter<ProductEntity.Product, BaseViewHolder> {
    public ScanProductAdapter() {
        this(R.layout.item_scan_product, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductEntity.Product item) {
        CardView root = holder.getView(R.id.root);
        int pos = holder.getAdapterPosition();
        if (pos == 0) {
            root.setBackgroundResource(R.drawable.layer_scan_product_matched_bg);
        } else {
            root.setBackgroundResource(R.drawable.layer_scan_product_bg);
        }
        // The plain name set here is replaced when spanUtils.create() writes the styled text into
        // the same view.
        holder
                .setText(R.id.name, item.name)
                .setGone(R.id.match, pos == 0)
                .setText(R.id.price, "¥" + item.price);

        SpanUtils spanUtils = SpanUtils.with(holder.getView(R.id.name));
        // At most one campaign badge is added, chosen by showPic among 16 to 20; any other value
        // adds none.
        if (item.showPic == 20) {
            spanUtils.appendImage(R.mipmap.ic_1111);
            spanUtils.append(" ");
        } else if (item.showPic == 17) {
            spanUtils.appendImage(R.mipmap.ic_1212);
            spanUtils.append(" ");
        } else if (item.showPic == 18) {
            spanUtils.appendImage(R.mipmap.ic_a_1111);
            spanUtils.append(" ");
        } else if (item.showPic == 19) {
            spanUtils.appendImage(R.mipmap.ic_year);
            spanUtils.append(" ");
        } else if (item.showPic == 16) {
            spanUtils.appendImage(R.mipmap.ic_618);
            spanUtils.append(" ");
        }
        // Then at most one origin badge: overseas when isHaiTao is 1, otherwise self-support for
        // venderType 1 and business for any other venderType except -1, which adds no badge.
        if (item.isHaiTao == 1) {
            spanUtils.appendImage(R.mipmap.ic_overseas);
            spanUtils.append(" ");
        } else if (item.venderType != -1) {
            if (item.venderType == 1) {
                spanUtils.appendImage(R.mipmap.ic_self_support);
                spanUtils.append(" ");
            } else {
                spanUtils.appendImage(R.mipmap.ic_business);
                spanUtils.append(" ");
            }
        }

        if (!StringUtils.isEmpty(item.showBrandName)) {
            spanUtils.append(item.showBrandName);
        }
        // shortName is preferred, with name used when it is null or empty; brand "A" with short
        // name "B" reads as the badges, then "AB" with no space between.
        spanUtils.append(Strings.isNullOrEmpty(item.shortName) ? item.name : item.shortName);
        spanUtils.create();

        ImageView imageView = holder.getView(R.id.img);
        ImageLoader2.load(holder.itemView.getContext(), item.img, imageView);
    }

    public ScanProductAdapter(int layoutResId, @Nullable List<ProductEntity.Product> data) {
        super(layoutResId, data);
    }
}
