/*
 * Shows a list of strings, one per row, each in the text view of a simple_text_item layout.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

public class SimpleTextAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<String> items;
	
	public SimpleTextAdapter(Context context, ArrayList<String> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must not be null, and it is used as given rather than copied.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string, so callers wanting the text must index the
		// list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			// Rows are inflated without a parent and reused through the holder tag, so the text
			// view lookup runs once per row view.
			convertView = inflater.inflate(R.layout.simple_text_item, null);
			holder = new TextViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder)convertView.getTag();
		}
		holder.textView.setText(items.get(position));
		return convertView;
	}
	
	private class TextViewHolder {
		TextView textView;
	}

}
