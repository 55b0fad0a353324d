/*
 * Lists the products in a delivery, one row per DeliveryInfo.DeliveryItem from the rx_peiyao_item
 * layout. getView reuses a recycled row through the holder in its tag, loads an image into the
 * preview, shows the item's unit as the description and its quantity with an "x" prefix.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.net.image.OssImageLoader;

import java.util.ArrayList;

public class RxPeiyaoAdapter extends BaseAdapter {

    private ArrayList<DeliveryInfo.DeliveryItem> items;
    private LayoutInflater inflater;

    private Context context;

    public RxPeiyaoAdapter(Context context, ArrayList<DeliveryInfo.DeliveryItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Caches the three child views of one row so recycled rows skip findViewById.
     */
    public static class RxPeiyaoViewHolder {
        private ImageView imageView;
        private TextView descriptionView;
        private TextView countView;

        public RxPeiyaoViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.rx_product_preview);
            descriptionView = (TextView) view.findViewById(R.id.rx_product_description);
            countView = (TextView) view.findViewById(R.id.rx_product_count);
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
        RxPeiyaoViewHolder holder = null;
        View item = convertView;
        if (item == null) {
            // Inflated without a parent, so the layout's root parameters are not applied against
            // the list.
            item = inflater.inflate(R.layout.rx_peiyao_item, null);
            holder = new RxPeiyaoViewHolder(item);
            item.setTag(holder);
        } else {
            holder = (RxPeiyaoViewHolder) item.getTag();
        }

        DeliveryInfo.DeliveryItem deliveryItem = items.get(position);

        // The image loader is given the value of getDisplayName as the image source.
        OssImageLoader.load(context, deliveryItem.getDisplayName(), holder.imageView);
        holder.descriptionView.setText(deliveryItem.unit);
        // The quantity is shown with an "x" prefix, so a quantity of 3 shows "x3".
        holder.countView.setText("x" + deliveryItem.quantity);

        return item;
    }

}
