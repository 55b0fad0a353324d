/*
 * Help index screen. It loads row labels from R.array.help and page addresses from
 * R.array.help_add, and shows each label with an arrow. Tapping row 5 opens the HelpSecondActivity
 * submenu; any other row opens HelpDetailActivity with the address at the same index, so the two
 * arrays must line up by index.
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

/**
 * 帮助界面
 */
public class HelpActivity extends ActivityController{
	
	private SimpleAdapter adapter;
	private ListView helpList;
    private List<Map<String, Object>> list;
	private String[] s;
	private String[] urls;
	
	public static final String MARK = "mark";
	public static final String TITLE = "title";
	/**
	 * Extra key under which HelpDetailActivity reads the page address.
	 */
	public static final String URL = "url";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉程序标题栏
		setContentView(R.layout.help);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	LinearLayout background = (LinearLayout)findViewById(R.id.helpLayout);
    	// The shared title bar is inserted at index 0 so it sits above the list, with a height
    	// from the view_65px dimension.
    	background.addView(top_title, 0,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
    	setTitleText(R.string.helpTitle);
        s = getResources().getStringArray(R.array.help);
        // urls[i] must be the page for s[i].
        urls = getResources().getStringArray(R.array.help_add);
        helpList = (ListView) findViewById(R.id.c_c_help_lv);
        list = new ArrayList<Map<String, Object>>();
        
		for(int i = 0;i<s.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			// Two leading spaces indent each label in the row.
			map.put("text", "  "+s[i]);
			map.put("more", R.drawable.more);
			list.add(map);
		}
        
    	// SimpleAdapter puts the "text" value into the text view and the "more" drawable id into
    	// the image view of each row.
    	adapter = new SimpleAdapter(this, list, R.layout.help_items, new String[]{"text","more"}, 
    			new int[]{R.id.c_c_help_items_tw,R.id.c_c_help_items_imgView});
    	
    	helpList.setAdapter(adapter);
        
        helpList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        		// Row 5 leads to a submenu, so its entry in urls is not read.
        		if(position==5){
        			Intent it = new Intent(HelpActivity.this,HelpSecondActivity.class);
        			startActivity(it);
        		}else{
	        		Intent it = new Intent(HelpActivity.this,HelpDetailActivity.class);
	        		it.putExtra(URL, urls[position]);
	        		startActivity(it);
        		}
        	}
        });
        
	}

}
