/*
 * Backs a list view with an in-memory list of listItem rows, each shown as an icon, two texts and
 * the same trailing drawable. Rows are appended with addItem, and the adapter itself never calls
 * notifyDataSetChanged. getView inflates app_share_lvitem only when no recycled view is passed in.
 * It keeps the four child views in a ViewHolder stored as the view's tag, so recycled rows skip
 * the findViewById lookups.
 */
package com.zaltavan.module.custom_center;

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

	class ViewHolder {
		ImageView iv1;
		TextView tv1;
		TextView tv2;
		ImageView iv2;
	}

	private List<listItem> data = new ArrayList<listItem>();

	private LayoutInflater flater;

	public MyAdapter(Context context) {
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the row's first text, the same value getView shows in tv1.
	 */
	public String getCurrent(int position) {
		return data.get(position).tv1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	public void addItem(listItem item) {
		data.add(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = flater.inflate(R.layout.app_share_lvitem, null);
			viewHolder.iv1 = (ImageView) convertView
					.findViewById(R.id.app_share_iv1);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.app_share_tv1);
			viewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.app_share_tv2);
			viewHolder.iv2 = (ImageView) convertView
					.findViewById(R.id.app_share_iv2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each row's views are set again every time, because a recycled view still shows the
		// values of its previous row.
		viewHolder.iv1.setImageResource(data.get(position).iv1);
		viewHolder.tv1.setText(data.get(position).tv1);
		viewHolder.tv2.setText(data.get(position).tv2);
		viewHolder.iv2.setBackgroundResource(R.drawable.more);

		return convertView;
	}
}
