/*
 * Drives a Gallery that scrolls without end by reporting Integer.MAX_VALUE items and mapping every
 * position onto the list modulo its size. downLoadImg acts only when passed true. In that case it
 * loads each entry from a png in a folder chosen by type, or queues a loader task when the file is
 * absent. With false it only records the flag. The handler stores returned bitmaps by matching url
 * and refreshes the view. getView sizes each image to the screen width while keeping the bitmap's
 * aspect ratio.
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
import com.zaltavan.controller.ActivityController;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.BitmapInfo;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo2;
import com.zaltavan.util.Util;

import java.util.Vector;

public class LoopGalleryAdapter extends BaseAdapter{
	private Context mContext;
	private Vector<Info> items = new Vector<Info>();
	private int contextflag;
	private boolean isDownload = false;
	/**
	 * 0 selects the medicine folder and 1 the shop folder. Any other value leaves the folder path
	 * empty in downLoadImg.
	 */
	private int type = 0; // 0 表示medicine
	private int screenWidth = 0;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				int flag = msg.arg1;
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
				notifyDataSetChanged();
			}
		}
	};
	
	public LoopGalleryAdapter(Context c, int contextflag){
		this.mContext = c;
		this.contextflag =  contextflag;
		// Read once here, so later changes to displayWidth do not reach this adapter.
		screenWidth = ActivityController.displayWidth;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// Every position wraps onto the list. For example, with 3 items position 7 shows item 7 %
		// 3 = 1.
		return Integer.MAX_VALUE; // 近似无限，用于循环滚动
	}

	@Override
	public Object getItem(int position) {
		// With no items there is nothing to return, so null is given for any position.
		return items.size() == 0 ? null : items.get(position%items.size());
	}
	/**
	 * Returns the live vector, so changes made through it act on the adapter directly without
	 * notifying the Gallery.
	 */
	public Vector<Info> getItems() {
		return items;
	}
	@Override
	public long getItemId(int position) {
		// Positions that wrap to the same entry share an id. With 3 items, positions 1 and 4 both
		// give id 1.
		return items.size() == 0 ? position : position%items.size();
	}
	
	public void addItem(String url, String id){
		items.add(new Info(url, id));
	}
	/**
	 * Clears the entries without notifying the Gallery.
	 */
	public void removeAll() {
		items.removeAllElements();
	}
	public void downLoadImg(boolean isDownload) {
		// 表示下载完成
		this.isDownload = isDownload;
		if(isDownload) {
			String guidePath = "";
			if(type == 0) {
				guidePath = Util.medicine_guide_path;
			} else if(type == 1) {
				guidePath = Util.shop_guide_path;
			}
			for(int i = 0; i < items.size(); i++) {
				// The id goes into the file name as-is, with no numeric parsing, so id "0012"
				// looks for zaltavan_0012.png.
				String path = guidePath + "zaltavan_" + items.get(i).id + ".png";
				Bitmap bm = Util.getFile(path);
				if(bm != null) {
					items.get(i).img = bm;
					Log.d("GalleryAdapter", "download is success");
				}else {
					// Skips entries that already have a bitmap or a pending task, so repeated
					// calls do not queue duplicates.
					if(items.get(i).img == null && !items.get(i).isUserPicLoading) {
						ImageLoaderInfo2 info = new ImageLoaderInfo2(items.get(i).url, guidePath, handler, i, 202,items.get(i).id, false);
						ImageLoaderManage.getInstance().addTask(info);
						items.get(i).isUserPicLoading = true;
					}
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(mContext);
		i.setBackgroundResource(R.drawable.gallery_default);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		// Width fills the parent, and the height below is scaled to match the screen width.
		int w = Gallery.LayoutParams.FILL_PARENT;
		int h = mContext.getResources().getDimensionPixelSize(R.dimen.view_210px);
		
		if(items.size() != 0 && items.get(position%items.size()).img != null){
			int height = items.get(position%items.size()).img.getHeight();
			// Keeps the aspect ratio in integer math. For screenWidth 720 and a 600x300 bitmap, h
			// = 720*300/600 = 360.
			h = screenWidth*height/items.get(position%items.size()).img.getWidth();
		}
		
		// Flag 1 overrides any computed size with a fixed 180x180 square.
		if(contextflag==1){//类别首页
			i.setBackgroundResource(R.drawable.list_item_default);
			w = mContext.getResources().getDimensionPixelSize(R.dimen.view_180px);
			h = mContext.getResources().getDimensionPixelSize(R.dimen.view_180px);
		}
		i.setLayoutParams(new Gallery.LayoutParams(w, h));
		if(items.size() != 0 && items.get(position%items.size()).img != null) {
			i.setImageBitmap(items.get(position%items.size()).img);
		}
		return i;
	}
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
