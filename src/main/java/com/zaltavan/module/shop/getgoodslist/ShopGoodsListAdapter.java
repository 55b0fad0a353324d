/*
 * Holds the goods rows for the list and fills each row view, loading thumbnails lazily. When an
 * item has no bitmap, getView queues a request with ImageLoaderManage and marks the item as
 * loading. The loader reports to the adapter's handler with what 0 and the image URL, and the
 * handler stores the bitmap on every item with that URL and refreshes the list. Only the owning
 * activity appends or clears items, and it calls notifyDataSetChanged afterwards.
 */
package com.zaltavan.module.shop.getgoodslist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.net.product.GoodThumb;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsListAdapter extends BaseAdapter {

	private class ViewHolder {
		/**商品缩略图**/
		ImageView pic;
		/**商品名称**/
		TextView content;
		/**市场价**/
		TextView market_price;
		/**商城价**/
		TextView shop_price;
		/**折扣**/
		TextView discount_rate;
	}

	/**
	 * items is the backing list. getItemId returns the position because no numeric id is used
	 * here.
	 */
	private List<GoodThumb> items = new ArrayList<GoodThumb>();
	private LayoutInflater mInflater;
	public ShopGoodsListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public void addItem(final GoodThumb info) {
		items.add(info);
	}
	public void clear(){
		items.clear();
	}

	/**
	 * Results are matched by URL rather than by msg.arg1, so they still reach the right items
	 * after the list has been cleared and refilled. Every item that shares the URL gets the
	 * bitmap.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int position = msg.arg1;
				final ImageBmpAndUrl info = (ImageBmpAndUrl) msg.obj;
				for(int i=0;i<items.size();i++){
					if (items.get(i).goods_thumb!=null && items.get(i).goods_thumb.equals(info.url)) {
						items.get(i).isUserPicLoading = false;
						items.get(i).headBitmap = info.bmp;
					}
				}
				notifyDataSetChanged();
			}
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shopgoods_list_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.shopgoods_list_item_icon);
			
			holder.content = (TextView) convertView.findViewById(R.id.shopgoods_list_content);
			holder.market_price = (TextView) convertView.findViewById(R.id.shopgoods_list_market_price);
			holder.shop_price = (TextView) convertView.findViewById(R.id.shopgoods_list_shop_price);
			holder.discount_rate = (TextView) convertView.findViewById(R.id.shopgoods_list_discount_rate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodThumb attrSu = items.get(position);
		// The default image is set first because a recycled view may still show another row's
		// thumbnail.
		holder.pic.setImageResource(R.drawable.list_item_default);
		if (items.get(position).headBitmap != null) {
			holder.pic.setImageBitmap(items.get(position).headBitmap);
		} else if (items.get(position).isUserPicLoading == false) {
			final ImageLoaderInfo userInfo = new ImageLoaderInfo(
					attrSu.goods_thumb, null, handler, position, 101, -999L,
					false);
			ImageLoaderManage.getInstance().addTask(userInfo);
			items.get(position).isUserPicLoading = true;

		}
		holder.content.setText(attrSu.goods_name);
		
		
		//中划线
		SpannableString ss = new SpannableString(attrSu.market_price);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		holder.market_price.setText(ss);
		holder.shop_price.setText(attrSu.shop_price);
		holder.discount_rate.setText(attrSu.discount_rate+"折");
		return convertView;
	}
}
