/*
 * Shows the logged-in user's orders and loads further pages as the list is scrolled to its end.
 * sendGetMyOrderlistMsg sends a MyOrderAction for the page in page. onMyOrderSuccess stores the
 * returned page number and page count, then on the main thread appends to or replaces items, which
 * the adapter reads directly. isLoading keeps a second request from starting while one is out, and
 * comparing mCurPage with pageCount decides whether another page exists. Tapping a row opens
 * ShopOrderDetailActivity with that order's id.
 */
package com.zaltavan.module.myservice.shop.myorder;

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
import com.zaltavan.controller.AbstractAction;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.shop.orderdetail.ShopOrderDetailActivity;
import com.zaltavan.module.shop.data.OrderListInfo;
import com.zaltavan.module.shop.order.myorder.IShopMyOrderListener;
import com.zaltavan.module.shop.order.myorder.MsgMyOrder;
import com.zaltavan.module.shop.order.myorder.MyOrderAction;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;

public class MyOrderListActivity extends ActivityController implements IShopMyOrderListener {

	private ListView listView;
	private View footer;
	private MyOrderAction action;

	/**
	 * Page number the next request asks for; it starts at 1 and only the scroll listener moves it
	 * forward.
	 */
	private int page = 1;

	private ShoppingOrderListAdapter adapter;

	private String uid = "";

	/**
	 * Rows the adapter shows; a first-page reply replaces this list object, so nothing else should
	 * keep a reference to it.
	 */
	private ArrayList<OrderListInfo> items = new ArrayList<OrderListInfo>();

	/**
	 * 当前页数
	 */
	private int mCurPage = 1;
	/**
	 * 总页数
	 */
	private int pageCount = 1;
	/**
	 * 是否正在加载
	 */
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_shop_myorderlist);
		// menu and top_title are inherited views; the title bar goes in at index 0 so it sits
		// above the list.
		addContentView(menu,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout background = (LinearLayout) findViewById(R.id.shopping_shop_myorderlist_layout);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText((getResources()
				.getString(R.string.myorder)));
		LayoutInflater inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.shopping_shop_myorderlistview);
		footer = inflater.inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		// The progress row is added before setAdapter, which older Android releases require.
		// Passing false makes it unselectable, so clicks on it never reach the item listener.
		listView.addFooterView(footer, null, false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position matches an index in items because the list has no header and the footer
				// cannot be clicked.
				OrderListInfo orderInfoItem = (OrderListInfo) adapter.getItem(position);
				Intent intent = new Intent(MyOrderListActivity.this,
						ShopOrderDetailActivity.class);
				intent.putExtra(ShopOrderDetailActivity.OID, orderInfoItem.order_id);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// totalItemCount counts the footer row too. With mCurPage 1 and pageCount 3,
				// firstVisibleItem 5 plus visibleItemCount 6 reaches totalItemCount 11, so page 2
				// is asked for. The listener also fires on layout, not just when the user scrolls.
				if (mCurPage < pageCount && (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& !isLoading) {
					footer.setVisibility(View.VISIBLE);
					// The page after the one last returned, so a failed load is asked for again.
					page = mCurPage + 1;
					sendGetMyOrderlistMsg();
				}
			}
		});
		uid = SharedPre.getZaltavanLoginUid(mContext);
		adapter = new ShoppingOrderListAdapter(this);
		listView.setAdapter(adapter);

		sendGetMyOrderlistMsg();
	}

	@Override
	protected void onStart() {

		// Set before super.onStart so the value is in place while the inherited onStart runs.
		currentViewIndex = 4;

		super.onStart();
	}

	private void sendGetMyOrderlistMsg() {
		// Cleared again in onMyOrderSuccess, onError and onRetry.
		isLoading = true;
		action = new MyOrderAction(this, uid, page + "");
		// Only the first page blocks with a cancelable wait dialog; later pages show just the
		// footer spinner.
		if (page == 1) {

			showWait("", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Reads the action field at cancel time, so it cancels the newest request.
					action.cancelMessage();
				}
			});
		}
		action.execute();
	}

	@Override
	public void onMyOrderSuccess(final MsgMyOrder msg) {

		dismissDialog();
		isLoading = false;
		// Stored before the post, so a scroll event that arrives before the runnable already sees
		// the new page count.
		mCurPage = msg.page;
		pageCount = msg.page_count;

		handler.post(new Runnable() {

			@Override
			public void run() {
				// Later pages are appended; page 1 replaces the list with the message's own list
				// object. The rows change here, on the main thread, where the list reads them.
				if (page != 1) {
					for (int i = 0; i < msg.orderList.size(); i++) {
						items.add(msg.orderList.get(i));
					}
				} else {
					items = msg.orderList;
				}
				// On the last page, for example page 3 of 3, the footer is removed for good
				// because the scroll check will not load again.
				if (pageCount == mCurPage) {
					listView.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}

				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * A failed page ends the load, so the next scroll to the end asks for it again. The footer
	 * stays: hiding it lays the list out again, which would send the page again at once.
	 */
	@Override
	public void onError(String resMsg, HttpMessage httpMsg) {
		super.onError(resMsg, httpMsg);
		isLoading = false;
	}

	@Override
	public void onRetry(AbstractAction action) {
		// Clears the flag as onError does, so the scroll listener can ask for the page again.
		super.onRetry(action);
		isLoading = false;
	}

	/**
	 * LISTVIEW 适配器
	 */
	public class ShoppingOrderListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ShoppingOrderListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderListInfo orderInfoItem = (OrderListInfo) getItem(position);
			ViewHolder holder;

			// A view is inflated only when none is recycled, and its text views are looked up once
			// and kept in the tag.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.shopping_shop_myorderlist_item, null);

				holder = new ViewHolder();
				holder.orderid = (TextView) convertView.findViewById(R.id.myorderlist_orderid);
				holder.orderprice = (TextView) convertView.findViewById(R.id.myorderlist_orderprice);
				holder.orderstatus = (TextView) convertView
						.findViewById(R.id.myorderlist_orderstatus);
				holder.ordertime = (TextView) convertView.findViewById(R.id.myorderlist_ordertime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is set on each call because a recycled row still shows the text of its
			// previous order.
			holder.orderid.setText(orderInfoItem.order_sn);
			holder.orderprice.setText(orderInfoItem.total_fee);
			holder.orderstatus.setText(orderInfoItem.order_status_name);
			holder.ordertime.setText(orderInfoItem.order_time);
			return convertView;
		}

		/**
		 * View控件持有
		 */
		class ViewHolder {

			TextView orderid, orderprice, orderstatus, ordertime;
		}

	}

}
