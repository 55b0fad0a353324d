/*
 * Shows the subcategories of one shop category in a list and opens a goods list for the one
 * tapped. onCreate reads the title and category id from the starting Intent, sets up the list and
 * starts a ShopGoodsFilterAction for that id. When the action reports back,
 * onShopGoodsFilterSuccess keeps the filter entries and fills the adapter with their category
 * names. A tap maps its list position back to those entries to pass cat_id on.
 */
package com.zaltavan.module.shop.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.getgoodslist.ShopGoodsListActivity;
import com.zaltavan.module.shop.shopgoodsfilter.IShopGoodsFilterListener;
import com.zaltavan.module.shop.shopgoodsfilter.MsgShopGoodsFilter;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilter;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilterAction;
import com.zaltavan.module.xunyi.problem.SecondCatogeryProblemAdapter;

import java.util.List;

public class SunShopListActivity extends ActivityController implements  IShopGoodsFilterListener{
	
	private List<ShopGoodsFilter> items;
	private SecondCatogeryProblemAdapter adapter;
	private ListView secondList;
	private String id;
	private View footer;
	public static final String SHOPSUNLIST = "shop_sun_list";
	public static final String TITLE = "title";
	public static final String ID = "id";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.shop_second_list);
		this.addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
        LinearLayout background = (LinearLayout) findViewById(R.id.shop_second_listLayout);
        // The inherited title bar is inserted as the layout's first child, with a fixed height
        // taken from resources.
        background.addView(top_title, 0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));  
        String title = getIntent().getStringExtra(TITLE);
        setTitleText(title);
        secondList = (ListView) findViewById(R.id.shop_second_list_list);
        secondList.setCacheColorHint(0);
        footer = LayoutInflater.from(this).inflate(R.layout.list_footer_image, null);
        // The footer is added as not selectable, so taps on it are not reported as item clicks.
        // Real rows keep positions starting at 0, matching the adapter.
        secondList.addFooterView(footer, null, false);
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int select,
					long id) {
				Intent intent = new Intent(SunShopListActivity.this, ShopGoodsListActivity.class);
				// This works because the adapter was filled from itemList in the same order. For
				// example, position 2 picks both the third name in the adapter and the third entry
				// in items.
				intent.putExtra(TITLE, adapter.getItem(select));
				intent.putExtra("cat_id", items.get(select).cat_id);
				startActivity(intent);
			}
        	
        });
        id = getIntent().getStringExtra(ID);
		adapter = new SecondCatogeryProblemAdapter(this);
		secondList.setAdapter(adapter);
		
		ShopGoodsFilterAction action = new ShopGoodsFilterAction(SunShopListActivity.this, id,"category");
		action.execute();
	}
	@Override
	public void onShopGoodsFilterSuccess(final MsgShopGoodsFilter msg) {
		items = msg.itemList;
		// The adapter is changed and notified inside the posted Runnable, so the list update runs
		// on the handler's thread rather than on the thread that delivered the callback.
		handler.post(new Runnable(){
			public void run(){
				for(int i = 0;i < msg.itemList.size();i++){
					adapter.add(msg.itemList.get(i).cat_name);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
