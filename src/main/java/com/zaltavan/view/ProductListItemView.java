/*
 * Renders the goods of one settlement entry as a single child view. No goods give nothing, one
 * item gives a product card, and several give a strip of up to three thumbnails. The constructors
 * that take a list build it at once through setProductView; the detail flag is set before that,
 * because it picks the card variant. Only the thumbnail strip is clickable, and it forwards clicks
 * to the listener stored by setOnClickListener.
 */
package com.zaltavan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.List;

public class ProductListItemView extends LinearLayout {
    /**
     * When true, a lone item uses the detail layout, which also shows the item's unit text.
     */
    private boolean showDetail;
    private ProductClickListener clickListener;

    public ProductListItemView(Context context) {
        super(context);
    }

    public ProductListItemView(Context context, List<Goods> goodsList) {
        this(context);
        setProductView(goodsList);
    }

    public ProductListItemView(Context context, List<Goods> goodsList, Boolean showDetail) {
        this(context);
        // Assigned before setProductView, because the card layout is chosen from this flag during
        // that call.
        this.showDetail = showDetail;
        setProductView(goodsList);
    }

    private View buildSingleView(Goods goods) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.settlement_product_view_single, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        OssImageLoader.load(getContext(), goods.imageUrl, imageView);
        TextView productName = (TextView) view.findViewById(R.id.product_name_view);
        productName.setText(goods.goodsName);
        TextView productPrice = (TextView) view.findViewById(R.id.product_price_view);
        productPrice.setText(MiscUtils.formatYuan(goods.price));

        TextView specNat = (TextView) view.findViewById(R.id.product_size_view);
        // A quantity of 3 shows as "x3".
        String spec = "x" + goods.quantity;
        specNat.setText(spec);
        return view;
    }

    private View buildSingleDetailView(Goods goods) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.settlement_product_view_single_mp, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        OssImageLoader.load(getContext(), goods.imageUrl, imageView);
        TextView productName = (TextView) view.findViewById(R.id.product_name_view);
        productName.setText(goods.goodsName);
        TextView productPrice = (TextView) view.findViewById(R.id.product_price_view);
        productPrice.setText(MiscUtils.formatYuan(goods.price));
        TextView productSpec = (TextView) view.findViewById(R.id.textProductDescription);
        productSpec.setText(goods.unit);
        TextView specNat = (TextView) view.findViewById(R.id.product_size_view);
        String spec = "x" + goods.quantity;
        specNat.setText(spec);
        return view;
    }

    private View buildMultiView(List<Goods> goodsList) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.settlement_product_view_multi, null);
        // At least two goods are needed here, because the first two images are read
        // unconditionally; setProductView calls this only for two or more.
        int goodsNumber = goodsList.size();
        ImageView firstImage = (ImageView) view.findViewById(R.id.settlement_product_1);
        OssImageLoader.load(getContext(), goodsList.get(0).imageUrl, firstImage);
        ImageView secondImage = (ImageView) view.findViewById(R.id.settlement_product_2);
        OssImageLoader.load(getContext(), goodsList.get(1).imageUrl, secondImage);
        if (goodsNumber > 2) {
            ImageView thirdImage = (ImageView) view.findViewById(R.id.settlement_product_3);
            OssImageLoader.load(getContext(), goodsList.get(2).imageUrl, thirdImage);
        }
        // The more marker shows only for four or more goods. INVISIBLE keeps its space, so the
        // strip keeps its width. With two goods, the third image slot is left unloaded.
        if (goodsNumber <= 3) {
            View moreView = view.findViewById(R.id.settlement_product_more);
            moreView.setVisibility(View.INVISIBLE);
        }
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after construction still takes
                // effect.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        return view;
    }

    /**
     * Overloads View.setOnClickListener rather than overriding it, since the parameter type
     * differs. The listener reaches only the thumbnail strip, not this layout or a single card.
     */
    public void setOnClickListener(ProductClickListener productClickListener) {
        this.clickListener = productClickListener;
    }

    /**
     * Each call adds a new child without removing earlier ones, so calling it again on a filled
     * view stacks a second entry after the first.
     */
    public void setProductView(List<Goods> goodsList) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (goodsList == null || goodsList.size() == 0) {
            // 没有商品我就不显示啦
        } else if (goodsList.size() == 1) {
            if(showDetail){
                View singleView = buildSingleDetailView(goodsList.get(0));
                addView(singleView, layoutParams);
            }else {
                View singleView = buildSingleView(goodsList.get(0));
                addView(singleView, layoutParams);
            }
        } else {
            View multiView = buildMultiView(goodsList);
            addView(multiView, layoutParams);
        }
    }

    public interface ProductClickListener {
        void onClick(View view);
    }
}
