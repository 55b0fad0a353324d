/*
 * Shows promotion tier gifts as images in a grid. getView reuses a recycled cell through the
 * holder in its tag, loads the tier's image from its label and shows a no-stock overlay when the
 * tier's level and amount are both zero or below. Cells with stock get an image click that opens
 * the product page for the tier's detail value through the router.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.widget.MyGridView;

import java.util.ArrayList;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class SalesGiftsAdapter extends BaseAdapter {
    /**
     * Public, so the list can be read or replaced from outside; call notifyDataSetChanged after
     * replacing it.
     */
    public ArrayList<ProductDetailInfo.Promotion.PromotionRule.PromotionTier> gifts;

    private Context context;

    public SalesGiftsAdapter(Context context,
                             ArrayList<ProductDetailInfo.Promotion.PromotionRule.PromotionTier> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the tier at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SalesGiftsViewHolder viewHolder;
        if (null == convertView) {
            convertView = View
                    .inflate(context, R.layout.product_sales_gifts_item_adapter, null);
            viewHolder = new SalesGiftsViewHolder();
            viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.item_grida_image);
            viewHolder.noStockImage = (ImageView) convertView.findViewById(R.id.sales_nostock); // 无货
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SalesGiftsViewHolder) convertView.getTag();
        }
        // While a MyGridView is measuring, the cell is returned unbound, so measuring passes do
        // not start image loads or set listeners.
        if (parent instanceof MyGridView && ((MyGridView) parent).measuring) {
            return convertView;
        }
        OssImageLoader.load(context, gifts.get(position).label, viewHolder.itemImage);
        // The overlay shows only when both values are zero or below: level 0 and amount 0 shows
        // it, level 0 with amount 1 hides it and makes the image clickable.
        if (gifts.get(position).level <= 0 && gifts.get(position).amount <= 0) { // 无货
            viewHolder.noStockImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noStockImage.setVisibility(View.GONE);
            viewHolder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a router request for the product page, passing the module code and
                    // the tier's detail value as productId, then starts it.
                    DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///product");
                    routerBuilder.putExtra("moduleCode", "product");
                    routerBuilder.putExtra("productId", gifts.get(position).detail);
                    routerBuilder.start();

                }

            });
        }

        return convertView;
    }

    /**
     * Holds the gift image and the no-stock overlay of one cell, looked up once when the cell is
     * inflated.
     */
    public class SalesGiftsViewHolder {
        public ImageView itemImage;
        public ImageView noStockImage;
    }

}
