/*
 * Shows the logged-in user's collected goods in a paged list, lets a row be deleted, and opens the
 * goods page when a row is tapped. onCreate builds the list and requests page 1; scrolling to the
 * end requests the next page while more remain, and onGetCollectSuccess replaces or extends items.
 * A delete records the row position in deteleIndex and sends DelCollectAction, and
 * onDelCollectSuccess removes that row. The fields page, mCurPage, pageCount and isLoading link
 * the scroll listener to the load callback.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.data.CollectInfo;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;

public class MyCollectListActivity extends ActivityController implements IShopGetCollectListener,
		IShopDelCollectListener {
	private ListView listView;
	/**
	 * page is the page requested next or in flight; mCurPage and pageCount hold what the last
	 * reply reported.
	 */
	private int page = 1;
	private ShoppingOrderListAdapter adapter;
	private View footer;
	private String uid = "";
	private ArrayList<CollectInfo> items = new ArrayList<CollectInfo>();
	private GetCollectAction action;
	private int mCurPage = 1;
	private int pageCount = 1;
	/**
	 * Set while a page request is out, so the frequent onScroll calls do not send it again.
	 */
	private boolean isLoading = false;
	/**
	 * Position of the row whose delete is in flight; -1 means no delete is pending.
	 */
	private int deteleIndex=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_shop_myorderlist);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout background = (LinearLayout)findViewById(R.id.shopping_shop_myorderlist_layout);
		background.addView(top_title,0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.view_65px)));
		
		setTitleText(getResources().getString(R.string.mycollect));
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.shopping_shop_myorderlistview);
		// The spinner footer is added hidden and not selectable, and before setAdapter, the order
		// older ListView versions require.
		footer = layoutInflater.inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// load the next page once the end of the list is reached
				if (mCurPage < pageCount
						&& firstVisibleItem + visibleItemCount >= totalItemCount&&!isLoading) {
					// Reached when the last row is visible, more pages exist and nothing is
					// loading; for example, after page 1 reports page_count 3, page becomes 2 and
					// is requested, and isLoading blocks repeats until the reply arrives.
					footer.setVisibility(View.VISIBLE);
					page++;
					sendGetMyCollectlistMsg();
				}
			}
		});

		// The uid must be read before the first request, which puts it in the query.
		uid = SharedPre.getZaltavanLoginUid(mContext);
		adapter = new ShoppingOrderListAdapter(this);
		listView.setAdapter(adapter);
		sendGetMyCollectlistMsg();

	}
	

	@Override
	protected void onStart() {
		currentViewIndex = 4;
		super.onStart();
	}


	private void sendGetMyCollectlistMsg() {
		
			isLoading = true;
			action = new GetCollectAction(this, uid,new StringBuilder().append(page).toString());
			// Only the first page shows a cancellable wait dialog; later pages rely on the footer
			// spinner. Cancelling calls cancelMessage on whichever action is current.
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

	/**
	 * Reads the activity's items field on every call, so a reassigned or changed list shows after
	 * notifyDataSetChanged.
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
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CollectInfo item = (CollectInfo) getItem(position);
			ViewHolder holder;
			// Rows are inflated once and then reused through the ViewHolder stored as the view
			// tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shopping_shop_collect_item, null);
				holder = new ViewHolder();
				holder.layout = convertView.findViewById(R.id.mycollectlist_layout_collect);
				holder.collectid = (TextView) convertView.findViewById(R.id.mycollectlist_orderid);
				holder.collectprice = (TextView) convertView.findViewById(R.id.mycollectlist_orderprice);
				holder.detele = (Button) convertView.findViewById(R.id.mycollectlist_detele_collect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.collectid.setText(item.goods_name);
			holder.collectprice.setText(item.shop_price);
			
			// Both listeners are set on every bind, so a reused row acts on its current position
			// and item, not the one it was first built for.
			holder.detele.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is kept so onDelCollectSuccess can drop the same row; rec_id is
					// sent as the cid.
					deteleIndex = position;
					sendDeteleCollectMsg(item.rec_id);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the goods page with goods_id and goods_name under the extras goodid
					// and title.
					CollectInfo item = (CollectInfo) getItem(position);
					Intent intent = new Intent(MyCollectListActivity.this, GoodOverviewActivity.class);
					intent.putExtra("goodid", item.goods_id);
					intent.putExtra("title", item.goods_name);
					startActivity(intent);
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			View layout;
			TextView collectid;
			TextView collectprice;
			Button detele;
		}

	
	}


	@Override
	public void onGetCollectSuccess(MsgGetCollect msg) {
		dismissDialog();
		isLoading = false;
		mCurPage = msg.page;
		pageCount = msg.page_count;
		// Page 1 replaces items with the message's own list; later pages append, so rows build up
		// in request order.
		if (page != 1) {
			for (int i = 0; i < msg.coolectlist.size(); i++) {
				items.add(msg.coolectlist.get(i));
			}
		} else {
			items = msg.coolectlist;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Equal values mean the last page is loaded, so the footer is removed for good;
				// otherwise it is only hidden until the next scroll. A reply without either count
				// leaves both at 0, which also removes it.
				if (pageCount == mCurPage) {
					listView.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void sendDeteleCollectMsg(final String cid) {
		// Each delete gets a new action, and the cancel listener captures that one, so cancelling
		// the dialog cancels that request.
		final DelCollectAction action = new DelCollectAction(this, uid,cid);
		showWait("", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}


	@Override
	public void onDelCollectSuccess(MsgDelCollect msg) {
		dismissDialog();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The -1 check skips removal when no position was recorded, and resetting it keeps
				// a later reply from removing a second row.
				if(deteleIndex!=-1){
					items.remove(deteleIndex);
					deteleIndex = -1;
					adapter.notifyDataSetChanged();
				}
			}
		});
		
	}

	

}
