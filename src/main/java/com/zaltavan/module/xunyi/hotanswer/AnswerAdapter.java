/*
 * Binds a growing list of Answer entries to problem rows for HotAnswerActivity. Callers append
 * with add and must call notifyDataSetChanged themselves. getView reuses recycled rows through a
 * ViewHolder stored as the view tag.
 */
package com.zaltavan.module.xunyi.hotanswer;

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
 * 热门回答adapter
 * 
 * 
 */
public class AnswerAdapter extends BaseAdapter {

	private LayoutInflater flater;
	private ArrayList<Answer> items = new ArrayList<Answer>();

	public AnswerAdapter(Context context) {
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Answer getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a fresh row; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.xunyi_problemitem, null);
			holder.problemIcon = (ImageView) convertView
					.findViewById(R.id.problemIcon);
			holder.title = (TextView) convertView
					.findViewById(R.id.problemTitle);
			holder.answerCnt = (TextView) convertView
					.findViewById(R.id.answerCnt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Answer item = items.get(position);
		// The icon depends on whether answerCnt is zero, while the count text below is built from
		// da.
		if (item.answerCnt == 0)
		{
			holder.problemIcon.setImageResource(R.drawable.answer_icon_11);
		}else{
			holder.problemIcon.setImageResource(R.drawable.custom_center_ticket);
		}
		holder.title.setText(item.title);
		holder.answerCnt.setText(item.da + "个回答");
		return convertView;
	}

	public void add(Answer item) {
		items.add(item);
	}

	class ViewHolder {
		ImageView problemIcon;
		TextView title;
		TextView answerCnt;
	}
}
