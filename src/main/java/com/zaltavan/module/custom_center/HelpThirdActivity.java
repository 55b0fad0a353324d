/*
 * Third-level help menu. The string-array id received under ARRID supplies its labels. On each tap
 * that id is mapped to a parallel address array (yaodian_third to yaodian_third_add, shop_third to
 * shop_third_add). The address at the tapped position then opens in HelpDetailActivity, so each
 * label array and its address array must line up by index.
 */
package com.zaltavan.module.custom_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class HelpThirdActivity extends ActivityController {

	private SimpleAdapter adapter;
	private ListView lv;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); 
	private String[] content;
	private int addId;
	private int StringArraId2;
	private int urlId;
	private String[] urls;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉程序标题栏
		setContentView(R.layout.help);
		addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	LinearLayout background = (LinearLayout)findViewById(R.id.helpLayout);
    	background.addView(top_title, 0,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
    	setTitleText(R.string.helpTitle);
		lv = (ListView)findViewById(R.id.c_c_help_lv);
		// The id comes from HelpSecondActivity; -1 is the value used when the extra is absent.
		addId = getIntent().getIntExtra(HelpSecondActivity.ARRID, -1);
		content = getResources().getStringArray(addId);
		for(int i = 0;i<content.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", "  "+content[i]);
			map.put("more", R.drawable.more);
			list.add(map);
		}
		
		adapter = new SimpleAdapter(this, list, R.layout.help_items, new String[]{"text","more"}, 
    			new int[]{R.id.c_c_help_items_tw,R.id.c_c_help_items_imgView});
		
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){


			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				
				// This pairing must match the ids HelpSecondActivity sends; a new third-level list
				// needs a branch here too.
				if(addId==R.array.yaodian_third){
					urlId = R.array.yaodian_third_add;
				}else if(addId==R.array.shop_third){
					urlId = R.array.shop_third_add;
				}
				
				urls = getResources().getStringArray(urlId);
				
				Intent it = new Intent(HelpThirdActivity.this,HelpDetailActivity.class);
        		// position indexes the address array, which must have at least as many entries as
        		// content.
        		it.putExtra(HelpActivity.URL, urls[position]);
        		startActivity(it);

			}
			
		});
	}
}
