/*
 * Feeds ShopListItem rows to a ListView, reusing row views through a ViewHolder kept in each
 * view's tag. Icons load lazily: the first time a row without a bitmap is shown, getView queues a
 * download through ImageLoaderManage. The inner handler then stores the returned bitmap on every
 * item with that URL and refreshes the list. The isUserPicLoading flag on each item links the two,
 * so a row does not queue twice while its download is pending.
 */
package com.zaltavan.module.shop.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter {
    private ArrayList<ShopListItem> items;
    private LayoutInflater mInflater;

    public ShopListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.items = new ArrayList<ShopListItem>();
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
        // Ids are positions; add only appends, so an item's id does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.shop_list_item, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.shoplist_item_icon);
            holder.arrow = (ImageView) convertView.findViewById(R.id.shoplist_item_arrow);
            holder.title = (TextView) convertView.findViewById(R.id.shoplist_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.shoplist_item_price);
            holder.overview = (TextView) convertView.findViewById(R.id.shoplist_item_overview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clear first, since a recycled row would otherwise show the previous item's icon until
        // this one loads.
        holder.icon.setImageDrawable(null);
        if (items.get(position).headBitmap != null) {
            holder.icon.setImageBitmap(items.get(position).headBitmap);
        } else if (!items.get(position).isUserPicLoading) {
            // The result comes back to the handler below, which matches it to items by URL, not by
            // position.
            ImageLoaderInfo info = new ImageLoaderInfo(items.get(position).iconurl, null, handler, position, 101, -999L, false);
            ImageLoaderManage.getInstance().addTask(info);
            items.get(position).isUserPicLoading = true;
        }
        holder.arrow.setImageResource(items.get(position).arrow);
        holder.title.setText(items.get(position).title);
        holder.price.setText("￥ " + items.get(position).price);


        String overviewStr = items.get(position).overview;
        // GONE rather than INVISIBLE, so rows without an overview take no space for it.
        if(overviewStr != null && !overviewStr.equals(""))
        {
            holder.overview.setVisibility(View.VISIBLE);
            holder.overview.setText(items.get(position).overview);
        }else{
            holder.overview.setVisibility(View.GONE);
        }
        holder.overview.setText(items.get(position).overview);
        return convertView;
    }

    public void add(ShopListItem item) {
        items.add(item);
    }

    class ViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView title;
        TextView overview;
        TextView price;
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int code = msg.arg1;
                    ImageBmpAndUrl info = (ImageBmpAndUrl) msg.obj;

                    // Every item with the same iconurl gets the bitmap, so duplicate URLs share
                    // one download; items with a null iconurl are skipped.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).iconurl != null && items.get(i).iconurl.equals(info.url)) {
                            items.get(i).isUserPicLoading = false;
                            items.get(i).headBitmap = info.bmp;
                        }
                    }

                    // Rebinding the visible rows makes getView take the headBitmap branch for
                    // them.
                    notifyDataSetChanged();

                    break;
                default:
                    break;
            }

        }
    };
}
