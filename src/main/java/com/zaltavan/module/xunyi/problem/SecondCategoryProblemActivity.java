/*
 * Shows a hard-coded list of department names under a fixed heading and opens the category detail
 * screen for the tapped row. onCreate sets up the layout with the shared menu and title views,
 * fills the adapter from the name array through setListView and sets the click handler. The
 * handler looks up the name by row position in that same array.
 */
package com.zaltavan.module.xunyi.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;

public class SecondCategoryProblemActivity extends XunyiActivityController {
	private TextView titleView;
	private ListView secondCatogeryProblemList;
	private SecondCatogeryProblemAdapter adapter;
	/**
	 * The list shows these entries in this order, and the click handler indexes this array by row
	 * position, so the list and the array must stay in step.
	 */
	private String[] name = {"呼吸内科","消化内科","心血管内科","肾内科","神经内科","内分泌科","血液科","风湿科科","消化内科","心血管内科","肾内科","神经内科","内分泌科","血液科","风湿科科"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_second_category_problems);
		addContentView(menu,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		LinearLayout linear = (LinearLayout) findViewById(R.id.secondCategoryProblemLayout);
		linear.addView(xunyi_title,0,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		titleView = (TextView) findViewById(R.id.secondCategory);
		secondCatogeryProblemList = (ListView) findViewById(R.id.second_category_problem);
		secondCatogeryProblemList.setCacheColorHint(0);
		adapter = new SecondCatogeryProblemAdapter(this);
		secondCatogeryProblemList.setAdapter(adapter);
		secondCatogeryProblemList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The fixed list holds names only, so the detail screen gets the row's name as its
				// title and no category id.
				Intent intent = new Intent(SecondCategoryProblemActivity.this,DetailCategoryProblemActivity.class);
				intent.putExtra(DetailCategoryProblemActivity.TITLE, name[position]);
				SecondCategoryProblemActivity.this.startActivity(intent);
			}
			
		});
		setListView();

	}
	
	@Override
	protected void onStart() {
		currentViewIndex = 1;
		// These are set before calling super.onStart so they are already in place while it runs.
		currentXunyiIndex = 3;
		super.onStart();
	}
	
	private void setListView() {
		titleView.setText("内科");
		// Every entry is added in array order, and a single notify afterwards refreshes the list
		// once.
		for(int i=0; i<name.length; i++){
			adapter.add(name[i]);
		}
		adapter.notifyDataSetChanged();
	}
}
