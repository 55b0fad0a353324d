/*
 * Adapter that shows coupon rows with a radio-style icon, the amount, id, expiry time and
 * threshOld text. The hosting activity fills couponList through addItems or by working on the
 * public list directly, sets isSelect on items, then calls notifyDataSetChanged. getView only
 * reads isSelect, to pick the icon. Row views are reused through a ViewHolder stored as the view's
 * tag.
 */
package com.zaltavan.module.wenyao.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;
import java.util.List;

class MyAdapter extends BaseAdapter {

    public List<MyUseCoupon> couponList = new ArrayList<MyUseCoupon>();
    private LayoutInflater infalter;
    /**
     * Set to the item of whichever row getView bound last, not to a tapped item; getCurSelectItem
     * returns that.
     */
    private MyUseCoupon curSelectItem;

    public MyAdapter(Context context) {
        infalter = LayoutInflater.from(context);
    }

    public void addItems(MyUseCoupon myUseCoupon) {
        couponList.add(myUseCoupon);
    }

    @Override
    public int getCount() {
        return this.couponList.size();
    }

    @Override
    public MyUseCoupon getItem(int position) {
        return this.couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    public MyUseCoupon getCurSelectItem() {
        return curSelectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        curSelectItem = getItem(position);
        ViewHolder view;
        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // its tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.shop_bonus_item, null);
            view = new ViewHolder();
            view.icon = (ImageView) convertView.findViewById(R.id.shop_bonus_item_rb);
            view.value = (TextView) convertView.findViewById(R.id.shop_bonus_item_money);
            view.id = (TextView) convertView.findViewById(R.id.shop_bonus_item_sn);
            view.validitydate = (TextView) convertView.findViewById(R.id.shop_bonus_item_enddate);
            view.intro = (TextView) convertView.findViewById(R.id.shop_bonus_item_name);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // A value of 0 shows the normal radio drawable; any other value shows the selected one.
        if (curSelectItem.isSelect == 0) {
            view.icon.setBackgroundResource(R.drawable.bonus_radiobutton_normal);
        } else {
            view.icon.setBackgroundResource(R.drawable.bonus_radiobutton_select);
        }
        view.value.setText(curSelectItem.amount);
        view.id.setText(curSelectItem.id);
        view.validitydate.setText(curSelectItem.expiredTime);
        view.intro.setText(curSelectItem.threshOld);

        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView value;
        private TextView id;

        private TextView validitydate;
        private TextView intro;
    }

}
