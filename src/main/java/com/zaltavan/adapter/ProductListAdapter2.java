/*
 * Shows goods from BasicGoodsInfo items, each row with a title, a selling price after the yuan
 * sign and an image loaded through ImageLoader2. setItems swaps the whole list and refreshes the
 * view, and a null list counts as empty.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter2 extends BaseAdapter {
	
	private List<BasicGoodsInfo> items = new ArrayList<BasicGoodsInfo>();
	private LayoutInflater inflater;
	private Context context;
	
	public ProductListAdapter2(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to it show after the next refresh.
	 */
	public void setItems(List<BasicGoodsInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProductViewHolder holder;
		
		if(convertView == null) {
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.item_personal_product, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.personal_productImg);
			holder.titleText = (TextView) convertView.findViewById(R.id.personal_productTitle);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_personal_price);
			holder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_personal_oriPrice);
			// The strike-through style and the price color are set once per inflated row, since
			// they don't depend on the item. The original price stays hidden on every row.
			holder.originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalPriceText.setVisibility(View.GONE);
			holder.priceText.setTextColor(context.getResources().getColor(R.color.settlement_notice_text_color));
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		// Unlike getCount and getItem, this indexes the list directly, so it runs only while the
		// list holds rows.
		BasicGoodsInfo item = items.get(position);
		
		holder.titleText.setText(item.productName);

		// The price is concatenated as-is, with no rounding or formatting applied.
		holder.priceText.setText("¥" + item.productSellingPrice);
		ImageLoader2.load(context, item.productImgUrl, holder.image);
		return convertView;
	}
	
	public class ProductViewHolder {
		public TextView titleText;
		public ImageView image;
		public TextView priceText;
		public TextView originalPriceText;
	}
}
