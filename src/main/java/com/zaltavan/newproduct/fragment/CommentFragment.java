/*
 * Shows a product's feedback tab in one of two modes: a question-and-answer list with keyword tags
 * for prescription items or items whose buyType is 1, or otherwise a rated comment list with all,
 * good, middle and poor filters. onViewCreated takes the host activity, resets its paging and
 * calls initStubs, which copies the activity's product, derives the prescription and seller flags
 * and inflates one of two ViewStubs before wiring that mode's views and adapter. Loading starts
 * from setUserVisibleHint, a tag click, a category click or loadPage, and goes through
 * loadQuestions or loadComments. Their callbacks fill the lists backing the adapters and pass
 * totals to the activity's footer logic. Paging state (currentPage) lives on the activity and is
 * shared, while keyword and currentCategory are the filters sent with each request.
 */
package com.zaltavan.newproduct.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.adapter.QuestionAdapter;
import com.zaltavan.api.vo.NewProductCommentVo;
import com.zaltavan.api.vo.QuestionDataInfoVo;
import com.zaltavan.api.vo.QuestionVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ProductService;
import com.zaltavan.network.QuestionService;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.adapter.CommentAdapter;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.view.FlowLayout;

import app.item.rating.RatingLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint check triggered by the extra constructor that takes the activity and a
 * Handler.
 */
@SuppressLint("ValidFragment")
public class CommentFragment extends NewProductBaseFragment implements Handler.Callback{

	/**
	 * Set in the constructor and again from getActivity() in onViewCreated; nearly every method
	 * dereferences it, so they assume the fragment is attached to a NewProductActivity.
	 */
	private NewProductActivity activity;
	private ListView questionListView;// 问大家列表
	private ViewStub questionStub;// 问大家布局
	private ViewStub commentStub;// 评论布局
	private LinearLayout commentHeadLayout;// 评论数量头
	private LinearLayout allCategoryLayout;// 全部评价分类布局
	private LinearLayout middleCategoryLayout;// 中评分类布局
	private LinearLayout goodCategoryLayout;// 好评分类布局
	private LinearLayout poorCategoryLayout;// 差评分类布局
	private TextView allCountView;// 全部评论
	private TextView middleCountView;// 中评数量
	private TextView poorCountView;// 差评数量
	private TextView goodCountView;// 好评数量
	private View questionHeaderView;
	private View netDisconnectView;// 无网络布局

	private TextView putQuestionView;// 发问题文字链接

    private View rootView;

	// 问大家列表相关
	private int questionCount = 0;// 药品问答数量
	/**
	 * initStubs sets this to 1 when Goods.isCrossBorderType returns true for the product's
	 * prescription value and to 0 otherwise; it stays -1 when the activity has no product.
	 */
	private int prescriptionFlag = -1;// -1未知 0非处方药 1处方药
	private boolean isPrescription;// 是否为处方药
	/**
	 * True only when the product's sellerType equals "vender"; handed to CommentAdapter.
	 */
	private boolean isVender;
	/**
	 * Created only in initQuestionViews, so it stays null in comment mode; setUserVisibleHint
	 * relies on that null check to pick what to load.
	 */
	private ArrayList<QuestionDataInfoVo> questions;// 问答数据列表
	private FlowLayout questionFlowLayout;
	private BaseAdapter questionAdapter;
	/**
	 * Used to cap each keyword tag at a third of the screen, e.g. 1080 px wide gives tags of at
	 * most 360 px.
	 */
	private int screenWidth;// 屏幕宽度
	private View questionNullView;// 问答数据为空时显示的数据
	/**
	 * Looked up only in question mode, so in comment mode setupList passes null here to
	 * bindScrollToggle.
	 */
	private ImageView quickReturnView;

    // 评论列表相关
	private ListView commentListView;// 评论列表
	private View commentNullView;// 评论列表为空时显示的View
	/**
	 * Accumulates every loaded page of the current category; category clicks and retry clear it
	 * before loading page one again.
	 */
	private ArrayList<ProductCommentVO> comments;
	private BaseAdapter commentAdapter;
	/**
	 * Written by selectCategory and read both to build the request's category string and to pick
	 * which total drives the list footer.
	 */
	private RatingLevel currentCategory = RatingLevel.ALL;
	private ProductDetailVO productDetail;

	/**
	 * Created lazily by getHandler with this fragment as its Handler.Callback.
	 */
	private Handler handler;

    //标识 fragment页面是否已经创建好
    private boolean viewCreated = false;

	// 其他
	private boolean dataLoaded = false;
	// 分页查询满足条件的药品问答
	private String keyword = "";

	/**
	 * Public no-arg constructor so the framework can re-create the fragment; activity is then
	 * re-read in onViewCreated.
	 */
	public CommentFragment() {}

	/**
	 * Assumes child 0 of the category layout is the label TextView and child 1 is the count
	 * TextView; any other layout fails the casts.
	 */
	private void setCategoryColors(LinearLayout categoryView, int labelColor, int countColor){
		((TextView)categoryView.getChildAt(0)).setTextColor(labelColor);
		((TextView)categoryView.getChildAt(1)).setTextColor(countColor);
	}

	/**
	 * 选择评论类别后的UI改变
	 * @param type 评论类别
	 */
	private void selectCategory(int type) {
		// Codes 1 to 4 map to ALL, GOOD, MIDDLE and POOR. The chosen tab gets #FF6666 on both
		// label and count, and the others get #333333 labels with #999999 counts. Any other code
		// changes neither colors nor currentCategory.
		switch (type) {
		case 1:// 全部评论
			currentCategory = RatingLevel.ALL;
			setCategoryColors(allCategoryLayout, Color.parseColor("#FF6666"),
					Color.parseColor("#FF6666"));
			setCategoryColors(goodCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(middleCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(poorCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			break;
		case 2:// 好评
			currentCategory = RatingLevel.GOOD;
			setCategoryColors(allCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(goodCategoryLayout, Color.parseColor("#FF6666"),
					Color.parseColor("#FF6666"));
			setCategoryColors(middleCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(poorCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			break;
		case 3:// 中评
			currentCategory = RatingLevel.MIDDLE;
			setCategoryColors(allCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(goodCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(middleCategoryLayout, Color.parseColor("#FF6666"),
					Color.parseColor("#FF6666"));
			setCategoryColors(poorCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			break;
		case 4:// 差评
			currentCategory = RatingLevel.POOR;
			setCategoryColors(allCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(goodCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(middleCategoryLayout, Color.parseColor("#333333"),
					Color.parseColor("#999999"));
			setCategoryColors(poorCategoryLayout, Color.parseColor("#FF6666"),
					Color.parseColor("#FF6666"));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示评论列表
	 */
	private void showCommentList() {
		commentListView.setVisibility(View.VISIBLE);
		commentNullView.setVisibility(View.GONE);
		netDisconnectView.setVisibility(View.GONE);
		// bindComments hides the header when allCount is zero, so a later successful load has to
		// show it again.
		if(commentHeadLayout.getVisibility() != View.VISIBLE){
			commentHeadLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 将获取的问答数据加入数据组
	 * @param questionsTemp
	 */
	private void appendQuestions(ArrayList<QuestionDataInfoVo> questionsTemp){
		// Checks the activity's currentPage, not a page argument, so a tag click or first load
		// that set it to 1 replaces the list instead of appending to it.
		if (activity.currentPage == 1) {
			questions.clear();
		}
		// The whole batch is kept or dropped based on the first item alone: a page whose first
		// question has no answer adds nothing, even if later items are answered.
		if(questionsTemp != null && questionsTemp.size() > 0 && !TextUtils.isEmpty(questionsTemp.get(0).getAnswerContent())){
			questions.addAll(questionsTemp);
		}
	}

	/**
	 * 加载药品问答数据
	 * @param page
	 */
	private void loadQuestions(int page) {
		activity.showProcessDialog();
		QuestionService questionService = new QuestionService();
		Map<String, Object> requestParam = new HashMap<String, Object>();
		// The product id is parsed as an int, so a non-numeric id throws NumberFormatException
		// before any request is sent.
		requestParam.put("itemid", Integer.parseInt(productDetail.id));
		requestParam.put("keyword", keyword);
		requestParam.put("pageIndex", page);
		// Questions are fetched ten per page, with the selected tag's keyword, or an empty string,
		// as filter.
		requestParam.put("pageSize", 10);
		questionService.getQuestion(requestParam, new ApiListener<QuestionVO>() {
			@Override
			public void onSuccess(@NonNull QuestionVO result) {
				appendQuestions(result.dataList);
				// Tags are built only while the flow layout is still empty, so later pages and
				// keyword reloads keep the existing tags and their selection.
				if (questionFlowLayout.getChildCount() == 0) {
					showQuestionTags(result.groupKeywordSet);
				}
				// The server's total count is stored for refreshQuestionList to pass to the
				// activity's footer update.
				questionCount = result.count;
				questionAdapter.notifyDataSetChanged();
				refreshQuestionList();
				dataLoaded = true;
				activity.dismissLoading();
			}

			@Override
			public void onError(String code, String message, @NonNull Throwable cause) {
				//连接服务错误
				activity.showToastMessage("连接服务错误，请稍后再试");
				// On failure the empty view is shown only if nothing was loaded earlier; any rows
				// already shown stay visible.
				if(questions.size() == 0){
					questionNullView.setVisibility(View.VISIBLE);
					questionListView.setVisibility(View.GONE);
				}
				activity.dismissLoading();
			}
		});
	}

	/**
	 * 初始化屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	private void initScreenWidth() {
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics  dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display, read before any tag is built.
		screenWidth = dm.widthPixels;
	}

	/**
	 * 1.初始化存根 2.加入内容布局
	 */
	private void initStubs() {
		// 初始化存根
		questionStub = (ViewStub) rootView.findViewById(R.id.product_question_answers);
		// Both stubs are looked up, but inflateContentStub inflates only one; the other's views
		// are never bound.
		commentStub = (ViewStub) rootView.findViewById(R.id.product_comment);
		// 初始化数据属性
		if (activity.product != null) {
			productDetail = activity.product;
			prescriptionFlag = Goods.isCrossBorderType(productDetail.prescription)?1:0;
			// productDetail is declared as ProductDetailVO but cast to ProductDetailInfo here and
			// in every mode check, so a product of another subtype throws ClassCastException.
			isVender = "vender".equals(((ProductDetailInfo) productDetail).sellerType);
			isPrescription = prescriptionFlag == 1;
			// Without a product neither stub is inflated and every list field stays null.
			inflateContentStub();
		}
	}

	/**
	 * 初始化药品评论View
	 */
	private void initCommentViews() {
		// Comment views are found under rootView. Their click listener is the activity, while the
		// matching ids are handled in onCategoryClick.
		netDisconnectView = rootView.findViewById(R.id.ll_netdisconnect);
		rootView.findViewById(R.id.bt_net_disconnect).setOnClickListener(activity);
		commentHeadLayout = (LinearLayout) rootView.findViewById(R.id.ll_comment_head);

		allCategoryLayout = (LinearLayout) rootView.findViewById(R.id.comment_category_all);
		goodCategoryLayout = (LinearLayout) rootView.findViewById(R.id.comment_category_good);
		middleCategoryLayout = (LinearLayout) rootView.findViewById(R.id.comment_category_middle);
		poorCategoryLayout = (LinearLayout) rootView.findViewById(R.id.comment_category_poor);

		allCategoryLayout.setOnClickListener(activity);
		goodCategoryLayout.setOnClickListener(activity);
		middleCategoryLayout.setOnClickListener(activity);
		poorCategoryLayout.setOnClickListener(activity);

		allCountView = (TextView) rootView.findViewById(R.id.comment_category_all_num);
		middleCountView = (TextView) rootView.findViewById(R.id.comment_category_middle_num);
		goodCountView = (TextView) rootView.findViewById(R.id.comment_category_good_num);
		poorCountView = (TextView) rootView.findViewById(R.id.comment_category_poor_num);

		commentListView = (ListView) rootView.findViewById(R.id.commentlist);
		commentNullView = rootView.findViewById(R.id.comment_null);

		// 评论列表数据初始化
		comments = new ArrayList<ProductCommentVO>();
		commentAdapter = new CommentAdapter(activity, isVender, comments);
		setupList(commentListView, commentAdapter);
	}


	private void initQuestionViews() {
		// Runs first because showQuestionTags uses screenWidth to size tags.
		initScreenWidth();

		// Question views are looked up through the activity rather than rootView, unlike the
		// comment views.
		questionListView = (ListView) activity.findViewById(R.id.product_question_answers_list);
		questionNullView = activity.findViewById(R.id.question_null);
		putQuestionView = (TextView) activity.findViewById(R.id.put_qustion_txt);
		quickReturnView = (ImageView)activity.findViewById(R.id.private_custom_quick_return);
		quickReturnView.setVisibility(View.VISIBLE);
		quickReturnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				questionListView.smoothScrollToPosition(0);
			}
		});
		putQuestionView.setText(Html.fromHtml("<u>做第一个提问的人</u>"));
		putQuestionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.openAskQuestion();
			}
		});

		// 问答数据初始化
		questions = new ArrayList<QuestionDataInfoVo>();
		questionAdapter = new QuestionAdapter(activity, questions);
		// After 1500 ms the quick-return button is placed. With no popup, or one that is not
		// showing, it sits bottom-right with dp2pxContext margins of 12 right and 20 bottom. With
		// the popup showing, it takes the widget icon's width and a bottom margin of that width
		// plus a 10 margin, so it sits above the icon (a 120 px icon gives 120 plus the 10
		// margin). A null icon leaves the layout unchanged.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity == null || activity.getWidgetPopup() == null) {
					FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParam.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					layoutParam.setMargins(0, 0, MiscUtils.dp2pxContext(activity, 12), MiscUtils.dp2pxContext(activity, 20));
					quickReturnView.setLayoutParams(layoutParam);
					return;
				}
				if(!activity.getWidgetPopup().isShowing()){
					FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParam.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					layoutParam.setMargins(0, 0, MiscUtils.dp2pxContext(activity, 12), MiscUtils.dp2pxContext(activity, 20));
					quickReturnView.setLayoutParams(layoutParam);
				} else{
					ImageView widget = activity.getWidgetIcon();
					if (widget != null) {
						int size = widget.getWidth();
						FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParam.setMargins(0, 0, MiscUtils.dp2pxContext(activity, 10) + 0, size + MiscUtils.dp2pxContext(activity, 10));
						layoutParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
						quickReturnView.setLayoutParams(layoutParam);
					}
				}
			}
		}, 1500);

		// listView设置项
		setupList(questionListView, questionAdapter);

		// Reports event I0107 at position 0 before opening the ask-question screen.
		activity.findViewById(R.id.gotoPutQ).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("itemId", "I0107");
				eventMap.put("itemPosition",  0 + "");
				ReportUtils.reportWithLocationDefaults(eventMap);
				activity.openAskQuestion();
			}
		});
	}

	/**
	 * 初始化listView头
	 */
	private void inflateQuestionHeader(){
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with questionListView as parent only for layout params and not attached. In
		// comment mode that field is still null, so the header is inflated without a parent.
		questionHeaderView = inflater.inflate(R.layout.question_header,
				questionListView, false);

		questionFlowLayout = (FlowLayout) questionHeaderView
				.findViewById(R.id.question_flow);
		// Starts the flow layout empty, which the child-count check in loadQuestions relies on to
		// build tags exactly once.
		questionFlowLayout.removeAllViews();
	}

	/**
	 * 内容布局打气
	 */
	private void inflateContentStub() {
		// Picks the mode. The same test is repeated in loadPage and setUserVisibleHint, and all
		// three must agree or loads hit the other mode's null views.
		if (isPrescription || ((ProductDetailInfo) productDetail).buyType == 1) {
			questionStub.inflate();
			initQuestionViews();
		} else {
			commentStub.inflate();
			initCommentViews();// 初始化评论相关view
		}
	}

	/**
	 * 显示网络错误 重新加载按钮
	 */
	private void showNetError() {
		// The retry button shown here is handled by the bt_net_disconnect case in onCategoryClick,
		// which reloads from page one.
		activity.dismissLoading();
		commentListView.setVisibility(View.GONE);
		commentNullView.setVisibility(View.GONE);
		netDisconnectView.setVisibility(View.VISIBLE);
	}


	/**
	 * 根据商品id和评论类别及当前页数查询评论数据
	 * @param page
	 */
	private void loadComments(int page) {
		activity.showProcessDialog();
		Map<String, Object> params = new HashMap<>();
		// Maps the enum to the request string; any value other than GOOD, MIDDLE or POOR is sent
		// as "ALL".
		String category = "ALL";
		if (!currentCategory.equals(RatingLevel.ALL)) {
			if (currentCategory.equals(RatingLevel.GOOD)) {
				category = "GOOD";
			} else if (currentCategory.equals(RatingLevel.MIDDLE)) {
				category = "MIDDLE";
			} else if (currentCategory.equals(RatingLevel.POOR)) {
				category = "POOR";
			}
		}
		// Comments are keyed by the activity's productId, while questions use productDetail.id.
		params.put("pId", activity.productId);
		params.put("category", category);
		// Paging values go as strings, twenty comments per page.
		params.put("pageId", "" + page);
		params.put("pageSize", "20");

		ProductService productService = new ProductService();
		productService.getProductComments(params, new ApiListener<NewProductCommentVo>() {
			@Override
			public void onSuccess(@NonNull NewProductCommentVo result) {
				// A missing result or missing review is shown the same way as a failed request.
				if (result == null || result.review == null) {
					showNetError();
					return;
				}
				showCommentList();
				commentAdapter.notifyDataSetChanged();
				bindComments(result.review, currentCategory);
				dataLoaded = true;
			}

			@Override
			public void onError(String code, String message, @NonNull Throwable cause) {
				showNetError();
			}
		});
	}

	/**
	 * 展开相关提问Tag
	 * @param tags
	 */
	private void showQuestionTags(ArrayList<String> tags){
		// A null or empty tag list hides the flow layout instead of building tags.
		if(tags == null || (tags != null && tags.size() == 0)){
			questionFlowLayout.setVisibility(View.GONE);
			return;
		}
		// getResources() below needs an attached fragment, so tags are skipped if the response
		// arrives after detach.
		if(!isAdded()){
			return;
		}
		// One LayoutParams instance with 5/10 margins is shared by every tag view.
		final FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 10, 5, 10);
		// Keeps every tag view so a click can clear the others' selection, allowing at most one
		// selected tag.
		final  ArrayList<TextView> textViews = new ArrayList<TextView>();//先保存一个View的集合
		for(String tag : tags){
			final TextView tagView = new TextView(activity);
			tagView.setTextSize(12);
			tagView.setTextColor(getResources().getColorStateList(R.color.question_tag_text_color_selector));
			tagView.setText(tag);
			tagView.setTag(tag);
			tagView.setMaxWidth(screenWidth/3);
			tagView.setSingleLine(true);
			tagView.setBackgroundResource(R.drawable.question_tag_bg_selector);
			tagView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			tagView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected tag clears it and the keyword, while tapping another
					// tag deselects all and uses its tag text as keyword. Both paths reload from
					// page 1, which clears the question list.
					if(v != null){
						if (tagView.isSelected()) {
							tagView.setSelected(false);
							keyword = "";
						} else {
							for (TextView temp : textViews) {
								if (temp.isSelected()) {
									temp.setSelected(false);
								}
							}
							keyword = (String)v.getTag();
							tagView.setSelected(true);
						}
						activity.currentPage = 1;
						loadQuestions(activity.currentPage);
					}
				}
			});
			questionFlowLayout.addView(tagView, (ViewGroup.LayoutParams) lp);
			textViews.add(tagView);
		}
		questionFlowLayout.setMaxLines(2);
		questionFlowLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定评论数据
	 * @param review
	 * @param category
	 */
	private void bindComments(NewProductCommentVo.ReviewBean review, RatingLevel category) {
		// Counts are written from every response, so they show the server's current totals even on
		// later pages.
		allCountView.setText(review.allCount + "");
		goodCountView.setText(review.goodCount + "");
		middleCountView.setText(review.middleCount + "");
		poorCountView.setText(review.poorCount + "");
		// With no comments at all the count header is hidden; showCommentList shows it again on
		// the next successful load.
		if (review.allCount <= 0) {
			commentHeadLayout.setVisibility(View.GONE);
		}
		comments.addAll(review.details);
		// The empty view appears only when no page so far has produced comments.
		if (comments.size() == 0) {
			commentListView.setVisibility(View.GONE);
			commentNullView.setVisibility(View.VISIBLE);
		}
		// An empty page after earlier pages marks the list "cannotRefresh"; any other outcome
		// marks it "canRefresh".
		if (comments.size() > 0 && review.details.size() == 0){
			commentListView.setTag("cannotRefresh");
		} else {
			commentListView.setTag("canRefresh");
		}
		// The footer gets the active category's total, e.g. on the GOOD tab with allCount 100 and
		// goodCount 45, 45 is passed.
		int itemCount = 0;
		if (category.equals(RatingLevel.ALL)) {
			itemCount = review.allCount;
		} else if (category.equals(RatingLevel.GOOD)) {
			itemCount = review.goodCount;
		} else if (category.equals(RatingLevel.MIDDLE)) {
			itemCount = review.middleCount;
		} else if (category.equals(RatingLevel.POOR)) {
			itemCount = review.poorCount;
		}
		activity.updateListFooter(commentListView, commentAdapter, activity.currentPage, itemCount);
	}

	/**
	 * 刷新问大家列表
	 */
	private void refreshQuestionList(){
		// The footer is updated first, then the empty view and the list swap visibility based on
		// whether any questions are held.
		activity.updateListFooter(questionListView, questionAdapter, activity.currentPage, questionCount);
		if(questions.size() == 0){
			questionNullView.setVisibility(View.VISIBLE);
			questionListView.setVisibility(View.GONE);
		} else {
			questionNullView.setVisibility(View.GONE);
			questionListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 所有按钮的点击事件监听
	 * @param v
	 */
	public void onCategoryClick(View v){
		// Each category case reports its own event id (I0095 to I0098) and selects its tab. If a
		// product is loaded, it resets the activity's paging, clears and notifies so old rows
		// vanish at once, then loads page one. The retry case does the same without changing
		// currentCategory, so the current filter is reused.
		switch (v.getId()) {
			case R.id.comment_category_all: {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("itemId", "I0095");
				eventMap.put("itemPosition", 0 + "");
				ReportUtils.reportWithLocationDefaults(eventMap);
				selectCategory(1);
				if (productDetail != null) {
					activity.resetPaging();
					comments.clear();
					commentAdapter.notifyDataSetChanged();
					loadPage(activity.currentPage);
					activity.showProcessDialog();
				}
			} break;
			case R.id.comment_category_good: {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("itemId", "I0096");
				eventMap.put("itemPosition", 0 + "");
				ReportUtils.reportWithLocationDefaults(eventMap);
				selectCategory(2);
				if (productDetail != null) {
					activity.resetPaging();
					comments.clear();
					commentAdapter.notifyDataSetChanged();
					loadPage(activity.currentPage);
					activity.showProcessDialog();
				}
			} break;
			case R.id.comment_category_middle: {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("itemId", "I0097");
				eventMap.put("itemPosition", 0 + "");
				ReportUtils.reportWithLocationDefaults(eventMap);
				selectCategory(3);
				if (productDetail != null) {
					activity.resetPaging();
					comments.clear();
					commentAdapter.notifyDataSetChanged();
					loadPage(activity.currentPage);
					activity.showProcessDialog();
				}
			} break;
			case R.id.comment_category_poor: {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("itemId", "I0098");
				eventMap.put("itemPosition", 0 + "");
				ReportUtils.reportWithLocationDefaults(eventMap);
				selectCategory(4);
				if (productDetail != null) {
					activity.resetPaging();
					comments.clear();
					commentAdapter.notifyDataSetChanged();
					loadPage(activity.currentPage);
					activity.showProcessDialog();
				}
			} break;
			case R.id.bt_net_disconnect: {
				if (productDetail != null) {
					activity.resetPaging();
					comments.clear();
					commentAdapter.notifyDataSetChanged();
					loadPage(activity.currentPage);
					activity.showProcessDialog();
				}
			} break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 11011 shows a connection-error toast and closes loading, and 111011 refreshes the
		// question list from data already held. Returning false lets the Handler's own
		// handleMessage run too.
		switch (msg.what){
			case 11011:// 加载出错
				activity.showToastMessage("连接服务错误，请稍后再试");
				activity.dismissLoading();
				break;
			case 111011:// 问答数据已更新
				questionAdapter.notifyDataSetChanged();
				refreshQuestionList();
				break;
		}
		return false;
	}

	/**
	 * Lazily creates one Handler shared by onCreateView and the delayed quick-return placement.
	 */
	public Handler getHandler(){
		if (handler == null){
			handler = new Handler(this);
		}
		return handler;
	}

	@SuppressLint("ValidFragment")
	public CommentFragment(String message, NewProductActivity context,
						   Handler handler) {
		// The base class receives the same message, activity and handler; withMessage then stores
		// the message in the arguments bundle, which is kept when the fragment is re-created.
		super(message, context, handler);
		this.activity = context;
		withMessage(message);
	}

	/**
	 * Replaces any existing arguments with a new bundle holding only "msg", and returns this so it
	 * can be chained.
	 */
	public Fragment withMessage(String title){
		Bundle bundle = new Bundle();
		bundle.putString("msg", title);
		this.setArguments(bundle);
		return this;
	}

	/**
	 * 给Tab页加载页面的接口
	 * @param page
	 */
	public void loadPage(int page) {
		// Same mode test as inflateContentStub; it dereferences productDetail, so it needs
		// initStubs to have found a product.
		if (isPrescription || ((ProductDetailInfo) productDetail).buyType == 1) {
			loadQuestions(page);
		} else {
			loadComments(page);
		}
	}

	/**
	 * 初始化界面，包括监听设置
	 * @param list
	 * @param adapter
	 */
	public void setupList(ListView list, BaseAdapter adapter) {

		// The footer view is owned by the activity and inflated only once, then shared across
		// lists.
		if(activity.footerView == null){
			activity.footerView = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.groupon_progressbar, null);
		}
		// The header is inflated once and added to whichever list this fragment sets up.
		if(questionHeaderView == null){
			inflateQuestionHeader();
		}
		// Adding a footer before setAdapter makes ListView wrap the adapter so footers can be
		// added and removed later (required before API 19). Removing it right after leaves the
		// list without a footer for now.
		list.addFooterView(activity.footerView, null, false);
		list.addHeaderView(questionHeaderView, null, false);
		list.setAdapter(adapter);
		list.removeFooterView(activity.footerView);
		// quickReturnView is null here in comment mode.
		activity.bindScrollToggle(list, adapter, quickReturnView);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		// Ensures the Handler exists before any view code runs; viewCreated then lets
		// setUserVisibleHint start loading.
		handler = getHandler();
        viewCreated = true;
        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.new_product_comment, null);
        return rootView;
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
     * view创建好后, 再初始化布局和数据
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Re-reads the activity, which the no-arg constructor never set. Paging and category are
        // reset before initStubs so the first load starts at page one of ALL.
        activity = (NewProductActivity) getActivity();
		activity.resetPaging();
		currentCategory = RatingLevel.ALL;

        Bundle data = getArguments();
        data.getString("msg");

        initStubs();
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads page one only once the view exists and only when the active mode's list is empty,
		// so returning to the tab keeps loaded data. A null list means that mode's views were
		// never set up, and nothing is loaded.
		if(isVisibleToUser && this.viewCreated){
			Logger.debug("fragment 显示");
			if (isPrescription || ((ProductDetailInfo) productDetail).buyType == 1) {
				if (this.questions != null) {
					if (this.questions.size() == 0)
						loadQuestions(1);
				}
			} else {
				if (this.comments != null) {
					if (this.comments.size() == 0)
						loadComments(1);
				}
			}
		}
	}
}
