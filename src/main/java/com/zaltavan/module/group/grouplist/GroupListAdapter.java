/*
 * Binds group-buy items to list rows and loads their thumbnails lazily. getView shows a cached
 * bitmap or, once per item, queues an ImageLoaderInfo task that carries the adapter's handler. The
 * handler later receives the bitmap as a what==0 message, stores it on every item with that thumb
 * URL, and refreshes the list. The per-item isThumbBitmapLoading and thumbBitmap fields are the
 * state shared between the two.
 */
package com.zaltavan.module.group.grouplist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.zaltavan.module.group.grouplist.MsgGroupList.GroupList;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				ImageBmpAndUrl info = (ImageBmpAndUrl)msg.obj;
				// All items are scanned, not just one position, so every item sharing a thumb URL
				// receives the same bitmap and clears its loading flag.
				for(int i=0;i<items.size();i++){
					if(items.get(i).thumb!=null&&items.get(i).thumb.equals(info.url)){
						items.get(i).isThumbBitmapLoading = false;
						items.get(i).thumbBitmap = info.bmp;
					}
				}
				notifyDataSetChanged();
			}
		}
	};
	private LayoutInflater mInflater;
	private ArrayList<GroupList> items;

	public GroupListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		items = new ArrayList<GroupList>();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.group_list_item_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.group_list_item_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.group_list_itme_current_price_format);
			holder.maketprice = (TextView) convertView
					.findViewById(R.id.group_list_itme_origin_price_format);
			holder.dealNum = (TextView) convertView
					.findViewById(R.id.group_list_itme_deal_success_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default image is set first because a recycled row may still show another item's
		// thumbnail.
		holder.icon.setImageResource(R.drawable.group_detail_img_default);
		if(items.get(position).thumbBitmap!=null){
			holder.icon.setImageBitmap(items.get(position).thumbBitmap);
		}
		else if(!items.get(position).isThumbBitmapLoading){
			ImageLoaderInfo loader = new ImageLoaderInfo(items.get(position).thumb, null, handler, position, 101, -999L, false);
			ImageLoaderManage.getInstance().addTask(loader);
			// Marking the item as loading stops later getView calls from queuing the same download
			// again before the bitmap arrives.
			items.get(position).isThumbBitmapLoading = true;
		}
		holder.name.setText(items.get(position).name);
		holder.price.setText(items.get(position).current_price_format);
		SpannableString sp = new SpannableString(items.get(position).origin_price_format);
		// The strikethrough covers the whole original-price text.
		sp.setSpan(new StrikethroughSpan(), 0, items.get(position).origin_price_format.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.maketprice.setText(sp);
		// The count text may contain HTML markup, so it is rendered to plain text first; a
		// trailing three-character "已购买" is then cut off.
		String str = Html.fromHtml(items.get(position).deal_success_num).toString();
		if(str.endsWith("已购买")){
			str = str.substring(0, str.length()-3);
		}
		holder.dealNum.setText(str);

		return convertView;
	}

	public void add(GroupList s) {
		items.add(s);
	}

	/**
	 * Replaces the backing list instead of appending, and keeps the caller's list object, so later
	 * changes to it appear after the next notifyDataSetChanged.
	 */
	public void addArrayList(ArrayList<GroupList> s) {
		items = s;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView maketprice;
		TextView dealNum;
	}
}
