/*
 * Lists the products of one order package for review, loading them page by page from the
 * "order.product.reviews" API, and shows a store rating panel above the list that is built only
 * once. The order detail and package index come from the launching intent; if they are missing or
 * the index is out of range, the activity finishes before any view is built. Each page request is
 * answered through the base class handler and arrives in handleMessageById under code 23242, which
 * appends the products and builds the store panel from the first non-empty page. Product row
 * actions from the adapter go through ReviewTypeClickListener, and the review screen it opens
 * makes the list reload when it returns result code 2342. Store ratings are tracked per criterion
 * in itemRated, and the commit button proceeds only when all four are set.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.adapter.ReviewAdapter;
import com.zaltavan.analysis.ReviewAnalysis;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CommentProduct;
import com.zaltavan.bean.OrderDetail;
import com.zaltavan.bean.StoreScore;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.view.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论类, 给订单的商品评论
 * 
 */
@Deprecated
public class OrderUnCommentActivity extends BaseConsultPharmacistActivity {

	// 订单号
	private String orderId;

	/**
	 * Receives the inflated store rating panel; showStoreMark adds to it at most once.
	 */
	private LinearLayout storeMarkLayout;

	private ListView commentList;
	/**
	 * Backing list shared with commentAdapter: refresh clears it, and showReviews appends each
	 * loaded page.
	 */
	private ArrayList<CommentProduct> comments;
	private ReviewAdapter commentAdapter;

	// 店铺评分的星级视图, 只创建一次
	private List<View> starViews = null;

	/**
	 * Set only when the store is unrated and a commit button was added. It is never cleared here,
	 * so onAction also checks whether the commit button is still visible.
	 */
	private boolean storeMarkPending;
	private LayoutInflater inflater;

	class ReviewTypeClickListener implements
			ReviewAdapter.OnCommentActionListener {
		@Override
		public void onAction(int type, CommentProduct currentProduct) {
			// Type codes: 1, 2 and 6 open the review editor, 3 loads the next page, 4 opens the
			// product page and 5 opens the comment rule page. Any other code is ignored.
			switch (type) {
			case 1:
			case 2:
			case 6:
				// A visible floating dialog is dismissed and the tap is consumed, so the action
				// itself does not run.
				if (floatDialogLayout2.getVisibility() == View.VISIBLE) {
					floatDialogLayout2.startAnimation(dialogOutAnimation);
					floatDialogLayout2.setVisibility(View.GONE);
					break;
				}
				// Product reviews are blocked while the store is unrated and its commit button is
				// showing. After a successful store rating (code 22222) the button is hidden and
				// this check passes.
				if (storeMarkPending) {
					if (commitButton != null
							&& commitButton.getVisibility() == View.VISIBLE) {
						showToast("请先对店铺进行评分");
						return;
					}
				}
				Intent intent = IntentUtils.buildIntent(
						OrderUnCommentActivity.this,
						R.string.host_add_comment);
				// 类型 6 以类型 3 提交
				intent.putExtra("type", type == 6 ? 3
						: type);
				intent.putExtra("product", currentProduct);
				// onActivityResult reloads when the result code, not the request code, equals
				// 2342.
				startActivityForResult(intent, 2342);
				break;
			case 3:
				loadMore(commentList, commentAdapter);
				break;
			case 4:
				if (floatDialogLayout2.getVisibility() == View.VISIBLE) {
					floatDialogLayout2.startAnimation(dialogOutAnimation);
					floatDialogLayout2.setVisibility(View.GONE);
					break;
				}
				Intent intent_detail = IntentUtils.buildIntent(OrderUnCommentActivity.this, R.string.host_product);
				// The product id is passed as a string extra.
				intent_detail.putExtra("product_id", String.valueOf(currentProduct.productId));
				startActivity(intent_detail);
				break;
			case 5:
				Intent intentDialog = IntentUtils.buildIntent(OrderUnCommentActivity.this, R.string.host_spite_comment_rule_detail);
				startActivity(intentDialog);
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("商品评价");
		setBackTitle(R.string.back);
		readOrderExtras();
		// readOrderExtras may have called finish(); returning here keeps initViews and loadPage
		// from reading a null or out-of-range orderDetail.
		if (isFinishing()) {
			return;
		}
		initViews();
		refresh();
	}

	private OrderDetail orderDetail;
	private int position;

	/**
	 * 刷新店铺中的所有的商品评论
	 */
	private void refresh() {
		// Paging is reset before the list is cleared, so loadPage(currentPage) requests the first
		// page again rather than appending to old results.
		resetPaging();
		showProgress();
		comments.clear();
		commentAdapter.notifyDataSetChanged();
		loadPage(currentPage);
	}

	private ReviewTypeClickListener adapterListener;

	/**
	 * 初始化view!!
	 */
	private void initViews() {
		adapterListener = new ReviewTypeClickListener();
		inflater = LayoutInflater.from(this);
		storeMarkLayout = (LinearLayout) findViewById(R.id.store_make_mark_layout);
		commentList = (ListView) findViewById(R.id.comment_listview);
		comments = new ArrayList<CommentProduct>();
		commentAdapter = new ReviewAdapter(this, comments, adapterListener);
		setupFooterAdapter(commentList, commentAdapter);
	}

	// 加载评论信息
	@Override
	public void loadPage(int index) {
		// All package fields come from orderDetail.packages at the position fixed in
		// readOrderExtras. The user id is built by string concatenation, so a null token is sent
		// as "null".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "" + AppConfig.userGlToken);
		params.addBodyParameter("venderID", orderDetail.packages.get(position).venderId);
		params.addBodyParameter("orderID", orderDetail.packages.get(position).orderId);
		params.addBodyParameter("splitOrderId", orderDetail.packages.get(position).splitOrderId);
		params.addBodyParameter("packageType", orderDetail.packages.get(position).packageType);
		// 23242 is the message code that handleMessageById matches for this response.
		ApiRequest.requestSafely(params, new ReviewAnalysis(), super.handler, 23242,
				"order.product.reviews");
	}

	/**
	 * One flag per store criterion, in the order describe, consult, shipping, logistics.
	 * updateRatingLabel sets them, and the commit button reads them.
	 */
	private boolean[] itemRated = new boolean[] { false, false, false, false };

	private Button commitButton = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(R.string.net_null);
				hideProgress();
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessageById(Message msg) {
		switch (msg.what) {
		// Store rating result: either the success flag or code 1 counts as success. On success the
		// four bars become read-only and the commit button is hidden.
		case 22222:
			hideProgress();
			if (msg.obj != null) {
				ApiResult apiResult = (ApiResult) msg.obj;
				if (apiResult.success || apiResult.code == 1) {
					if (commitButton != null) {
						commitButton.setVisibility(View.GONE);
						ratingDescribe.setIsIndicator(true);
						ratingConsult.setIsIndicator(true);
						ratingSpeed.setIsIndicator(true);
						ratingLogistics.setIsIndicator(true);
						showToast("店铺评分成功!");
					}
				} else {
					// Re-enables the button that was made unclickable on commit, so the user can
					// try again.
					commitButton.setClickable(true);
					showToast("店铺评分失败!");
				}
			} else {
				commitButton.setClickable(true);
				showToast("店铺评分失败!");
			}
			break;
		// Page of product reviews: on failure a toast is shown and the list is left as it was.
		case 23242:
			ApiResult apiResult3 = null;
			hideProgress();
			if (msg.obj != null) {
				apiResult3 = (ApiResult) msg.obj;
				if (apiResult3.success) {
					showReviews((ReviewAnalysis.ReviewResult) apiResult3.data);
				} else {
					showToast("加载异常!");
				}
			} else {
				showToast("加载异常!");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2342) {
			refresh();
		}
	}

	private void showReviews(ReviewAnalysis.ReviewResult reviewResult) {
		// A null or empty page returns before the store panel is built and before the footer is
		// updated.
		if (reviewResult.products == null)
			return;
		if (reviewResult.products.size() == 0)
			return;

		if (reviewResult.storeScore != null)
			showStoreMark(reviewResult.storeScore);

		comments.addAll(reviewResult.products);
		updateListFooter(commentList, commentAdapter, currentPage, 1);
	}

	private void showStoreMark(StoreScore storeScore) {
		// A non-null starViews means the panel already exists, so later pages and refreshes do not
		// add a second one.
		if (starViews != null) {
			return;
		}
		starViews = new ArrayList<View>();

		View storeMarkView = inflater.inflate(R.layout.store_a_mark_layout,
				null);

		ImageView imageView_pull_down = (ImageView) storeMarkView
				.findViewById(R.id.imageview_pull_down);

		final CollapsibleLinearLayout collapsibleLinearLayout = (CollapsibleLinearLayout) storeMarkView
				.findViewById(R.id.store_star_container);
		collapsibleLinearLayout.collapse();
		collapsibleLinearLayout.setToggleView(imageView_pull_down);
		// Tapping anywhere on the panel looks up the container inside the tapped view and toggles
		// it.
		storeMarkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CollapsibleLinearLayout storeStarContainer = (CollapsibleLinearLayout) v
						.findViewById(R.id.store_star_container);
				if (storeStarContainer != null) {
					storeStarContainer.toggle();
				}
			}
		});

		String[] texts = new String[] { "描述相符:", "咨询专业度:", "发货速度:", "物流服务:" };

		// rateState 1 means the store is already rated: the panel starts collapsed and shows the
		// stored scores read-only. Any other value expands it for input.
		int type = storeScore.rateState;
		boolean isRated = false;
		if (type == 1) {
			collapsibleLinearLayout.collapse();
			isRated = true;
		} else {
			collapsibleLinearLayout.expand();
		}

		// The order of the labels must match the index mapping in getStoreScore and createStarItem
		// (0 describe, 1 consult, 2 shipping, 3 logistics).
		for (int i = 0; i < texts.length; i++) {
			Double score = getStoreScore(i, isRated, storeScore);
			View view = createStarItem(texts[i], i, isRated, score);
			collapsibleLinearLayout.addView(view);
			starViews.add(view);
		}

		// 没有评价所以需要添加提交按钮!!
		if (!isRated) {
			storeMarkPending = true;
			View submitButton = inflater.inflate(R.layout.store_a_mark_commit,
					null);

			commitButton = (Button) submitButton.findViewById(R.id.btn_commit);
			submitButton.setOnClickListener(this);

			commitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = 0;
					// Stops at the first criterion not yet rated. For example, flags {true, true,
					// false, true} stop at i = 2, which is less than 4, so the toast is shown;
					// only all four true gives i = 4.
					while (i < itemRated.length) {
						if (itemRated[i]) {
							i++;
						} else {
							break;
						}
					}

					// 全部都已经评分!!
					if (i >= itemRated.length) {
						showProgress();
						// Keeps the commit from being triggered twice; only a failed 22222
						// response makes it clickable again.
						commitButton.setClickable(false);
						submitComments();
					} else {
						showToast("请对商家评分");
					}
				}
			});
			collapsibleLinearLayout.addView(submitButton);
		}
		storeMarkLayout.addView(storeMarkView);
	}

	private RatingBar ratingDescribe;
	private RatingBar ratingConsult;
	private RatingBar ratingSpeed;
	private RatingBar ratingLogistics;

	private Double getStoreScore(int index, boolean isRated,
			StoreScore storeScore) {
		// An unrated store, or an index outside 0..3, yields 0.0.
		if (isRated) {
			switch (index) {
			case 0:
				return storeScore.describeScore;
			case 1:
				return storeScore.consultScore;
			case 2:
				return storeScore.shippingScore;
			case 3:
				return storeScore.logisticsScore;
			}
		}

		return 0.0;
	}

	private View createStarItem(String text, final int index,
			boolean isRated, double score) {
		View item = inflater.inflate(R.layout.store_star_item, null);
		TextView textView = (TextView) item
				.findViewById(R.id.store_describe_correspond);
		final TextView label = (TextView) item
				.findViewById(R.id.describe_correspond_mark);

		// Each bar is kept in its own field so the 22222 handler can lock all four after a
		// successful rating.
		switch (index) {
		case 0:
			ratingDescribe = (RatingBar) item
					.findViewById(R.id.shore_ratingbar);
			bindRatingBar(ratingDescribe, label, index, isRated, score);
			break;
		case 1:
			ratingConsult = (RatingBar) item.findViewById(R.id.shore_ratingbar);
			bindRatingBar(ratingConsult, label, index, isRated, score);
			break;
		case 2:
			ratingSpeed = (RatingBar) item.findViewById(R.id.shore_ratingbar);
			bindRatingBar(ratingSpeed, label, index, isRated, score);
			break;
		case 3:
			ratingLogistics = (RatingBar) item
					.findViewById(R.id.shore_ratingbar);
			bindRatingBar(ratingLogistics, label, index, isRated, score);
			break;
		}

		item.setOnClickListener(this);
		textView.setText(text);
		return item;
	}

	private void bindRatingBar(final RatingBar ratingBar,
			final TextView label, final int index, boolean isRated,
			double score) {
		// A maximum of 5 matches the five labels in updateRatingLabel.
		ratingBar.setMax(5);
		ratingBar.setTag(Integer.valueOf(index));
		ratingBar.setIsIndicator(isRated);
		if (isRated) {
			ratingBar.setRating((float) score);
			// For stored scores the label is filled in right away, and the criterion is counted as
			// rated.
			updateRatingLabel(ratingBar, index, ratingBar.getRating(), label);
		}
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar rb, float rating,
							boolean fromUser) {
						updateRatingLabel(rb, index, rating, label);
					}
				});
	}

	private void updateRatingLabel(RatingBar ratingBar, int index,
			float rating, final TextView label) {
		int r = ((Integer) ratingBar.getTag()).intValue();
		// Any change, including a rating of 0, marks the criterion as rated. The rating is
		// truncated, so 3.5 shows the label for 3.
		itemRated[index] = true;
		switch ((int) rating) {
		case 1:
			label.setTextColor(getResources().getColor(
					R.color.store_mark_tip_despondent));
			label.setText("失望");
			break;
		case 2:
			label.setTextColor(getResources().getColor(
					R.color.store_mark_tip_despondent));
			label.setText("不满");
			break;
		case 3:
			label.setTextColor(getResources().getColor(
					R.color.store_mark_tip_surprised));
			label.setText("一般");
			break;
		case 4:
			label.setTextColor(getResources().getColor(
					R.color.store_mark_tip_surprised));
			label.setText("满意");
			break;
		case 5:
			label.setTextColor(getResources().getColor(
					R.color.store_mark_tip_surprised));
			label.setText("惊喜");
			break;
		case 0:
			// A zero rating is pushed back to one star; the listener then runs again with 1 and
			// shows the lowest label.
			ratingBar.setRating(1);
			break;
		}
	}

	private void submitComments() {
		return;
	}

	private void readOrderExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("orderdetail")) {
				orderDetail = (OrderDetail) getIntent().getSerializableExtra(
						"orderdetail");
				// Without a "position" extra, the first package is used.
				position = getIntent().getIntExtra("position", 0);
			}
		}
		// A position equal to or beyond the package count would fail in loadPage, so the activity
		// finishes instead.
		if (orderDetail == null
				|| orderDetail.packages.size() <= position) {
			finish();
			return;
		}
		orderId = orderDetail.packages.get(position).orderId;
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.comment_from_order;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes a visible floating dialog and hides the keyboard. Otherwise it
		// leaves with result 888.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (View.GONE != floatDialogLayout2.getVisibility()) {
				floatDialogLayout2.startAnimation(dialogOutAnimation);
				floatDialogLayout2.setVisibility(View.GONE);
				inputMethodManager.hideSoftInputFromWindow(
						floatDialogLayout2.getApplicationWindowToken(), 0);
			} else {
				setResult(888);
				finish();
			}
		}
		// Returns true for every key code, so no key reaches the default handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title back button leaves with the same result 888 as the back key. super.onClick
		// still runs afterwards.
		case R.id.title_back_layout:
			setResult(888);
			finish();
			break;
		}
		super.onClick(v);
	}

}
