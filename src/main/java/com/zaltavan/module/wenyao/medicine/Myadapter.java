/*
 * Backs the category ListView with an in-memory list of Items, inflating one row layout per new
 * view and caching its child views in a ViewHolder tag. The activity fills it through addItem and
 * delAll and must call notifyDataSetChanged itself, because neither method does.
 */
package com.zaltavan.module.wenyao.medicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

class Myadapter extends BaseAdapter {
	private LayoutInflater flater;
	private ArrayList<Items> list ;
	public Myadapter(Context context) {
		 list =  new ArrayList<Items>();
		flater = LayoutInflater.from(context);
	}
	
	public void delAll(){
		// Removes from the end so the remaining indices stay valid, e.g. size 3 removes 2, 1, then
		// 0.
		for(int i = list.size();i>0;i--){
			list.remove(i-1);
		}
	}
	
	public void addItem(Items item) {
		list.add(item);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * Returns the position unchanged; the activity branches on this value.
	 */
	public int getCurPos(int position){
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The row id equals its position, which is also what the click listener receives.
		return position;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
		TextView detail;
		ImageView more;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row only when no recycled view is passed in; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.wenyao_medicine_lv_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.medicine_main_lv_iv);
			holder.name = (TextView) convertView.findViewById(R.id.medicine_main_type_tv);
			holder.more = (ImageView) convertView.findViewById(R.id.medicine_main_lv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pic.setBackgroundResource(list.get(position).picId);
		holder.name.setText(list.get(position).name);
		holder.more.setBackgroundResource(R.drawable.more);
		return convertView;
	}

}
