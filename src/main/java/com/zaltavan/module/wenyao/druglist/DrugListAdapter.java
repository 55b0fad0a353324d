package com.zaltavan.module.wenyao.druglist;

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
import java.util.List;

/**
 * Backs the drug ListView with DrugInfo rows that the activity appends with addItem or empties
 * with clear, then refreshes with notifyDataSetChanged. getView binds each row and queues a
 * picture download through ImageLoaderManage the first time a row without a bitmap is shown. The
 * download result comes back as a message to handler, which stores the bitmap on every row with
 * that URL and redraws the list.
 */
public class DrugListAdapter extends BaseAdapter{
	
	private List<DrugInfo> items = new ArrayList<DrugInfo>();
	private LayoutInflater mInflater;
	
	/**
	 * Handles message what 0 with an ImageBmpAndUrl; it matches by URL instead of position, so
	 * rows sharing a URL all get the bitmap.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				int position = msg.arg1;
				ImageBmpAndUrl url_bmp = (ImageBmpAndUrl)msg.obj;
				for(int i = 0;i<items.size();i++){
					if(items.get(i).picUrl != null){
						if(items.get(i).picUrl.equals(url_bmp.url)){
							// Clearing the loading flag together with setting the bitmap means
							// getView will not queue this URL again.
							items.get(i).isUserPicLoading = false;
					  		items.get(i).headBitmap = url_bmp.bmp;
						}
					}
				}
				DrugListAdapter.this.notifyDataSetChanged();
			}
		};
	};

	public DrugListAdapter(Context context){
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever rows are cleared or reordered.
		return position;
	}
	
	public void addItem(DrugInfo item){
		items.add(item);
	}
	
	public void clear(){
		items.clear();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.druglist_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView)convertView.findViewById(R.id.drug_pic);
			holder.name = (TextView)convertView.findViewById(R.id.drug_name);
			holder.pricefrom = (TextView)convertView.findViewById(R.id.drug_from_price);
			holder.price = (TextView)convertView.findViewById(R.id.drug_price);
			convertView.setTag(holder);		
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		DrugInfo item = items.get(position);
		// The default image is set first so a recycled row never shows the previous row's bitmap
		// while its own is loading.
		holder.pic.setImageResource(item.pic_id);
		if(items.get(position).headBitmap !=null){
			holder.pic.setImageBitmap(items.get(position).headBitmap);
		}else{
			// The flag stops a new download from being queued each time the row is rebound during
			// scrolling.
			if(!items.get(position).isUserPicLoading){
				// The adapter's handler goes with the request, so the result is delivered to
				// handleMessage above.
				ImageLoaderInfo loader = new ImageLoaderInfo(item.picUrl, null, handler, position, 101, -999L, false);
				ImageLoaderManage.getInstance().addTask(loader);
				items.get(position).isUserPicLoading = true;
			}
		}
		holder.name.setText(item.title);
		holder.pricefrom.setText(item.from_price);
		holder.price.setText(item.price);
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView pic;
		TextView name;
		TextView pricefrom;
		TextView price;
	}
}
