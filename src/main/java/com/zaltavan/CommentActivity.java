/*
 * Shows one product's reviews either as a rating-filtered comment list or as a question-and-answer
 * list, chosen once in onCreate from the "isPrescription" extra. onCreate reads the extras, then
 * initView builds the bottom bar, inflates only the ViewStub for the chosen mode, wires that
 * mode's list and adapter, and calls loadPage, which dispatches on isQuestionMode. Comment pages
 * come back through an ApiListener and are applied by fillComments. Question pages are fetched
 * inside a Runnable on ThreadManager's executor and posted as message 11011 to the inherited
 * handler, where handleMessageById appends them. Category clicks clear the comment list and reload
 * currentPage, and favorite add or remove requests update the bottom bar icon and send a local
 * collect_changed_action broadcast.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.adapter.CommentAdapter;
import com.zaltavan.adapter.LegacyQuestionAdapter;
import com.zaltavan.api.vo.NewProductCommentVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.network.ProductService;
import com.zaltavan.newproduct.view.ProductBottomBar;
import com.zaltavan.service.ProductThriftService;
import com.zaltavan.service.ResultCallback;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;

import app.item.question.ItemQuestionInfo;
import app.item.question.Review;
import app.item.rating.RatingLevel;
import gen.thrift.client.model.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品评论页
 *
 */
public class CommentActivity extends BaseConsultPharmacistActivity {

    /**
     * initView inflates one of these two stubs, so after startup only the views of the chosen mode
     * are looked up.
     */
    private ViewStub questionStub;
    private ViewStub commentStub;

    /**
     * Question rows gathered across pages; handleMessageById appends each page's reviews here and
     * then notifies questionAdapter.
     */
    private ArrayList<Review> questions;
    /**
     * Created on the first question load and reused afterwards; loadQuestions overwrites its
     * fields on every call.
     */
    private Request questionRequest;
    private BaseAdapter questionAdapter;
    private ListView questionListView;


    private View questionNullView;

    private LinearLayout commentHead;
    /**
     * Four tab layouts whose child views at index 0 and 1 are cast to TextView and recolored by
     * setCategoryColors, so each tab layout must keep two TextViews in those positions.
     */
    private LinearLayout categoryAllLayout, categoryGoodLayout, categoryMiddleLayout, categoryPoorLayout;
    /**
     * Bracketed per-category totals, rewritten by fillComments on every comment page.
     */
    private TextView allCountText, middleCountText, goodCountText, poorCountText;
    private ListView commentListView;
    /**
     * Comment rows given to CommentAdapter; fillComments appends each page and onClick clears it
     * before reloading a new tab.
     */
    private ArrayList<ProductCommentVO> comments;
    private BaseAdapter commentAdapter;
    private View commentNullView;


    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds the activity, which lets onError2 show a toast from the executor thread.
     */
    private Handler networkErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Here 11011 stands for a failed question request; any other what value is ignored.
            if (msg.what == 11011) {
                showToast(R.string.net_null);
                dismissLoading();
            }
        }
    };

    /**
     * Total question count from the most recent page, passed to updateListFooter together with
     * currentPage.
     */
    private int questionTotal = 0;
    /**
     * 1为药品问答，0为商品评论
     */
    private int prescriptionType = -1;
    /**
     * Set in onCreate as prescriptionType == 1; initView and loadPage both branch on it.
     */
    private boolean isQuestionMode;
    /**
     * Active comment tab; loadComments maps it to the request's category string and fillComments
     * uses it to pick the footer total.
     */
    private RatingLevel categoryFilter = RatingLevel.ALL;
    /**
     * Read from the "is_store" extra and passed to CommentAdapter.
     */
    private boolean isStore;
    /**
     * Defaults to false when the "is_fav" extra is absent, and seeds the bottom bar's favorite
     * state.
     */
    private boolean isFavorite = false;
    /**
     * Comes from the "detailVO" extra; loadComments, loadQuestions and the favorite calls read its
     * id, so it must be present before any load.
     */
    private ProductDetailInfo productDetail;
    private ProductBottomBar bottomBar;
    private View netDisconnectView;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.comment_layout;
    }

    /**
     * Recolors the two text lines of one tab: child 0 gets topTextColor and child 1 gets
     * bottomTextColor.
     */
    private void setCategoryColors(LinearLayout layout, int topTextColor, int bottomTextColor) {
        ((TextView) layout.getChildAt(0)).setTextColor(topTextColor);
        ((TextView) layout.getChildAt(1)).setTextColor(bottomTextColor);
    }

    /**
     * "selectedIndex" 选中的评论tab
     */
    private void selectCategory(int selectedIndex) {
        // Index 1 to 4 maps to ALL, GOOD, MIDDLE and POOR. The chosen tab turns #ff33b5e5 on both
        // lines and the others go back to black over grey. Any other index changes neither colors
        // nor categoryFilter.
        switch (selectedIndex) {
            case 1:
                categoryFilter = RatingLevel.ALL;
                setCategoryColors(categoryAllLayout, Color.parseColor("#ff33b5e5"), Color.parseColor("#ff33b5e5"));
                setCategoryColors(categoryGoodLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryMiddleLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryPoorLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                break;
            case 2:
                categoryFilter = RatingLevel.GOOD;
                setCategoryColors(categoryAllLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryGoodLayout, Color.parseColor("#ff33b5e5"), Color.parseColor("#ff33b5e5"));
                setCategoryColors(categoryMiddleLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryPoorLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                break;
            case 3:
                categoryFilter = RatingLevel.MIDDLE;
                setCategoryColors(categoryAllLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryGoodLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryMiddleLayout, Color.parseColor("#ff33b5e5"), Color.parseColor("#ff33b5e5"));
                setCategoryColors(categoryPoorLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                break;
            case 4:
                categoryFilter = RatingLevel.POOR;
                setCategoryColors(categoryAllLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryGoodLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryMiddleLayout, Color.parseColor("#000000"), Color.parseColor("#999999"));
                setCategoryColors(categoryPoorLayout, Color.parseColor("#ff33b5e5"), Color.parseColor("#ff33b5e5"));
                break;
        }
    }

    /**
     * Moves the screen from the empty or offline state back to the list and shows the bottom bar;
     * loadComments calls it for every response that carries review data.
     */
    private void showCommentList() {
        commentListView.setVisibility(View.VISIBLE);
        commentNullView.setVisibility(View.GONE);
        netDisconnectView.setVisibility(View.GONE);
        bottomBar.setBottomBarVisibility(View.VISIBLE);

        if (commentHead.getVisibility() != View.VISIBLE) {
            commentHead.setVisibility(View.VISIBLE);
        }
    }

    // read params
    private void readIntentExtras() {
        // With no intent every field keeps its default, so prescriptionType stays -1 and onCreate
        // skips initView.
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is read only when present. Without this check getInt would return 0 for a
            // missing "isPrescription" and select comment mode instead of leaving -1.
            if (extras.containsKey("isPrescription")) {
                prescriptionType = extras.getInt("isPrescription");
            }
            if (extras.containsKey("is_store")) {
                isStore = extras.getBoolean("is_store");
            }
            // 是否有收藏标志
            if (extras.containsKey("is_fav")) {
                isFavorite = extras.getBoolean("is_fav");
            }

            // product detail
            if (extras.containsKey("detailVO")) {
                // The same object is stored both in the inherited product field and in
                // productDetail.
                product = productDetail = (ProductDetailInfo) extras.getSerializable("detailVO");
            }
        }
    }

    // Header view.
    private void initHeaderView(boolean isQuestion) {

        // The bar receives the whole extras Bundle and isFavorite, so readIntentExtras must run
        // before this.
        bottomBar = new ProductBottomBar(this, getIntent().getExtras(), isFavorite);
        bottomBar.setFavorited(isFavorite);
    }

    // Views for comments.
    private void initCommentViews() {

        // The offline view and its retry button sit in the comment layout, and the retry click
        // reaches onClick as bt_net_disconnect.
        netDisconnectView = findViewById(R.id.ll_netdisconnect);
        findViewById(R.id.bt_net_disconnect).setOnClickListener(this);

        // head
        commentHead = findViewById(R.id.ll_comment_head);

        categoryAllLayout = findViewById(R.id.comment_category_all);
        categoryGoodLayout = findViewById(R.id.comment_category_good);
        categoryMiddleLayout = findViewById(R.id.comment_category_middle);
        categoryPoorLayout = findViewById(R.id.comment_category_poor);

        // All four tabs share the activity's onClick, which tells them apart by view id.
        categoryAllLayout.setOnClickListener(this);
        categoryGoodLayout.setOnClickListener(this);
        categoryMiddleLayout.setOnClickListener(this);
        categoryPoorLayout.setOnClickListener(this);

        allCountText = findViewById(R.id.comment_category_all_num);
        middleCountText = findViewById(R.id.comment_category_middle_num);
        goodCountText = findViewById(R.id.comment_category_good_num);
        poorCountText = findViewById(R.id.comment_category_poor_num);

        // comment list
        commentListView = findViewById(R.id.commentlist);

        // Shown by fillComments in place of the list when no comments have been collected.
        commentNullView = findViewById(R.id.comment_null);

        // comment list view
        comments = new ArrayList<>();

        // A new list replaces the one made in onCreate, and this list is the one the adapter is
        // built on.
        commentAdapter = new CommentAdapter(this, isStore, comments);
        setupFooterAdapter(commentListView, commentAdapter);
    }

    // Views for questions.
    private void initQuestionViews() {
        questionListView = findViewById(R.id.product_question_answers_list);
        questionNullView = findViewById(R.id.question_null);

        questions = new ArrayList<Review>();
        // The question adapter is built on the questions list that handleMessageById later appends
        // to.
        questionAdapter = new LegacyQuestionAdapter(this, questions);
        setupFooterAdapter(questionListView, questionAdapter);
    }

    // Views show net disconnected info.
    private void showNetDisconnect() {

        // Hide comment list,comment null view and footer bar.
        dismissLoading();
        // Used for request errors and also for a successful response without review data. It hides
        // the list, the empty view and the bottom bar, leaving the retry view visible.
        commentListView.setVisibility(View.GONE);
        commentNullView.setVisibility(View.GONE);

        netDisconnectView.setVisibility(View.VISIBLE);
        bottomBar.setBottomBarVisibility(View.GONE);
    }

    // Load comment list.
    private void loadComments(final int page) {
        showProcessDialog();

        // Turns categoryFilter into the server's category name. For example MIDDLE gives "MIDDLE",
        // and any level not matched here stays "ALL".
        String filter = "ALL";
        if (!categoryFilter.equals(RatingLevel.ALL)) {
            if (categoryFilter.equals(RatingLevel.GOOD)) {
                filter = "GOOD";
            } else if (categoryFilter.equals(RatingLevel.MIDDLE)) {
                filter = "MIDDLE";
            } else if (categoryFilter.equals(RatingLevel.POOR)) {
                filter = "POOR";
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pId", productDetail.id);
        params.put("category", filter);
        // Page values are sent as strings. pageSize is Integer.MAX_VALUE, so the request carries
        // "2147483647".
        params.put("pageId", page + "");
        params.put("pageSize", Integer.MAX_VALUE + "");

        ProductService service = new ProductService();
        service.getProductComments(params, new ApiListener<NewProductCommentVo>() {

            @Override
            public void onSuccess(@NonNull NewProductCommentVo commentVo) {
                dismissProcessDialog();
                // A null body or a null review is treated like a network failure and leads to the
                // offline view.
                if (commentVo != null && commentVo.review != null) {
                    showCommentList();
                    commentAdapter.notifyDataSetChanged();
                    fillComments(commentVo.review, categoryFilter);
                } else {
                    showNetDisconnect();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                // Every error, whatever its code, takes the same offline path as a bad response.
                dismissProcessDialog();
                showNetDisconnect();
            }
        });
    }

    private void loadQuestions(final int page) {
        if (questionRequest == null) {
            questionRequest = new Request();
        }

        showProcessDialog();

        // For loadPage(3) the request carries version 2, label set to the product id, height 10
        // and width 3.
        questionRequest.version = 2;
        questionRequest.label = productDetail.id;
        questionRequest.height = 10;
        questionRequest.width = page;
        // The thrift call runs in a Runnable on ThreadManager's executor. Both callbacks pass
        // their result on by Message rather than touching views here.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ProductThriftService task = new ProductThriftService();
                task.execute(new ResultCallback() {
                    @Override
                    public void onSuccess2(Object result) {
                        // The success result must be an ItemQuestionInfo, because
                        // handleMessageById casts msg.obj to that type.
                        ItemQuestionInfo data = (ItemQuestionInfo) result;

                        // On success the message goes to the inherited handler rather than
                        // networkErrorHandler, so it reaches handleMessageById, which appends the page and
                        // refreshes the question adapter and footer.
                        Message message = new Message();
                        message.what = 11011;
                        message.obj = data;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError2(String error) {
                        // The failure path posts the same code 11011 to networkErrorHandler instead, so the
                        // same number means "refresh" or "network error" depending on which
                        // handler receives it.
                        Message message = new Message();
                        message.what = 11011;
                        networkErrorHandler.sendMessage(message);
                        Logger.debug("[ProductActivity] save user phone failure: " + error);
                    }
                }, questionRequest, null);


            }
        });
    }

    // Fill comments.
    private void fillComments(NewProductCommentVo.ReviewBean reviewBean, RatingLevel filter) {
        // refresh header
        String all = "(" + reviewBean.allCount + ")";
        String good = "(" + reviewBean.goodCount + ")";
        String middle = "(" + reviewBean.middleCount + ")";
        String poor = "(" + reviewBean.poorCount + ")";

        // All four counts are refreshed on every page, whatever tab is selected.
        allCountText.setText(all);
        goodCountText.setText(good);
        middleCountText.setText(middle);
        poorCountText.setText(poor);

        // Appends rather than replaces, so each page adds to the rows already shown. The empty
        // view appears only when nothing has built up after this page.
        comments.addAll(reviewBean.details);
        if (comments.size() == 0) {
            commentListView.setVisibility(View.GONE);
            commentNullView.setVisibility(View.VISIBLE);
        }

        // The footer total follows the active tab. With POOR selected and poorCount 4,
        // updateListFooter gets 4 whatever allCount is.
        int total = 0;
        if (filter.equals(RatingLevel.ALL)) {
            total = reviewBean.allCount;
        } else if (filter.equals(RatingLevel.GOOD)) {
            total = reviewBean.goodCount;
        } else if (filter.equals(RatingLevel.MIDDLE)) {
            total = reviewBean.middleCount;
        } else if (filter.equals(RatingLevel.POOR)) {
            total = reviewBean.poorCount;
        }

        updateListFooter(commentListView, commentAdapter, currentPage, total);
    }

    /**
     * The footer uses the questionTotal set by the latest page. The empty view replaces the list
     * only when no questions have been collected.
     */
    private void fillQuestions() {
        updateListFooter(questionListView, questionAdapter, currentPage, questionTotal);
        if (questions.size() == 0) {
            questionNullView.setVisibility(View.VISIBLE);
            questionListView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bottom bar first, then inflates the stub for the current mode before its views
     * are looked up, because those ids are not in the layout until inflation. It then loads
     * currentPage.
     */
    private void initView() {

        initHeaderView(isQuestionMode);

        if (isQuestionMode) {
            questionStub.inflate();
            initQuestionViews();
        } else {
            commentStub.inflate();
            initCommentViews();
        }

        loadPage(currentPage);
    }

    @Override
    public void onPushUnavailable() {
        // Opens the login host screen and passes the product host string resource id as
        // USER_ACTION.
        Intent intent = IntentUtils.buildIntent(this, R.string.host_login);
        intent.putExtra("USER_ACTION", R.string.host_product);
        startActivity(intent);
    }

    @Override
    public void onConsultDialogShown() {

        // Sends removeFavorite for this product. On success the icon and the bar's flag go to the
        // unselected state and a collect_changed_action broadcast carries productId with
        // collectStatus false.
        showProcessDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", productDetail.id);

        ProductService service = new ProductService();
        service.removeFavorite(params, new ApiListener<String>() {

            @Override
            public void onSuccess(@NonNull String s) {
                dismissProcessDialog();
                bottomBar.favImage.setImageResource(R.drawable.new_product_fav);
                bottomBar.setFavorited(false);
                showToastMessage("取消收藏成功!");

                Intent intent = new Intent("collect_changed_action");
                intent.putExtra("productId", productDetail.id);
                intent.putExtra("collectStatus", false);
                LocalBroadcastManager.getInstance(CommentActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onError(String errcode, String errmsg, @NonNull Throwable throwable) {
                // Any failure shows the timeout toast and leaves the favorite state as it was.
                dismissProcessDialog();
                showToastMessage("连接超时,请重试!");
            }
        });
    }

    @Override
    public void onConsultDialogDismissed() {

        // A missing detail or an empty id stops here with a toast before any request is sent.
        if (productDetail == null || "".equals(productDetail.id)) {
            showToastMessage("商品不存在!");
            return;
        }

        showProcessDialog();
        Map<String, Object> params = new HashMap<>();
        // The add request carries the province from AppConfig plus the product id, vendor id,
        // original price and mainImg3 image.
        params.put("province", AppConfig.getProvinceId());
        params.put("pid", productDetail.id + "");
        params.put("sellerid", productDetail.venderId);
        params.put("price", productDetail.originalPrice + "");
        params.put("productimgurl", productDetail.mainImg3);

        ProductService service = new ProductService();
        // On success the icon switches to the selected drawable and a local broadcast names the
        // product and its state so other screens can refresh favorite state.
        service.addFavorite(params, new ApiListener<String>() {

            @Override
            public void onSuccess(@NonNull String s) {
                dismissProcessDialog();
                bottomBar.favImage.setImageResource(R.drawable.new_product_fav_s);
                bottomBar.setFavorited(true);
                showToastMessage("收藏成功!");

                Intent intent = new Intent("collect_changed_action");
                intent.putExtra("productId", productDetail.id);
                intent.putExtra("collectStatus", true);
                LocalBroadcastManager.getInstance(CommentActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onError(String errcode, String errmsg, @NonNull Throwable throwable) {
                // On failure only the dialog is dismissed; the icon keeps its state and no toast
                // is shown.
                dismissProcessDialog();
            }
        });
    }

    @Override
    public void loadPage(int page) {
        // Overrides the inherited paging hook so that each page request goes to the loader for the
        // mode chosen at startup.
        if (isQuestionMode) {
            loadQuestions(page);
        } else {
            loadComments(page);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned activity result reloads currentPage, whatever the request or result code.
        loadPage(currentPage);
    }

    @Override
    public void onClick(View v) {

        // The inherited handler runs first so its own views keep their behavior before the ids
        // below are checked.
        super.onClick(v);

        // Each tab first sets categoryFilter through selectCategory, then, if a product is known,
        // resets paging, empties the list and reloads. That order matters because loadComments
        // reads categoryFilter.
        switch (v.getId()) {
            case R.id.comment_category_all:
                selectCategory(1);
                if (productDetail != null) {
                    // back to the first page.
                    resetPaging();
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();

                    loadPage(currentPage);
                    showProcessDialog();
                }
                break;

            case R.id.comment_category_middle:
                // The middle tab uses index 3, not 2, to match selectCategory's mapping.
                selectCategory(3);

                if (productDetail != null) {
                    // back to the first page.
                    resetPaging();
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();

                    loadPage(currentPage);
                    showProcessDialog();
                }

                break;
            case R.id.comment_category_good:
                // The good tab uses index 2.
                selectCategory(2);

                if (productDetail != null) {

                    // back to the first page.
                    resetPaging();
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();

                    loadPage(currentPage);
                    showProcessDialog();
                }
                break;
            case R.id.comment_category_poor:
                // The poor tab uses index 4.
                selectCategory(4);
                if (productDetail != null) {

                    // back to the first page.
                    resetPaging();
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();

                    loadPage(currentPage);
                    showProcessDialog();
                }
                break;
            case R.id.bt_net_disconnect:
                // Retry reloads with the current tab unchanged, so the same filter is requested
                // again from the reset page.
                if (productDetail != null) {

                    // back to the first page.
                    resetPaging();
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();

                    loadPage(currentPage);
                    showProcessDialog();
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBack(-1, -1, 0);

        // In comment mode initCommentViews later replaces this list. In question mode this
        // instance keeps comments non-null.
        comments = new ArrayList<ProductCommentVO>();

        // Indicates the page content.
        questionStub = (ViewStub) findViewById(R.id.product_question_answers);
        commentStub = (ViewStub) findViewById(R.id.product_comment);

        // Reads the params.
        readIntentExtras();
        // With no "isPrescription" extra the value stays -1 and no body is built or loaded. A
        // value of 1 selects questions and any other non-negative value selects comments.
        if (prescriptionType >= 0) {
            isQuestionMode = prescriptionType == 1;
            if (isQuestionMode) {
                setCommonTitle("商品问答");
            } else {
                setCommonTitle(getString(R.string.new_comment_title));

            }

            // Initial views.
            initView();
        }

    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void handleMessageById(Message msg) {
        // Inherited ids are handled first; the cases below cover this screen's own ids.
        super.handleMessageById(msg);
        switch (msg.what) {
            // 11011 comes here from the question success path with an ItemQuestionInfo in obj. Its
            // count replaces questionTotal and its reviews are added to the existing rows.
            case 11011:
                dismissProcessDialog();
                ItemQuestionInfo info = (ItemQuestionInfo) msg.obj;
                questionTotal = info.count;
                questions.addAll(info.reviews);
                questionAdapter.notifyDataSetChanged();
                fillQuestions();
                break;
            // obj is expected to be an ApiResult. A code of 1 marks the product as favorited,
            // other codes change nothing, and a null obj shows the timeout toast.
            case 23143:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult res = (ApiResult) msg.obj;
                    if (res.code == 1) {
                        bottomBar.favImage.setImageResource(R.drawable.new_product_fav_s);
                        bottomBar.setFavorited(true);
                        showToastMessage("收藏成功!");

                        Intent intent = new Intent();
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }

                } else {
                    showToastMessage("连接超时,请重试!");
                }
                break;
            // For removal, res.data is cast to Integer and any positive value counts as success. A
            // null or non-positive value shows the failure toast.
            case 23153:
                dismissProcessDialog();
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    ApiResult res = (ApiResult) msg.obj;
                    if (res.data != null && (Integer) res.data > 0) {
                        bottomBar.favImage.setImageResource(R.drawable.new_product_fav);
                        bottomBar.setFavorited(false);
                        showToastMessage("取消收藏成功!");

                        Intent intent = new Intent();
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    } else {
                        showToastMessage("取消收藏失败!");
                    }

                } else {
                    showToastMessage("连接超时,请重试!");
                }
                break;

            default:
                break;
        }
    }
}
