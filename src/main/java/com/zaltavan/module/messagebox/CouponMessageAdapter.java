package com.zaltavan.module.messagebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Coupon reminders kept on the device: title, text and send time, with a mark on those not yet
 * read.
 */
public class CouponMessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MessageBoxCouponDB> coupons;

    public CouponMessageAdapter(Context context, List<MessageBoxCouponDB> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_detail_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.message_detail_title);
            holder.content = (TextView) convertView.findViewById(R.id.message_detail_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_detail_time);
            holder.unread = convertView.findViewById(R.id.message_detail_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBoxCouponDB coupon = coupons.get(position);
        holder.title.setText(coupon.getTitle() == null ? "" : coupon.getTitle());
        holder.content.setText(coupon.getContent() == null ? "" : coupon.getContent());
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(coupon.getSendTime())));
        holder.unread.setVisibility(coupon.isReadStatus() ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        View unread;
    }
}
