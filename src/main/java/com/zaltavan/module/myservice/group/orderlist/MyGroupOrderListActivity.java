/*
 * Lists the logged-in user's group orders page by page and opens OrderDetailActivity for a tapped
 * row. onCreate sends the request for page 1. The scroll listener asks for the next page when the
 * end of the list comes into view, as long as the server's current page is below its page count
 * and no request is pending. onGetMyTuanSuccess records the server's page numbers, then, on
 * handler, replaces or extends items and refreshes the adapter, which reads items directly. A
 * footer progress row shows while a later page loads and is removed after the last page.
 */
package com.zaltavan.module.myservice.group.orderlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.group.GetMyTuanAction;
import com.zaltavan.module.myservice.group.IGetMyTuanListener;
import com.zaltavan.module.myservice.group.MsgGetMyTuan;
import com.zaltavan.module.myservice.group.MyTuanOrder;
import com.zaltavan.module.myservice.group.orderdetail.OrderDetailActivity;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;
import java.util.List;

public class MyGroupOrderListActivity extends ActivityController implements IGetMyTuanListener {

	private ShoppingOrderListAdapter adapter;
	/**
	 * Backing list read by the adapter; onGetMyTuanSuccess swaps it out for page 1 and appends to
	 * it for later pages.
	 */
	private List<MyTuanOrder> items = new ArrayList<MyTuanOrder>();
	/**
	 * Page number sent with the next request, raised before each scroll-triggered load; mCurPage
	 * is instead what the server last reported.
	 */
	private int page = 1;
	private ListView listView;
	private View footer;
	
	//当前页面ID
	private int mCurPage = 1;
	
	//总页数
	private int pageCount = 1;
	
	/**
	 * Set before each request and cleared in onGetMyTuanSuccess, so scrolling cannot start a
	 * second load while one is outstanding.
	 */
	private boolean isLoading = false;
	/**
	 * Kept in a field so that the wait dialog's cancel listener cancels the latest request.
	 */
	private GetMyTuanAction action;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_shop_myorderlist);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout background = (LinearLayout)findViewById(R.id.shopping_shop_myorderlist_layout);
		background.addView(top_title, 0,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, this
								.getResources().getDimensionPixelSize(
										R.dimen.view_65px)));
		
		setTitleText(this.getResources().getString(R.string.myorder));
		
		LayoutInflater layoutInflater = LayoutInflater.from(this); 
		listView = (ListView)this.findViewById(R.id.shopping_shop_myorderlistview);
		
		// Progress row for later pages, hidden until a scroll-triggered load starts.
		footer = layoutInflater.inflate(R.layout.item_progressbar, null); 
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer is after the data rows and not selectable, so position always indexes
				// items.
				MyTuanOrder item = (MyTuanOrder) adapter.getItem(position);
				
				// Passes the order's url for OrderDetailActivity to fetch, plus order_sn, name and
				// total_price as payment extras; out_trade_no there decides the payment path.
				Intent intent = new Intent(MyGroupOrderListActivity.this, OrderDetailActivity.class);
				intent.putExtra("url", item.url);
				intent.putExtra("out_trade_no", item.order_sn);
				intent.putExtra("subject", "限时抢购");
				intent.putExtra("body", item.name);
				intent.putExtra("total_fee", item.total_price);
				MyGroupOrderListActivity.this.startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Before the first reply mCurPage and pageCount are both 1, so no extra load
				// starts. Example: with mCurPage 1, pageCount 3 and nothing loading, reaching the
				// end sets page to 2 and requests it, and the reply then sets mCurPage to 2.
				if (mCurPage < pageCount	
						&& (firstVisibleItem + visibleItemCount >= totalItemCount) && !isLoading) {
				
					footer.setVisibility(View.VISIBLE);	
					page += 1;
					sendGetMyOrderlistMsg();
				}
			}
		});
		
		adapter = new ShoppingOrderListAdapter(this);
		listView.setAdapter(adapter);
		
		// First request; page is still 1, so it also opens the wait dialog.
		sendGetMyOrderlistMsg();
	}
	
 // 发送获取我的订单请求
 	private void sendGetMyOrderlistMsg() {
 		isLoading = true;
 		action = new GetMyTuanAction(this, SharedPre.getLoginName(mContext), ""+page);

 		// Only the first page shows the blocking wait dialog; later pages show the footer instead.
 		if (page == 1) {
 			showWait("", new DialogInterface.OnCancelListener() {
 				@Override
 				public void onCancel(DialogInterface dialog) {
 					action.cancelMessage();
 				}
 			});
 		}
 		action.execute();
 	}
	
	@Override
	public void onGetMyTuanSuccess(final MsgGetMyTuan msg) {
		dismissDialog();
		isLoading = false;
		// parseInt throws NumberFormatException if the server sends a non-numeric page or
		// pagecount; a reply without pagecount makes this page the last.
		mCurPage = Integer.parseInt(msg.page);
		pageCount = msg.pagecount.length() > 0 ? Integer.parseInt(msg.pagecount) : mCurPage;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Page 1 replaces the list with the response's own list, later pages append to
				// it; the rows change here, on the main thread, where the list reads them.
				if (page != 1) {
					for (int i = 0; i < msg.orderList.size(); i++) {
						items.add(msg.orderList.get(i));
					}
				} else {
					items = msg.orderList;
				}
				// For example, page 3 of 3 removes the footer for good, while page 2 of 3 only
				// hides it until the next scroll load.
				if (pageCount == mCurPage) {
					listView.removeFooterView(footer);	
				}
				else {
					footer.setVisibility(View.GONE);
				}
				

					// Needed after both branches, because the adapter reads whichever list object
					// items now holds.
					adapter.notifyDataSetChanged();

			}
		});
	}
	
	/**
	 * Adapter over items that keeps no copy, so its count and rows follow the current field.
	 */
	public class ShoppingOrderListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ShoppingOrderListAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * 功能,用来获取一个数据源的条目数量 ,如果条目为0,则不显示listView
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 参数：int pos//listView中条目的位置从0开始 功能：通过数据源返回每个条目绑定的数据或者对象
		 */
		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		/**
		 * 返回每个条目的Id 这里为了方便，直接返回每个条目的位置。
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 每个条目的子布局
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			MyTuanOrder item = (MyTuanOrder)getItem(position);
			ViewHolder holder;
			// A row is inflated only when no view is offered for reuse; its ViewHolder is stored
			// as the tag, so reused views skip the findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shopping_shop_myorderlist_item, null);
				holder = new ViewHolder();
				holder.orderid = (TextView) convertView.findViewById(R.id.myorderlist_orderid);
				holder.orderprice = (TextView) convertView.findViewById(R.id.myorderlist_orderprice);
				holder.orderstatus = (TextView) convertView.findViewById(R.id.myorderlist_orderstatus);
				holder.ordertime = (TextView) convertView.findViewById(R.id.myorderlist_ordertime);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every bound field is rewritten on each call, because a reused view still shows the
			// previous row's text.
			holder.orderid.setText("订单号:" + item.order_sn);
			holder.orderprice.setText("￥" + item.total_price);
			holder.orderstatus.setText(item.pay_status);
			holder.ordertime.setText("下单时间:" + item.create_time);

			return convertView;
		}

		// 优化-提升listview 每一项的加载速度
		class ViewHolder {
			/**
			 * Child views of one row, looked up once when the row is inflated.
			 */
			TextView orderid;
			TextView orderprice;
			TextView orderstatus;
			TextView ordertime;
		}

	}
	
}
