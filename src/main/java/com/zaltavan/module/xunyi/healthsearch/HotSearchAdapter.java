/*
 * List adapter over an in-memory list of strings, each row a TextView whose height, text size and
 * padding come from dimension resources. add does not notify the list, so the caller calls
 * notifyDataSetChanged afterwards.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseAdapter {

	private ArrayList<String> items = new ArrayList<String>();
	private Context mcontext;

	public HotSearchAdapter(Context context) {
		super();
		mcontext = context;
	}
	
	public int getCount() {
		return items.size();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to getCount()-1, so header offsets must be
	 * removed before calling.
	 */
	public String getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is not reused; only left padding
		// is applied.
		TextView text = new TextView(mcontext);
		text.setText(items.get(position));
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextColor(mcontext.getResources().getColor(R.color.color_333));
		text.setHeight(mcontext.getResources().getDimensionPixelSize(
				R.dimen.hotSearchItemHeight));
		// The pixel size is passed to setTextSize as raw pixels.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mcontext.getResources().getDimensionPixelSize(
				R.dimen.font_20px));
		
		int padding = mcontext.getResources().getDimensionPixelSize(R.dimen.hotSearchItemTextPadding);
		text.setPadding(padding, 0, 0, 0);
		return text;
	}
	
	public void add(String obj) {
		items.add(obj);
	}
}
