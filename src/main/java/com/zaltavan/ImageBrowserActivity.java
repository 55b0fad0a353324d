/*
 * Shows a swipeable pager of BannerInfo images passed in the intent extras, with a "current/total"
 * page counter. onCreate finds the views and binds the page and click listeners. init then reads
 * the extras, builds an ImagePagerAdapter and starts the pager far from position zero so the user
 * can swipe both ways. onPageSelected maps the pager's large position back to a 1-based page
 * number with a modulo.
 */
package com.zaltavan;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaltavan.adapter.ImagePagerAdapter;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.util.StringUtils;
import com.zaltavan.widget.PhotoTextView;
import com.zaltavan.widget.ScrollViewPager;

import java.util.ArrayList;

public class ImageBrowserActivity extends MainActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Extras key for the serialized ArrayList of BannerInfo.
	 */
	public static String IMAGES_EXTRA = "load_img";
	private ScrollViewPager viewPager;
	/**
	 * Raw pager position, offset by pageCount * 1000 in init; the visible page is currentPosition
	 * % pageCount.
	 */
	private int currentPosition;
	private ImagePagerAdapter adapter;
	private ArrayList<BannerInfo> images;
	private PhotoTextView pageText;
	private int pageCount;
	private String showType;
	private FrameLayout parentLayout;
	
	private void init()
	{
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			this.currentPosition = bundle.getInt("position", 0);
		    this.showType = bundle.getString("showType");
			if(bundle.containsKey(ImageBrowserActivity.IMAGES_EXTRA))
			{
				this.images = (ArrayList<BannerInfo>)bundle.getSerializable(ImageBrowserActivity.IMAGES_EXTRA);
				pageCount = images.size();
				// A start position greater than the list size is pulled back to the last index.
				if(this.currentPosition > pageCount)
				{
					this.currentPosition = pageCount - 1;
				}
				
				if (pageCount >= 1) {
					// 放大初始位置，使页面可向两侧循环滑动
					this.currentPosition += pageCount * 1000;
					this.pageText.setText(String.valueOf((this.currentPosition%pageCount)+1)+"/"+String.valueOf(pageCount));
					// A blank showType is passed to the adapter as an empty string.
					if(!StringUtils.isBlank(showType)){
						this.adapter = new ImagePagerAdapter(this,this.images,showType);
					}else{
						this.adapter = new ImagePagerAdapter(this,this.images,"");
					}
					
					this.viewPager.setAdapter(this.adapter);
					this.viewPager.setCurrentItem(this.currentPosition,false);
				}
			}
		}
	}
	
	@Override
	protected int getBodyLayoutId() {
		return R.layout.activity_imagebrowser;
	}

	private void bindListeners()
	{
		this.viewPager.setOnPageChangeListener(this);
		// The activity itself is passed as the click listener for the whole layout.
		this.parentLayout.setOnClickListener(this);
	}
	
	private void findViews()
	{
		viewPager = (ScrollViewPager)findViewById(R.id.imagebrowser_svp_pager);
		pageText = (PhotoTextView)findViewById(R.id.imagebrowser_ptv_page);
		parentLayout = (FrameLayout) findViewById(R.id.image_browser_parent);
	}
	@Override
	protected int getTitleLayoutId() {
		return -1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.currentPosition = position;
		// Page events come only after init has set an adapter, which requires pageCount >= 1, so
		// the modulo never divides by zero.
		this.pageText.setText(String.valueOf((this.currentPosition%pageCount)+1)+"/"+String.valueOf(pageCount));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.findViews();
		this.bindListeners();
		// init runs last because it writes to pageText and sets the adapter on the viewPager found
		// by findViews.
		this.init();
	}
}
