package com.zaltavan.module.shop.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the shop's category list: the category name and the link text paired with it.
 */
public class ShopClassListAdapter extends BaseAdapter {
	private List<ShopGoodsFilter> items = new ArrayList<ShopGoodsFilter>();
	private LayoutInflater flater;

	public ShopClassListAdapter(Context context) {
		flater = LayoutInflater.from(context);
	}

	public void addItem(ShopGoodsFilter item) {
		items.add(item);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = flater.inflate(R.layout.shop_class_list_item, null);
		}
		ShopGoodsFilter item = items.get(position);
		((TextView) convertView.findViewById(R.id.shop_class_name)).setText(item.cat_name);
		((TextView) convertView.findViewById(R.id.shop_class_link)).setText(item.linkText);
		return convertView;
	}
}
