/*
 * Feeds RelatedReadingItem rows to a ListView. Each row shows the item title with a fixed "more"
 * icon. Rows are appended with add, and the caller then calls notifyDataSetChanged. The backing
 * list is returned as-is by getItems, which the activity indexes by position.
 */
package com.zaltavan.module.xunyi.healthsearch;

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

public class RelatedReadingDetailAdapter extends BaseAdapter {
	/**
	 * This list object is the one returned by getItems, so changes made through either path are
	 * shared.
	 */
	private List<RelatedReadingItem> items = new ArrayList<RelatedReadingItem>();

	private LayoutInflater flater;
	private Context mcontext;

	public RelatedReadingDetailAdapter(Context context) {
		flater = LayoutInflater.from(context);
		mcontext = context;
	}

	public void add(RelatedReadingItem items) {
		// This does not notify the list view, so the caller must call notifyDataSetChanged
		// afterwards.
		this.items.add(items);
	}

	public List<RelatedReadingItem> getItems() {
		return items;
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
		// The row id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New views get a ViewHolder stored as their tag. Recycled views reuse it, which avoids
		// repeated findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = flater.inflate(
					R.layout.xunyi_second_category_problem_item, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.secondCategoryName);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.second_categoryMore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The minimum height is reapplied on every bind, for recycled views too.
		convertView.setMinimumHeight(mcontext.getResources().getDimensionPixelSize(R.dimen.view_78px));
		holder.title.setText(items.get(position).title);
		holder.icon.setImageResource(R.drawable.more);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView icon;
	}

}
