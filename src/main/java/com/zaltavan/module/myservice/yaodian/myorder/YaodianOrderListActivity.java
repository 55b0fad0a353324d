/*
 * Shows the signed-in user's orders as a list that loads ten rows at a time, and opens an order's
 * confirmation screen when a row is tapped. `onCreate` sends the first request, the scroll
 * listener asks for further pages, and `onGetMyOrderListByTokenExSuccess` merges each response
 * into `items`. The adapter reads `items` directly, and a load-progress footer is shown during
 * loads and removed once every order is held.
 */
package com.zaltavan.module.myservice.yaodian.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.yaodian.OrderV2;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx.GetMyOrderListByTokenExAction;
import com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx.IGetMyOrderListByTokenExListListener;
import com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx.MsgGetMyOrderListByTokenEx;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;

/**
 * 药店-我的订单
 */
public class YaodianOrderListActivity extends ActivityController implements IGetMyOrderListByTokenExListListener {

	private ListView listView;


	private ShoppingOrderListAdapter adapter;
	private View footer;
	private int page = 0;
	private String uid = "";
	private ArrayList<OrderV2> items = new ArrayList<OrderV2>();
	/**
	 * Starts at 1 so that the scroll check `items.size() < mTotalSize` passes before any response
	 * arrives. After that, it holds the server's `totalSize`.
	 */
	private long mTotalSize = 1;
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_shop_myorderlist);
		addContentView(menu, new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		LinearLayout layout = (LinearLayout) findViewById(R.id.shopping_shop_myorderlist_layout);
		layout.addView(
				top_title,
				0,
				new LayoutParams(
						LayoutParams.FILL_PARENT,
						getResources()
								.getDimensionPixelSize(
										R.dimen.view_65px)));
		setTitleText(getResources().getString(R.string.myorder));
		LayoutInflater inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.shopping_shop_myorderlistview);
		footer = inflater.inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position is an adapter position. The footer was added as not selectable, so
				// taps land only on order rows.
				OrderV2 orderVO = (OrderV2) adapter.getItem(position);

				Intent intent = new Intent(YaodianOrderListActivity.this, YaodianConfirmInfo.class);
				intent.putExtra("orderId", orderVO.orderId);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int first, int count, int total) {
				// load the next page once the end of the list is reached
				if (items.size() < mTotalSize) {
					// The last adapter row, footer included, is on screen, and the `isLoading`
					// check allows only one pending request at a time.
					if ((first + count) >= total) {
						if (!isLoading) {
							footer.setVisibility(View.VISIBLE);
							page++;
							sendGetMyOrderlistMsg();
						}

					}
				}

			}
		});
		uid = SharedPre.getZaltavanLoginUid(mContext);
		adapter = new ShoppingOrderListAdapter(this);
		listView.setAdapter(adapter);
		// This request goes out with `page` still 0, before any scroll increment.
		sendGetMyOrderlistMsg();
	}

	@Override
	protected void onStart() {
		currentViewIndex = 4;
		super.onStart();
	}


	/**
	 * `isLoading` is set before the request is sent. It is cleared only in the success callback,
	 * which also hides the footer.
	 */
	private void sendGetMyOrderlistMsg() {
		isLoading = true;
		GetMyOrderListByTokenExAction action = new GetMyOrderListByTokenExAction(this,
				SharedPre.getYaowangToken(mContext), page + "", "10");
		action.execute();
	}

	@Override
	public void onGetMyOrderListByTokenExSuccess(final MsgGetMyOrderListByTokenEx msg) {
		dismissDialog();
		isLoading = false;
		mTotalSize = Long.parseLong(msg.totalSize);
		// Any page other than 1, including the initial page 0, is appended in full with no
		// skipping, while a page 1 response replaces `items` with the response list itself.
		if (page != 1) {
			for (int i = 0; i < msg.ordersList.size(); i++) {
				items.add(msg.ordersList.get(i));
			}
		} else {
			items = msg.ordersList;
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				// The total is parsed again from the message. The footer is removed only on an
				// exact match with the held count, and otherwise only hidden.
				if (Long.parseLong(msg.totalSize) == items.size()) {
					listView.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();

			}
		});


	}


	public class ShoppingOrderListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		class ViewHolder {
			TextView orderid, orderprice, orderstatus, ordertime;
		}

		public ShoppingOrderListAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The row position doubles as its id.
			return id;
		}

		/**
		 * Recycled rows reuse their `ViewHolder` from the view tag, and every bind resets all four
		 * texts so no stale values remain from a previous order.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			OrderV2 orderVO = (OrderV2) getItem(position);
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
			holder.orderid.setText(orderVO.orderId);
			holder.orderprice.setText(orderVO.orderAmount);
			holder.orderstatus.setText(orderVO.orderStatusForString);
			holder.ordertime.setText(orderVO.orderCreateTime);

			return convertView;
		}
	}


}
