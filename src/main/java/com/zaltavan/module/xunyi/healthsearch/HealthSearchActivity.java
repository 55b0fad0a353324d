/*
 * Health search start screen that lists hot search words. onCreate builds the title bars, a list
 * with a divider header and a hidden footer, then requests the words with HotKeyAction.
 * onHotKeySuccess feeds them to setListView, which fills the adapter on the handler. Tapping a
 * word opens SearchResultActivity with that word as the "content" extra.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;
import com.zaltavan.util.Util;

import java.util.Vector;

public class HealthSearchActivity extends XunyiActivityController implements
		IHotKeyListener{
	private ListView hotSearchList;
	private HotSearchAdapter adapter;
	private View footer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_health_e_search);

		this.addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout background = (LinearLayout) findViewById(R.id.healthSearchLayout);
		background.addView(
				top_title,
				0,
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, this.getResources()
								.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(R.string.e_search_title);
		// The search bar goes at index 1, just below top_title at index 0.
		background.addView(xunyi_health_search_title, 1,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.dip2px(
						this, 80)));
		
		hotSearchList = (ListView) findViewById(R.id.hotSearchList);
		footer = LayoutInflater.from(this).inflate(R.layout.list_footer_image,
				null);
		// The footer is not selectable and starts hidden; setListView shows it once the adapter
		// holds at least one word. Header and footer are added before setAdapter, which ListView
		// required on older platform versions.
		hotSearchList.addFooterView(footer, null, false);
		footer.setVisibility(View.INVISIBLE);
		// The header is a vertical layout holding one divider image, added with no data and not
		// selectable, so it takes list position 0.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView line = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		line.setImageResource(R.drawable.list_divider_line);
		line.setLayoutParams(params);
		layout.addView(line);
		hotSearchList.addHeaderView(layout, null, false);
		// A cache colour hint of 0 is transparent, so the list background is not painted over
		// while scrolling.
		hotSearchList.setCacheColorHint(0);
		
		adapter = new HotSearchAdapter(this);
		hotSearchList.setAdapter(adapter);
		hotSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HealthSearchActivity.this , SearchResultActivity.class);
				// position is shifted by one because of the header view
				intent.putExtra("content", adapter.getItem(position-1));
				startActivity(intent);
			}
			
		});
		getHotKey();
	}
	
	@Override
	protected void onStart() {
		// Both indices already hold 4 when the superclass's onStart runs.
		currentViewIndex = 4;
		currentXunyiIndex = 4;
		super.onStart();
	}
	
	private void getHotKey() {
		HotKeyAction action = new HotKeyAction(this);
		action.execute();
	}
	
	private void setListView(final Vector<String> hotKey) {
		if (adapter != null) {
			// The reply comes on a network thread: the words are added on the handler, where the
			// list lays out, with the notify and footer update.
			handler.post(new Runnable() {
				public void run() {
					// Words are only appended and an earlier list is never cleared, so a second
					// reply adds its words after the first. For example, a reply of 3 words on an
					// empty adapter gives a count of 3 and makes the footer visible.
					int len = hotKey.size();
					for (int i = 0; i < len; i++) {
						adapter.add(hotKey.get(i));
					}
					Log.d("getCOUNT", "" + adapter.getCount());
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0)
						footer.setVisibility(View.INVISIBLE);
					else
						footer.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	@Override
	public void onHotKeySuccess(MsgHSHotKey msg) {
		setListView(msg.hotKey);
	}

}
