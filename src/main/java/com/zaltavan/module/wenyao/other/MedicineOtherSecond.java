/*
 * Shows the second-level entries for a category chosen on the first screen and opens a drug list
 * for the tapped entry. The parent id from the intent serves as the XML file name. sendMsg loads
 * that file through MsgLocalClassify, falling back to a network fetch whose success callback
 * re-reads the file on the handler. initList turns the items into name/icon maps for a
 * SimpleAdapter and keeps the items so that clicks can find their category id.
 */
package com.zaltavan.module.wenyao.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.classify.ClassifyDrugItem;
import com.zaltavan.module.wenyao.classify.MsgLocalClassify;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineOtherSecond extends ActivityController {
	public static String CHILDID = "CHILDID";
	public static String TITLE = "title";
	public static String PARENTID = "parentid";
	public static String TOPLIST = "toplist";
	public static String CURPOS = "curpos";
	public static String ROOTPOS = "rootpos";

	private String parentid;
	private int curpos;
	private int rootpos;

	private ListView common_list;
	private View footer_noDrug;

	private String secondXML;
	private List<Map<String, Object>> contents;

	/**
	 * Holds the items behind the shown rows; a tapped row's position indexes into it.
	 */
	private List<ClassifyDrugItem> drugItems = new ArrayList<ClassifyDrugItem>();
	private SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wenyao_medicine_other_second);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Intent intent = getIntent();
		String title = intent.getStringExtra(TITLE);

		// 显示title
		cart_btn.setVisibility(View.VISIBLE);
		setTitleText(title);

		parentid = getIntent().getStringExtra(PARENTID);
		curpos = getIntent().getIntExtra(CURPOS, 0);

		common_list = (ListView) findViewById(R.id.wenyao_medicine_other_second_lv);

		// The parent id names the local XML file, so an id of 12 reads 12.xml.
		if (parentid != null) {
			secondXML = parentid;
		}

		LinearLayout background = (LinearLayout) findViewById(R.id.wenyao_medicine_other_second_base);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.view_65px)));

		// The footer is only attached when the loaded list is empty.
		footer_noDrug = LayoutInflater.from(this).inflate(R.layout.list_footer, null);

		contents = new ArrayList<Map<String, Object>>();

		common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				Intent intent = new Intent(MedicineOtherSecond.this, DrugListActivity.class);
				intent.putExtra(TITLE, drugItems.get(position).name);
				// scid is passed under the categoryId key.
				intent.putExtra("categoryId", drugItems.get(position).scid);

				startActivity(intent);
			}
		});

		sendMsg(curpos + "", "1");
	}

	private void sendMsg(final String index, String page) {
		MsgLocalClassify msg = new MsgLocalClassify();
		// Same two-step load as the first screen. A true result means the file was local;
		// otherwise the fetched file is re-read with a null callback, so no second fetch starts.
		boolean ret = msg.getLocalXml(getApplicationContext(), secondXML + ".xml", new IxmlFromNetSuccess() {
			@Override
			public void onXmlFromNetSuccess() {
				handler.post(new Runnable() {
					@Override
					public void run() {

						MsgLocalClassify msg = new MsgLocalClassify();
						boolean ret = msg.getLocalXml(getApplicationContext(), secondXML + ".xml", null);

						if (ret) {
							initList(msg.items);
						}
					}
				});
			}
		});

		if (ret) {
			initList(msg.items);
		}
	}

	private void initList(List<ClassifyDrugItem> items) {
		// Null items leave the screen unchanged.
		if (items == null) {
			return;
		}

		drugItems = items;
		for (int i = 0; i < items.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", items.get(i).name);
			map.put("icon", R.drawable.more);
			// Every row shows the same more icon next to its name.
			contents.add(map);
		}

		if (drugItems.size() == 0) {
			// The footer is added as non-selectable, so tapping it does not reach the click
			// handler that indexes drugItems.
			common_list.addFooterView(footer_noDrug, null, false);
		}

		// A new adapter is built on each call over contents, which keeps the rows from earlier
		// calls.
		adapter = new SimpleAdapter(this, contents, R.layout.common_drug_item, new String[] { "name", "icon" },
				new int[] { R.id.commomitem_text, R.id.commomitem_icon });

		common_list.setAdapter(adapter);
	}
}
