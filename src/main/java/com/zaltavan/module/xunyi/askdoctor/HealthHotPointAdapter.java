package com.zaltavan.module.xunyi.askdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

/**
 * Rows of the health headline titles: one title with the more arrow.
 */
public class HealthHotPointAdapter extends ArrayAdapter<String> {

	private LayoutInflater flater;

	public HealthHotPointAdapter(Context context) {
		super(context, 0);
		flater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = flater.inflate(R.layout.xunyi_second_category_problem_item, null);
		}
		((TextView) convertView.findViewById(R.id.secondCategoryName)).setText(getItem(position));
		((ImageView) convertView.findViewById(R.id.second_categoryMore)).setImageResource(R.drawable.more);
		return convertView;
	}
}
