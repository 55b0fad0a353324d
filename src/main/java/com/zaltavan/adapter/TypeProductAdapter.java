/*
 * Shows Location records as product rows: image from address, name from district, and yuan values
 * from longitude and latitude. Rows are recycled through a holder kept in the view tag, and the
 * gift tag, reduce tag and group icon are hidden on every bind.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Location;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;

public class TypeProductAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Location> products;
    private LayoutInflater inflater;

    public TypeProductAdapter(Context context, ArrayList<Location> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record, so callers get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeProductHolder holder;

        // The record is read before the view exists, so an out-of-range position throws before any
        // inflation.
        Location product = products.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.type_product_list_item, null);

            holder = new TypeProductHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypeProductHolder) convertView.getTag();
        }

        String url = product.address;
        // The URL is also stored as the image view's tag before the load starts.
        holder.imageView.setTag(url);

        OssImageLoader.load(context, url, holder.imageView);
        // marketPriceView gets longitude but stays hidden, as the holder hides it; priceView shows
        // latitude.
        holder.marketPriceView.setText(MiscUtils.formatYuan(product.longitude));
        holder.priceView.setText(MiscUtils.formatYuan(product.latitude));

        String name = product.district;
        holder.nameView.setText(name);

        //清理重利用
        holder.giftTag.setVisibility(View.GONE);
        holder.reduceTag.setVisibility(View.GONE);
        // The group icon is hidden along with the tags, so no row shows it after this call.
        holder.groupIcon.setVisibility(View.GONE);

        return convertView;
    }

    public static class TypeProductHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView marketPriceView;
        private ImageView groupIcon;

        /**
         * Looks up each view once per inflated row; the market price gets its strike-through and
         * is hidden here.
         */
        public TypeProductHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.type_product_list_imageview);
            nameView = (TextView) view.findViewById(R.id.type_product_list_name_textview);
            priceView = (TextView) view.findViewById(R.id.type_product_list_price_textview);
            groupIcon = (ImageView) view.findViewById(R.id.type_product_list_is_group_icon);
            marketPriceView = (TextView) view.findViewById(R.id.type_product_list_marketprice_textview);
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.setVisibility(View.GONE);

            // giftTag and reduceTag are declared below the constructor as plain Views, since only
            // their visibility is changed.
            giftTag = view.findViewById(R.id.promotions_gift);
            reduceTag = view.findViewById(R.id.promotions_reduce);
        }

        private View reduceTag;
        private View giftTag;
    }
}
