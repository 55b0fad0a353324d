/*
 * Shows the top-level drug categories and opens the subcategory screen for a tapped one. The list
 * comes from a cached XML file named after the first root id in the yaodian_root_dir_ids array. If
 * that file is missing, MsgLocalClassify downloads it, and the callback reads the file again
 * through handler before filling the list. Items are appended to group, which the inner adapter
 * reads directly, so each change to group is followed by notifyDataSetChanged.
 */
package com.zaltavan.module.wenyao.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.wenyao.WenYaoActivityController;
import com.zaltavan.module.wenyao.other.IxmlFromNetSuccess;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends WenYaoActivityController {

	/**
	 * Backing list read by ClassifyDrugAdapt and by the click handler, which index it by row
	 * position.
	 */
	private List<ClassifyDrugItem> group;

	private ClassifyDrugAdapt adapter;

	private ListView expandableList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenyao_classify);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout classify = (LinearLayout) findViewById(R.id.classify);
		classify.addView(wenyao_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		group = new ArrayList<ClassifyDrugItem>();

		adapter = new ClassifyDrugAdapt(this);

		expandableList = (ListView) findViewById(R.id.classify_drugList);
		expandableList.setAdapter(adapter);
		expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The subcategory screen gets the name as its title, the scid as the root id whose
				// file it loads, and the row position as a string; for example the third row sends
				// "2".
				Intent intent = new Intent(ClassifyActivity.this, SunClassifyActivity.class);
				ClassifyDrugItem item = group.get(position);
				intent.putExtra("title", item.name);
				intent.putExtra("rootCategoryId", item.scid);
				intent.putExtra("sun_drug_items", position+"");
				startActivity(intent);
			}

		});

		// Fills the list now if the file is cached, or later from the download callback.
		sendMsg();
	}

	@Override
	protected void onStart() {
		// Both indexes are set before setTitleBitmap and super.onStart, so they already hold this
		// screen's values when those run.
		currentViewIndex = 2;
		currentWenYaoIndex = 2;
		setTitleBitmap();
		super.onStart();
	}

	private void sendMsg() {
		MsgLocalClassify msg = new MsgLocalClassify();
		// True only when the file was already stored and parsed into msg.items; on false a
		// download has been started, and this callback runs once the file is saved.
		boolean modeReady = msg.getLocalXml(getApplicationContext(), getResources()
				.getStringArray(R.array.yaodian_root_dir_ids)[0] + ".xml", new IxmlFromNetSuccess() {

			@Override
			public void onXmlFromNetSuccess() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// A fresh parser with a null callback reads the just-saved file; the null
						// keeps a still-missing file from starting another download.
						MsgLocalClassify localClassify = new MsgLocalClassify();
						boolean modeReady = localClassify.getLocalXml(getApplicationContext(), getResources()
								.getStringArray(R.array.yaodian_root_dir_ids)[0] + ".xml", null);
						if (modeReady) {
							initList(localClassify.items);
						}
					}
				});
				
			}
		});

		// At most one of this branch and the callback fills the list per call, because the
		// callback only runs after a fetch that starts when getLocalXml returns false.
		if (modeReady) {
			initList(msg.items);
		}
	}

	/**
	 * Appends rather than replaces; a null list leaves the screen unchanged, while an empty list
	 * still triggers a refresh with no new rows.
	 */
	private void initList(List<ClassifyDrugItem> datas) {
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				group.add(datas.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	public class ClassifyDrugAdapt extends BaseAdapter {

		private Context mContext;

		private LayoutInflater mLayoutInflater;

		public ClassifyDrugAdapt(Context context) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return group.size();
		}

		@Override
		public Object getItem(int position) {
			return group.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int groupPosition, View groupView, ViewGroup parent) {
			TextView grouptext = null;
			// A new row view stores its TextView as its tag, so recycled rows skip findViewById.
			if (groupView == null) {
				groupView = mLayoutInflater.inflate(R.layout.common_drug_item, null);
				grouptext = (TextView) groupView.findViewById(R.id.commomitem_text);
				groupView.setTag(grouptext);
			}
			else {
				grouptext = (TextView) groupView.getTag();
			}
			ClassifyDrugItem item = group.get(groupPosition);
			grouptext.setText(item.name);
			return groupView;
		}
	}
}
