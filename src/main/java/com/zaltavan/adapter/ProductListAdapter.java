package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.ItemBinder;
import com.zaltavan.util.MiscUtils;

import java.util.List;

/**
 * Simple adapter for picking products. It binds straight to the list it was given, so outside
 * changes to that list need notifyDataSetChanged.
 */
public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Goods> products;
    private ProductAddListener addListener;
    private ItemBinder clickListener;

    public ProductListAdapter(Context context, List<Goods> products, ItemBinder clickListener, ProductAddListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
        this.clickListener = clickListener;
        this.addListener = addListener;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Goods goods = products.get(position);
        final ImageView image;
        ProductViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_product_list_item, null);
            viewHolder = new ProductViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }
        image = viewHolder.imageView;
        OssImageLoader.load(context, goods.imageUrl, image); // 图片
        viewHolder.nameView.setText(goods.goodsName); // 药品名
        viewHolder.descView.setText(goods.unit);

        // A price of exactly 0 shows an empty text instead of a formatted zero.
        if (goods.price != 0) {
            viewHolder.priceView.setText(MiscUtils.formatYuan(goods.price)); // 折后价格
        } else {
            viewHolder.priceView.setText("");
        }
        // The original price is bound here, but its view is hidden by the holder and nothing here
        // makes it visible.
        viewHolder.marketPriceView.setText(MiscUtils.formatYuan(goods.originalPrice)); // 原价

        // The goods item is stored in the tag so the click reads the item bound most recently
        // instead of relying only on the closure.
        viewHolder.addButton.setTag(goods);
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { // add cart
                if (addListener != null) {
                    Goods tag = (Goods) view.getTag();
                    addListener.onAddClick(tag, image);
                }
            }
        });
        // Adding is enabled only for clearance goods that are not already selected.
        viewHolder.addButton.setEnabled(goods.isClearance()&&!goods.isSelected());
        // When clickListener is null, no row listener is set, so a recycled row keeps any listener
        // it had before.
        if (clickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.bindItem(position, goods, 1, image);
                }
            });
        }
        return convertView;
    }

    public interface ProductAddListener {
        void onAddClick(Goods goods, ImageView imageView);
    }

    public static class ProductViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private TextView marketPriceView;
        private Button addButton;

        public ProductViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.type_product_list_imageview);
            nameView = (TextView) convertView.findViewById(R.id.type_product_list_name_textview);
            descView = (TextView) convertView.findViewById(R.id.type_product_list_desc_textview);
            priceView = (TextView) convertView.findViewById(R.id.type_product_list_price_textview);
            marketPriceView = (TextView) convertView.findViewById(R.id.type_product_list_marketprice_textview);
            // setFlags replaces all paint flags, including antialiasing, with strike-through only.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.setVisibility(View.GONE);
            addButton = (Button) convertView.findViewById(R.id.addCartButton);
        }
    }
}
