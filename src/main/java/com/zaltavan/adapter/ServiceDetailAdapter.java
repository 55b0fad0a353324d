/*
 * List adapter that shows a description, a content text and an icon for each ServiceVO, reusing
 * rows through a view holder kept in the row's tag.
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
import com.zaltavan.bean.ServiceVO;

import java.util.List;

public class ServiceDetailAdapter extends BaseAdapter {

    private List<ServiceVO> services;

    private LayoutInflater inflater;

    public ServiceDetailAdapter(Context context, List<ServiceVO> services) {
        this.services = services;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return services == null ? 0 : services.size();
    }

    /**
     * Always returns null. getView reads the services list directly by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder = null;
        // A new row is inflated with a null parent and its holder is stored as the tag. Recycled
        // rows are cast back to ServiceViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.service_detail_item, null);
            holder = new ServiceViewHolder();
            holder.descView = (TextView) convertView.findViewById(R.id.service_detail_item_text1);
            holder.contentView = (TextView) convertView.findViewById(R.id.service_detail_item_text2);
            holder.iconView = (ImageView) convertView.findViewById(R.id.service_detail_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        holder.descView.setText(services.get(position).service_desc);
        holder.contentView.setText(services.get(position).service_content);
        // The icon depends only on the position. The third row (position 2) gets the
        // unusable-coupon icon and every other row gets the selected icon, whatever its content.
        // Both branches set a background, so a recycled row never keeps the wrong one.
        if (position==2) {
            holder.iconView.setBackgroundResource(R.drawable.product_icon_unuse_coupon);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.service_selected);
        }

        return convertView;
    }

    /**
     * Caches the three views of a row so that binding does no lookups.
     */
    private class ServiceViewHolder {
        TextView descView;
        TextView contentView;
        ImageView iconView;
    }
}
