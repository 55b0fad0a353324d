/*
 * Shows a fixed list of problem categories taken from a string array resource and opens the detail
 * screen for the tapped row. onCreate builds the layout, adds the shared menu and title views,
 * fills the adapter through setListView and sets the click handler. The click handler relies on
 * the code array and the name array lining up by index with the rows.
 */
package com.zaltavan.module.xunyi.problem;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;

public class CatogeryProblemActivity extends XunyiActivityController {
	private ListView catogeryProblemList;
	private CatogeryProblemAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_category_problems);
		addContentView(menu,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.categoryProblemLayout);
		// The title goes in at index 0 and is brought to the front so it is drawn above the other
		// children of the relative layout.
		layout.addView(xunyi_title,0,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		xunyi_title.bringToFront();
		catogeryProblemList = (ListView) findViewById(R.id.catogory_problem_list);
		catogeryProblemList.setCacheColorHint(0);
		adapter = new CatogeryProblemAdapter(this);
		catogeryProblemList.setAdapter(adapter);
		catogeryProblemList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(CatogeryProblemActivity.this,DetailCategoryProblemActivity.class);
				Resources resources = CatogeryProblemActivity.this.getResources();
				// The row position indexes both arrays directly, so position 2 sends the third
				// code and the third name. The code array must be at least as long as the name
				// array that filled the list.
				String[] id = resources.getStringArray(R.array.xunyi_problem_dircode);
				String[] name = resources.getStringArray(R.array.xunyi_problem_dirname);
				intent.putExtra(DetailCategoryProblemActivity.ID, id[arg2]);
				intent.putExtra(DetailCategoryProblemActivity.TITLE, name[arg2]);
				CatogeryProblemActivity.this.startActivity(intent);
			}
			
		});
		setListView();

	}
	
	@Override
	protected void onStart() {
		// These are set before calling super.onStart so they are already in place while it runs.
		currentViewIndex = 1;
		currentXunyiIndex = 3;
		super.onStart();
	}
	
	private void setListView() {
		Resources resources = getResources();
		String[] items = resources.getStringArray(R.array.xunyi_problem_dirname);
		for(int i=0; i<items.length; i++){
			adapter.add(items[i]);
		}
		adapter.notifyDataSetChanged();
	}
}
