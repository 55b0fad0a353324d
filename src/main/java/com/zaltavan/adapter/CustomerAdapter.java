/*
 * Lists goods in a grid or list row built from the customer_item layout. getView reuses a recycled
 * row through the holder in its tag and fills image, name, group price, original price, sold count
 * and discount from a GoodsInfo. The original price and discount views are filled but hidden, so
 * only image, name, group price and sold count are visible.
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
import com.zaltavan.bean.GoodsInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter {

    private ArrayList<GoodsInfo> items;
    private LayoutInflater inflater;

    private Context context;

    public CustomerAdapter(Context context, ArrayList<GoodsInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Created once per inflated row; the constructor also applies the strike-through style to the
     * original price, so that styling is done only once per row and survives recycling.
     */
    public static class CustomerViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView groupPriceView;
        private TextView originalPriceView;
        private TextView soldView;
        private TextView discountView; // 折扣

        public CustomerViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.customer_item_image);
            nameView = (TextView) view.findViewById(R.id.customer_item_name);
            groupPriceView = (TextView) view.findViewById(R.id.customer_item_groupprice);
            originalPriceView = (TextView) view.findViewById(R.id.customer_item_originalprice);
            soldView = (TextView) view.findViewById(R.id.customer_item_solded);
            discountView = (TextView) view.findViewById(R.id.customer_item_discount);
            originalPriceView.getPaint().setAntiAlias(true);// 抗锯齿
            // Setting flags replaces the paint flags, so anti-aliasing is included here again
            // alongside the strike-through.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Hidden at creation and never made visible by getView.
            originalPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerViewHolder holder = null;
        View item = convertView;
        if (item == null) {
            // Inflated with no parent, so layout parameters from the root of customer_item are not
            // applied against the list.
            item = inflater.inflate(R.layout.customer_item, null);
            holder = new CustomerViewHolder(item);
            item.setTag(holder);
        } else {
            holder = (CustomerViewHolder) item.getTag();
        }

        GoodsInfo goodsInfo = items.get(position);

        String url = goodsInfo.getImageUrl(4);
        // The tag records the URL bound to this image view, which changes each time the row is
        // reused.
        holder.imageView.setTag(url);
        OssImageLoader.load(context, url, holder.imageView);
        holder.nameView.setText(goodsInfo.groupGift);
        holder.groupPriceView.setText(MiscUtils.formatYuan(goodsInfo.groupPrice));
        holder.originalPriceView.setText(MiscUtils.formatYuan(goodsInfo.originalPrice));
        // Concatenating with an empty string turns the numeric sold amount into text.
        holder.soldView.setText("" + goodsInfo.amountSold);
        // The discount is rounded with the pattern "0.0" and a suffix is appended, giving one
        // decimal place, for example 8.46 becomes "8.5" plus the suffix.
        holder.discountView.setText(MiscUtils.roundDouble(goodsInfo.getDiscount(), "0.0") + "折");
        // The discount text is set but the view is hidden on every bind.
        holder.discountView.setVisibility(View.GONE);
        return item;
    }

}
