/*
 * Lists the subcategories of a category chosen on ClassifyActivity and opens the drug list for a
 * tapped one. It reads the title, root id and row index from the intent extras, then loads
 * <rootCategoryId>.xml through MsgLocalClassify. When the file is not cached, MsgLocalClassify
 * downloads it and calls back, and the file is read again through handler. initList builds a
 * SimpleAdapter over name and icon maps and shows a footer when the category has no entries.
 */
package com.zaltavan.module.wenyao.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zaltavan.R;
import com.zaltavan.module.wenyao.WenYaoActivityController;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;
import com.zaltavan.module.wenyao.other.IxmlFromNetSuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SunClassifyActivity extends WenYaoActivityController {
	
	/**
	 * These extra keys match the literal strings ClassifyActivity writes, so a change here must be
	 * made there too.
	 */
	public static final String ROOTCATEGORYID = "rootCategoryId";
	
	public static final String TITLE = "title";
	
	public static final String SUNDRUGITEM1 = "sun_drug_items";

	private List<Map<String, Object>> contents;

	private SimpleAdapter adapter;

	private ListView common_list;

	private List<ClassifyDrugItem> drugItems = new ArrayList<ClassifyDrugItem>();
	private String index;

	private View footer_noDrug;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenyao_common);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout common = (LinearLayout) findViewById(R.id.common);
		common.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));

		LayoutInflater inflater = LayoutInflater.from(SunClassifyActivity.this);
		footer_noDrug = inflater.inflate(R.layout.list_footer, null);
		String title = getIntent().getStringExtra(TITLE);
		cart_btn.setVisibility(View.VISIBLE);
		setTitleText(title);

		contents = new ArrayList<Map<String, Object>>();
		common_list = (ListView) findViewById(R.id.common_drugList);
		common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(SunClassifyActivity.this, DrugListActivity.class);
				i.putExtra(TITLE, drugItems.get(position).name);
				// The subcategory's scid is passed on as categoryId.
				i.putExtra("categoryId", drugItems.get(position).scid);
				startActivity(i);
			}
		});
		String mRootCategoryId=getIntent().getStringExtra(ROOTCATEGORYID);
		index = getIntent().getStringExtra(SUNDRUGITEM1);
		// The root id is also the cache file name; for example 12 loads 12.xml, and a missing
		// extra gives null.xml.
		sendMsg(mRootCategoryId+".xml", "1");
	}

	private void sendMsg(final String filename,String page) {
		
		MsgLocalClassify msg = new MsgLocalClassify();
		boolean modeReady = msg.getLocalXml(getApplicationContext(), filename,new IxmlFromNetSuccess() {
			
			@Override
			public void onXmlFromNetSuccess() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						MsgLocalClassify localClassify = new MsgLocalClassify();
						// Reading again with a null callback prevents a second download if the
						// file is still missing.
						boolean modeReady = localClassify.getLocalXml(getApplicationContext(), filename,null);
						if(modeReady){
							initList(localClassify.items);
						}
					}
				});
			}
		});

		if (modeReady) {
			initList(msg.items);
		}
	}

	private void initList(List<ClassifyDrugItem> datas) {
		if(datas!=null){
			// drugItems is replaced by the parsed list, so the click handler reads the rows in the
			// order they are shown.
			drugItems = datas;
			for (int i = 0; i < datas.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", datas.get(i).name);
				map.put("icon", R.drawable.more);
				contents.add(map);
			}
			// An empty category shows the no-drug footer; it is added before setAdapter, which
			// older list views require.
			if(drugItems.size()==0){
				common_list.addFooterView(footer_noDrug, null, false);
			}
			// Each map binds name to commomitem_text and the more icon resource to
			// commomitem_icon.
			adapter = new SimpleAdapter(this, contents, R.layout.common_drug_item, new String[] { "name", "icon" }, new int[] {
					R.id.commomitem_text, R.id.commomitem_icon });
	
			common_list.setAdapter(adapter);
		}
	}
}
