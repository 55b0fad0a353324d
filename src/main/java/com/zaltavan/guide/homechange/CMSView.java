/*
 * Abstract base for home-page views. The constructor stores the context and the current view,
 * creates an inflater, asks the subclass for its image size, and reads the screen width when the
 * context is an Activity. Clicks on views tagged with an IndexVO go to setImageClick, which
 * subclasses may override.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltavan.guide.entity.IndexVO;

/**
 * 首页滚动展示监听器
 *
 */
public abstract class CMSView implements View.OnClickListener {

	public CMSView(Context context, View currentview) {
		this.context = context;
		this.currentView = currentview;
    this.inflater = LayoutInflater.from(context);

		// This abstract method runs from the base constructor, before any subclass field
		// initializers. An override must not rely on its own class's fields.
		this.CONTENT_SIZE = getCurrentViewImageSize();
		DisplayMetrics dm = new DisplayMetrics();
		// For a context that is not an Activity, dm stays freshly constructed and width stays 0.
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		}
		width = dm.widthPixels;
	}
	
	/**
	 * 由子类实现，用来初始化View对象
	 */
	protected abstract void instanceView();

	protected abstract float getImageHeightWeight(int selectViewType);

	/**
	 * 获取view中的imageview item宽度
	 */
	protected abstract int getCurrentViewImageSize();
	
	@Override
	public void onClick(View v) {
		if(v.getTag()!=null){
		IndexVO vo = (IndexVO) v.getTag();
		setImageClick(vo);
		}
	}
	
	/**
	 * 单击事件，子类可给予实现
	 * @param vo
	 */
	protected void setImageClick(IndexVO vo) {
			
	}

	protected int ID_MASK = 32;

	protected int CONTENT_SIZE = -1;

	protected View currentView;

	protected Context context;

  protected LayoutInflater inflater;

	private int width;
}
