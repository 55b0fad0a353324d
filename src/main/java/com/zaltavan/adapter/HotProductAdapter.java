package com.zaltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.HotItem;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.util.IntentUtils;

import java.util.List;

/**
 * The grid of recommended products shown when a search finds nothing; a tap opens the product.
 */
public class HotProductAdapter extends BaseAdapter {

	private final Context context;
	private final List<HotItem> items;
	private final String pricePrefix;

	public HotProductAdapter(Context context, List<HotItem> items, String pricePrefix) {
		this.context = context;
		this.items = items;
		this.pricePrefix = pricePrefix;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_split_word_product, parent, false);
		}
		final HotItem item = items.get(position);
		ImageLoader2.load(item.imageUrl, (ImageView) convertView.findViewById(R.id.imgProductImg));
		((TextView) convertView.findViewById(R.id.textProductName)).setText(item.productName);
		((TextView) convertView.findViewById(R.id.textPrice)).setText(pricePrefix + item.price);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtils.buildIntent(context, R.string.host_product);
				intent.putExtra("product_id", item.productId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
