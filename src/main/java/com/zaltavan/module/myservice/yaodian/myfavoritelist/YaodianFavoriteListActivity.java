/*
 * Shows the signed-in user's saved products as a list that loads ten rows at a time and lets each
 * row be deleted or opened. The scroll listener asks for the next page, `sendGetMyCollectlistMsg`
 * sends it, and `onGetMyFavoriteListSuccess` merges the result into `items`. A row's delete button
 * records its position in `deteleIndex`, and `onDelFavoriteSuccess` removes that row and adjusts
 * `page` and `mTotalSize`. The adapter reads `items` directly, so every change to that list is
 * followed by `notifyDataSetChanged`.
 */
package com.zaltavan.module.myservice.yaodian.myfavoritelist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.yaodian.FavoriteVO;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.module.wenyao.msg.favoriteService.delFavorite.DelFavoriteAction;
import com.zaltavan.module.wenyao.msg.favoriteService.delFavorite.IDelFavoriteListener;
import com.zaltavan.module.wenyao.msg.favoriteService.delFavorite.MsgDelFavorite;
import com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList.GetMyFavoriteListAction;
import com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList.IGetMyFavoriteListListListener;
import com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList.MsgGetMyFavoriteList;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;

/**
 * 药店-我的收藏
 */
public class YaodianFavoriteListActivity extends ActivityController implements IGetMyFavoriteListListListener,
		IDelFavoriteListener {

	private ListView listView;

	private ShoppingOrderListAdapter adapter;
	private View footer;
	private int page = 0;
	private String uid = "";
	private ArrayList<FavoriteVO> items = new ArrayList<FavoriteVO>();
	/**
	 * Starts at 1 so that `items.size() < mTotalSize` holds while the list is empty, letting the
	 * scroll listener ask for the first page. Each successful load resets it from the server's
	 * `totalSize`, and each deletion lowers it by one.
	 */
	private int mTotalSize = 1;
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
		setTitleText(getResources().getString(R.string.mycollect));
		LayoutInflater inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.shopping_shop_myorderlistview);
		footer = inflater.inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		// The footer is added as not selectable. It is shown while a page loads, and it counts in
		// the `total` passed to `onScroll`.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int first, int count, int total) {
				// load the next page once the end of the list is reached
				if (items.size() < mTotalSize) {
					// `first + count >= total` means the last adapter row, footer included, is on
					// screen. The `isLoading` check stops a second request from being sent while
					// one is still pending.
					if ((first + count) >= total) {
						if (!isLoading) {
							footer.setVisibility(View.VISIBLE);
							// `page` starts at 0, so the first increment asks for page 1, which
							// replaces the list.
							page++;
							sendGetMyCollectlistMsg();
						}

					}
				}

			}
		});
		uid = SharedPre.getZaltavanLoginUid(mContext);
		adapter = new ShoppingOrderListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		currentViewIndex = 4;
		super.onStart();
	}


	private void sendGetMyCollectlistMsg() {
		isLoading = true;
		// The page number and the page size of 10 are sent as strings. The page size of 10 must
		// match the 10 used in the skip arithmetic of the success callback and in the delete
		// callback.
		action = new GetMyFavoriteListAction(this, SharedPre.getYaowangToken(mContext), "", page + "", "10");
		action.execute();
	}


	private GetMyFavoriteListAction action;

	@Override
	public void onGetMyFavoriteListSuccess(final MsgGetMyFavoriteList msg) {
		dismissDialog();
		isLoading = false;
		// `Integer.parseInt` throws `NumberFormatException` if `totalSize` is not a plain integer.
		mTotalSize = Integer.parseInt(msg.totalSize);
		// Page 1 replaces the whole list with the response list. Later pages are appended in
		// order, skipping rows of that page already held.
		if (page != 1) {
			// Skips the rows of this page already held. For example, 20 rows are loaded and one is
			// deleted, leaving 19, so `page` becomes 1. The next scroll asks for page 2, and the
			// loop starts at `max(0, 19 - 10) = 9`, adding only the response rows from index 9 on.
			for (int i = Math.max(0, items.size() - (page - 1) * 10); i < msg.favorites.size(); i++) {
				items.add(msg.favorites.get(i));
			}
		} else {
			// The response list itself becomes `items`, so later pages are appended to it.
			items = msg.favorites;
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				// The footer is removed only when the held count equals the total exactly.
				// Otherwise it is only hidden, so it can show again for the next load.
				if (items.size() == mTotalSize) {
					listView.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * Holds the adapter position of the row whose delete button was pressed last, or -1 when no
	 * deletion is pending. A second click before the reply arrives overwrites it.
	 */
	private int deteleIndex = -1;

	private void sendDelFavoriteActionMsg(String productId) {
		final DelFavoriteAction action = new DelFavoriteAction(this, SharedPre.getYaowangToken(mContext), productId);
		// Cancelling the wait dialog cancels the pending delete request.
		showWait("", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void onDelFavoriteSuccess(MsgDelFavorite msg) {
		dismissDialog();

		handler.post(new Runnable() {

			@Override
			public void run() {

				// The -1 check skips the update when no position was recorded. After removal, the
				// field is reset to -1 so a repeated success does not remove a second row.
				if (deteleIndex != -1) {
					items.remove(deteleIndex);
					deteleIndex = -1;
					mTotalSize--;
					if (!isLoading) {
						// Sets `page` to the number of full pages held; for example, 19 rows gives
						// page 1, so the next scroll asks for page 2 again. This is left alone
						// while a load is pending, so the pending response is merged against the
						// page it was requested for.
						page = items.size() / 10;
					}
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	public class ShoppingOrderListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		class ViewHolder {
			TextView collectid, collectprice;
			Button detele;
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
		 * Recycled rows keep their `ViewHolder` in the view tag, so child views are looked up only
		 * when a row is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final FavoriteVO orderVO = (FavoriteVO) getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shopping_shop_collect_item, null);
				holder = new ViewHolder();
				holder.collectid = (TextView) convertView.findViewById(R.id.mycollectlist_orderid);
				holder.collectprice = (TextView) convertView.findViewById(R.id.mycollectlist_orderprice);
				holder.detele = (Button) convertView.findViewById(R.id.mycollectlist_detele_collect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.collectid.setText(orderVO.Product.cnName);
			holder.collectprice.setText(orderVO.Product.price);

			// Both click listeners are set on every bind, so a recycled row captures its current
			// position and product rather than those of the row it showed before.
			holder.detele.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deteleIndex = position;
					sendDelFavoriteActionMsg(orderVO.Product.productId);
				}
			});

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Re-reads the item at click time by position and opens the drug detail screen
					// with that product's id and name.
					final FavoriteVO orderVO = (FavoriteVO) getItem(position);

					Intent intent = new Intent(YaodianFavoriteListActivity.this, DrugInfoActivity.class);
					intent.putExtra("productId", orderVO.Product.productId);
					intent.putExtra("title", orderVO.Product.cnName);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}


}
