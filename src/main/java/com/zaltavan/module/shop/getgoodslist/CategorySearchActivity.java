/*
 * Lets the user pick one area, brand or category from a list and returns the chosen id to the
 * screen that started it. onCreate reads id, type and lastId from the Intent, sets up a
 * single-choice list, shows a wait dialog that can be cancelled, and starts a
 * ShopGoodsFilterAction. onShopGoodsFilterSuccess fills the display strings through handler and
 * checks the row whose id matches lastId. A tap reads the same position from itemList and finishes
 * with that id under RESULT_ID. Labels, rows and ids appear only when type is "area", "brand" or
 * "category".
 */
package com.zaltavan.module.shop.getgoodslist;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.shopgoodsfilter.IShopGoodsFilterListener;
import com.zaltavan.module.shop.shopgoodsfilter.MsgShopGoodsFilter;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilter;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilterAction;

import java.util.ArrayList;
import java.util.List;

public class CategorySearchActivity extends ActivityController implements
		IShopGoodsFilterListener {
	public static final String RESULT_ID = "_id";
	public static final String LAST_ID = "lastId";
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String TITLE = "title";

	/**
	 * These empty defaults are replaced by the Intent extras in onCreate.
	 */
	private String id = "", lastId = "";
	private String type = "";

	private ListView categoryListView;
	private ArrayAdapter<String> adapter;
	/**
	 * Indexed by list row. The success callback adds one display string per item in the same
	 * order, so row n maps to itemList entry n.
	 */
	private List<ShopGoodsFilter> itemList;
	private List<String> mStrings = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_categorysearch);
		
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) findViewById(R.id.categorysearch_layout);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText("分类搜索");

		categoryListView = (ListView) findViewById(R.id.category_listview);
		categoryListView.setCacheColorHint(0);
		
		LayoutInflater.from(this);

		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_single_choice, mStrings);
		// Auto-notify is off, so the list refreshes only through the explicit notifyDataSetChanged
		// call after all rows are added.
		adapter.setNotifyOnChange(false); 

		categoryListView.setAdapter(adapter);
		categoryListView.setItemsCanFocus(false);
		categoryListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		categoryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps on positions past the adapter's current count.
				if (adapter.getCount() > position) {
					String _id = "";
					ShopGoodsFilter item = itemList.get(position);
					// Which id field is returned depends on type, matching the display field
					// chosen in onShopGoodsFilterSuccess. Any other type returns an empty id.
					if (type.equals("area")) {
						_id = item.aid;
					} else if (type.equals("brand")) {
						_id = item.brand_id;
					} else if (type.equals("category")) {
						_id = item.cat_id;
					}
					// The chosen id goes back under RESULT_ID with RESULT_OK and the screen
					// closes.
					Intent data = new Intent();
					data.putExtra(RESULT_ID, _id);
    				setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		
		id = getIntent().getStringExtra(ID);
		type = getIntent().getStringExtra(TYPE);
		// lastId is the previous choice and may be null. The success callback checks for null
		// before comparing.
		lastId = getIntent().getStringExtra(LAST_ID);

		TextView tv = (TextView) findViewById(R.id.category_title);
		String temp = "";
		if (type.equals("area")) {
			temp = "按地区";
		} else if (type.equals("brand")) {
			temp = "按品牌";
		} else if (type.equals("category")) {
			temp = "按分类";
		}
		tv.setText(temp);
		
		final ShopGoodsFilterAction action = new ShopGoodsFilterAction(this,
				id, type);
		// Cancelling the wait dialog cancels the pending request through the same action.
		showWait("正在获取数据，请等待...", new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void onShopGoodsFilterSuccess(final MsgShopGoodsFilter msg) {
		dismissDialog();
		itemList = msg.itemList;
		// List changes are posted through handler rather than made inside the callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// index stays -1 when no item matches lastId, so no row is checked. For example,
				// with lastId "7" and a third brand whose brand_id is "7", row 2 is checked.
				int index = -1;
				int i = 0;
				for (ShopGoodsFilter item : msg.itemList) {
					if (type.equals("area")) {
						mStrings.add(item.attr_value);
						if (lastId != null
								&& lastId.equals(item.aid)) {
							index = i;
						}
					} else if (type.equals("brand")) {
						mStrings.add(item.brand_name);
						if (lastId != null
								&& lastId.equals(item.brand_id)) {
							index = i;
						}
					} else if (type.equals("category")) {
						mStrings.add(item.cat_name);
						if (lastId != null
								&& lastId.equals(item.cat_id)) {
							index = i;
						}
					}
					// i advances once per item, so it equals the row just added.
					i++;
				}
				
				if (index != -1) {
					categoryListView.setItemChecked(index, true);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
