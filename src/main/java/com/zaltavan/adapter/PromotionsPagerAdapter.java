/*
 * Pages a set of promotion grids, one page per entry in pageParams, each a RecyclerView with a
 * two-column grid backed by its own PromotionsAdapter. Page views and adapters are created up
 * front and line up by index with pageParams and with loadedFlags, whose key is the page index as
 * text. When a page is scrolled to its last item and its flag says more data exists, a footer
 * appears and that page's pageindex advances. onPageDataLoaded records whether a full batch
 * arrived and appends the products to that page's grid.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zaltavan.Promotions;
import com.zaltavan.R;
import com.zaltavan.analysis.SearchResultParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.request.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class PromotionsPagerAdapter extends PagerAdapter {
	
	private List<PromotionsAdapter> gridAdapters;
	private ArrayList<View> pageViews;
	private LayoutInflater inflater;
	private Context context;
	private HashMap<String, Boolean> loadedFlags = new HashMap<>();
	private List<Map<String, Object>> pageParams;
	private int lastVisiblePosition;
	private HashMap<String, Object> currentMap;


	public PromotionsPagerAdapter(Context context, List<Map<String, Object>> pageParams) {

		// the handler is created but never kept
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Codes 0–4 map straight to the page with that index; code 103 takes the page from
				// the map stored by the scroll listener and also hides that page's footer.
				switch (msg.what) {

				case 0:
					onPageDataLoaded(msg.obj, String.valueOf(0));
					break;
				case 1:
					onPageDataLoaded(msg.obj, String.valueOf(1));
					break;
				case 2:
					onPageDataLoaded(msg.obj, String.valueOf(2));
					break;
				case 3:
					onPageDataLoaded(msg.obj, String.valueOf(3));
					break;
				case 4:
					onPageDataLoaded(msg.obj, String.valueOf(4));
					break;	
				case 103:
					HashMap<String, Object> map = getCurrentMap();
					String position = map.get("position").toString();
					onPageDataLoaded(msg.obj, position);
					((TextView) map.get("textview")).setVisibility(View.GONE);
					break;
				}
			}
		};

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.pageViews = new ArrayList<>();
		this.gridAdapters = new ArrayList<>();
		this.pageParams = pageParams;

		// One inflated page and one empty grid adapter per parameter map keep the three lists
		// aligned by index.
		int count = pageParams.size();
		for (int i = 0; i < count; i++) {
			pageViews.add(inflater.inflate(R.layout.promotions_main_gridview, null));
			gridAdapters.add(new PromotionsAdapter(context, new ArrayList<>()));
		}
	}

	/**
	 * The context must be a Promotions activity, since its progress dialog is dismissed through a
	 * cast before the result is checked.
	 */
	private void onPageDataLoaded(Object object, String position) {

		((Promotions)context).dismissProcessDialog();

		SearchResultParser.SearchResult2 result = (SearchResultParser.SearchResult2) ((ApiResult) object).data;

		if (null == result)
			return;

		if (result.products == null)
			return;

		// a page with fewer than 10 items means there is no next page
		if (result.products.size() < 10)
			loadedFlags.put(position, false);
		else
			loadedFlags.put(position, true);

		// position is the page index as text, so "2" selects the third grid; the products are
		// added after what that grid already holds.
		gridAdapters.get(Integer.valueOf(position)).addPromotions(result.products);
	}

	private void attachScrollListener(RecyclerView recyclerView, GridLayoutManager layoutManager, final int position, final TextView textView){
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Loading more needs the list to have stopped, the last item to be visible and the
				// page's flag to be true.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisiblePosition +1 == gridAdapters.get(position).getItemCount() && loadedFlags.get(String.valueOf(position))){
					textView.setVisibility(View.VISIBLE);
					HashMap<String, Object> map = new HashMap<>();
					map.put("textview", textView);
					map.put("position", position + "");
					setCurrentMap(map);
					final Map<String, Object> params = pageParams.get(position);
					// pageindex may be stored as any object: it is read through its text and
					// written back as an Integer, so "1" becomes 2.
					int index = Integer.valueOf(params.get("pageindex").toString());
					index ++;
					params.put("pageindex", index);
					pageParams.set(position, params);
					final ApiParams apiParams = new ApiParams();
					final Set<String> keys =  params.keySet();
					for (String key : keys) {
						apiParams.addBodyParameter(key, params.get(key).toString());
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// One field serves every page, holding the last visible index of whichever page
				// scrolled most recently.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and recreate its pages on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View pageView = pageViews.get(position);
		// Request parameters are only built for a page whose grid is still empty.
		if (gridAdapters.get(position).getItemCount() == 0) {
			final Map<String, Object> params = pageParams.get(position);
			final ApiParams apiParams = new ApiParams();
			final Set<String> keys =  params.keySet();
			for (String key : keys) {
				apiParams.addBodyParameter(key, params.get(key).toString());
			}
		}
		final TextView textView = (TextView) pageView.findViewById(R.id.promotions_main_footerview);
		RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.promotions_main_recyclerView);
		// Each time a page is instantiated, it gets a fresh layout manager and scroll listener but
		// keeps its adapter and the data already loaded.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(gridAdapters.get(position));
		attachScrollListener(recyclerView, gridLayoutManager, position, textView);
		
		container.addView(pageView);
		return pageView;
	}

	public HashMap<String, Object> getCurrentMap() {
		return currentMap;
	}

	public void setCurrentMap(HashMap<String, Object> currentMap) {
		this.currentMap = currentMap;
	}
	
}
