/*
 * Shows a product's comments page by page together with a rating summary. onCreate reads the
 * product code and id, sets up the list, shows a progress dialog and loads currentPage. Each reply
 * tagged 2321212 adds its comments to the shared list and updates the paging footer. It also
 * recomputes the score, the count and the good, middle and bad percentages. A zero total shows the
 * empty view, and failures hide the list and show a toast.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.adapter.CommentAdapter;
import com.zaltavan.parser.CommentListParser;
import com.zaltavan.parser.CommentListResult;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductCommentActivity extends MainActivity {

	private String productId;
	private String productCode;
	private ListView commentList;
	/**
	 * Shared with the adapter and only appended to, so later pages pile up below earlier ones.
	 */
	private ArrayList<ProductCommentVO> comments;
	private View emptyView;

	private TextView scoreText = null;
	private TextView countText = null;
	private TextView goodRateText = null;
	private TextView middleRateText = null;
	private TextView badRateText = null;
	private BaseAdapter adapter;

	private ProgressBar goodProgress = null;
	private ProgressBar middleProgress = null;
	private ProgressBar badProgress = null;

	@Override
	public final void handleMessageById(final Message msg) {
		switch (msg.what) {
			case 2321212:
				removeDialog(R.id.show_process);
				if (msg.obj != null) {
					ApiResult result = (ApiResult) msg.obj;
					if (result.code == 1) {
						CommentListResult data = (CommentListResult) result.data;
						
						// Zero total swaps the list for emptyView and leaves the summary views
						// untouched.
						if (data.totalCount > 0) {
							if (data.comments != null) {
								this.comments.addAll(data.comments);
							}
							// Gives the footer logic the current page and the server's page count.
							updateListFooter(this.commentList, this.adapter, currentPage, data.pageCount);
	
							// Each rate is a fraction of commentCount. Example: 8 good, 1 middle,
							// 1 bad of 10 gives 0.8, 0.1 and 0.1.
							double goodRate = ((double) data.goodCount / (double) data.commentCount);
							double middleRate = ((double) data.middleCount / (double) data.commentCount);
							double badRate = ((double) data.badCount / (double) data.commentCount);
	
							// Weights good as 5, middle as 3 and bad as 1; the example gives 4.0 +
							// 0.3 + 0.1 = 4.4, shown as "4.4分".
							double averages = (goodRate * 5) + (middleRate * 3) + (badRate * 1);
	
							DecimalFormat df = new DecimalFormat("#0.0分");
	
							scoreText.setText(df.format(averages));
							countText.setText("共" + data.commentCount + "条");
	
							if (data.commentCount == 0){
								data.commentCount = 1;
							}
							
							// The cast truncates: 2/3 becomes 66 on the bar while the text below
							// shows 66.7%.
							goodProgress.setProgress((int)(goodRate * 100));
							middleProgress.setProgress((int)(middleRate * 100));
							badProgress.setProgress((int)(badRate * 100));
							
							df = new DecimalFormat("#0.0");
							// One decimal place; DecimalFormat rounds half-even by default.
							goodRateText.setText(df.format(goodRate * 100) + "%");
	
							df = new DecimalFormat("#0.0");
							middleRateText.setText(df.format(middleRate * 100) + "%");
	
							df = new DecimalFormat("#0.0");
							badRateText.setText(df.format(badRate * 100) + "%");
	
							emptyView.setVisibility(View.GONE);
							commentList.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.VISIBLE);
							commentList.setVisibility(View.GONE);
						}
					} else {
						// A non-1 code hides the list and shows the server's own message.
						commentList.setVisibility(View.GONE);
						showToast(result.getMessage());
					}
				} else {
					// A null result is reported as a network error.
					commentList.setVisibility(View.GONE);
					showToast("网络异常!");
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.product_comment;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInfo.init(this);

		setLeftButtonParmas(R.drawable.common_left_btn_selector);
		setTitleBarCaptionText("商品评价");

		scoreText = (TextView) findViewById(R.id.comment_rating_score);
		goodProgress = (ProgressBar) findViewById(R.id.goodrating_prograssbar);
		goodRateText = (TextView) findViewById(R.id.goodrating_experience_rate);
		middleProgress = (ProgressBar) findViewById(R.id.middlerating_prograssbar);
		middleRateText = (TextView) findViewById(R.id.middlerating_experience_rate);
		badProgress = (ProgressBar) findViewById(R.id.badrating_prograssbar);
		badRateText = (TextView) findViewById(R.id.badrating_experience_rate);
		countText = (TextView) findViewById(R.id.comment_rating_counts);

		commentList = (ListView) findViewById(R.id.commentlist);

		emptyView = findViewById(R.id.comment_null);

		comments = new ArrayList<ProductCommentVO>();
		this.adapter = new CommentAdapter(this, false, comments);

		setupFooterAdapter(this.commentList, this.adapter);

		Intent intent = this.getIntent();
		productCode = intent.getStringExtra("product_code");
		productId = intent.getStringExtra("product_id");

		showDialog(R.id.show_process);
		this.loadPage(currentPage);
	}

	@Override
	public final void loadPage(int pageIndex) {
		RequestParams postParams = new RequestParams();
		postParams.addBodyParameter("method",
				"products.getproductcommentlist");
		postParams.addBodyParameter("itemcode",
				productCode);
		// Concatenation turns a missing product_id extra into the text "null".
		postParams.addBodyParameter("id",
				"" + productId);
		postParams.addBodyParameter("pageindex",
				"" + pageIndex);
		postParams.addBodyParameter("pagesize",
				"10");

		ApiRequest.request(postParams,
				new CommentListParser(), handler, 2321212, "",
				"products.getproductcommentlist");
	}
}
