/*
 * Shows a paged list of goods, either for a category with brand and area filters or for a keyword
 * search, and lets the user re-sort it by sales, price or newest. onCreate picks the first request
 * from the launching intent: a URL whose query fields are copied into the filter fields, a search
 * keyword, or a bare category id. Every request reads the shared page, sort and order fields. The
 * success callbacks clear the adapter when page is 1 and append otherwise, so any change of filter
 * or sort must also reset page to 1. Scrolling to the last row increments page and loads the next
 * page until the server's page_count is reached.
 */
package com.zaltavan.module.shop.getgoodslist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.shop.ShopActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.shop.search.IShopSearchListener;
import com.zaltavan.module.shop.search.MsgShopSearch;
import com.zaltavan.module.shop.search.ShopSearchAction;
import com.zaltavan.net.product.GoodThumb;
import com.zaltavan.network.HttpMessage;

public class ShopGoodsListActivity extends ShopActivity implements IShopGetGoodsListListener, IShopSearchListener, View.OnClickListener {
	/** title. **/
	private String mTitle =  "";
	/***商品分类id**/
	public static final String ID = "cat_id";
	/***分类名称**/
	public static final String TITLE = "title";
	/**** 返回的url**/
	public static final String URL = "url";
	/** content. **/
	public static final String CONTENT = "content";
	/**
	 * cid is the category currently filtered on. old_cid keeps the category the screen was opened
	 * with, and the filter pickers receive it as "id", so choosing a new category does not change
	 * the picker's root.
	 */
	private String cid = "";
	private String old_cid = "";
	private String bid = "";
	private String aid = "";
	/**
	 * page is the page being requested or last requested. It is incremented before a scroll
	 * request and decremented again in onError so that a failed page is asked for again.
	 */
	private int page = 1;
	/**
	 * sort and order stay empty until a sort button is pressed or a launch URL supplies them.
	 * After that they are sent with every request, including later pages.
	 */
	private String sort = "";
	private String order = "";
	
	private ShopGoodsListAdapter listAdapter;

	//销量
	private Button shop_sales;
	//价格
	private Button shop_price;
	//最新
	private Button shop_latest;
	//商品列表
	private ListView shopGoodsList;
	private View footer, footer_noGoods;
	/**
	 * The three order_* fields remember each sort button's last direction separately. Each starts
	 * at DESC, so the first press of any button requests ASC.
	 */
	private static final String ASC = "ASC";
	private static final String DESC = "DESC";
	//当前的销量状态
	private String order_s = DESC;
	//价格
	private String order_p = DESC;
	//最新
	private String order_l = DESC;
	/**正在加载中，采取防多线程措施**/
	private boolean isLoading = false;
	/**
	 * mCurPage and pageCount are copied from the last successful response and gate scroll paging.
	 * Starting both at 1 blocks scroll requests until the first response has arrived.
	 */
	private int mCurPage = 1;
	private int pageCount = 1;
	//搜索的内容
	private String content = "";
	/**
	 * 判断是否为查询
	 */
	private boolean isSearch = false;
	//地域
	private Button shop_area;
	//品牌
	private Button shop_brand;
	//分类
	private Button shop_category;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * filter id the picker returned.
	 */
	public static final int _AREA = 4;
	public static final int _BRAND =8;
	public static final int _CATEGORY = 16;
	// 请求action获取网络数据
	private GetGoodsListAction action;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shopgoodslist);
		// menu and top_title are views inherited from ShopActivity. top_title is inserted at index
		// 0 so it sits above the layout's own children.
		this.addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout top_menu = (LinearLayout) findViewById(R.id.ship_goodslist_layout);
		top_menu.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText("");	
		old_cid = cid = getIntent().getStringExtra(ID);
		LayoutInflater inflater = LayoutInflater.from(this);
		// footer is the progress row shown while a later page loads. It starts hidden and is added
		// as not selectable, so taps on it do not reach the item listener.
		footer = inflater.  inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		footer_noGoods = inflater.  inflate(R.layout.list_footer, null);
		((TextView)footer_noGoods.findViewById(R.id.list_footer_text)).setText("暂无相关商品");
		shopGoodsList = (ListView) findViewById(R.id.shopgoods_list_listview);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ship_goodslist_layout1);
		// The "no goods" footer is placed in the outer layout rather than in the ListView, so it
		// can show while the list itself is empty. It is made visible only when page 1 returns no
		// items.
		layout.addView(footer_noGoods, 0,new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listAdapter = new ShopGoodsListAdapter(this);
		// The footer is added before setAdapter, which older Android versions require for list
		// footers to appear.
		shopGoodsList.addFooterView(footer, null, false);
		shopGoodsList.setAdapter(listAdapter);
		shopGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an adapter index because the only extra row is the
				// footer, which comes after all items.
				final GoodThumb item = (GoodThumb) listAdapter.getItem(position);
				Intent jump = new Intent(ShopGoodsListActivity.this, GoodOverviewActivity.class);
				jump.putExtra("goodid", item.goods_id);
				jump.putExtra("title", item.goods_name);
				startActivity(jump);
			}
		});
		
		//地域
		shop_area = (Button) findViewById(R.id.shop_area);
		shop_area.setOnClickListener(this);
		//品牌
		shop_brand = (Button) findViewById(R.id.shop_brand);
		shop_brand.setOnClickListener(this);
		//分类
		shop_category = (Button) findViewById(R.id.shop_category);
		shop_category.setOnClickListener(this);
		//销量
		shop_sales = (Button) findViewById(R.id.shop_sales);
		shop_sales.setOnClickListener(this);
		//价格
		shop_price = (Button) findViewById(R.id.shop_price);
		shop_price.setOnClickListener(this);
		//最新
		shop_latest = (Button) findViewById(R.id.shop_latest);
		shop_latest.setOnClickListener(this);
		
		shopGoodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This fires on every scroll callback. isLoading is what keeps one request per
				// page while the last rows stay visible. The flag is set in the send methods and
				// cleared in the success and error callbacks.
				if (mCurPage < pageCount && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading) {
					footer.setVisibility(View.VISIBLE);
					page++;
					if(isSearch){
						sendSearchMsg(content);
					}else{
						sendGetGoodsMsg(cid);
					}
					
				}
			}
		});

		// There are three launch modes. With no URL and no content, the category given by ID is
		// loaded. With content, a keyword search starts. With a URL, the URL is parsed below.
		String url = getIntent().getStringExtra(URL);
		if(url == null){
			content = getIntent().getStringExtra(CONTENT);
			if(content == null){
				sendGetGoodsMsg(old_cid);
			}else{
				// Search mode hides the area, brand and category row and its dividers. From then
				// on, paging and sort presses call sendSearchMsg instead of the category request.
				isSearch = true;
				findViewById(R.id.fristline).setVisibility(View.GONE);
				findViewById(R.id.lineline1).setVisibility(View.GONE);
				findViewById(R.id.lineline2).setVisibility(View.GONE);
				shop_goods_search_title.setVisibility(View.GONE);
				sendSearchMsg(content);
			}

		}else{
			// Each of cid, bid, aid and sort is taken from after "key=" up to the next "&", and is
			// left unchanged if either marker is missing. Example: "...cid=12&bid=3&order=DESC"
			// gives cid "12" and bid "3".
			int start = url.indexOf("cid=");
			int end = url.indexOf("&",start);
			if(start !=-1 && end != -1) {
				old_cid = cid = url.substring(start + "cid=".length(), end);
			}
			start = url.indexOf("bid=");
			end = url.indexOf("&",start);
			if(start !=-1 && end != -1) {
				bid = url.substring(start + "bid=".length(), end);
			}
			start = url.indexOf("aid=");
			end = url.indexOf("&",start);
			if(start !=-1 && end != -1) {
				aid = url.substring(start + "aid=".length(), end);
			}
			start = url.indexOf("sort=");
			end = url.indexOf("&",start);
			if(start !=-1 && end != -1) {
				sort = url.substring(start + "sort=".length(), end);
			}
			start = url.indexOf("order=");
			// order takes everything after "order=" up to the end of the URL, so it is read
			// correctly only when it is the last field.
			end = url.length();
			if(start !=-1 && end != -1) {
				order = url.substring(start + "order=".length(), end);
			}
			// A search URL takes its keyword from between "keywords=" and "&page". If either
			// marker is missing, no request is sent at all.
			if(url.indexOf("ac=searchgoodslist")!=-1){
				  start = url.indexOf("keywords=");
				  end = url.indexOf("&page");
				if(start !=-1 && end != -1) {
					content = url.substring(start + "keywords=".length(), end);
					isSearch = true;
					findViewById(R.id.fristline).setVisibility(View.GONE);
					findViewById(R.id.lineline1).setVisibility(View.GONE);
					findViewById(R.id.lineline2).setVisibility(View.GONE);
					shop_goods_search_title.setVisibility(View.GONE);
					sendSearchMsg(content);
				}
			}else{
				// Otherwise the whole URL is handed to GetGoodsListAction as it is. The fields
				// parsed above only affect later pages, sort presses and filter changes.
				isLoading = true;
				action = new GetGoodsListAction(this,url);
				// For page 1 a wait dialog is shown, and cancelling the dialog cancels the
				// request. Later pages show the list footer instead.
				if(page == 1) showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						action.cancelMessage();
					}
				});
				action.execute();
			}
		}
		

	}
	
	private void sendSearchMsg(String content){
		// isLoading is set before the request starts so the scroll listener cannot send the same
		// page again. The page number is passed as a string.
		isLoading = true;
		final ShopSearchAction action = new ShopSearchAction(this, content, page+"", sort, order);
		if(page == 1) showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}
	
	private void sendGetGoodsMsg(String cid){
		isLoading = true;
		// The action is kept in a field so that the cancel listener, which runs later, cancels the
		// request created here.
		action = new GetGoodsListAction(this,cid,bid,aid,page+"",sort,order);
		if(page == 1) showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}
	
	/**
	 * Resets all three filter buttons to green text with no background, then highlights the button
	 * whose view id is passed in.
	 */
	private void setButtonBg_Frist(int btn){
		shop_area.setBackgroundDrawable(null);
		shop_brand.setBackgroundDrawable(null);
		shop_category.setBackgroundDrawable(null);
		shop_area.setTextColor(Color.rgb(142, 177, 59));
		shop_brand.setTextColor(Color.rgb(142, 177, 59));
		shop_category.setTextColor(Color.rgb(142, 177, 59));
		Button temp = ((Button)findViewById(btn));
		temp.setTextColor(Color.rgb(255, 255, 255));
		temp.setBackgroundResource(R.drawable.shop_goodslist_category_btn_select);
	}
	/**
	 * Works like the filter version for the sort buttons: 1 is sales, 2 is price and 3 is latest.
	 * Any other value leaves all three unselected.
	 */
	private void setButtonBg_Second(int indext){
		shop_sales.setBackgroundDrawable(null);
		shop_price.setBackgroundDrawable(null);
		shop_latest.setBackgroundDrawable(null);
		shop_sales.setTextColor(Color.rgb(244, 136, 21));
		shop_price.setTextColor(Color.rgb(244, 136, 21));
		shop_latest.setTextColor(Color.rgb(244, 136, 21));
		switch(indext){
		case 1:
			shop_sales.setTextColor(Color.rgb(255, 255, 255));
			shop_sales.setBackgroundResource(R.drawable.shop_goodslist_left_btn_select);
			break;
		case 2:
			shop_price.setTextColor(Color.rgb(255, 255, 255));
			shop_price.setBackgroundResource(R.drawable.shop_goodslist_mid_btn_select);
			break;
		case 3:
			shop_latest.setTextColor(Color.rgb(255, 255, 255));
			shop_latest.setBackgroundResource(R.drawable.shop_goodslist_right_btn_select);
			break;
		}
	
	}
	
	@Override
	public void onGetGoodsListSuccess(final MsgGetGoodsList msg) {
		// isLoading and the page counts are updated at once. Adapter and view changes are posted
		// through the inherited handler.
		isLoading = false;
		dismissDialog();
		mCurPage = msg.page;
		pageCount = msg.page_count;
		
		if (msg.msg != null) {
			mTitle = msg.msg ;
		}
		handler.post(new Runnable() {
			public void run() {
				setTitleText(mTitle);
				// page 1 means a fresh query, so the old rows are dropped. Later pages are
				// appended.
				if(page == 1) {
					listAdapter.clear();
					shopGoodsList.setSelection(0);
				}
				if(msg.itemList != null && msg.itemList.size()>0){
					for (final GoodThumb good : msg.itemList) {			
						listAdapter.addItem(good);
					}
					footer_noGoods.setVisibility(View.GONE);
				}else{
					if(page == 1){
						footer_noGoods.setVisibility(View.VISIBLE);
					}
				}
				listAdapter.notifyDataSetChanged();
				
			
				if(page == 1) {
					shopGoodsList.setSelection(0);
				}
				// Once the last page has arrived, the loading footer is removed from the list.
				// Otherwise it is hidden until the next scroll request.
				if(pageCount == mCurPage) {
					shopGoodsList.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void onSearchSuccess(final MsgShopSearch msg) {
		dismissDialog();
		
		isLoading = false;
		if (msg.msg != null) {
			mTitle = msg.msg ;
		}else{
			// When the server sends no title, the search keyword is shown as the title.
			mTitle = content;
		}
		mCurPage = msg.page;
		pageCount = msg.page_count;
		handler.post(new Runnable() {
			public void run() {
				setTitleText(mTitle);
				if(page == 1) {
					listAdapter.clear();
					shopGoodsList.setSelection(0);
				}
				if(msg.itemList != null && msg.itemList.size()>0){
					for (final GoodThumb good : msg.itemList) {			
						listAdapter.addItem(good);
					}
					footer_noGoods.setVisibility(View.GONE);
				}else{
					if(page == 1){
						footer_noGoods.setVisibility(View.VISIBLE);
					}
				}
				listAdapter.notifyDataSetChanged();
				if(page == 1) {
					shopGoodsList.setSelection(0);
				}
				if(pageCount == mCurPage) {
					shopGoodsList.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		Intent jump;
		// Filter buttons open CategorySearchActivity with the root category, the currently
		// selected id as lastId, and a type string. The result comes back in onActivityResult.
		switch(v.getId()){
		//地域
		case R.id.shop_area:
			jump = new Intent(this, CategorySearchActivity.class);
			jump.putExtra("id", old_cid);
			jump.putExtra("lastId", aid);
			jump.putExtra("type", "area");
			this.startActivityForResult(jump, _AREA);
			setButtonBg_Frist(R.id.shop_area);
			break;
		//品牌
		case R.id.shop_brand:
			jump = new Intent(this, CategorySearchActivity.class);
			jump.putExtra("id", old_cid);
			jump.putExtra("lastId", bid);
			jump.putExtra("type", "brand");
			this.startActivityForResult(jump, _BRAND);
			setButtonBg_Frist(R.id.shop_brand);
			break;
		//分类
		case R.id.shop_category:
			jump = new Intent(this, CategorySearchActivity.class);
			jump.putExtra("id", old_cid);
			jump.putExtra("lastId", cid);
			jump.putExtra("type", "category");
			this.startActivityForResult(jump, _CATEGORY);
			setButtonBg_Frist(R.id.shop_category);
			break;
		//销量
		case R.id.shop_sales:
			// Each sort press resets page to 1 and flips only that button's direction, so pressing
			// price twice requests ASC and then DESC.
			page = 1;
			sort = "history_sales";
			if(order_s.equals(ASC)) {
				order_s = DESC;
			} else {
				order_s = ASC;
			}
			order =order_s;
			setButtonBg_Second(1);
			if(isSearch){
				sendSearchMsg(content);
			}else{
				sendGetGoodsMsg(cid);
			}
			break;
		//价格
		case R.id.shop_price:
			page = 1;
			sort = "final_price";
			if(order_p.equals(ASC)) {
				order_p = DESC;
			} else {
				order_p = ASC;
			}
			order = order_p;
			setButtonBg_Second(2);
			if(isSearch){
				sendSearchMsg(content);
			}else{
				sendGetGoodsMsg(cid);
			}
			break;
		//最新
		case R.id.shop_latest:
			page = 1;
			sort = "goods_id";
			if(order_l.equals(ASC)) {
				order_l = DESC;
			} else {
				order_l = ASC;
			}
			order = order_l;
			setButtonBg_Second(3);
			if(isSearch){
				sendSearchMsg(content);
			}else{
				sendGetGoodsMsg(cid);
			}
			break;
			
			default:break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a RESULT_OK result is used. The returned "_id" replaces the matching filter, and
		// page 1 is reloaded.
		if(resultCode == RESULT_OK) {
			String id = data.getStringExtra("_id");
			switch(requestCode) {
					
				case _AREA:
					page = 1;
					aid = id;
					sendGetGoodsMsg(cid);
				break;
				case _BRAND:
					bid = id;
					page = 1;
					sendGetGoodsMsg(cid);
				break;
				case _CATEGORY:
					cid = id;
					page = 1;
					sendGetGoodsMsg(cid);
				break;
				
			}
			
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onError(String resMsg, HttpMessage httpMsg) {
		isLoading = false;
		// Undoes the page++ made before a scroll request, so the same page is requested again on
		// the next scroll. page 1 stays at 1.
		if(page > 1) {
			page--;
		}
		
		// Replaces one specific server message with a user-facing one before the inherited handler
		// shows it.
		if(resMsg.equals("required date invalid")){//重写错误的弹出信息
			
			resMsg = "抱歉，没有符合条件的商品。请切换其它条件试试。";
			
		}
		super.onError(resMsg,httpMsg);
		
	}
	
}
