package com.zaltavan.module.custom_center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

/**
 * Rows of the service centre menu: the entry name, its count (shown only above 0) and the more
 * arrow.
 */
class itemAdapter extends ArrayAdapter<Item> {

	private LayoutInflater flater;

	public itemAdapter(Context context) {
		super(context, 0);
		flater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = flater.inflate(R.layout.customer_center_item, null);
		}
		Item item = getItem(position);
		((TextView) convertView.findViewById(R.id.c_c_item_name)).setText(item.name);
		TextView count = (TextView) convertView.findViewById(R.id.c_c_item_count);
		count.setText(String.valueOf(item.count));
		count.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
		((ImageView) convertView.findViewById(R.id.c_c_item_more)).setImageResource(item.more);
		return convertView;
	}
}
