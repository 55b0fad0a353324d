/*
 * Shop home screen: a looping image gallery fed by the shop guide, and a category list fed by the
 * goods filter and decorated with link titles. onCreate builds the layout around inherited menu
 * and title views, then starts three actions whose callbacks store their data in fields and post
 * UI updates through the inherited handler. The category and link replies can arrive in either
 * order, so each callback checks whether the other list is already stored and merges link titles
 * into categories by position. Gallery taps open a detail, limited-offer or goods-list screen
 * depending on the item's sign.
 */
package com.zaltavan.module.shop.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.shop.ShopActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.shop.getgoodslist.ShopGoodsListActivity;
import com.zaltavan.module.shop.getshopguide.GetShopGuideAction;
import com.zaltavan.module.shop.getshopguide.IShopGetShopGuideListener;
import com.zaltavan.module.shop.getshopguide.MsgShopGetShopGuide;
import com.zaltavan.module.shop.getshopguide.ShopGuideInfo;
import com.zaltavan.module.shop.limit.LimitActivity;
import com.zaltavan.module.shop.shopgoodsfilter.IShopGoodsFilterListener;
import com.zaltavan.module.shop.shopgoodsfilter.MsgShopGoodsFilter;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilter;
import com.zaltavan.module.shop.shopgoodsfilter.ShopGoodsFilterAction;
import com.zaltavan.module.shop.shoplink.IShopLinkListener;
import com.zaltavan.module.shop.shoplink.MsgShopLink;
import com.zaltavan.module.shop.shoplink.ShopLinkAction;
import com.zaltavan.module.shop.shoplink.ShopLinkInfo;
import com.zaltavan.widget.AutoScrollGallery;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends ShopActivity implements View.OnClickListener, IShopGetShopGuideListener,IShopGoodsFilterListener,IShopLinkListener{

	private AutoScrollGallery gallery;
	private LoopGalleryAdapter gallery_adapter;
	private ImageView left_iv;
	private ImageView right_iv;
	/**
	 * Guide items behind the gallery, set by onGetShopGuideSuccess; gallery clicks read it, so it
	 * must be set before any tap.
	 */
	private List<ShopGuideInfo> itemList;
	private ShopClassListAdapter adapter;
	private ListView listView;
	/**
	 * Categories from the goods filter reply; null until that reply arrives, which
	 * onShopLinkSuccess uses to choose between storing and merging.
	 */
	private List<ShopGoodsFilter> items;
	/**
	 * Link infos kept only when they arrive before the categories, for onShopGoodsFilterSuccess to
	 * merge.
	 */
	private ArrayList<ShopLinkInfo> shopLinkInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shop_index);
		// 添加菜单
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		
		LinearLayout background = (LinearLayout) findViewById(R.id.ship_index_layout);
		background.addView(top_title, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(R.string.shop_index_title);
		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.ship_index_layout1);
		indexLayout.addView(shop_goods_search_title, 0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		gallery = (AutoScrollGallery) findViewById(R.id.shop_index_gallery);
		left_iv = (ImageView)findViewById(R.id.index_left_iv);
		right_iv = (ImageView)findViewById(R.id.index_right_iv);
		listView = (ListView)findViewById(R.id.index_list);
		
		left_iv.setOnClickListener(this);
		right_iv.setOnClickListener(this);
		
		gallery_adapter = new LoopGalleryAdapter(this, 0);
		gallery_adapter.setType(1);
		gallery.setAdapter(gallery_adapter);
		gallery.setShowAttachment(true);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is reduced modulo the item count, so for example position 7 with 3
				// items selects index 1.
				ShopGuideInfo item = itemList.get(position % itemList.size());
				// Empty sign opens the goods overview, "1" the limit screen and "2" the goods
				// list, each with the item url; any other sign does nothing.
				if(item.sign.equals("")){
					Intent intent = new Intent(IndexActivity.this, GoodOverviewActivity.class);
					intent.putExtra("url", item.url);
					startActivity(intent);
				}else if(item.sign.equals("1")){
					Intent intent = new Intent(IndexActivity.this, LimitActivity.class);
					intent.putExtra("url", item.url);
					startActivity(intent);
				}else if(item.sign.equals("2")){
					Intent intent = new Intent(IndexActivity.this, ShopGoodsListActivity.class);
					intent.putExtra("url", item.url);
					startActivity(intent);
				}
			}
			
		});
		
		adapter = new ShopClassListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A category tap passes that category's name and id to the sub-list screen.
				Intent intent = new Intent(IndexActivity.this, SunShopListActivity.class);
				intent.putExtra("title", items.get(position).cat_name);
				intent.putExtra("id", items.get(position).cat_id);
				startActivity(intent);
			}
		});
		
		// Each of the three actions reports back through this activity's listener methods.
		GetShopGuideAction action = new GetShopGuideAction(this, this);
		action.execute();
		
		ShopGoodsFilterAction filterAction = new ShopGoodsFilterAction(this,"category",this);
		filterAction.execute();
		
		// the categories' link titles, merged in by whichever of the two replies comes second
		ShopLinkAction linkAction = new ShopLinkAction(this, this);
		linkAction.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.index_left_iv:
			// Left arrow steps one position back but not below 0; right arrow steps forward only
			// while below the adapter's count.
			int curPos = gallery.getSelectedItemPosition();
			if (curPos-1 >= 0) {
				gallery.setSelection(curPos - 1);
			}
			break;
		case R.id.index_right_iv:
			int all = gallery.getAdapter().getCount();
			curPos = gallery.getSelectedItemPosition();
			if (curPos+1 < all) {
				gallery.setSelection(curPos + 1);
			}
			break;
			
		}
	}

	@Override
	protected void onStart() {
		// Marks this screen as view index 3 before the inherited onStart runs.
		currentViewIndex = 3;
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows dialog 0 instead of leaving; every other key gets default
		// handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			showDialog(0);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		
	}

	@Override
	public void onGetShopGuideSuccess(final MsgShopGetShopGuide msg) {
		
		// Stored on the callback thread before the UI update is posted.
		itemList = msg.itemList;
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				String id;
				for (int i = 0; i < msg.itemList.size(); i++) {
					id = msg.itemList.get(i).content;
					try {
						// The id is the content's file name without extension, e.g.
						// ".../img/banner12.jpg" gives "banner12"; with no dot, substring(0, -1)
						// throws and the loop index is used instead.
						id = id.substring(id.lastIndexOf("/")+1, id.length());
						id = id.substring(0,id.indexOf("."));
					} catch (Exception e) {
						id = i+"";
					}
					gallery_adapter.addItem(msg.itemList.get(i).content, id);
				}
				
				// The placeholder background is cleared and the gallery count set only once at
				// least one item exists.
				if (gallery_adapter.getCount() > 0) {
					gallery.setBackgroundDrawable(null);
					gallery.setCount(msg.itemList.size());
				}
				gallery_adapter.downLoadImg(true);
				gallery_adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the gallery timer before the activity is torn down.
		gallery.stopTimer();
		super.onDestroy();
	}

	@Override
	public void onShopGoodsFilterSuccess(final MsgShopGoodsFilter msg) {
		
		// Stored before posting, so a link reply arriving after this point takes the merge branch
		// in onShopLinkSuccess.
		items = msg.itemList;
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				//如果linkInfo的消息先于GoodsFilter回来，那么需要先进行处理
				if (shopLinkInfoList != null) {
					for (int i = 0; i < msg.itemList.size(); i++) {
						ShopGoodsFilter item = msg.itemList.get(i);
						// Titles match by position; categories beyond the link list keep whatever
						// linkText they had.
						if (i < shopLinkInfoList.size()) {
							item.linkText = shopLinkInfoList.get(i).title;
						}
						adapter.addItem(item);
					}
				}else {
					for (int i = 0; i < msg.itemList.size(); i++) {
						adapter.addItem(msg.itemList.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onShopLinkSuccess(final MsgShopLink msg) {
		
		// Categories not here yet: keep the links for the filter callback; otherwise write titles
		// into the already-added items and refresh.
		if (items == null) {
			shopLinkInfoList = msg.shopLinkInfoList;
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Stops at the shorter list, so 5 links and 3 categories update 3 items.
					for (int i = 0; i < msg.shopLinkInfoList.size() && i < items.size(); i++) {
						ShopGoodsFilter item = items.get(i);
						item.linkText = msg.shopLinkInfoList.get(i).title;
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	
}
