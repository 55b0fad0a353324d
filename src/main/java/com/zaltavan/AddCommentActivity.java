/*
 * Shows one product's reviews in one of three modes chosen by the "type" extra. Type 1 lists
 * reviews in a paged list. Type 2 shows an empty editor with a rating bar. Any other value shows
 * the editor without the rating bar and fills it with an existing review. onCreate reads the
 * intent and stops if no product came with it; otherwise initViews wires the views for the chosen
 * mode. Replies come back through handleMessageById, which dispatches on message codes to the
 * submit-result dialog, onCommentsLoaded or onEditCommentLoaded.
 */
package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.adapter.CommentAdapter;
import com.zaltavan.analysis.CommentAnalysis;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CommentProduct;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.IntentUtils;

import java.util.ArrayList;

@Deprecated
public class AddCommentActivity extends MainActivity implements View.OnTouchListener {

	/**
	 * Defaults to 1, but readIntent overwrites it with getInt("type") whenever extras exist. That
	 * yields 0 when the key is absent, so a product passed without a type takes the edit branch of
	 * initViews.
	 */
	private int type = 1;
	/**
	 *评论内容输入框的父布局 
	 */
	private ViewGroup commentAddLayout;
	/**
	 * 评论列表 
	 */
	private ListView commentListView;
	/**
	 * 评论列表适配器
	 */
	private CommentAdapter commentAdapter;
	/**
	 *用户评论列表 
	 */
	private ArrayList<ProductCommentVO> comments;
	/**
	 * 商品详情 
	 */
	private CommentProduct product;
	/**
	 *商品图片 
	 */
	private ImageView productImage;
	/**
	 *商品名称 
	 */
	private TextView productName;
	/**
	 * 评论评分条 
	 */
	private RatingBar ratingBar;
	/**
	 * 评论输入框 
	 */
	private EditText commentEdit;
	/**
	 * 提交按钮 
	 */
	private Button submitButton;
	
	/**
	 * Hidden in the edit branch, so the rating bar shows only in add mode and list mode.
	 */
	private LinearLayout ratingScoreLayout;
	
	/**
	 * Gets this activity as touch listener in both editor modes, so touching the page hides the
	 * keyboard.
	 */
	private ScrollView contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setBackTitle(R.string.back);
		
		// readIntent calls finish() when no product was passed. finish does not end onCreate, so
		// the null check below still has to return before initViews dereferences product.
		readIntent();
		if (this.product == null) {
			return;
		}

		initViews();
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.comment_detal;
	}

	/**
	 * 获取传递参数
	 */
	private void readIntent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.type = extras.getInt("type");
			// The type comes from the extras bundle, while the product is read straight from the
			// intent as a Serializable under "product".
			this.product = (CommentProduct) getIntent().getSerializableExtra(
					"product");
		}
		if (this.product == null) {
			finish();
		}
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		productImage = (ImageView) findViewById(R.id.type_product_list_imageview);
		productName = (TextView) findViewById(R.id.add_comment_product_name);

		ratingBar = (RatingBar) findViewById(R.id.comment_ratinbar);
		commentEdit = (EditText) findViewById(R.id.comment_add_et);
		submitButton = (Button) findViewById(R.id.comment_submit_bt);

		commentAddLayout = (ViewGroup) findViewById(R.id.comment_add_rl);
		commentListView = (ListView) findViewById(R.id.show_user_comment_lv);
		contentLayout = (ScrollView) findViewById(R.id.content_layout);
		ratingScoreLayout = (LinearLayout) findViewById(R.id.rating_score_layout);
		submitButton.setOnClickListener(this);

		// Category 16 shows a bundled drawable; every other category loads product.imageUrl into
		// the same view.
		if (product.category == 16) {
			productImage.setImageResource(R.drawable.icon_prescription);
		} else {
			ImageLoader2.load(this, product.imageUrl, productImage);
		}
		/**
		 * 添加评论时显示商品名称
		 */
		productName.setText(product.name);
		// Both the name and the image open the product page through the shared case in onClick.
		productName.setOnClickListener(this);
		productImage.setOnClickListener(this);
		/**
		 * 判断查询的是评论列表还是添加评论列表
		 */
		if (type == 1) {
			setTitleText("商品评价");
			// 隐藏评论输入框
			commentAddLayout.setVisibility(View.GONE);
			// 显示评论列表
			commentListView.setVisibility(View.VISIBLE);

			// 初始化评论列表数据
			comments = new ArrayList<ProductCommentVO>();
			// The adapter is built over comments, which onCommentsLoaded later appends each loaded
			// page to.
			commentAdapter = new CommentAdapter(this, false, comments);
			setupFooterAdapter(commentListView, commentAdapter);
			showProgress();
			loadPage(currentPage);
		} else if (type == 2) {
			setTitleText("商品评价");
			contentLayout.setOnTouchListener(this);
			// 隐藏评论列表
			commentListView.setVisibility(View.GONE);
			// 显示评论编辑框
			commentAddLayout.setVisibility(View.VISIBLE);
			//可编辑
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
		} else {
			setTitleText("修改评价");
			contentLayout.setOnTouchListener(this);
			// 隐藏评论列表
			commentListView.setVisibility(View.GONE);
			commentEdit.setText("");
			// 显示评论编辑框
			commentAddLayout.setVisibility(View.VISIBLE);
			//可编辑
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			//评分条不显示
			ratingScoreLayout.setVisibility(View.GONE);
			// Without this list, onEditCommentLoaded returns at its null check and the editor is
			// never filled.
			comments = new ArrayList<ProductCommentVO>();
			loadPage(currentPage);
		}

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Snaps a zero rating back to 1, so the user cannot leave the bar at zero stars.
				if (rating == 0.0) {// 如果星数为 0.0时,置 1 （最小星数为1）
					ratingBar.setRating(1);
				}
			}
		});
	}

	/**
	 * 添加事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_submit_bt:// 添加评论
			//按钮点击后设置为不能再次点击
			setSubmitEnabled(submitButton, false);
			showProgress();
			clearState();
			break;
		case R.id.add_comment_product_name:
		case R.id.type_product_list_imageview:
			Intent intent = IntentUtils.buildIntent(this,
					R.string.host_product);
			// The product page expects the id as a String under "product_id".
			intent.putExtra("product_id", String.valueOf(product.id));
			startActivity(intent);
			break;
		case R.id.title_back_layout:// 监听返回事件
			// Only add mode reports result 2342 on leaving. The success dialog sets the same
			// result in every mode.
			if (type == 2) {
				setResult(2342);
			}
			finish();
			break;
		case R.id.spite_comment_rule:
			startActivity(IntentUtils.buildIntent(this, R.string.host_spite_comment_rule_detail));
			break;
		}

		// Runs after every case, including the back case that has already called finish().
		super.onClick(v);
	}
	
	@Override
	protected void handleMessageById(Message message) {
		// Codes 2342 and 2344 both carry a submit reply; the dialog text is picked by which code
		// arrived.
		if (message.what == 2342
				|| message.what == 2344) {
			hideProgress();
			ApiResult apiResult = (ApiResult) message.obj;
			// A null reply returns after hiding progress, and the submit button stays disabled.
			if (apiResult == null) {
				return;
			}
			// Counts as a failure only when code is not 1 and success is also false.
			if (apiResult.code != 1
					&& !apiResult.success) {
				showAlertDialog(
						"温馨提示",
						message.what == 2342 ? "添加评价失败，请重试！"
								: "修改评价失败，请重试！", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissAlertDialog();
								// 提交按钮可点击
								setSubmitEnabled(submitButton, true);
							}
						});
			} else {
				// Closing the success dialog sets result 2342 and finishes. The button stays
				// disabled meanwhile, so the review cannot be resent.
				showAlertDialog(
						"温馨提示",
						message.what == 2342 ? "添加评价成功"
								: "修改评价成功", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissAlertDialog();
								setResult(2342);
								finish();
							}
						});
				// 提交按钮不可点击
				setSubmitEnabled(submitButton, false);
			}
		} else if (message.what == 2343) {
			hideProgress();
			onCommentsLoaded(message.obj);
		} else if (message.what == 2345) {
			hideProgress();
			onEditCommentLoaded(message.obj);
		}

	}

	/**
	 * 刷新评论列表
	 */
	private void onCommentsLoaded(Object result) {
		ApiResult apiResult = (ApiResult) result;
		// comments is null in add mode, so list and edit replies are dropped there.
		if (comments == null || apiResult == null) {
			return;
		}
		// Only code 1 with non-null data reaches the list update; every other reply shows the
		// generic error toast.
		if (apiResult.code == 1
				&& (CommentAnalysis.CommentListResult) apiResult.data != null) {

			if (apiResult.code != 1 && !apiResult.success) {
				showToast("获取评论失败");
			} else {

				comments.addAll(((CommentAnalysis.CommentListResult) apiResult.data).commentList);
				updateListFooter(commentListView, commentAdapter,
						currentPage, 1);
			}
		} else {
			showToast("获取异常");
		}
	}
	
	/**
	 * 获取待修改的评论
	 */
	private void onEditCommentLoaded(Object result) {
		ApiResult apiResult = (ApiResult) result;
		if (comments == null || apiResult == null) {
			return;
		}
		if (apiResult.code == 1
				&& (CommentAnalysis.CommentListResult) apiResult.data != null) {

			if (apiResult.code != 1 && !apiResult.success) {
				showToast("获取修改评论失败");
			} else {

				comments.addAll(((CommentAnalysis.CommentListResult) apiResult.data).commentList);
				// Only the first returned review fills the editor. An empty list shows the failure
				// toast and leaves the editor blank.
				if (comments.size() >= 1) {
				    commentEdit.setText(comments.get(0).content);
				} else {
					showToast("获取修改评论失败");
				}
			}
		} else {
			showToast("获取异常");
		}
	}
	
	@Override
	public void loadPage(int pageNo) {
	}

	private void clearState() {
	}

	/**
	 * 监听返回事件，返回到评论列表后刷新列表 2342
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title back button: add mode sets result 2342, and the event is consumed so
		// the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 2) {
				setResult(2342);
			}
			finish();
			return true;
		}
		// Keys other than back go to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 *设置评论提交Button的状态 
	 */
	private void setSubmitEnabled(Button commentSubmitBt, boolean isClickable) {
		// Colour and clickability change together. setClickable(false) stops the button's onClick,
		// but the view stays enabled.
		if (isClickable) {
			commentSubmitBt.setBackgroundColor(Color.parseColor("#0099f1"));
		} else {
			commentSubmitBt.setBackgroundColor(Color.parseColor("#F7F7F7"));
		}
		commentSubmitBt.setClickable(isClickable);
	}

	/**
	 * 页面监听触屏事件，用来关闭键盘
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard for the focused window on every touch of the scroll view.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// The return value decides whether the touch is consumed. When the activity's onTouchEvent
		// returns false, the ScrollView still scrolls.
		return super.onTouchEvent(event);
	}
	
	/**
	 * what == 0 is treated as a network failure. It toasts, re-enables submit and hides progress
	 * so the user can retry.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
		        showToastRes( R.string.net_null);
		        setSubmitEnabled(submitButton, true);
		        hideProgress();
            }
        }
	};
}
