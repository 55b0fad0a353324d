/*
 * List adapter over SearchAnswerItem rows that shows each item's title and, depending on
 * intentFlag, an icon. Rows come from add and clear, and neither calls notifyDataSetChanged, so
 * the list redraws only when told to. Rows reuse a ViewHolder kept in the view tag.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

/**
 * 该Adapter用于展示搜索到的问题item
 */
public class AnswerItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<SearchAnswerItem> items;
	private int intentFlag;

	public AnswerItemAdapter(Context context,int intentFlag) {
		this.inflater = LayoutInflater.from(context);
		items = new ArrayList<SearchAnswerItem>();
		this.intentFlag = intentFlag;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SearchAnswerItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not stay with an item across clear or later
		// inserts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		// Only new rows are inflated and searched for child views; recycled rows take their holder
		// back from the tag.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.xunyi_answeritem, null);
			holder = new ViewHolder();
			ImageView head = (ImageView) rowView.findViewById(R.id.answerIcon);
			holder.icon = head;
			TextView title = (TextView) rowView.findViewById(R.id.answerTitle);
			holder.title = title;
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		// intentFlag 0 hides the icon, and any other value shows one fixed drawable. Visibility is
		// reset on every bind because recycled rows keep their old state.
		if(intentFlag == 0){
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.custom_center_ticket);
		}

		holder.title.setText(items.get(position).title);
		return rowView;
	}

	public void add(SearchAnswerItem item)

	{
		items.add(item);
	}

	class ViewHolder {

		ImageView icon;
		TextView title;
	}

	public void clear() {
		items.clear();
	}
}
