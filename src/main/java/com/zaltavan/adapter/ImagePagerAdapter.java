/*
 * Pages through banner images as zoomable PhotoViews, each loaded with OssImageLoader into a page
 * that fills the pager. With more than one image the count is Integer.MAX_VALUE and a page's image
 * is position % size, so swiping wraps endlessly; with 3 images, position 7 shows image 1. Tapping
 * a photo finishes the host when it is an ImageBrowserActivity.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltavan.ImageBrowserActivity;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.StringUtils;
import com.zaltavan.widget.photoview.PhotoView;
import com.zaltavan.widget.photoview.PhotoViewHelper;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {


    private ArrayList<BannerInfo> images;
    private Context context;

    private String fullScreen;

	public ImagePagerAdapter(Context context, ArrayList<BannerInfo> images,String fullScreen) {
		this.context = context;
		if (images != null) {
			this.images = images;
		}
		this.fullScreen=fullScreen;
	}

	/**
	 * The view returned by instantiateItem is itself the page key, so that same object is what
	 * gets removed here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView view = new PhotoView(container.getContext());
		// A non-blank fullScreen loads through OssImageLoader.load; otherwise the image is
		// requested through loadWithSize at 720 by 720.
		if(!StringUtils.isBlank(fullScreen)){
            OssImageLoader.load(context,images.get(position%images.size()).imageUrl,view);

        }else{
            OssImageLoader.loadWithSize(context,images.get(position%images.size()).imageUrl,view,720,720);

        }
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//实现finsh
		view.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				Logger.debug("picture is clicked ");
				if(context instanceof ImageBrowserActivity) {
					((ImageBrowserActivity) context).finish();
				}
			}
		});
		return view;
	}

	/**
	 * An identity match works because the page key is the view itself.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return images.size() > 1 ? Integer.MAX_VALUE : images.size();
	}

}
