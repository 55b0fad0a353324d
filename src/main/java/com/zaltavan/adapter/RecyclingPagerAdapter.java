package com.zaltavan.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter that reuses views removed by destroyItem when later pages are instantiated. A view
 * type of -1 turns recycling off for that position.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ViewRecycler recycler;

	public RecyclingPagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclingPagerAdapter(ViewRecycler recycler) {
		this.recycler = recycler;
		// This calls the overridable getViewTypeCount from the constructor, so an override must
		// not rely on subclass fields, which are not yet initialised.
		recycler.setViewTypeCount(getViewTypeCount());

	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int type = getItemType(position);
		// Types must fall within 0 to getViewTypeCount()-1, because addScrapView indexes
		// scrapHeaps directly when there is more than one type.
		if(type != -1){
			recycler.addScrapView(view, position, type);
		}
		
	}
	
	public int getItemType(int position){
		return 0;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int type = getItemType(position);
		// convertView may be a view scrapped from a different position, so getView has to rebind
		// it fully.
		View scrapView = type != -1 ? recycler.getScrapView(position, type) : null;
		View view = getView(position, scrapView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Active views are moved to scrap before the pager asks for items again.
		recycler.moveActiveToScrap();
		super.notifyDataSetChanged();
	}

	/**
	 * Return the number of types of views that will be created
	 *
	 */ 
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set.
	 * You can either create a View manually or inflate it from an XML layout
	 * file.
	 *
	 * @param position
	 *            The current position in the view pager
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param container
	 *            The view pager container 
	 * @return A View corresponding to the data at the specified position
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

}
