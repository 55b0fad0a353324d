/*
 * Shows a four-row list of app stores, each with an icon, a name and a detail line, and opens the
 * matching store web page when a row is tapped. Names and details come from string-array
 * resources, and the icons from the ids array. The click handler finds the tapped row by comparing
 * its value with names, not by position.
 */
package com.zaltavan.module.custom_center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

public class AppShareActivity extends ActivityController {
	public static final String TITLE = "title";
	private MyAdapter adapter;
	/**
	 * This array and names and details run in parallel; index i describes one row.
	 */
	int[] ids = { R.drawable.appshare_azhisc, R.drawable.appshare_azsc,
			R.drawable.appshare_jfsc, R.drawable.appshare_yyh };
	/**
	 * Empty placeholders that onCreate replaces with resource arrays before setListview runs.
	 */
	String[] names = { "", "", "", "" };
	String[] details = { "", "", "", "" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_share);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout l = (LinearLayout) findViewById(R.id.app_share_base);
		l.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.view_65px)));

		String title = getIntent().getStringExtra(TITLE);
		setTitleText(title);

		adapter = new MyAdapter(AppShareActivity.this);
		ListView lv = (ListView) findViewById(R.id.app_share_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// names is read at click time, so the resource values loaded later in onCreate are
				// the ones compared. If two names were equal, the first matching branch would win.
				if (adapter.getCurrent(position).equals(names[0]))
				{
					Uri uri = Uri.parse("http://www.anzhi.com/");
					// ACTION_VIEW on an http Uri lets the system choose an app that can open the
					// page, such as a browser.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					AppShareActivity.this.startActivity(intent);
				} 

				else if (adapter.getCurrent(position).equals(names[1])) 
				{
					Uri uri = Uri.parse("http://apk.hiapk.com/");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					AppShareActivity.this.startActivity(intent);
				}
				else if (adapter.getCurrent(position).equals(names[2])) 
				{
					Uri uri = Uri.parse("http://apk.gfan.com/Index/Index.html");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					AppShareActivity.this.startActivity(intent);
				}
				else if (adapter.getCurrent(position).equals(names[3])) 
				{
					Uri uri = Uri.parse("http://www.appchina.com/");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					AppShareActivity.this.startActivity(intent);
				}
			}
		});

		// Each array needs at least four entries, because setListview indexes up to 3.
		names = getResources().getStringArray(R.array.AppShare_names);
		details = getResources().getStringArray(R.array.AppShare_details);
		setListview();

	}

	private void setListview() 
	{
		// The count is fixed at 4 and not taken from the array lengths.
		for (int i = 0; i < 4; i++) {
			listItem item = new listItem();
			item.iv1 = ids[i];
			item.tv1 = names[i];
			item.tv2 = details[i];

			adapter.addItem(item);
		}
		// Refresh the list once, after all four rows are added.
		adapter.notifyDataSetChanged();
	}
}
