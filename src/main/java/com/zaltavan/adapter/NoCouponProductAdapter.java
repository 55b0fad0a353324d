/*
 * Lists products from a fixed list of StringTriple values, each row showing an image loaded from
 * first, the description from third and a price parsed from second. The list is kept as given at
 * construction and is never changed here.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.analysis.StringTriple;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.MiscUtils;

import java.util.List;

public class NoCouponProductAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<StringTriple> items;
	private Context context;
	
	public NoCouponProductAdapter(Context context, List<StringTriple> data) {
		this.inflater = LayoutInflater.from(context);
		this.items = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view just shows no rows.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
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
		
		ProductViewHolder holder;
		
		if (convertView == null) {
			holder = new ProductViewHolder();
			// Inflating with the parent and false gives the row the parent's layout params without
			// attaching it; the list view attaches it itself.
			convertView = inflater.inflate(R.layout.nocouponproducts_item, parent, false);
		
			holder.image = (ImageView) convertView.findViewById(R.id.nocouponproducts_product_img);
			holder.descText = (TextView) convertView.findViewById(R.id.nocouponproducts_product_desc);
			holder.priceText = (TextView) convertView.findViewById(R.id.nocouponproducts_product_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		String url = items.get(position).first;
		ImageLoader2.load(context, url, holder.image);
		holder.descText.setText(items.get(position).third);
		
		// second must be a numeric string: a value such as "12.5" formats as a price, while a
		// non-number makes parseDouble throw NumberFormatException.
		double  price = Double.parseDouble(items.get(position).second);
		
		holder.priceText.setText(MiscUtils.formatYuan(price));
		return convertView;
	}
	
	private class ProductViewHolder {
		private ImageView image;
		private TextView descText;
		private TextView priceText;
	}
}
