/*
 * Second-level help menu listing R.array.common_second. Rows 0 and 1 open fixed bundled HTML pages
 * in HelpDetailActivity. Rows 2 and 3 open HelpThirdActivity, passing the string-array resource id
 * whose entries form the third-level list.
 */
package com.zaltavan.module.custom_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpSecondActivity extends ActivityController {
	private SimpleAdapter adapter;
	private ListView lv;
	/**
	 * Built once at declaration and filled in onCreate.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); 
	private String[] content;
	/**
	 * Resource id of the third-level label array handed to HelpThirdActivity.
	 */
	private int addId;
	/**
	 * Extra key under which HelpThirdActivity reads the label array id.
	 */
	public static final String ARRID = "addid";
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉程序标题栏
		setContentView(R.layout.help);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	LinearLayout background = (LinearLayout)findViewById(R.id.helpLayout);
    	background.addView(top_title, 0,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
    	setTitleText(R.string.helpTitle);
		content = getResources().getStringArray(R.array.common_second);
		for(int i = 0;i<content.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", "  "+content[i]);
			map.put("more", R.drawable.more);
			list.add(map);
		}
		
		adapter = new SimpleAdapter(this, list, R.layout.help_items, new String[]{"text","more"}, 
    			new int[]{R.id.c_c_help_items_tw,R.id.c_c_help_items_imgView});
		
		lv = (ListView)findViewById(R.id.c_c_help_lv);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){


			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows 0 and 1 map straight to pages under the app's assets/help folder.
				if(position==0){
					Intent it = new Intent(HelpSecondActivity.this,HelpDetailActivity.class);
	        		it.putExtra(HelpActivity.URL, "file:///android_asset/help/6login.html");
	        		startActivity(it);
				}else if(position==1){
					Intent it = new Intent(HelpSecondActivity.this,HelpDetailActivity.class);
	        		it.putExtra(HelpActivity.URL, "file:///android_asset/help/7xunyi.html");
	        		startActivity(it);
				}else{
					// Row 2 selects the yaodian_third list and row 3 the shop_third list.
					// HelpThirdActivity pairs each of these with its own address array.
					if(position==2){
						addId = R.array.yaodian_third;
					}else if(position == 3){
						addId = R.array.shop_third;
					}
					
					Intent it = new Intent(HelpSecondActivity.this,HelpThirdActivity.class);
					it.putExtra(ARRID, addId);
					startActivity(it);
				}
			}
			
		});
	}
}
