/*
 * Shows one goods item's user comments as a paged list. onCreate builds the screen, adds an
 * empty-list notice and a hidden progress footer, then requests page 1. When the list is scrolled
 * to its end while more pages remain and no request is pending, the page counter is advanced and
 * the next page is requested. onGetGoodsCommentSuccess stores the reply's page numbers, merges its
 * rows into items on the handler and refreshes ShopCommentListAdapter. The adapter draws each row
 * from items through recycled ViewHolder objects.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.shop.ShopActivity;
import com.zaltavan.module.shop.data.ShopCommentInfo;
import com.zaltavan.widget.GalleryAttachmentView;

import java.util.ArrayList;

public class GoodCommentActivity extends ShopActivity implements IShopGetGoodsCommentListener{
	private ListView listView;
	/**
	 * Page number sent in the next request. It starts at 1 and is raised before each load-more
	 * request, and the reply handler checks it to choose between replacing and appending.
	 */
	private int page = 1;
	private ArrayList<ShopCommentInfo> items = new ArrayList<ShopCommentInfo>();
	private ShopCommentListAdapter adapter;
	/**
	 * Both values are copied from each reply, and load-more runs only while mCurPage < pageCount.
	 * Starting both at 1 means no scroll can trigger a request before the first reply arrives.
	 */
	private int mCurPage = 1;
	private int pageCount = 1;
	private View footer;
	private View footer_noGoods;
	/**
	 * Set when a request is sent and cleared when a reply succeeds. It stops onScroll, which fires
	 * repeatedly while the list rests at its bottom, from sending overlapping requests.
	 */
	private boolean isLoading = false;
	/**
	 * Decoded once in onCreate and shared by the star view of every inflated row.
	 */
	private Bitmap star_bmp = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_goods_comment);
        addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addContentView(shop_goods_menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //标题
        LinearLayout temp = (LinearLayout) findViewById(R.id.shop_goods_comment_layout);
		// Index 0 puts the title bar above the layout's other children, with a fixed height from
		// view_65px.
		temp.addView(top_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.view_65px)));
		
		LayoutInflater ly = LayoutInflater.from(this);
		footer_noGoods = ly.inflate(R.layout.list_footer, null);
		((TextView)footer_noGoods.findViewById(R.id.list_footer_text)).setText("暂时还没有任何用户评论");
		temp = (LinearLayout) findViewById(R.id.shop_goods_comment_layout1);
		// The empty-list notice starts visible and stays that way until a reply with rows hides
		// it.
		temp.addView(footer_noGoods, 0, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		
		star_bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.comment_level);
		setTitleText(goodDetail.goods_name);
		listView = (ListView) findViewById(R.id.shop_goodscomment_listview);
		footer = ly.inflate(R.layout.item_progressbar, null);
		footer.setVisibility(View.GONE);
		// The footer is added before setAdapter, which ListView required on older Android
		// versions. The false flag keeps it unselectable.
		listView.addFooterView(footer, null, false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动到底部且还有下一页时加载更多
				if (mCurPage < pageCount
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& !isLoading) {
					footer.setVisibility(View.VISIBLE);
					// Only page moves forward here, and mCurPage changes only when the reply comes
					// back, so isLoading alone prevents a second increment in the meantime.
					page++;
					sendGetCommentMsg();
				}
			}
		});
		adapter = new ShopCommentListAdapter(this);
		listView.setAdapter(adapter);
		sendGetCommentMsg();
    }
    /**
     * Sets the loading guard, shows a wait dialog whose cancel also cancels the action's message,
     * and sends the current page as text.
     */
    private void sendGetCommentMsg() {
    	isLoading = true;
		final GetGoodsCommentAction action = new GetGoodsCommentAction(this,goodDetail.goods_id,page+"");
		showWait("正在获取数据，请等待...",new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
    }
    @Override
	protected void onStart() {
		// Set before super.onStart() so the value is already in place when the parent's onStart
		// runs.
		shop_good_viewIndex = 3;
		super.onStart();
	}
	@Override
	public void onGetGoodsCommentSuccess(final MsgShopGetGoodsComment msg) {
		// The loading guard and page numbers are updated at once, before the posted Runnable
		// merges the rows.
		dismissDialog();
		isLoading = false;
		mCurPage = msg.page;
		pageCount = msg.page_count;
		handler.post(new Runnable() {
			@Override
			public void run() {
		        // Page 1 replaces the list with the server's list, and later pages append. For
		        // example, pages of 10 give 20 rows after page 2. The adapter reads the items
		        // field, so they change here, on the UI thread.
		        if (page != 1) {
		            for (int i = 0; i < msg.items.size(); i++) {
		                items.add(msg.items.get(i));
		            }
		        } else {
					items = msg.items;
				}
			    // Any rows hide the empty notice. Only an empty page 1 shows it, and an empty
			    // later page leaves it unchanged.
			    if(msg.items != null && msg.items.size() > 0){
			    	footer_noGoods.setVisibility(View.GONE);
			    }else if(page == 1){
			    	footer_noGoods.setVisibility(View.VISIBLE);
			    }
				// On the last page the footer is removed from the list entirely. Otherwise it is
				// only hidden until the next scroll request shows it again. For example, with
				// page_count 3 the footer is removed after page 3 arrives.
				if (pageCount == mCurPage) {
					listView.removeFooterView(footer);
				} else {
					footer.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	public class ShopCommentListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ShopCommentListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count and rows read the activity's items field directly, so a page-1 replacement
			// of that list is shown after the next notifyDataSetChanged.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopCommentInfo comment = (ShopCommentInfo) getItem(position);

			ViewHolder holder;
			// New rows are inflated once, and their child views are cached in a ViewHolder stored
			// as the tag. The star bitmap is set only at inflation, and recycled rows reuse the
			// holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shop_comment_item,
						null);
				holder = new ViewHolder();
				holder.email = (TextView) convertView
						.findViewById(R.id.shop_comment_item_uid);
				holder.time = (TextView) convertView
						.findViewById(R.id.shop_comment_item_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.shop_comment_item_content);
				holder.star = (GalleryAttachmentView)convertView
						.findViewById(R.id.shop_comment_item_star);
				holder.star.setCurrentBitmap(star_bmp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.email.setText(comment.email);
			holder.time.setText(comment.add_time);
			holder.content.setText(comment.content);
			// rank must be decimal integer text, or Integer.parseInt throws NumberFormatException.
			holder.star.setCount(Integer.parseInt(comment.rank));
			holder.star.setAttachment(false);
			return convertView;
		}

		class ViewHolder {
			TextView email;
			TextView time;
			TextView content;
			GalleryAttachmentView star;
		}
	}
}
