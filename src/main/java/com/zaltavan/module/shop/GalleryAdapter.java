/*
 * Feeds a Gallery with one ImageView per url/id entry and fills in each entry's bitmap from a
 * cached png or from a queued image-loader task. addItem builds the list, and downLoadImg chooses
 * the source mode and queues loads only for entries that have no bitmap and no pending load. The
 * handler takes each result, matches it to entries by url, stores the bitmap and refreshes the
 * Gallery. The isDownload value set by downLoadImg also decides how the handler reads each result,
 * so the mode in force when a result arrives matters.
 */
package com.zaltavan.module.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.BitmapInfo;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;
import com.zaltavan.util.Util;

import java.util.Vector;

public class GalleryAdapter extends BaseAdapter{
	private Context mContext;
	private Vector<Info> items = new Vector<Info>();
	private int contextflag;
	private boolean isDownload = false;
	/**
	 * Handles only messages with what 0. Because it matches on url, every entry sharing that url
	 * gets the same bitmap and has its loading flag cleared.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				int flag = msg.arg1;
				// Reads isDownload at arrival time, not at queuing time, to pick BitmapInfo or
				// ImageBmpAndUrl as the payload type.
				if(isDownload) {
					BitmapInfo info = (BitmapInfo) msg.obj;
					for(int i = 0; i < items.size(); i++) {
						if(items.get(i).url != null && items.get(i).url.equals(info.url)) {
							items.get(i).isUserPicLoading = false;
							items.get(i).img = info.bitmap;
						}
					}
				}else {
					ImageBmpAndUrl info = (ImageBmpAndUrl) msg.obj;
					for(int i = 0; i < items.size(); i++) {
						if(items.get(i).url != null && items.get(i).url.equals(info.url)) {
							items.get(i).isUserPicLoading = false;
							items.get(i).img = info.bmp;
						}
					}
				}
				// Makes the Gallery call getView again, which now finds the stored bitmaps.
				notifyDataSetChanged();
			}
		}
	};
	public GalleryAdapter(Context c, int contextflag){
		this.mContext = c;
		this.contextflag =  contextflag;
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
	
	/**
	 * Does not notify the Gallery, so a new entry appears only after a later refresh such as the
	 * handler's.
	 */
	public void addItem(String url, String id){
		items.add(new Info(url, id));
	}
	
	/**
	 * With true, tries the cached file zaltavan_<id>.png under the shop guide path first and queues
	 * a load only when it is missing; with false, always queues a network load.
	 */
	public void downLoadImg(boolean isDownload) {
		// 表示下载完成
		this.isDownload = isDownload;
		if(isDownload) {
			String guidePath = Util.shop_guide_path;
			for(int i = 0; i < items.size(); i++) {
				// Integer.parseInt throws NumberFormatException for a non-numeric or null id, so
				// every id must be a decimal integer; for id "0012" the file is zaltavan_12.png.
				String path = guidePath + "zaltavan_" + Integer.parseInt(items.get(i).id) + ".png";
				Bitmap bm = Util.getFile(path);
				if(bm != null) {
					items.get(i).img = bm;
					Log.d("GalleryAdapter", "download is success");
				}else {
						// The pair of checks stops a second task from being queued for an entry,
						// because isUserPicLoading stays true until a matching result resets it.
						if(items.get(i).img == null && !items.get(i).isUserPicLoading) {
							ImageLoaderInfo info = new ImageLoaderInfo(items.get(i).url, guidePath, handler, i, 202,Integer.parseInt(items.get(i).id), false);
							ImageLoaderManage.getInstance().addTask(info);
							items.get(i).isUserPicLoading = true;
						}
				}
			}
		} else {// 表示重新请求了网路 图片
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i).img == null && !items.get(i).isUserPicLoading) {
					// Network mode gives the task no cache path and a fixed id, unlike the cache
					// mode above.
					ImageLoaderInfo info = new ImageLoaderInfo(items.get(i).url, null, handler, i, 101, -999l, false);
					ImageLoaderManage.getInstance().addTask(info);
					items.get(i).isUserPicLoading = true;
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds and sizes a fresh ImageView.
		ImageView i = new ImageView(mContext);
		i.setBackgroundResource(R.drawable.gallery_default);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		int w = mContext.getResources().getDimensionPixelSize(R.dimen.view_380px);
		int h = mContext.getResources().getDimensionPixelSize(R.dimen.view_210px);
		// Flag 1 swaps the 380x210 banner size for a 180x180 square and uses a different
		// placeholder background.
		if(contextflag==1){//类别首页
			i.setBackgroundResource(R.drawable.list_item_default);
			w = mContext.getResources().getDimensionPixelSize(R.dimen.view_180px);
			h = mContext.getResources().getDimensionPixelSize(R.dimen.view_180px);
		}
		i.setLayoutParams(new Gallery.LayoutParams(w, h));
		// Without a bitmap only the placeholder background shows.
		if(items.get(position).img != null) {
			i.setImageBitmap(items.get(position).img);
		}
		return i;
	}
	/**
	 * Mutable per-entry state, written by downLoadImg and by the handler and read by getView.
	 */
	public class Info{
		public String url;
		public String id;
		public Bitmap img;
		public boolean isUserPicLoading = false;
		public  Info(String url, String id){
			this.url = url;
			this.id = id;
		}
	}
}
