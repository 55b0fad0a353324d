/*
 * Product list screen for keyword searches, category conditions and disease queries: it pages
 * results from the server and lets the user narrow them with sort tabs, a row of quick filter
 * buttons and a sliding filter panel. Requests go out through ApiRequest.requestSafely with a
 * numeric message id, and the replies come back in handleMessageById, which switches on that id.
 * The product list reply appends items, keeps the server's cache keys for later filter requests,
 * picks one of several layouts by result type and updates the title count. Filter state lives in
 * filterParams, a shared list of name/value pairs that the quick buttons, the panel and the launch
 * condition all edit, and loadPage sends it with every page request. A filter change usually runs
 * in this order: edit filterParams, call resetPaging, clear the adapter, then load again, so stale
 * pages never mix with new ones.
 */
package com.zaltavan;

import com.zaltavan.util.DensityUtil;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.coreapi.TrailActionBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnUnreadmsgListener;
import cn.xiaoneng.uiapi.XNClickGoodsListener;

import com.zenlavel.android.net.ApiListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sharing.core.ShareHelper;
import com.calsario.DeviceInfo;
import com.calsario.PageTracker;
import com.calsario.PageUrlBuilder;
import com.calsario.StatisticsManager;
import com.calsario.provider.SearchStatistics;
import com.calsario.provider.StatisticsPage;
import com.calsario.provider.StatisticsProvider;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.adapter.HotProductAdapter;
import com.zaltavan.adapter.ProductListAdapter;
import com.zaltavan.api.PageStatisticsApi;
import com.zaltavan.api.ProductFilterApi;
import com.zaltavan.network.UserCenterRepository;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.api.vo.FramesBeanVO;
import com.zaltavan.api.vo.ProductFilterVO;
import com.zaltavan.api.vo.ResourceLocationsBeanVO;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.api.vo.UserCenterActivityVO;
import com.zaltavan.bean.ApiResult;
import org.apache.http.message.BasicNameValuePair;
import com.zaltavan.bean.HotItem;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductItem;
import com.zaltavan.db.PushInfoDb;
import com.zaltavan.dialog.HeGuiDialog;
import com.zaltavan.filter.FilterPanel;
import com.zaltavan.filter.SortTabController;
import com.zaltavan.home.decoration.SplitWordItemDecoration;
import com.zaltavan.listener.FilterChangeListener;
import com.zaltavan.library.log.Logger;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.parser.BrandFilterHandler;
import com.zaltavan.parser.CategoryHandler;
import com.zaltavan.parser.ColourEggHandler;
import com.zaltavan.parser.NoResultRecommendHandler;
import com.zaltavan.parser.ProductListResult;
import com.zaltavan.parser.ProductListResult.ProductListInfo;
import com.zaltavan.parser.SecondaryFilterHandler;
import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.mm.CaptureActivity;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.DateInfoUtil;
import com.zaltavan.util.DisplayUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ItemActionListener;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.RecommendCache;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.ViewClickHelper;
import com.zaltavan.view.FilterSubView;
import com.zaltavan.view.FloatHeadListView;
import com.zaltavan.view.FlowLayout;
import com.zaltavan.view.RoundImageView;
import com.zaltavan.widget.FilterButton;
import com.zaltavan.widget.BaseBar;
import com.zaltavan.widget.PriceFilterButton;
import com.zaltavan.widget.PromotionFilterButton;
import com.zaltavan.widget.ScrollToTopHelper;
import com.zaltavan.widget.emojiRain.EmojiRainLayout;
import com.zaltavan.widget.tabview.ExpandTabView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 商品列表页
 */
public class ProductsActivity extends MainActivity implements OnUnreadmsgListener, XNClickGoodsListener, ProductListAdapter.ProductAdapterListener {

	/**
	 * 为true时跳过一次关键字结果数的显示与上报
	 */
	public static boolean keywordCountHandled;

	@ViewInject(R.id.filterLayout)
	private LinearLayout filterLayout;
	/**
	 * Filter bar and sort layout are attached to this list as a floating header in initViews; the
	 * invisible spacer header reserves room under them.
	 */
	@ViewInject(R.id.pull_refresh_listview)
	private FloatHeadListView productListView;
	/**
	 * Receives each reply's products through appendData. Its list style (0 or 1) is read from the
	 * "list_style" preference at creation and affects how the footer's total is counted.
	 */
	private ProductListAdapter productAdapter;
	/**
	 * Shows the search word or category plus the result count, and opens the search screen when
	 * tapped.
	 */
	@ViewInject(R.id.products_title)
	private TextView titleText;
	@ViewInject(R.id.filterBar)
	private ExpandTabView filterTabView;
	// 切换显示样式
	@ViewInject(R.id.changeProductListStyleButton)
	private View listStyleButton;
	// 筛选按钮
	@ViewInject(R.id.filterProductButton)
	private View filterProductView;
	/**
	 * Built in initSortFilter. It holds the category tabs filled from the first product reply, and
	 * its category name is used in the title and as catalogName.
	 */
	private SortTabController sortTabController;
	/**
	 * Stays null until the first brand filter reply with filterFlagId 1 arrives, so every caller
	 * checks for null before touching it.
	 */
	private FilterPanel filterPanel;
	/**
	 * Server cache keys copied from each product list reply and sent back with the secondary
	 * filter and brand filter requests, so those lists match the current search.
	 */
	private String cachePriceKey;
	private String cacheBrandKey;
	private String cacheCateSecondKey;
	private String cacheCateThirdKey;
	/**
	 * The first and second filter keys are overwritten only while filterNeedsRefresh is true, so
	 * they stay tied to the search the secondary filter was requested for.
	 */
	private String cacheFilterFirstKey;
	private String cacheFilterSecondKey;
	/**
	 * Coupon text from the product reply. When it is not empty it is shown by showCouponDesc and
	 * adds 30dp to the spacer header height.
	 */
	private String couponDesc;
	/**
	 * Selection key from the reply's filterSelectKey. It is handed to the filter panel through
	 * setSelectKey when the panel is built or reset.
	 */
	private String seriesFilterKey;

	/**
	 * Shown only for a first-page reply with resultType 4, the zero-result layout.
	 */
	@ViewInject(R.id.product_detail_empty_layout)
	private View emptyResultLayout;

	/**
	 * Quick self-seller toggle. Its state is mirrored into filterPanel.selfSellerBox and into the
	 * "isSelfSeller" filter pair.
	 */
	@ViewInject(R.id.checkIsZiyin)
	private CheckBox selfSellerCheckBox;
	/**
	 * Container for the split-word layout used when resultType is 3; bindSplitWords and
	 * bindHeguiView fill it.
	 */
	@ViewInject(R.id.product_detail_spliteword_layout)
	private ViewGroup splitWordContainer;

	// 商品列表为空时的推荐
	@ViewInject(R.id.product_detail_empty_bfd_gridview)
	private GridView hotGridView;
	/**
	 * Created on the first no-result recommendation reply and reused afterwards; it reads the
	 * shared hotItems list.
	 */
	private HotProductAdapter hotAdapter;
	@ViewInject(R.id.bfd_product_null_ll)
	private View hotEmptyLayout;
	/**
	 * Half-transparent layer laid over the whole content view by wrapWithDimView; shown while the
	 * sliding filter menu is open. It is a separate view from dimView, which the quick filter
	 * buttons use.
	 */
	private View dimOverlay;

	// 搜索的关键字
	private String keyword;
	// 搜索框显示的文案
	private String defaultSearchWord;
	// 供应商ID
	private String venderId;
	/**
	 * Coupon batch from the launching intent. It is sent with every page request and passed back
	 * when the title opens the search screen.
	 */
	private String couponBatchCode;
	// 商品排序编码
	private int sortCode;
	/**
	 * Header that links to the symptom screen; showSmartMedicineHeader toggles it from the reply
	 * flag.
	 */
	View smartMedicineHeader;
	// 促销开始时间
	private long activityStartTime;
	// 促销结束时间
	private long activityEndTime;
	// 促销
	private String activityTitle;
	/**
	 * Inflated and added to a holder in initViews, then hidden.
	 */
	private View evrinixEntranceHeader;
	private FrameLayout productSearchLayout;
	private View invisibleHeader;
	private TextView couponDescView;
	private FrameLayout splitWordLayout;
	/**
	 * Height given to the spacer header by updateActivityBanner. The split-word layout reuses it
	 * as its top margin so it starts below the floating filter bar.
	 */
	private int emptyHeaderHeight;
	/**
	 * createStartTime and createEndTime bracket onCreate. The time from createEndTime to the first
	 * list reply is reported as the API share of page load time.
	 */
	private long createStartTime;
	private long createEndTime;
	// 用来判断页面统计时间有没有统计
	private boolean pagePerformanceReported;
	private ImageView scanIcon;
	/**
	 * 没有结果时，搜索的关键字
	 */
	private String noResultKeyword;
	/**
	 * Level id sent as fatherId with the brand filter request. The panel's onLoadSub sets it, and
	 * it is compared with the dosage button's parent id when a sub-level reply arrives.
	 */
	private int father;
	View dimView;
	SlidingMenu filterMenu;
	/**
	 * Adapter index of the last product tapped. The add-to-cart report reads it, including after
	 * the series picker returns.
	 */
	private int clickedPosition;
	private TextView symptomsText;
	/**
	 * Null means no filters. Handlers create the list lazily, the panel can replace it wholesale,
	 * and resetFilters sets it back to null.
	 */
	private List<NameValuePair> filterParams;
	/**
	 * Cancelled in onPause if it is still active.
	 */
	private Subscription subscription;
	/**
	 * Hidden at the start of every loadPage call.
	 */
	@ViewInject(R.id.search_result_notice_layout)
	private View searchNoticeLayout;
	@ViewInject(R.id.txtContactPharmacist)
	private TextView contactPharmacistText;
	@ViewInject(R.id.filterBtnCuXiao)
	private PromotionFilterButton promotionFilterButton;
	@ViewInject(R.id.filterBtnBrand)
	private PromotionFilterButton brandFilterButton;
	@ViewInject(R.id.filterDosage)
	private PromotionFilterButton dosageFilterButton;
	/**
	 * Its startPrice and endPrice strings become the "pricestart" and "pricesend" pairs.
	 */
	@ViewInject(R.id.filterBtnPrice)
	private PriceFilterButton priceFilterButton;
	@ViewInject(R.id.filterBtnXX)
	private PromotionFilterButton attrFilterButton;
	/**
	 * The price and attribute rows that bindFilterData hides.
	 */
	@ViewInject(R.id.filterLayoutPrice)
	private ViewGroup priceFilterLayout;
	@ViewInject(R.id.filterLayoutXX)
	private ViewGroup attrFilterLayout;
	/**
	 * Passed to every quick filter button's init as the parent their dropdowns attach to.
	 */
	@ViewInject(R.id.layoutSecondFilter)
	private LinearLayout secondFilterLayout;
	@ViewInject(R.id.checkbox_product_search)
	private CheckBox activityCheckBox;
	// 用户原始输入的关键字
	private String originalKeyword;
	/**
	 * Header for a store's logo, banner and name; bindStoreHeader shows it only when at least one
	 * of the three is present.
	 */
	View storeHeader;
	View searchEmptyHeader;
	/**
	 * 自定义客服
	 */
	View customServiceHeader;
	/**
	 * 医嘱提示
	 */
	View doctorTipHeader;
	/**
	 * 猜你想搜的
	 */
	View suggestFooter;
	/**
	 * 合归相关
	 */
	View heguiHeader;
	/**
	 * 推荐卡片
	 */
	View recommendCardView;
	/**
	 * Emoji rain overlay. It is attached to the handler with id 321356 and stopped in onPause.
	 */
	EmojiRainLayout emojiRainLayout;
	/**
	 * 商品总数
	 */
	public int productCount;
	/**
	 * 页面耗时统计
	 */
	public StatisticsVO pageStatistics;
	/**
	 * clickedProductImage and selectedProduct are saved when a product with series is tapped. The
	 * series request, the series screen extras and the add-to-cart animation in onActivityResult
	 * all read them.
	 */
	private ImageView clickedProductImage;
	private ProductItem selectedProduct;
	/**
	 * Result of the last series request, cleared at the start of every new request.
	 */
	private RecommendCache seriesInfo;
	private String diseaseId;
	private String diseaseType;
	/** 是否是疾病专题查询 */
	private boolean isQueryByDisease = false;
	/**
	 * Debounce for series taps. It goes false while a series request runs and returns to true
	 * after one second or when the reply (id 2455) arrives.
	 */
	public boolean itemClickEnabled = true;
	/** 是否来自扫码 */
	private boolean fromCapture = false;
	/**
	 * Values sent as "sort" and "isDesc". The defaults 0 and 1 equal what onSortChanged sets for
	 * tab 0.
	 */
	private int sortField = 0;
	private int sortDescending = 1;
	private ArrayList<HotItem> hotItems = new ArrayList<>();
	/**
	 * filterFirstLoad stays true until the panel is built; categoryFirstLoad stays true until the
	 * first reply fills the category tabs; filterNeedsRefresh stays true until the secondary
	 * filter request is sent. resetFilters sets all three back to true.
	 */
	private boolean filterFirstLoad = true;
	private boolean categoryFirstLoad = true;
	private boolean filterNeedsRefresh = true;
	/**
	 * 1 asks the brand filter API for the top level. Other values come from the panel's onLoadSub
	 * and ask for a sub-level.
	 */
	private int filterFlagId = 1;
	/**
	 * Read by the delayed colour egg launch, so the screen is not started after the user has left
	 * this page.
	 */
	private boolean isResumed = true;
	/**
	 * 记录商品列表页点击情况
	 */
	private HashMap<String, Integer> pageClickCounts = new HashMap<>();
	/**
	 * promoContent holds the first frame content found by loadPromoFloor, or null.
	 */
	private boolean pendingFlag = false;
	private ContentBeanVO promoContent = null;

	/**
	 * Handles adapter item actions only when positionMine is 1. Products with more than one
	 * compare entry open the compare screen; others bump this keyword's click counter and open the
	 * product detail. Both paths then report a product click event whose uuid ends in the product
	 * id and position.
	 */
	private ItemActionListener itemClickListener = new ItemActionListener() {

		@Override
		public void onItemAction(int position, ProductItem productItem, int positionMine,
				ImageView imageView) {
			if (positionMine == 1) {

				Intent intent = null;
				if (productItem.compareCount > 1) {
					// 有商品对比
					intent = IntentUtils.buildIntent(ProductsActivity.this,
							R.string.host_shop_compare);
					intent.putExtra("product_name", productItem.productName);
					intent.putExtra("product_img", productItem.imageUrl);
					intent.putExtra("item_group_id", productItem.itemGroupId);
					intent.putExtra("", productItem.compareKey);
					startActivity(intent);
				} else {
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("itemId", "");
					dataMap.put("itemPosition", "" + position);
					AnalyticsUtil.report(dataMap);
					// The counter for the current keyword starts at 0 on first use. A null keyword
					// is allowed because HashMap accepts a null key.
					if (pageClickCounts != null
							&& pageClickCounts.get(keyword) == null) {
						pageClickCounts.put(keyword, 0);
					}

					int currentPageClickCount = pageClickCounts.get(keyword);

					pageClickCounts.put(keyword, currentPageClickCount + 1);

					intent = IntentUtils.buildIntent(ProductsActivity.this,
							R.string.host_product);
					intent.putExtra("storenum", productItem.storeNum);
					intent.putExtra("product_id", productItem.productId);
					startActivity(intent);
				}

				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("eventid", "productlist_productclick");
				dataMap.put("position", String.valueOf(position));
				dataMap.put("eventuuid", "productlist_productclick_click_0_0_0_0_"
						+ productItem.productId + "_" + String.valueOf(position));
				AnalyticsUtil.report(StatisticsManager.getProvider(), dataMap);
				// An extra zero-result click event is sent only while the doctor tip header is
				// showing.
				if (doctorTipHeader != null
						&& doctorTipHeader.getVisibility() == View.VISIBLE) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "click");
					params.put("eventuuid", "0_click_0_0_0_0_zeroproduct_" + String.valueOf(position));
					AnalyticsUtil.report(params);
				}
			}
		}
	};

	// 选中的分类ID
	private int selectedCategoryId = -1;

	/**
	 * 是否首次加载
	 */
	private boolean isFirstLoad = false;

	/**
	 * 活动类型，-1表示无活动
	 */
	private int activityType = -1;
	/**
	 * When true, loadPage adds activityType to the request, provided the reply gave an activity
	 * (activityType is not -1).
	 */
	private boolean activityChecked = false;

	/**
	 * Position tag from the last reply, added as "pos" by addStatisticsParams.
	 */
	private String positionTag = "";

	/**
	 * 联系药师
	 */
	private ViewClickHelper.ViewClickListener contactListener = new ViewClickHelper.ViewClickListener() {
		@Override
		public void onViewClick(View v) {
			ChatOpener.openChat(ProductsActivity.this, Constants2.DEFAULT_DEPARTMENT_ID, "", "", null);
		}
	};

	/**
	 * Value from the promotion dropdown's getRetData. It is sent as its own "promotionType"
	 * parameter rather than inside filterParams, and resetFilters clears it.
	 */
	private String promotionType = null;
	/** The helper bar at the bottom of the list (scroll to top). */
	private BaseBar baseBar;

	/**
	 * The view set up by super.onCreate is moved into a wrapper with a dim layer before injection,
	 * so the annotated fields resolve inside the wrapped tree. initViews runs before
	 * initSearchParams because the latter writes to the title and the dosage button, and both must
	 * run before the first loadPage so that keyword and filters are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wrapWithDimView(detachContentView()));
		createStartTime = System.currentTimeMillis();
		pageStatistics = new StatisticsVO();
		pageStatistics.setPageid("4001");
		pageStatistics.setPagestarttime(System.currentTimeMillis());
		ViewUtils.inject(this);
		isFirstLoad = true;
		setTitleBack(-1, -1, 0);
		initViews();
		initSearchParams();
		showLoading();
		loadPage(currentPage);
		MobclickAgent.onEvent(this, "productspage");
		// The flag is static and shared with other code, so it is cleared here; otherwise this
		// screen would skip its first title count.
		keywordCountHandled = false;
		Ntalker.getExtendInstance().message().setOnUnreadmsgListener(this);
		Ntalker.getExtendInstance().message().onClickShowGoods(this);

		// A condition containing "=" comes from a push message; markPushInfoRead needs the part
		// after the "=".
		if (!TextUtils.isEmpty(condition) && condition.contains("=")) {
			markPushInfoRead();
		}

		sendNtalkerTrail();

		// During the promotion period another activity is started on top of this one.
		if (DisplayUtils.isPromotionTime(getApplicationContext())) {
			openDouble11Activity();
		}

		// Marks the end of creation. The first list reply measures the request time from this
		// point.
		createEndTime = System.currentTimeMillis();
	}

	/**
	 * Asks whether this keyword triggers emoji rain or a colour egg. The reply arrives as message
	 * 321366.
	 */
	private void loadAnniversaryAnimation() {
		ApiParams params = new ApiParams();
		params.addBodyParameter("keyword", keyword);
		ApiRequest.requestSafely(params, new ColourEggHandler(), handler, 321366, "anniversary.showAnimation");
	}

	private void openDouble11Activity() {
		Intent intent = new Intent(this, Double11Activity.class);
		startActivity(intent);
	}

	/**
	 * 上报客服轨迹
	 */
	private void sendNtalkerTrail() {
		// Sends the search keyword to the Ntalker chat SDK as a trail action. An empty keyword
		// sends an empty title and no URL, and any SDK exception is caught so creation continues.
		TrailActionBody trailAction = new TrailActionBody();
		if (TextUtils.isEmpty(keyword)) {
			trailAction.ttl = "";
		} else {
			trailAction.ttl = "" + keyword;
			trailAction.url = "http://www.shop.example/search/search.action?keyWord="
					+ keyword;
		}
		trailAction.ntalkerparam = "";
		try {
			Ntalker.getInstance().startAction(trailAction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标记push信息已读
	 */
	private void markPushInfoRead() {
		// Builds the value after the first "=" followed by "_" and the screen title; for example
		// condition "id=12" with title "Cold" gives "12_Cold". Push rows whose content contains
		// it, or the keyword, are marked read.
		String packageId = condition.split("=")[1] + "_" + title;

		ContentValues updateContent = new ContentValues();
		updateContent.put("is_read", "1");
		PushInfoDb databaseHelper = new PushInfoDb(this).open();

		if (!TextUtils.isEmpty(packageId)) {
			databaseHelper.update("table_push_info", updateContent,
					"content like ?", new String[] { "%" + packageId + "%" });
		}

		if (!TextUtils.isEmpty(keyword)) {
			databaseHelper.update("table_push_info", updateContent,
					"content like ?", new String[] { "%" + keyword + "%" });
		}
	}

	/**
	 * 取出页面原有的内容视图
	 */
	private View detachContentView() {
		// Takes the first child of the system content frame out of its parent so it can be
		// re-added inside the wrapper; a view cannot have two parents.
		View child = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		((ViewGroup) findViewById(android.R.id.content)).removeView(child);
		return child;
	}

	/**
	 * 给内容视图加一层遮罩
	 */
	private View wrapWithDimView(View child) {
		// Stacks the original content and a full-size dim layer in a RelativeLayout, with the dim
		// layer added last so it draws on top.
		RelativeLayout wrapper = new RelativeLayout(this);
		wrapper.addView(child, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dimOverlay = LayoutInflater.from(this).inflate(R.layout.dim_view, null);
		// An alpha of 125 out of 255 makes the overlay roughly half transparent.
		dimOverlay.getBackground().setAlpha(125);
		wrapper.addView(dimOverlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return wrapper;
	}

	/**
	 * Reads launch extras into search state, sets the title, and starts the dosage-form filter
	 * request. The title uses the condition title when conditionFlag is set, otherwise the search
	 * word, otherwise empty.
	 */
	private void initSearchParams() {
		Intent intent = getIntent();
		fromCapture = intent.getBooleanExtra("fromcapture", false);
		couponBatchCode = intent.getStringExtra("couponBatchCode");
		venderId = intent.getStringExtra("venderIdHot");
		keyword = intent.getStringExtra("keyword");
		defaultSearchWord = intent.getStringExtra("defaultSearch");
		// The search box text falls back to the keyword when no separate default word was passed.
		defaultSearchWord = StringUtils.isEmpty(defaultSearchWord) ? keyword : defaultSearchWord;

		if (!StringUtils.isEmpty(keyword)) {
			loadAnniversaryAnimation();
		}
		// 记录用户原始输入的信息
		originalKeyword = keyword;

		if (conditionFlag) {
			titleText.setText(title);
		} else if (!StringUtils.isEmpty(defaultSearchWord)) {
			titleText.setText(defaultSearchWord);
		} else {
			titleText.setText("");
		}
		isQueryByDisease = intent.getBooleanExtra("isQueryByDisease", false);
		if (isQueryByDisease) {
			diseaseId = intent.getStringExtra("diseaseId");
			diseaseType = intent.getStringExtra("type");
		}
		// The filter API gets the keyword when there is one. Otherwise it gets the parsed
		// condition pairs, with "catalogId" renamed to "categoryid"; for example a pair
		// catalogId=5 is sent as categoryid=5 and other names pass through unchanged.
		ProductFilterApi api = new ProductFilterApi();
		Map<String, String> map = new HashMap<>();
		if (!StringUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		} else if (!StringUtils.isEmpty(condition)) {
			List<BasicNameValuePair> list = MiscUtils.parseQueryParams(condition);
			for (int i = 0; list != null && i < list.size(); i++) {
				String name = list.get(i).getName();
				if ("catalogId".equals(name)) {
					map.put("categoryid", list.get(i).getValue());
				} else {
					map.put(name, list.get(i).getValue());
				}
			}
		}
		api.getFilters(map, new ApiListener<ProductFilterVO>() {
			@Override
			public void onSuccess(@NonNull ProductFilterVO productFilterVO) {
				// Converts the dosage-form attributes into button items. pid ends up as the last
				// attribute's parent id, or 0 when the list is empty or null, and it becomes the
				// button's parent id.
				List<SecondaryFilterHandler.FilterAttrItem> items = new ArrayList<>();
				int pid = 0;
				for (int i = 0; productFilterVO.dosageformFilters != null && i < productFilterVO.dosageformFilters.size(); i++) {
					ProductFilterVO.Attr attr = productFilterVO.dosageformFilters.get(i);
					SecondaryFilterHandler.FilterAttrItem item = new SecondaryFilterHandler.FilterAttrItem();
					item.name = attr.attrName;
					item.filter = attr.attrFilter;
					item.selected = attr.hasSelect;
					pid = attr.parentId;
					item.parentId = attr.parentId;
					items.add(item);
				}
				dosageFilterButton.setParent("", pid);
				dosageFilterButton.setItems(items);
			}

			@Override
			public void onError(String code, String msg, @NonNull Throwable e) {
			}
		});
	}

	/**
	 * 上报搜索页统计
	 */
	private void reportSearchPage() {
		// Marks the statistics provider as a search page and records the original keyword.
		// Category browsing with no keyword leaves the provider untouched.
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		StatisticsManager.setSearchPage(true);
		StatisticsProvider statisticsProvider = StatisticsManager.getProvider();
		if (statisticsProvider != null
				&& statisticsProvider instanceof SearchStatistics) {
			((SearchStatistics) statisticsProvider).setKeyword(originalKeyword);
		}
	}

	/**
	 * Appends a pair without removing existing pairs of the same name; empty values are dropped.
	 * Callers that need replacement use the set... helpers instead.
	 */
	private void addFilterParam(String key, String value) {
		if (StringUtils.isEmpty(value)) {
			return;
		}
		if (filterParams == null) {
			filterParams = new ArrayList<>();
		}
		filterParams.add(new BasicNameValuePair(key, value));
	}

	/**
	 * 页面视图初始化
	 */
	private void initViews() {
		// Hides the title menu, shows the cart, wires the quick filters and builds the list
		// headers. It must run after injection, because most of the views it touches are injected
		// fields.
		findViewById(R.id.title_menu_icon).setVisibility(View.GONE);
		findViewById(R.id.title_menu_content).setVisibility(View.GONE);
		findViewById(R.id.cart_btn_products).setVisibility(View.VISIBLE);
		LinearLayout sortLayout = (LinearLayout) findViewById(R.id.ll_filter);
		productSearchLayout = (FrameLayout) findViewById(R.id.frameLayout_product_search);
		splitWordLayout = (FrameLayout) findViewById(R.id.product_detail_spliteword_layout);
		couponDescView = (TextView) findViewById(R.id.tv_quan_desc);
		View cartView = findViewById(R.id.cart_icon_products); // 购物车
		baseBar = (BaseBar) findViewById(R.id.base_bar);
		scanIcon = (ImageView) findViewById(R.id.iv_title_scan);

		scanIcon.setVisibility(View.VISIBLE);
		scanIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtils
						.buildIntent(ProductsActivity.this, R.string.host_capture);
				intent.putExtra("return_activity", R.string.host_product);
				CaptureActivity.launch(ProductsActivity.this, intent);
				AnalyticsUtil.report("");
			}
		});

		// cartNumView and the target views are the destination for the add-to-cart fly animation;
		// showFlyToTarget does nothing until cartNumView is set.
		TextView cartNumText = (TextView) findViewById(R.id.cart_num_text_view);
		cartNumView = cartNumText;
		setTargetViews(cartView, cartNumText);

		contactPharmacistText.setText("没有找到相关的商品，试试咨询药师帮您寻找药品");

		findViewById(R.id.btnContactYs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				reportAskPharmacistClick();
				ChatOpener.openChat(ProductsActivity.this, Constants2.DEFAULT_DEPARTMENT_ID, "", "", null);
			}
		});
		findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				reportRegisterGoodsClick();
				Intent intent = IntentUtils.buildIntent(ProductsActivity.this, R.string.host_search_feedback);

				if (!TextUtils.isEmpty(keyword)) {
					intent.putExtra("KEYWORD", keyword);
				}

				startActivityForResult(intent, 1);
			}
		});
		titleText.setOnClickListener(this);
		filterProductView.setOnClickListener(this);
		listStyleButton.setOnClickListener(this);
		// Empty first header. updateActivityBanner sizes it to the floating filter bar's height so
		// the first rows are not hidden under the bar.
		invisibleHeader = getLayoutInflater().inflate(R.layout.layout_product_invisible_header, null);
		productListView.addHeaderView(invisibleHeader);
		productListView.setFloatHeader(filterLayout, sortLayout);

		// Headers are added in the order spacer, hegui, smart medicine, doctor tip, store,
		// no-result, recommend card. Each sits in its own FrameLayout holder and starts hidden, so
		// the bind methods only toggle visibility later.
		FrameLayout heguiHolder = new FrameLayout(this);
		heguiHeader = getLayoutInflater().inflate(R.layout.hegui, heguiHolder, false);
		heguiHolder.addView(heguiHeader);
		productListView.addHeaderView(heguiHolder);
		heguiHeader.setVisibility(View.GONE);
		FrameLayout holder = new FrameLayout(this);
		customServiceHeader = getLayoutInflater().inflate(R.layout.layout_listhead_customservice, holder, false);
		evrinixEntranceHeader = getLayoutInflater().inflate(R.layout.layout_listhead_evrinix_entrance, null);
		holder.addView(evrinixEntranceHeader);
		holder.addView(customServiceHeader);
		customServiceHeader.setVisibility(View.GONE);
		evrinixEntranceHeader.setVisibility(View.GONE);
		smartMedicineHeader = getLayoutInflater().inflate(R.layout.layout_listhead_zhinengzhaoyao, null);

		FrameLayout medicineHolder = new FrameLayout(this);
		medicineHolder.addView(smartMedicineHeader);
		productListView.addHeaderView(medicineHolder);
		smartMedicineHeader.setVisibility(View.GONE);
		suggestFooter = getLayoutInflater().inflate(R.layout.layout_listfooter_suggest, null);

		FrameLayout suggestHolder = new FrameLayout(this);
		suggestHolder.addView(suggestFooter);
		productListView.addFooterView(suggestHolder);
		suggestFooter.setVisibility(View.GONE);

		doctorTipHeader = getLayoutInflater().inflate(R.layout.layout_listhead_doctortip, null);
		FrameLayout doctorHolder = new FrameLayout(this);
		doctorHolder.addView(doctorTipHeader);
		productListView.addHeaderView(doctorHolder);
		doctorTipHeader.setVisibility(View.GONE);

		storeHeader = getLayoutInflater().inflate(R.layout.layout_listhead_store, null);
		FrameLayout storeHolder = new FrameLayout(this);
		storeHolder.addView(storeHeader);
		productListView.addHeaderView(storeHolder);
		storeHeader.setVisibility(View.GONE);

		searchEmptyHeader = getLayoutInflater().inflate(R.layout.layout_listhead_search_empty, null);
		FrameLayout searchEmptyHolder = new FrameLayout(this);
		searchEmptyHolder.addView(searchEmptyHeader);
		productListView.addHeaderView(searchEmptyHolder);
		searchEmptyHeader.setVisibility(View.GONE);
		recommendCardView = getLayoutInflater().inflate(R.layout.layout_recommend_card, null);
		FrameLayout recommendHolder = new FrameLayout(this);
		recommendHolder.addView(recommendCardView);
		productListView.addHeaderView(recommendHolder);
		recommendCardView.setVisibility(View.GONE);
		symptomsText = (TextView) findViewById(R.id.textSymptoms);

		// 初始化商品显示列表
		int listStyle = (Integer) PreferenceStore.getPreference(this, "list_style", 0);
		productAdapter = new ProductListAdapter(this, itemClickListener, listStyle);
		productAdapter.setRecommendListener(this);
		// Product taps take one of three paths. A plain product on sale is added to the cart
		// directly; a product on sale with series opens the series picker after a request;
		// anything else opens the detail screen.
		productAdapter.setOnProductClickListener(new ProductListAdapter.ProductItemClickListener() {
			@Override
			public void onProductClick(ProductItem productItem, ImageView image, int index) {
				if (productItem == null) {
					return;
				}
				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "" + index);
				AnalyticsUtil.report(dataMap);

				// Stored before branching so reportAddCartClick, called here or after the series
				// picker returns, uses this index.
				clickedPosition = index;
				if (productItem.isOnSale() && !productItem.hasSeries() && !productItem.isPrescription() && !productItem.isSoldOut()) {// 加购
					addToCart(productItem, image);
					reportAddCartClick(productItem.productId);
				} else if (productItem.isOnSale() && productItem.hasSeries()) {// 选规格
					// Repeated taps within one second are ignored, so only one series request and
					// one picker open at a time.
					if (itemClickEnabled) {
						selectedProduct = productItem;
						clickedProductImage = image;
						requestSeriesProducts();
						itemClickEnabled = false;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								itemClickEnabled = true;
							}
						}, 1000L);
					}
				} else {// 进入详情
					Intent intent = IntentUtils.buildIntent(
							ProductsActivity.this, R.string.host_product);
					intent.putExtra("storenum", productItem.storeNum);
					intent.putExtra("product_id", productItem.productId);
					startActivity(intent);
					AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_productclick");
				}
			}
		});
		// Installs the adapter together with the paging footer from the base activity.
		setupFooterAdapter(productListView, productAdapter);

		// The first-use flag is written false on first visit and then left alone.
		if (prefs.getBoolean("FIRST_TIME_USE_SEARCH_RESULT", true)) {
			prefs.edit().putBoolean("FIRST_TIME_USE_SEARCH_RESULT", false).apply();
		}

		// 遮罩
		initDimView();
		initSortFilter(listStyle);

		initFilterMenu();

		// 自营产品的过滤
		selfSellerCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selfSellerCheckBox.isChecked()) {

					HashMap<String, String> dataMap = new HashMap<String, String>();

					dataMap.put("itemId", "");
					dataMap.put("itemPosition", "0");
					AnalyticsUtil.report(dataMap);

					Drawable rightDrawable = getResources().getDrawable(
							R.drawable.xuanze3x);
					rightDrawable.setBounds(0, 0, DensityUtil.dp2px(ProductsActivity.this, 11),
							DensityUtil.dp2px(ProductsActivity.this, 8));
					selfSellerCheckBox.setCompoundDrawables(null,
							null, rightDrawable, null);
					int padding = DensityUtil.dp2px(ProductsActivity.this, 15);
					selfSellerCheckBox.setPadding(padding, 0, padding, 0);
					if (filterPanel != null) {
						filterPanel.selfSellerBox.setChecked(true);
					}
				} else {
					HashMap<String, String> dataMap = new HashMap<String, String>();

					dataMap.put("itemId", "");
					dataMap.put("itemPosition", "0");
					AnalyticsUtil.report(dataMap);

					selfSellerCheckBox.setCompoundDrawables(null,
							null, null, null);
					selfSellerCheckBox.setPadding(0, 0, 0, 0);
					if (filterPanel != null) {
						filterPanel.selfSellerBox.setChecked(false);
					}
				}
				// "isSelfSeller" is "1" when checked and "0" otherwise. A new list gets the pair
				// directly; an existing list has its old pair replaced so only one is sent.
				BasicNameValuePair selfSellerFilter = new BasicNameValuePair(
						"isSelfSeller",
						selfSellerCheckBox.isChecked() ? "1" : "0");
				if (filterParams == null) {
					filterParams = new ArrayList<>();
					filterParams.add(selfSellerFilter);
				} else {
					setSelfSellerFilter(selfSellerCheckBox.isChecked() ? "1"
							: "0");
				}

				// Paging is reset and the adapter cleared before loading page 1, so the new
				// filter's results start from the top.
				resetPaging();
				productAdapter.clearData();
				loadPage(1);
			}
		});

		// Each quick button gets three background states, a dropdown height in dp, the shared
		// dimView and the layout it drops under.
		promotionFilterButton.init(R.drawable.second_filter_other_bg_normal,
				R.drawable.second_filter_other_bg_open, R.drawable.second_filter_other_bg_sel, DensityUtil.dp2px(this, 200),
				dimView, secondFilterLayout);

		promotionFilterButton.setOnShowListener(new FilterButton.OnShowListener() {
			@Override
			public void onShow() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
			}
		});

		promotionFilterButton.setOnFilterButtonListener(new PromotionFilterButton.OnFilterButtonListener() {

			@Override
			public void onItemClick(int position, String title) {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "" + position);
				dataMap.put("itemTitle", title);
				AnalyticsUtil.report(dataMap);
			}

			@Override
			public void onReset() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
			}

			@Override
			public void onConfirm() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				// The selection is read before the reload so the request includes it.
				promotionType = promotionFilterButton.getRetData();

				resetPaging();
				productAdapter.clearData();
				loadPage(1);

				promotionFilterButton.dismiss();
			}
		});

		brandFilterButton.init(R.drawable.second_filter_other_bg_normal,
				R.drawable.second_filter_other_bg_open, R.drawable.second_filter_other_bg_sel, DensityUtil.dp2px(this, 300),
				dimView, secondFilterLayout);

		dosageFilterButton.init(R.drawable.second_filter_other_bg_normal,
				R.drawable.second_filter_other_bg_open, R.drawable.second_filter_other_bg_sel, DensityUtil.dp2px(this, 300),
				dimView, secondFilterLayout);

		brandFilterButton.setOnShowListener(new FilterButton.OnShowListener() {
			@Override
			public void onShow() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
			}
		});

		dosageFilterButton.setOnShowListener(new FilterButton.OnShowListener() {
			@Override
			public void onShow() {
			}
		});

		brandFilterButton.setOnFilterButtonListener(new PromotionFilterButton.OnFilterButtonListener() {
			@Override
			public void onConfirm() {
				// 品牌
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				// Same create-or-replace pattern as the self-seller toggle, using the
				// "brandfilter" pair. The panel's brandText is updated so it shows the same choice
				// when opened.
				BasicNameValuePair brandFilter = new BasicNameValuePair("brandfilter",
						brandFilterButton.getRetData());
				if (filterParams == null) {
					filterParams = new ArrayList<>();
					filterParams.add(brandFilter);
				} else {
					setBrandFilter(brandFilterButton.getRetData());
				}
				if (filterPanel != null) {
					filterPanel.brandText = (String) brandFilterButton.selectedText;
				}

				resetPaging();
				productAdapter.clearData();
				loadPage(1);

				brandFilterButton.dismiss();
			}

			@Override
			public void onReset() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
			}

			@Override
			public void onItemClick(int position, String title) {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				dataMap.put("itemTitle", title);
				AnalyticsUtil.report(dataMap);
			}
		});

		dosageFilterButton.setOnFilterButtonListener(new PromotionFilterButton.OnFilterButtonListener() {
			@Override
			public void onConfirm() {
				// The dosage choice belongs to one parent attribute group. replaceAttrFilter drops
				// only that group's old ids from "attrfilter" and keeps other groups.
				int parentId = dosageFilterButton.getParentId();

				BasicNameValuePair attrFilter = new BasicNameValuePair("attrfilter",
						dosageFilterButton.getRetAttrStr());

				if (filterParams == null) {
					filterParams = new ArrayList<>();
					filterParams.add(attrFilter);
				} else {
					replaceAttrFilter(dosageFilterButton.getRetAttrStr(), String.valueOf(parentId));
				}

				resetPaging();
				productAdapter.clearData();
				loadPage(1);
				dosageFilterButton.dismiss();

				// After reloading, the panel's sub view for the same parent id is cleared and, if
				// the button has a selection, given the same ids and text. Without a matching sub
				// view the sync is skipped.
				if (filterPanel != null && filterPanel.attrSubViews != null) {
					FilterSubView filterSubView = filterPanel.attrSubViews.get(String
							.valueOf(parentId));
					if (filterSubView == null) {
						return;
					}
					filterSubView.clearSelection();
					if (filterPanel != null && dosageFilterButton.getRetData() != null && dosageFilterButton.getRetData() != "") {
						filterSubView.selectedIds = dosageFilterButton.getRetSyncStr();
						filterSubView.selectedText = (String) dosageFilterButton.selectedText;
						filterSubView.applySelection();
						filterSubView.getTitleView().setText((String) dosageFilterButton.selectedText);
					}
				}
			}

			@Override
			public void onItemClick(int position, String title) {
			}

			@Override
			public void onReset() {
			}
		});

		priceFilterButton.init(R.drawable.second_filter_other_bg_normal,
				R.drawable.second_filter_other_bg_open, R.drawable.second_filter_other_bg_sel, DensityUtil.dp2px(this, 250),
				dimView, secondFilterLayout);
		priceFilterButton.setOnShowListener(new FilterButton.OnShowListener() {
			@Override
			public void onShow() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
			}
		});
		// Clear and confirm run the same steps: they send whatever start and end prices the button
		// now holds as "pricestart" and "pricesend" and copy them into the panel's price fields.
		priceFilterButton.setOnFilterButtonListener(new PriceFilterButton.OnPriceFilterListener() {
			@Override
			public void onClear(int position) {
				// 清除价格
				BasicNameValuePair rangeStartFilter = new BasicNameValuePair("pricestart",
						priceFilterButton.startPrice);
				BasicNameValuePair rangeEndFilter = new BasicNameValuePair("pricesend",
						priceFilterButton.endPrice);
				if (filterParams == null) {
					filterParams = new ArrayList<>();
					filterParams.add(rangeStartFilter);
					filterParams.add(rangeEndFilter);
				} else {
					setPriceRange(priceFilterButton.startPrice, priceFilterButton.endPrice);
				}
				if (filterPanel != null) {
					filterPanel.startPriceEdit.setText(priceFilterButton.startPrice);
					filterPanel.endPriceEdit.setText(priceFilterButton.endPrice);
				}
				resetPaging();
				productAdapter.clearData();
				loadPage(1);
			}

			@Override
			public void onConfirm() {
				// 价格区间
				BasicNameValuePair rangeStartFilter = new BasicNameValuePair("pricestart",
						priceFilterButton.startPrice);
				BasicNameValuePair rangeEndFilter = new BasicNameValuePair("pricesend",
						priceFilterButton.endPrice);
				if (filterParams == null) {
					filterParams = new ArrayList<>();
					filterParams.add(rangeStartFilter);
					filterParams.add(rangeEndFilter);
				} else {
					setPriceRange(priceFilterButton.startPrice, priceFilterButton.endPrice);
				}
				if (filterPanel != null) {
					filterPanel.startPriceEdit.setText(priceFilterButton.startPrice);
					filterPanel.endPriceEdit.setText(priceFilterButton.endPrice);
				}
				resetPaging();
				productAdapter.clearData();
				loadPage(1);
			}
		});

		attrFilterButton.init(R.drawable.second_filter_other_bg_normal,
				R.drawable.second_filter_other_bg_open, R.drawable.second_filter_other_bg_sel, DensityUtil.dp2px(this, 250),
				dimView, secondFilterLayout);
		attrFilterButton.setOnShowListener(new FilterButton.OnShowListener() {
			@Override
			public void onShow() {
				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
			}
		});
		// Unlike the dosage button, this replaces the whole "attrfilter" value with the button's
		// string, then mirrors the selection into the panel's dosage sub view.
		attrFilterButton.setOnFilterButtonListener(new PromotionFilterButton.OnFilterButtonListener() {
			@Override
			public void onConfirm() {
				BasicNameValuePair attrFilter = new BasicNameValuePair("attrfilter",
						attrFilterButton.getRetAttrStr());
				if (filterParams == null) {
					filterParams = new ArrayList<>();
					filterParams.add(attrFilter);
				} else {
					setAttrFilter(attrFilterButton.getRetAttrStr());
				}
				if (filterPanel != null) {
					filterPanel.dosageSubView.clearSelection();
				}
				if (filterPanel != null && attrFilterButton.getRetData() != null && attrFilterButton.getRetData() != "") {
					filterPanel.dosageSubView.selectedIds = attrFilterButton.getRetSyncStr();
					filterPanel.dosageSubView.selectedText = (String) attrFilterButton.selectedText;
					filterPanel.dosageSubView.applySelection();
					filterPanel.dosageSubView.getTitleView().setText(
							(String) attrFilterButton.selectedText);
				}

				resetPaging();
				productAdapter.clearData();
				loadPage(1);

				attrFilterButton.dismiss();
			}

			@Override
			public void onItemClick(int position, String title) {
			}

			@Override
			public void onReset() {
			}
		});
		// The handler message 321356 tells the layout to drop one emoji.
		emojiRainLayout = (EmojiRainLayout) findViewById(R.id.group_emoji_container);
		emojiRainLayout.attachHandler(handler, 321356);
	}

	/**
	 * Merges one group's attribute ids into the "attrfilter" pair. For example an existing
	 * "3_1_7,4_2_9" with param "3_1_8" and id "3" keeps "4_2_9," and appends the param, giving
	 * "4_2_9,3_1_8". Only the first "attrfilter" pair is read. The new pair is added before the
	 * old one is removed, and remove(null) does nothing when there was none. A null filterParams
	 * leaves everything unchanged.
	 */
	public void replaceAttrFilter(String param, String id) {
		StringBuilder paramSb = new StringBuilder();

		if (filterParams != null) {
			NameValuePair temp = null;
			String attrStr;

			for (NameValuePair nm : filterParams) {
				if ("attrfilter".equals(nm.getName())) {
					temp = nm;
					attrStr = nm.getValue();
					if (StringUtils.isEmpty(attrStr)) {
						paramSb.append(param);
					} else {
						String[] attrIdArr = attrStr.split(",");
						for (int i = 0; i < attrIdArr.length; i++) {
							// 筛掉同一父级下的旧属性
							if (!attrIdArr[i].startsWith(id + "_")) {
								paramSb.append(attrIdArr[i]).append(",");
							}
						}
						paramSb.append(param);
					}
					break;
				}
			}
			if (temp == null) {
				paramSb.append(param);
			}
			filterParams.add(new BasicNameValuePair("attrfilter", paramSb.toString()));
			filterParams.remove(temp);
		}
	}

	/**
	 * Swaps the "attrfilter" pair for one holding attrStr, or adds one when none exists. It does
	 * nothing while filterParams is null, which is why callers create the list first.
	 */
	public void setAttrFilter(String attrStr) {

		if (filterParams != null) {
			NameValuePair temp = null;
			for (NameValuePair nm : filterParams) {
				if ("attrfilter".equals(nm.getName())) {
					temp = nm;
					break;
				}
			}
			filterParams.add(new BasicNameValuePair("attrfilter", attrStr));
			filterParams.remove(temp);
		}
	}

	/**
	 * Keeps the last "brandfilter" pair it finds, adds the new pair and removes that old one. When
	 * several pairs share the name, only the last is removed.
	 */
	public void setBrandFilter(String brandStr) {

		if (filterParams != null) {
			NameValuePair temp = null;
			for (NameValuePair nm : filterParams) {
				if ("brandfilter".equals(nm.getName())) {
					temp = nm;
				}
			}
			filterParams.add(new BasicNameValuePair("brandfilter", brandStr));
			filterParams.remove(temp);
		}
	}

	/**
	 * Same replace-last-match rule for "isSelfSeller", with a value of "1" or "0".
	 */
	public void setSelfSellerFilter(String selfSellerStr) {

		if (filterParams != null) {
			NameValuePair temp = null;
			for (NameValuePair nm : filterParams) {
				if ("isSelfSeller".equals(nm.getName())) {
					temp = nm;
				}
			}
			filterParams.add(new BasicNameValuePair("isSelfSeller", selfSellerStr));
			filterParams.remove(temp);
		}
	}

	/**
	 * Replaces the start and end price pairs together. Either may be missing before the call;
	 * removing a null reference leaves the list unchanged.
	 */
	public void setPriceRange(String startRange, String endRange) {

		if (filterParams != null) {
			NameValuePair temp = null;
			NameValuePair temptwo = null;
			for (NameValuePair nm : filterParams) {
				if ("pricestart".equals(nm.getName())) {
					temp = nm;
				}
				if ("pricesend".equals(nm.getName())) {
					temptwo = nm;
				}
			}
			filterParams.add(new BasicNameValuePair("pricestart", startRange));
			filterParams.add(new BasicNameValuePair("pricesend", endRange));
			filterParams.remove(temp);
			filterParams.remove(temptwo);
		}
	}

	/**
	 * 显示医嘱提示
	 */
	public void bindDoctorTip(final ProductListInfo info) {
		// Doctor tips belong to the first page only; later pages leave the header as it is. When
		// shown, the suggested keyword is saved so later pages request it.
		if (info.pageIndex > 1) {
			return;
		}
		if (info.doctorTip == null) {
			doctorTipHeader.setVisibility(View.GONE);
			return;
		} else {
			doctorTipHeader.setVisibility(View.VISIBLE);
			noResultKeyword = info.suggestKeyword;
		}

		TextView headerDescription = (TextView) doctorTipHeader.findViewById(R.id.textHeadDespiction);
		TextView tailDes = (TextView) doctorTipHeader.findViewById(R.id.textTailDescription);
		TextView crumbsBar = (TextView) doctorTipHeader.findViewById(R.id.textCustomCrumbsBar);
		TextView consultation = (TextView) doctorTipHeader.findViewById(R.id.textDoctorConsultation);
		headerDescription.setText(info.doctorTip.headDesc);
		tailDes.setText(info.doctorTip.tailDesc);
		crumbsBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);
				// Opens chat with the contact id the tip supplied rather than the default
				// department.
				ChatOpener.openChat(ProductsActivity.this, info.doctorTip.contactId, "", "", null);
				dataMap = new HashMap<String, String>();
				dataMap.put("action", "click");
				dataMap.put("eventuuid", "0_click_0_0_0_0_zerophar_0");
				AnalyticsUtil.report(dataMap);
			}
		});
		consultation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				Intent intent = IntentUtils.createWebIntent(ProductsActivity.this,
						info.doctorTip.consultUrl);
				intent.putExtra("condition", info.doctorTip.consultUrl);
				intent.putExtra("", false);
				intent.putExtra("has_top_title", true);
				startActivity(intent);
				dataMap = new HashMap<String, String>();
				dataMap.put("action", "click");
				dataMap.put("eventuuid", "0_click_0_0_0_0_zerodoc_0");
				AnalyticsUtil.report(dataMap);
			}
		});
	}

	/**
	 * 显示门店信息
	 */
	public void bindStoreHeader(final ProductListInfo info) {

		// The header is hidden when the reply has no store or when logo, banner and name are all
		// empty.
		if (info.store == null) {
			storeHeader.setVisibility(View.GONE);
			return;
		}
		if (StringUtils.isEmpty(info.store.logoUrl) && StringUtils.isEmpty(info.store.bannerUrl) && StringUtils.isEmpty(info.store.name)) {
			storeHeader.setVisibility(View.GONE);
			return;
		} else {
			storeHeader.setVisibility(View.VISIBLE);
		}
		ImageView storeLogo = (ImageView) storeHeader.findViewById(R.id.imgStoreLogo);
		TextView storeName = (TextView) storeHeader.findViewById(R.id.textStoreName);
		ImageView storeBanner = (ImageView) storeHeader.findViewById(R.id.imgStoreBanner);
		ImageLoader2.load(info.store.logoUrl, storeLogo);
		ImageLoader2.load(info.store.bannerUrl, storeBanner);
		storeName.setText(info.store.name);
		TextView operateDescText = (TextView) storeHeader.findViewById(R.id.tv_store_operate_desc);
		ImageView operateDescIcon = (ImageView) storeHeader.findViewById(R.id.iv_store_operate_desc);

		// Operate type 2 hides the operation description; any other value shows it.
		if (info.store.operateType == 2) {
			operateDescText.setVisibility(View.GONE);
			operateDescIcon.setVisibility(View.GONE);
		} else {
			operateDescText.setVisibility(View.VISIBLE);
			operateDescIcon.setVisibility(View.VISIBLE);
		}

		storeHeader.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				HashMap<String, String> datastoreMap = new HashMap<String, String>();
				datastoreMap.put("eventid", "salableProducts");
				datastoreMap.put("action", "click");
				AnalyticsUtil.report(datastoreMap);

				Intent intent = IntentUtils.createWebIntent(ProductsActivity.this,
						info.store.linkUrl);
				intent.putExtra("condition", info.store.linkUrl);
				intent.putExtra("", false);
				intent.putExtra("has_top_title", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * 显示推荐卡片
	 */
	public void bindRecommendCard(final ProductListInfo info) {

		// The card needs both a configured "recommendCard" URL and a title, description and
		// keyword from the reply; if any is missing it stays hidden.
		boolean itemEnabled = com.zaltavan.config.AppConfig.getInstance(this).hasNonEmptyValue("recommendCard");

		if (info.recommendCard == null || !itemEnabled) {
			recommendCardView.setVisibility(View.GONE);
			return;
		}
		if (StringUtils.isEmpty(info.recommendCard.title) || StringUtils.isEmpty(info.recommendCard.desc)
				|| StringUtils.isEmpty(info.recommendCard.keyword)) {
			recommendCardView.setVisibility(View.GONE);
			return;
		}
		recommendCardView.setVisibility(View.VISIBLE);

		TextView itemTitle = (TextView) recommendCardView.findViewById(R.id.tv_recommend_title);
		TextView itemContent = (TextView) recommendCardView.findViewById(R.id.tv_recommend_desc);
		itemTitle.setText(info.recommendCard.title);
		itemContent.setText(info.recommendCard.desc);

		recommendCardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				// The configured format is filled with the URL-encoded keyword; for example "cold
				// medicine" is inserted as "cold+medicine". If encoding fails, an empty string is
				// inserted.
				String baseUrlFormat = com.zaltavan.config.AppConfig.getInstance(ProductsActivity.this).getUrl("recommendCard", "");
				String encodeLocation = "";
				try {
					encodeLocation = URLEncoder.encode(info.recommendCard.keyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = String.format(baseUrlFormat, encodeLocation);

				Intent intent = IntentUtils.createWebIntent(ProductsActivity.this,
						url);
				intent.putExtra("condition", url);
				intent.putExtra("", false);
				intent.putExtra("has_top_title", false);
				startActivity(intent);
			}
		});
	}

	/**
	 * 绑定猜你想搜
	 */
	public void bindSuggestWords(ProductListInfo productListInfo) {

		// Rebuilds the suggestion chips on every reply; a null list hides the footer.
		if (productListInfo.suggestWords == null) {
			suggestFooter.setVisibility(View.GONE);
		} else {
			suggestFooter.setVisibility(View.VISIBLE);
			FlowLayout layout = (FlowLayout) findViewById(R.id.layoutSuggest);
			layout.removeAllViews();
			FlowLayout.LayoutParams lps = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int margin = DensityUtil.dp2px(this, 5);
			lps.setMargins(margin, 0, margin, DensityUtil.dp2px(this, 15));
			// The chip position in the click event is 1-based.
			int i = 0;
			for (String word : productListInfo.suggestWords) {
				i++;
				TextView wordItem = new TextView(this);
				wordItem.setTextSize(14);
				wordItem.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.suggest_btn_bg));
				wordItem.setText(word);
				wordItem.setTag(word);
				wordItem.setSingleLine(true);
				wordItem.setTextColor(Color.parseColor(""));
				wordItem.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				layout.addView(wordItem, lps);
				final int position = i;
				wordItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						HashMap<String, String> dataMap = new HashMap<>();
						dataMap.put("action", "click");
						dataMap.put("keyword", (String) v.getTag());
						dataMap.put("boxword", defaultSearchWord);
						dataMap.put("eventuuid", AnalyticsUtil.buildEventUuid(
								"0", "click", "0", 0, "0", 0,
								"guessWords", position));
						AnalyticsUtil.report(dataMap);

						// resetFilters clears keyword and defaultSearchWord, so the chip's word
						// must be assigned after it and before loadPage(1). The filter bar is
						// shown again in case a zero-result layout hid it.
						resetPaging();
						showLoading();
						productAdapter.clearData();
						resetFilters();
						keyword = (String) v.getTag();
						defaultSearchWord = (String) v.getTag();
						loadPage(1);
						filterLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * 绑定智能找药入口
	 */
	public void showSmartMedicineHeader(boolean show) {
		// The symptom text comes from the original keyword, or from the title when there is none;
		// the click passes the same word to the symptom screen.
		if (show) {
			String symptomTag = originalKeyword == null ? title : originalKeyword;
			SpannableString styledText = new SpannableString("" + symptomTag + "的详细症状,智能医师给你用药方案");
			styledText.setSpan(new ForegroundColorSpan(Color.RED), 3, symptomTag.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			symptomsText.setText(styledText);
			smartMedicineHeader.setVisibility(View.VISIBLE);
			final String word = symptomTag;
			smartMedicineHeader.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductsActivity.this, ZiNengZhaoYaoActivity.class);
					intent.putExtra("extra_word", word);
					startActivity(intent);
				}
			});
		} else {
			smartMedicineHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化排序与分类选择的视图
	 *
	 * @param listStyle
	 *            商品排列样式，一列、两列等
	 */
	private void initSortFilter(int listStyle) {

		// The tab-category callback changes the sort, and the sort-select callback selects a
		// category; both end in a fresh load.
		sortTabController = new SortTabController(filterTabView, dimView, filterLayout, listStyle);
		sortTabController
				.setOnSortTabCategoryListener(new SortTabController.SortTabCategoryListener() {

					@Override
					public void onSelected(int id) {
						onSortChanged(id);
					}
				});
		sortTabController.setOnSortSelectListener(new SortTabController.SortSelectListener() {

			@Override
			public void onSelected(int id) {
				// Selecting a category clears every filter and search word through resetFilters,
				// then keeps only the new "catalogId" pair, so a category change starts a clean
				// browse. The statistics category is reset to this id as well.
				selectedCategoryId = id;
				if (filterPanel != null) {
					filterPanel.setCategoryId(id);
				}
				StatisticsManager.clearCategory();
				StatisticsManager.setCategoryId(String.valueOf(id), false);
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_category");

				resetPaging();
				productAdapter.clearData();
				showLoading();
				resetFilters();
				addFilterParam("catalogId", String.valueOf(id));
				loadPage(currentPage);
			}
		});
	}

	/**
	 * 二次筛选
	 */
	private void requestSecondaryFilter() {
		// The secondary filter request is keyed by the cache keys from the last product reply;
		// searchType is "2" with a keyword and "1" without. The reply arrives as 987334. Clearing
		// filterNeedsRefresh means it is sent once until resetFilters sets the flag again.
		ApiParams params = new ApiParams();
		SecondaryFilterHandler resultParser = new SecondaryFilterHandler();
		params.addBodyParameter("method", "secondary.filter");
		params.addBodyParameter("cachepriceoptsuniqukey", cachePriceKey);
		params.addBodyParameter("cachbranduniqukey", cacheBrandKey);
		params.addBodyParameter("cachfilterfirsteuniquekey", cacheFilterFirstKey);
		params.addBodyParameter("cachfiltersecondeuniquekey", cacheFilterSecondKey);
		params.addBodyParameter("cachcateseconddeuniquekey", cacheCateSecondKey);
		params.addBodyParameter("cachcatethirdeuniquekey", cacheCateThirdKey);
		if (!StringUtils.isEmpty(keyword)) {
			params.addBodyParameter("searchType", "2");
			params.addBodyParameter("keyword", keyword);
		} else {
			params.addBodyParameter("searchType", "1");
		}

		params.addBodyParameter("province", AppConfig.getProvinceId());
		ApiRequest.requestSafely(params, resultParser, handler, 987334, "secondary.filter");
		filterNeedsRefresh = false;
	}

	/**
	 * Returns the screen to an unfiltered state: buttons reset, filterParams null, and flags set
	 * so the next reply reloads categories and the secondary filter. It also empties keyword, the
	 * default search word and condition, so callers must set the new search afterwards.
	 */
	private void resetFilters() {
		filterFlagId = 1;
		father = 0;
		conditionFlag = false;
		filterFirstLoad = true;
		categoryFirstLoad = true;
		filterNeedsRefresh = true;

		selfSellerCheckBox.setChecked(false);
		selfSellerCheckBox.setCompoundDrawables(null, null, null, null);
		selfSellerCheckBox.setPadding(0, 0, 0, 0);

		promotionFilterButton.reset();
		promotionType = null;
		brandFilterButton.reset();
		attrFilterButton.reset();
		dosageFilterButton.reset();
		filterParams = null;
		keyword = "";
		noResultKeyword = null;
		defaultSearchWord = "";
		condition = "";
	}

	/**
	 * Brand and filter list request. filterFlagId and fatherId choose the level, with 1 and 0
	 * meaning top level. The reply arrives as 987333, where flag 1 builds the panel.
	 */
	private void requestBrandFilter() {
		ApiParams params = new ApiParams();
		BrandFilterHandler resultParser = new BrandFilterHandler();
		params.addBodyParameter("method", "brandandfilter.getlist");
		if (!StringUtils.isEmpty(keyword)) {
			params.addBodyParameter("keyword", keyword);
		}
		params.addBodyParameter("cachbranduniqukey", cacheBrandKey);
		params.addBodyParameter("cachfilterfirsteuniquekey", cacheFilterFirstKey);
		params.addBodyParameter("cachfiltersecondeuniquekey", cacheFilterSecondKey);
		params.addBodyParameter("filterflagId", Integer.toString(filterFlagId));
		params.addBodyParameter("fatherId", Integer.toString(father));
		ApiRequest.requestSafely(params, resultParser, handler, 987333, "brandandfilter.getlist");
	}

	/**
	 * 排序条件改变
	 *
	 * @param id
	 *            新的排序条件序号
	 */
	private void onSortChanged(int id) {
		// Maps a tab index to the sent "sort" and "isDesc" values: 0 gives 0/1, 1 gives 4/1, 2
		// gives 3/1, 3 gives 2/0, 4 gives 2/1 and 5 gives 1/1. For example tabs 3 and 4 share sort
		// 2 and differ only in direction. An unknown index keeps the previous values but still
		// reloads.
		resetPaging();
		productAdapter.clearData();
		switch (id) {
			case 0:
				sortCode = 11;
				sortField = 0;
				sortDescending = 1;
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_totalscore");
				break;
			case 1:
				sortCode = 21;
				sortField = 4;
				sortDescending = 1;
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_salescount");
				break;
			case 2:
				sortCode = 31;
				sortField = 3;
				sortDescending = 1;
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_usergrade");
				break;
			case 3:
				sortCode = 50;
				sortField = 2;
				sortDescending = 0;
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_priceasce");
				break;
			case 4:
				sortCode = 51;
				sortField = 2;
				sortDescending = 1;
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_pricedesc");
				break;
			case 5:
				sortCode = 41;
				sortField = 1;
				sortDescending = 1;
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_sort_newsale");
				break;
			default:
				break;
		}
		showLoading();
		loadPage(currentPage);
	}

	/**
	 * This dimView is inside the layout and starts invisible. The quick filter buttons receive it
	 * in init.
	 */
	private void initDimView() {
		dimView = findViewById(R.id.dimView);
		dimView.getBackground().setAlpha(125);
		dimView.setVisibility(View.INVISIBLE);
	}

	/**
	 * A right-side sliding panel holds the full filter layout. Opening and closing it drive the
	 * brand filter request and the reload.
	 */
	private void initFilterMenu() {
		filterMenu = new SlidingMenu(this);
		filterMenu.setMode(SlidingMenu.RIGHT);
		filterMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		filterMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		filterMenu.setFadeDegree(0.5f);
		filterMenu.a(this, SlidingMenu.SLIDING_CONTENT);
		filterMenu.setMenu(R.layout.product_filter_content_layout);

		filterMenu.setOnOpenListener(new SlidingMenu.d() {

			@Override
			public void a() {
				// While the panel has not been built, opening resets it (if present) and requests
				// the top-level brand list, whose reply creates the panel. The brand selection is
				// then copied from the quick button so both show the same text.
				if (filterFirstLoad) {
					if (filterPanel != null) {
						filterPanel.setSelectKey(seriesFilterKey);
						filterPanel.resetViews();
						filterPanel.resetData();
					}

					requestBrandFilter();
				}

				if (filterPanel != null && filterPanel.brandSelectView != null) {
					filterPanel.brandSelectView.selectedText = (String) brandFilterButton.selectedText;
					filterPanel.brandSelectView.refresh();
				}
				showDimView();
				hideBaseBar();
				AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_filter");
			}
		});

		filterMenu.setOnCloseListener(new SlidingMenu.b_2() {

			@Override
			public void a() {
				if (filterPanel != null) {
					filterPanel.onMenuClosed();
				}
				hideKeyboard();
				hideDimView();

				// The scroll-to-top bar returns only when the list has items.
				if (productAdapter != null && productAdapter.getCount() != 0) {
					showBaseBar();
				}
				// Closing always reloads with the panel's current parameters. The sync calls that
				// follow copy brand, attribute, self-seller and price state back to the quick
				// controls so both sets of controls agree.
				try {
					resetPaging();
					productAdapter.clearData();
					showLoading();
					if (filterPanel != null) {
						filterParams = filterPanel.getFilterParams();
					}
					loadPage(currentPage);
				} catch (Exception e) {
					e.printStackTrace();
				}

				syncBrandSelection();
				syncAttrSelection();
				syncSelfSellerCheck();
				syncPriceFilter();
			}
		});
	}

	/**
	 * Takes the last "brandfilter" value and splits it at commas for the quick button. No pair
	 * clears the button's selection; a null filterParams leaves the button unchanged.
	 */
	private void syncBrandSelection() {
		if (filterParams == null) {
			return;
		}

		String brandFilterStr = null;
		for (NameValuePair nm : filterParams) {
			if ("brandfilter".equals(nm.getName())) {
				brandFilterStr = nm.getValue();
			}
		}

		if (brandFilterStr == null) {
			brandFilterButton.setSelectedItems(null);
			return;
		}

		String[] brandArr = brandFilterStr.split(",");

		if (brandArr == null) {
			return;
		}

		brandFilterButton.setSelectedItems(brandArr);
	}

	/**
	 * Pulls the third "_" part of each attribute entry. For example "3_1_7,4_2_9" selects ids 7
	 * and 9, and entries with fewer than three parts are skipped. Both attribute and dosage
	 * buttons receive the same ids.
	 */
	public void syncAttrSelection() {
		if (filterParams == null) {
			return;
		}

		String attrFilterStr = null;
		for (NameValuePair nm : filterParams) {
			if ("attrfilter".equals(nm.getName())) {
				attrFilterStr = nm.getValue();
			}
		}

		if (attrFilterStr == null) {
			attrFilterButton.setSelectedItems(null);
			dosageFilterButton.setSelectedItems(null);
			return;
		}

		String[] dosageformArr = attrFilterStr.split(",");

		ArrayList<String> dosageformIds = new ArrayList<String>();
		for (String attr : dosageformArr) {
			Logger.debug("Morgan--------->" + attr);
			String[] attrSplit = attr.split("_");
			if (attrSplit.length >= 3) {
				dosageformIds.add(attrSplit[2]);
			}
		}

		String[] dosageformIdArr = new String[dosageformIds.size()];

		attrFilterButton.setSelectedItems(dosageformIds.toArray(dosageformIdArr));
		dosageFilterButton.setSelectedItems(dosageformIds.toArray(dosageformIdArr));
	}

	/**
	 * The scroll-to-top listener is set again on every focus change. Scrolling is stopped first
	 * and the smooth scroll to the top starts 310ms later.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (baseBar == null)
			return;

		baseBar.setScrollToTopListener(new ScrollToTopHelper.ScrollToTopListener() {
			@Override
			public void onScrollToTop() {
				productListView.stopScroll();
				productListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						productListView.smoothScrollToPosition(0);
					}
				}, 310);
			}
		});
	}

	/**
	 * Copies the panel's self-seller state to the quick checkbox and adds or removes its tick
	 * drawable. The right padding here is 18 raw pixels.
	 */
	private void syncSelfSellerCheck() {
		if (filterPanel == null) {
			return;
		}
		selfSellerCheckBox.setChecked(filterPanel.isSelfSeller());

		if (filterPanel.isSelfSeller()) {
			Drawable rightDrawable = getResources().getDrawable(
					R.drawable.xuanze3x);
			rightDrawable.setBounds(0, 0, DensityUtil.dp2px(this, 11),
					DensityUtil.dp2px(this, 8));
			selfSellerCheckBox.setCompoundDrawables(null,
					null, rightDrawable, null);
			selfSellerCheckBox.setPadding(0, 0, 18, 0);
		} else {
			selfSellerCheckBox.setCompoundDrawables(null,
					null, null, null);
			selfSellerCheckBox.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Returns early until the price button's input views exist, then copies the panel's prices
	 * into them and refreshes the button.
	 */
	private void syncPriceFilter() {

		if (filterPanel == null) {
			return;
		}
		if (priceFilterButton == null || priceFilterButton.startPriceInput == null) {
			return;
		}
		priceFilterButton.startPriceInput.setText(filterPanel.getStartPrice());
		priceFilterButton.endPriceInput.setText(filterPanel.getEndPrice());

		priceFilterButton.refresh();
	}

	/**
	 * 关闭遮罩
	 */
	public void hideDimView() {
		if (dimOverlay == null) {
			return;
		}
		dimOverlay.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示遮罩
	 */
	public void showDimView() {
		if (dimOverlay == null) {
			return;
		}
		dimOverlay.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		View v = getCurrentFocus();
		if (null != v) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Back reports a click, opens home if finishToHome is set, then finishes. The title opens the
	 * search screen with the keyword or, failing that, the category name, using SINGLE_TOP. The
	 * sort views call setSortOrder with field codes 3, 2, 4 and 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("itemId", "");
			dataMap.put("itemPosition", "0");
			AnalyticsUtil.report(dataMap);
			if (finishToHome) {
				startActivity(IntentUtils.buildIntent(this, R.string.host_home));
			}
			finish();
			break;
		case R.id.products_title:
			HashMap<String, String> dataMapTitle = new HashMap<String, String>();
			dataMapTitle.put("itemId", "");
			dataMapTitle.put("itemPosition", "0");
			AnalyticsUtil.report(dataMapTitle);

			Intent intent = new Intent(this, SearchActivity.class);
			if (!StringUtils.isEmpty(keyword)) {
				intent.putExtra("keyword", keyword);
			} else if (!StringUtils.isEmpty(sortTabController.getCategoryName())) {
				intent.putExtra("keyword", sortTabController.getCategoryName());
			}
			if (!StringUtils.isEmpty(couponBatchCode)) {
				intent.putExtra("couponBatchCode", couponBatchCode);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.commentsort:
			setSortOrder(3);
			break;
		case R.id.pricesort_layout:
			setSortOrder(2);
			break;
		case R.id.salesort:
			setSortOrder(4);
			break;
		case R.id.newsort:
			setSortOrder(1);
			break;
		case R.id.changeProductListStyleButton:
			// The count is halved, rounding up, only when switching from style 0; for example 15
			// becomes 8. The next list reply overwrites productCount.
			if (productAdapter != null && productAdapter.getListStyle() == 0) {
				productCount = (int) Math.ceil((float) (productCount / 2.0));
			}
			productAdapter.switchListStyle();
			sortTabController.switchListStyle();
			AnalyticsUtil.report(StatisticsManager.getProvider(), "productlist_displaystyle");
			break;
		case R.id.filterProductButton:
			HashMap<String, String> dataMapFilter = new HashMap<String, String>();
			dataMapFilter.put("itemId", "");
			dataMapFilter.put("itemPosition", "0");
			AnalyticsUtil.report(dataMapFilter);
			filterMenu.b();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		StatisticsManager.release();
		pageClickCounts.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		if (finishToHome) {
			startActivity(IntentUtils.buildIntent(this, R.string.host_home));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Ignores a repeated tap on the current field, except price (2), which reloads every time;
	 * isDesc is not changed here.
	 */
	private void setSortOrder(int sortField) {
		if (sortField == this.sortField && sortField != 2) {
			return;
		}
		this.sortField = sortField;
		resetPaging();
		productAdapter.clearData();
		loadPage(currentPage);
	}

	/**
	 * Builds and sends one page request, with the reply arriving as 321354. Page 1 resets the
	 * adapter state, and later pages record the page index for statistics.
	 */
	@Override
	public void loadPage(int page) {
		searchNoticeLayout.setVisibility(View.GONE);
		if (page > 1) {
			StatisticsManager.setPageIndex(page);
		} else {
			productAdapter.resetState();
		}

		ProductListResult productListResult = new ProductListResult();
		ApiParams params = new ApiParams();
		boolean isNormalQuery;
		// Disease queries of type "1" are converted from the condition into normal list
		// parameters. Other types call the disease method with id and type, and send frontBack "2"
		// when the app is in the background and "1" when it is in front.
		if (isQueryByDisease) {
			if ("1".equals(diseaseType)) {
				params = MiscUtils.toRequestParams(condition);
				isNormalQuery = true;
			} else {
				params.addBodyParameter("method", "quickfindmed.queryGoodsByDisease");
				params.addBodyParameter("diseaseId", diseaseId);
				params.addBodyParameter("diseaseType", diseaseType);
				if (!isAppInForeground()) {
					params.addBodyParameter("frontBack", "2");
				} else {
					params.addBodyParameter("frontBack", "1");
				}
				isNormalQuery = false;
			}
		} else {
			isNormalQuery = true;
		}
		if (isNormalQuery) {
			// Launch-condition pairs are appended to filterParams so they travel with the other
			// filters.
			if (conditionFlag) {
				if (filterParams == null) {
					filterParams = new ArrayList<>();
				}
				filterParams.addAll(MiscUtils.parseQueryParams(condition));
			}

			params.addBodyParameter("method", "products.getlist.4.6");
			params.addBodyParameter("isDesc", "" + sortDescending);
			params.addBodyParameter("sort", "" + sortField);
			if (!StringUtils.isEmpty(keyword)) {
				// Page 1 uses the typed keyword. When a reply suggested a replacement word
				// (no-result or doctor tip), later pages request that word so they continue the
				// results already shown.
				if (page > 1) {
					params.addBodyParameter("keyword",
							!StringUtils.isEmpty(noResultKeyword)
									? noResultKeyword : keyword);
				} else {
					params.addBodyParameter("keyword", keyword);
				}
			}
			if (!StringUtils.isEmpty(venderId)) {
				params.addBodyParameter("venderIdHot", venderId);
			}
		}

		// The activity filter is sent only when the reply reported an activity and the user
		// checked it.
		if (activityType != -1 && activityChecked) {
			params.addBodyParameter("activityType", String.valueOf(activityType));
		}
		params.addBodyParameter("province", AppConfig.getProvinceId());
		params.addBodyParameter("pageindex", "" + page);
		// Ten products are requested per page.
		params.addBodyParameter("pagesize", "10");
		params.addBodyParameter("provinceName", AppConfig.provinceName);
		params.addBodyParameter("cityName", AppConfig.cityName);
		params.addBodyParameter("countyName", AppConfig.customerStatus);
		params.addBodyParameter("locateProvinceId", AppConfig.locateProvinceId);
		params.addBodyParameter("locateCityName", AppConfig.locateCityName);
		// When filters exist, the category id is taken from them if none is selected yet, and
		// catalogName falls back to the screen title when no tab category is known.
		if (filterParams != null) {
			params.addBodyParameter(filterParams);
			parseCategoryId();
			StatisticsManager.setCategoryId(String.valueOf(selectedCategoryId), false);
			params.addBodyParameter("catalogName", sortTabController.getCategoryName() == null ? title : sortTabController.getCategoryName());
		}

		if (promotionType != null) {
			params.addBodyParameter("promotionType", promotionType);
		}

		if (!StringUtils.isEmpty(couponBatchCode)) {
			params.addBodyParameter("couponBatchCode", couponBatchCode);
		}

		ApiRequest.requestSafely(params, productListResult, handler, 321354, "products.getlist.4.6");
	}

	/**
	 * Sends one share-tracking event: a category event when the screen has a title, otherwise a
	 * search event with the original keyword. Clearing isFirstLoad afterwards also stops the hegui
	 * dialog from appearing on later replies.
	 */
	private void reportShareInfo(List<ProductItem> productItems) {
		String label;
		if (productItems != null && productItems.size() > 0) {
			label = "";
		} else {
			label = "";
		}

		if (title != null) {
			ShareHelper.track(this,
					ShareHelper.createCategoryEvent(this, title, label, joinProductIds(productItems)));
		} else {
			ShareHelper.track(this,
					ShareHelper.createSearchEvent(this, originalKeyword, label, joinProductIds(productItems)));
		}

		isFirstLoad = false;
	}

	/**
	 * Joins up to the first ten product ids with commas; for example three ids a, b, c give
	 * "a,b,c". A null or empty list gives an empty string.
	 */
	private String joinProductIds(List<ProductItem> productItems) {

		String productIds = "";
		if (productItems != null && productItems.size() > 0) {
			for (int i = 0; i < productItems.size() && i < 10; i++) {
				if (i == 0) {
					productIds = productItems.get(i).productId;
				} else {
					productIds += "," + productItems.get(i).productId;
				}
			}
		}
		return productIds;
	}

	/**
	 * Result type 2 means the server searched a suggested word instead. The banner shows it, and
	 * the word is saved so later pages request it. Later pages do not change the banner.
	 */
	public void bindNoResultView(ProductListInfo info) {

		TextView textNoRes = (TextView) searchEmptyHeader.findViewById(R.id.textNoRes);
		if (info.pageIndex > 1) {
			return;
		}
		if (info.resultType == 2) {
			searchEmptyHeader.setVisibility(View.VISIBLE);
			textNoRes.setText("没找到相关的商品，推荐 “" + info.suggestKeyword + "” 的相关结果");
			noResultKeyword = info.suggestKeyword;
		} else {
			searchEmptyHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is shown only if the server asks for it and the user has not turned it off. The
	 * preference key has the account id appended when logged in, so each account keeps its own
	 * choice.
	 */
	private boolean shouldShowHeguiDialog(boolean heguiOn) {
		boolean shouldShowDialog = false;
		if (isLogin()) {// 登录了
			boolean mysetting = (Boolean) PreferenceStore.getPreference(this, "showheguidialog" + AppConfig.getAccountId(), true);
			if (mysetting && heguiOn) {
				shouldShowDialog = true;
			}
		} else {
			boolean mysetting = (Boolean) PreferenceStore.getPreference(this, "showheguidialog", true);
			if (mysetting && heguiOn) {
				shouldShowDialog = true;
			}
		}
		return shouldShowDialog;
	}

	/**
	 * 合归相关
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void bindHeguiView(View v, final ProductListInfo info) {
		if (info.pageIndex > 1) {
			return;
		}
		if (info.hegui == null) {
			v.setVisibility(View.GONE);
			return;
		}
		// The dialog can appear only before reportShareInfo clears isFirstLoad, which in the reply
		// handler runs after this method.
		if (isFirstLoad && shouldShowHeguiDialog(info.hegui.showDialog)) {
			HeGuiDialog dialog = HeGuiDialog.newInstance(info.hegui.title, info.hegui.dialogContent);
			dialog.show(getSupportFragmentManager(), "");
		}
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("action", "report");
		mapParams.put("eventuuid", "0_report_0_0_0_0_heguiOn_0");
		AnalyticsUtil.report(mapParams);
		v.setVisibility(View.VISIBLE);

		TextView firstContent = (TextView) v.findViewById(R.id.firstContent);
		TextView secondContent = (TextView) v.findViewById(R.id.secondContent);
		TextView subTitle = (TextView) v.findViewById(R.id.subTitle);
		String keyword1 = info.hegui.highlight1;
		String keyword2 = info.hegui.highlight2;
		String content = info.hegui.content;
		String subtitleText = "" + info.hegui.title + "";
		SpannableString spannableString = new SpannableString(subtitleText);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
		try {
			spannableString.setSpan(foregroundColorSpan, 6, info.hegui.title.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		subTitle.setText(spannableString);
		if (info.hegui.hideSubTitle == 1) {
			subTitle.setVisibility(View.GONE);
		} else {
			subTitle.setVisibility(View.VISIBLE);
		}

		ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor(""));
		SpannableString contentText = new SpannableString(info.hegui.content);
		try {
			contentText.setSpan(highlightSpan, content.indexOf(keyword1), content.indexOf(keyword1) + keyword1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentText.setSpan(new ForegroundColorSpan(Color.parseColor("")), content.indexOf(keyword2), content.indexOf(keyword2) + keyword2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		firstContent.setText(contentText);

		secondContent.setText(info.hegui.secondContent);

		ViewGroup picLayout = (ViewGroup) v.findViewById(R.id.picLayout);
		ViewGroup itemsLayout = (ViewGroup) v.findViewById(R.id.itemsLayout);

		// The images are rebuilt as 50dp squares with an 8dp end margin; an empty list hides the
		// row.
		if (info.hegui.images != null && info.hegui.images.size() > 0) {
			picLayout.setVisibility(View.VISIBLE);
			picLayout.removeAllViews();
			for (ProductListResult.HeguiImage image : info.hegui.images) {
				ImageView imageItem = new ImageView(this);
				ImageLoader2.load(image.url, imageItem);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						AnalyticsUtil.dp2px(this, 50),
						AnalyticsUtil.dp2px(this, 50));
				layoutParams.setMarginEnd(AnalyticsUtil.dp2px(this, 8));
				picLayout.addView(imageItem, layoutParams);
			}
		} else {
			picLayout.setVisibility(View.GONE);
		}

		// Department rows are rebuilt on each bind. The last row shows the end divider instead of
		// the middle one.
		if (info.hegui.departments != null && info.hegui.departments.size() > 0) {
			itemsLayout.setVisibility(View.VISIBLE);
			itemsLayout.removeAllViews();
			int i = 1;
			for (final ProductListResult.HeguiDeptItem heguiDeptItem : info.hegui.departments) {
				View deptItem = getLayoutInflater().inflate(R.layout.hegui_item_dp, itemsLayout, false);
				TextView deptTitle = (TextView) deptItem.findViewById(R.id.textTitle);
				TextView deptContent = (TextView) deptItem.findViewById(R.id.textContent);
				ImageView deptImage = (ImageView) deptItem.findViewById(R.id.ImageUrl);

				ImageLoader2.load(heguiDeptItem.imageUrl, deptImage);
				Button deptBtn = (Button) deptItem.findViewById(R.id.btn);

				deptTitle.setText(heguiDeptItem.title);
				deptContent.setText(heguiDeptItem.content);
				deptBtn.setText(heguiDeptItem.buttonText);
				final int itemPos = i - 1;
				deptBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						HashMap<String, String> dataMap = new HashMap<String, String>();
						dataMap.put("itemId", "");
						dataMap.put("itemPosition", "0");
						AnalyticsUtil.report(dataMap);

						Intent intent = IntentUtils.createWebIntent(ProductsActivity.this,
								heguiDeptItem.linkUrl);
						intent.putExtra("condition", heguiDeptItem.linkUrl);
						intent.putExtra("", false);
						// "repeat" entries are reported as returnVisit; every other type is
						// reported as inquiryDepartment.
						String type = "department".equals(heguiDeptItem.type) ? "inquiryDepartment" : "inquiryDepartment";
						type = "repeat".equals(heguiDeptItem.type) ? "returnVisit" : type;
						HashMap<String, String> hgParams = new HashMap<String, String>();
						hgParams.put("action", "click");
						hgParams.put("eventuuid", "0_click_0_0_0_0_" + type + "_" + itemPos);
						AnalyticsUtil.report(hgParams);
						startActivity(intent);
					}
				});
				if (i == info.hegui.departments.size()) {
					deptItem.findViewById(R.id.middleLine).setVisibility(View.GONE);
					deptItem.findViewById(R.id.endLine).setVisibility(View.VISIBLE);
				} else {
					deptItem.findViewById(R.id.middleLine).setVisibility(View.VISIBLE);
					deptItem.findViewById(R.id.endLine).setVisibility(View.GONE);
				}
				i++;
				itemsLayout.addView(deptItem);
			}
		} else {
			itemsLayout.setVisibility(View.GONE);
		}

		// Children from index 5 onward are earlier doctor rows, so they are removed before new
		// ones are added. Removing at index 5 repeatedly clears them all without index shifts.
		if (info.hegui.doctors != null && info.hegui.doctors.size() > 0) {
			ViewGroup root = (ViewGroup) v;
			int childCount = root.getChildCount();
			for (int j = 5; j < childCount; j++) {
				root.removeViewAt(5);
			}
			int doctorIndex = 0;
			for (final ProductListResult.DoctorItem doctorItem : info.hegui.doctors) {
				doctorIndex++;
				View doctor = getLayoutInflater().inflate(R.layout.hegui_item, root, false);
				TextView doctorName = (TextView) doctor.findViewById(R.id.TextDoctorName);
				RoundImageView doctorIcon = (RoundImageView) doctor.findViewById(R.id.ImageDoctorUrl);
				ImageLoader2.load(doctorItem.avatarUrl, doctorIcon);
				SpannableString sp = new SpannableString(doctorItem.name + "  " + doctorItem.title);
				// The name part is drawn at 16dp; the title after two spaces keeps the view's
				// default style.
				sp.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtil.dp2px(this, 16), null, null), 0, doctorItem.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				doctorName.setText(sp);
				TextView description = (TextView) doctor.findViewById(R.id.doctorDescription);
				description.setText(doctorItem.hospital + " | " + doctorItem.department);
				ViewGroup askLayout = (ViewGroup) doctor.findViewById(R.id.layoutAskDoctor);
				final int doctorPos = doctorIndex - 1;
				askLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						HashMap<String, String> dataMap = new HashMap<String, String>();
						dataMap.put("itemId", "");
						dataMap.put("itemPosition", "" + doctorPos);
						AnalyticsUtil.report(dataMap);
						Intent intent = new Intent(ProductsActivity.this, ShareableSubjectActvity.class);
						intent.putExtra("", false);
						intent.putExtra("has_top_title", true);
						intent.putExtra("condition", doctorItem.linkUrl);
						startActivity(intent);
						HashMap<String, String> hgParams = new HashMap<String, String>();
						hgParams.put("action", "click");
						hgParams.put("eventuuid", "0_click_0_0_0_0_consultation_" + doctorPos);
						AnalyticsUtil.report(hgParams);
					}
				});
				root.addView(doctor);

				if (doctorIndex == info.hegui.doctors.size()) {
					doctor.findViewById(R.id.middleLine).setVisibility(View.GONE);
					doctor.findViewById(R.id.endLine).setVisibility(View.VISIBLE);
				} else {
					doctor.findViewById(R.id.middleLine).setVisibility(View.VISIBLE);
					doctor.findViewById(R.id.endLine).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 绑定筛选数据
	 */
	public void bindFilterData(SecondaryFilterHandler.SecondaryFilterData secondFilterData) {

		promotionFilterButton.setData(secondFilterData);
		brandFilterButton.setItems(secondFilterData.brands);

		priceFilterButton.setItems(secondFilterData.prices);

		/*
		 * 剂型筛选 同时设置剂型选中
		 */
		attrFilterButton.setItems(secondFilterData.attrs);

		attrFilterButton.setMerchants(secondFilterData.merchants, secondFilterData.merchantSelected);

		if (secondFilterData.merchants == null) {
			priceFilterLayout.setVisibility(View.GONE);
			attrFilterLayout.setVisibility(View.GONE);
		} else {
			priceFilterLayout.setVisibility(View.GONE);
			attrFilterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Request 1 is the feedback screen: RESULT_OK closes this list, and a cancel shows any toast
	 * the feedback screen returned. Request 9527 is the series picker, whose chosen goods are
	 * added to the cart with the image saved when the series tap happened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					String toast = data.getStringExtra("toast");

					if (!TextUtils.isEmpty(toast)) {
						showToast(toast);
					}
				}
			}
		} else if (requestCode == 9527) {
			if (data != null) {
				Goods productItem = null;
				if (data.getSerializableExtra("series_select_product") != null) {
					productItem = (Goods) data.getSerializableExtra("series_select_product");
				}

				if (productItem != null && clickedProductImage != null) {
					addToCart(productItem, clickedProductImage);
					reportAddCartClick(productItem.productId);
				}
			}
		}
	}

	/**
	 * Dispatch point for all request replies and handler messages, keyed by the ids passed to
	 * requestSafely and the emoji layout.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void handleMessageById(Message msg) {
		switch (msg.what) {
		// Series reply. Taps are re-enabled whatever the result, and only code 1 with data opens
		// the picker.
		case 2455: {
			hideLoading();
			itemClickEnabled = true;
			ApiResult resp = (ApiResult) msg.obj;
			if (resp.code == 1) {
				if (resp.data != null) {
					seriesInfo = (RecommendCache) resp.data;
					openSeriesProperty(seriesInfo);
				} else {
					showToast(R.string.net_null);
				}
			} else {
				showToast(R.string.net_null);
			}
			break;
		}
		// Product list reply. It handles timing reports, cache keys, insertion of the promo slot,
		// header binding, layout choice by resultType, the title count, the footer and the
		// one-time secondary filter request. A null msg.obj skips all of this and only updates the
		// footer.
		case 321354: {
			dismissLoading();

			if (!pagePerformanceReported) {

				long curTime = System.currentTimeMillis();
				long createSpentTime = createEndTime - createStartTime;
				long requestApiSpentTime = curTime - createEndTime;

				HashMap<String, String> params = new HashMap<>();
				params.put("action", "report");
				params.put("itemId", "pagePerformance");
				params.put("pageCreateTime", String.format("", createSpentTime));
				params.put("pageApiTime", String.format("", requestApiSpentTime));
				params.put("pageLoadTotalTime", String.format("", createSpentTime + requestApiSpentTime));

				AnalyticsUtil.report(params);

				pagePerformanceReported = true;
			}
			// The page-time report is sent on each reply until a callback sets pageStatistics to
			// null.
			if (pageStatistics != null) {
				pageStatistics.setUsedtime(System.currentTimeMillis() - pageStatistics.getPagestarttime());

				new PageStatisticsApi().report(pageStatistics.getPageid(),
						pageStatistics.getPagestarttime(), "", "",
						pageStatistics.getUsedtime(),
						new ApiListener<String>() {
							@Override
							public void onSuccess(@NonNull String str) {
								if (str.equals("")) {
									System.out.println("");
									pageStatistics = null;
								}
							}

							@Override
							public void onError(String code, String msg,
									@NonNull Throwable e) {
								pageStatistics = null;
							}
						});
			}

			if (msg.obj != null) {
				try {
					ProductListInfo productListInfo = (ProductListInfo) ((ApiResult) msg.obj).data;
					if (productListInfo != null) {
						// Category tabs are filled from the first reply only; later pages do not
						// rebuild them.
						if (categoryFirstLoad) {
							// 加载商品分类
							CategoryHandler.SortCategoryData sortCategoryData = new CategoryHandler.SortCategoryData(
									productListInfo.categories);
							sortTabController.setCategories(sortCategoryData, selectedCategoryId);
							categoryFirstLoad = false;
						}
						positionTag = productListInfo.positionTag;
						// 促销信息
						activityTitle = productListInfo.activityTitle;
						activityType = productListInfo.activityType;
						activityStartTime = productListInfo.activityStartTime;
						activityEndTime = productListInfo.activityEndTime;
						cachePriceKey = productListInfo.cachePriceKey;
						cacheBrandKey = productListInfo.cacheBrandKey;
						cacheCateSecondKey = productListInfo.cacheCateSecondKey;
						cacheCateThirdKey = productListInfo.cacheCateThirdKey;
						couponDesc = productListInfo.couponDesc;

						// See cacheFilterFirstKey: these two keys only follow replies while the
						// secondary filter is still due.
						if (filterNeedsRefresh) {
							cacheFilterFirstKey = productListInfo.cacheFilterFirstKey;
							cacheFilterSecondKey = productListInfo.cacheFilterSecondKey;
						}
						seriesFilterKey = productListInfo.filterSelectKey;

						// On page 1 with more than eight products, a promo entry is inserted at
						// index 8. Type 1 has both insert fields and type 2 does not. In style 1
						// the same object is inserted a second time, so it fills two adjacent
						// slots; for example 10 products become 12 entries.
						if (productListInfo.pageIndex == 1 && productListInfo.products != null && productListInfo.products.size() > 8) {
							ProductItem item = new ProductItem();
							if (productListInfo.insertExtra != null && productListInfo.insertContent != null) {
								item.insertContent = productListInfo.insertContent;
								item.insertExtra = productListInfo.insertExtra;
								item.insertType = 1;
								productListInfo.products.add(8, item);
							} else {
								item.insertContent = productListInfo.insertContent;
								item.insertExtra = productListInfo.insertExtra;
								item.insertType = 2;
								productListInfo.products.add(8, item);
							}
							if (productAdapter.getListStyle() == 1) {
								productListInfo.products.add(8, item);
							}
						}

						productAdapter.appendData(productListInfo.products,
								productListInfo.dataType);

						showCouponDesc();

						updateActivityBanner();
						// Type 5 shows the doctor tip and is then treated as type 1, so the
						// recommend card and normal layout follow.
						if (productListInfo.resultType == 5) {
							bindDoctorTip(productListInfo);
							productListInfo.resultType = 1;
						}
						bindHeguiView(heguiHeader, productListInfo);
						showSmartMedicineHeader(productListInfo.showSmartMedicine);
						bindStoreHeader(productListInfo);
						bindSuggestWords(productListInfo);
						if (productListInfo.resultType == 1) {
							bindRecommendCard(productListInfo);
						}

						// A scan launch reports a zero-result keyword once, on the first page;
						// fromCapture is cleared either way.
						if (productListInfo.pageIndex == 1 && fromCapture) {
							fromCapture = false;
							// 扫码搜索未搜索到内容
							if ((productListInfo.products == null || productListInfo.products.size() == 0)
									&& !StringUtils.isEmpty(keyword)) {
								HashMap<String, String> dataMap = new HashMap<String, String>();
								dataMap.put("action", "report");
								dataMap.put("itemId", "");
								dataMap.put("ejitemTitle", keyword);
								dataMap.put("itemPosition", "0");
								AnalyticsUtil.report(dataMap);
							}
						}
						bindNoResultView(productListInfo);
						if (isFirstLoad) {
							reportShareInfo(productListInfo.products);
						}

						filterMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

						// Type 4 on page 1 is the zero-result layout: list, filters and scroll bar
						// hidden, recommendations requested, a temporary hint shown and the
						// sliding menu's touch disabled.
						if (productListInfo.resultType == 4
								&& productListInfo.pageIndex == 1) {
							filterLayout.setVisibility(View.GONE);
							hideBaseBar();
							loadNoResultRecommend();
							emptyResultLayout.setVisibility(View.VISIBLE);
							showNoRecordsLead();
							productListView.setVisibility(View.GONE);
							productSearchLayout.setVisibility(View.GONE);
							splitWordLayout.setVisibility(View.GONE);
							filterMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

							// When a coupon led to zero results, the coupon batch is logged.
							if (!StringUtils.isEmpty(couponBatchCode)) {// 如果有优惠券，上报
								JSONObject params = new JSONObject();
								params.put("couponBatchCode", couponBatchCode);
								AnalyticsUtil.logInfo("", "info", "product_list", "优惠券立即使用到搜索结果页时0结果", params.toString());
							}
						} else if (productListInfo.resultType == 3
								&& productListInfo.pageIndex == 1) {
							hideBaseBar();
							ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) splitWordLayout.getLayoutParams();
							lp.topMargin = emptyHeaderHeight;
							splitWordLayout.setLayoutParams(lp);
							splitWordLayout.setVisibility(View.VISIBLE);
							productSearchLayout.setVisibility(View.GONE);
							emptyResultLayout.setVisibility(View.GONE);
							productListView.setVisibility(View.GONE);
							bindHeguiView(splitWordContainer.findViewById(R.id.heguiRootLayout), productListInfo);
							bindSplitWords(productListInfo);
							filterMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						} else if (productListInfo.resultType == 1
								&& productListInfo.pageIndex == 1) {
							showBaseBar();
							productListView.setVisibility(View.VISIBLE);
							emptyResultLayout.setVisibility(View.GONE);
							splitWordLayout.setVisibility(View.GONE);
						} else if (productListInfo.resultType == 2
								&& productListInfo.pageIndex == 1) {
							showBaseBar();
							productListView.setVisibility(View.VISIBLE);
							splitWordLayout.setVisibility(View.GONE);
							emptyResultLayout.setVisibility(View.GONE);
						}

						// With a keyword, the title shows "word(count)" and a count event is sent,
						// unless the static flag asks to skip once. Without a keyword, the
						// category name is used once categories are loaded.
						productCount = productListInfo.totalCount;
						if (!StringUtils.isEmpty(keyword)) {
							if (keywordCountHandled) {
								keywordCountHandled = false;
							} else {
								titleText.setText(defaultSearchWord + "("
										+ productListInfo.totalCount + ")");

								HashMap<String, String> params = new HashMap<String, String>();
								params.put("eventid", "search_keywordcount");
								params.put("keyword", defaultSearchWord);
								params.put("", "" + productCount);
								AnalyticsUtil.report(params);
							}
						} else if (!categoryFirstLoad && sortTabController != null) {
							String categoryStr = sortTabController.getCategoryName();
							if (!StringUtils.isEmpty(categoryStr)) {
								titleText.setText(categoryStr + "(" + productCount
										+ ")");
							}
						}

						// The total count goes to the footer, where style 1 halves it.
						updateListFooter(productListView, productAdapter,
								productListInfo.pageIndex, productListInfo.totalCount);

						if (filterNeedsRefresh) {
							requestSecondaryFilter();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Reached only when the reply had no object.
			fromCapture = false;
			updateListFooter(productListView, productAdapter, currentPage, productCount);
			break;
		}
		// No-result recommendations. An empty list hides the block. The adapter shares hotItems,
		// so refilling the list and notifying is enough after the first creation, and the grid
		// uses 3 columns.
		case 321355: {
			ApiResult response = (ApiResult) msg.obj;
			if (response.code == 1 && response.data != null) {
				ArrayList data = (ArrayList) response.data;
				if (data.size() <= 0) {
					hotEmptyLayout.setVisibility(View.GONE);
					break;
				}
				hotItems.clear();
				hotEmptyLayout.setVisibility(View.VISIBLE);
				hotItems.addAll(data);
				if (hotAdapter == null) {
					hotAdapter = new HotProductAdapter(
							ProductsActivity.this, hotItems,
							"");
					hotGridView.setNumColumns(3);
					hotGridView.setAdapter(hotAdapter);
				} else {
					hotAdapter.notifyDataSetChanged();
				}
				break;
			}
			showToast("");
			break;
		}
		case 321356:
			emojiRainLayout.dropEmoji();
			break;
		// Colour egg reply. The rain runs 2500ms with two emojis per drop, and the colour egg
		// screen is scheduled after 2600ms, only if the page is still resumed by then.
		case 321366:
			if (msg.obj != null) {
				ColourEggHandler.ColourEggData colourEggData = (ColourEggHandler.ColourEggData) ((ApiResult) msg.obj).data;
				if (colourEggData != null) {
					if (colourEggData.showEmojiRain) {
						emojiRainLayout.stopRain();
						emojiRainLayout.setPer(2);
						emojiRainLayout.setDuration(2500);
						emojiRainLayout.setDropDuration(2800);
						emojiRainLayout.setDropFrequency(300);
						emojiRainLayout.startRain(colourEggData.emojis);
					}
					if (colourEggData.showColourEgg) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isResumed) {
									Intent intent = new Intent(ProductsActivity.this, ColourEggActivity.class);
									intent.putExtra("keyword", keyword);
									startActivity(intent);
								}
							}
						}, 2600L);
					}
				}
			}
			break;
		case 321399: {
			Intent intent = new Intent(this, ColourEggActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			break;
		}
		// Category data refresh followed by a title update. With conditionFlag the title or
		// category name is used with the count, and otherwise only a non-empty category name
		// changes the title.
		case 987222: {
			if (msg.obj != null) {
				CategoryHandler.SortCategoryData categoryData = (CategoryHandler.SortCategoryData) ((ApiResult) msg.obj).data;
				if (categoryData != null) {
					sortTabController.setCategories(categoryData, selectedCategoryId);
				}
			}
			String categoryStr = sortTabController.getCategoryName();
			if (conditionFlag) {
				if (!StringUtils.isEmpty(title)) {
					titleText.setText(title + "(" + productCount + ")");
					break;
				}
				if (!StringUtils.isEmpty(categoryStr)) {
					titleText.setText(categoryStr + "(" + productCount + ")");
					break;
				}
				titleText.setText("");
				break;
			}
			if (!StringUtils.isEmpty(categoryStr)) {
				titleText.setText(categoryStr + "(" + productCount + ")");
			}
			break;
		}
		// Brand filter reply. Flag 1 builds the panel and copies every quick button's current
		// state into it so both show the same filters; other flags update one sub-level of an
		// existing panel.
		case 987333:
			if (msg.obj != null) {
				BrandFilterHandler.BrandFilterData brandFilterData = (BrandFilterHandler.BrandFilterData) ((ApiResult) msg.obj).data;
				if (brandFilterData == null) {
					break;
				}
				if (filterFlagId == 1) {// 首次加载

					filterPanel = new FilterPanel(
							findViewById(R.id.filter_content_root),
							brandFilterData, new FilterSubView.FilterSubListener() {
								@Override
								public void onLoadSub(int resultId, int pid) {
									// 依赖这2个标识再次加载数据
									filterFlagId = resultId; // 筛选标识
									father = pid; // 显示层级标识
									requestBrandFilter();
								}
							}, (String) brandFilterButton.selectedText);
					filterPanel.brandText = (String) brandFilterButton.selectedText;

					filterPanel.setCategoryId(selectedCategoryId);
					// The panel's change callback resets paging, clears the list and stores the
					// new parameters; the reload itself is left to the menu close handler, which
					// reads the panel's parameters and loads.
					filterPanel.setOnFilterChangeListener(new FilterChangeListener() {
						@Override
						public void onFilterChanged(List<NameValuePair> list) {
							StatisticsManager.clearFilter();
							filterMenu.b();
							resetPaging();
							productAdapter.clearData();
							showLoading();
							filterParams = list;
						}
					});
					filterPanel.setSelectKey(seriesFilterKey);

					filterFirstLoad = false;

					// 金额范围
					filterPanel.startPriceEdit.setText(priceFilterButton.startPrice);
					filterPanel.endPriceEdit.setText(priceFilterButton.endPrice);

					filterPanel.selfSellerBox.setChecked(selfSellerCheckBox.isChecked());

					// 剂型
					if (attrFilterButton.getRetData() != null && attrFilterButton.getRetData() != "") {
						filterPanel.dosageSubView.selectedIds = attrFilterButton.getRetSyncStr();
						filterPanel.dosageSubView.selectedText = (String) attrFilterButton.selectedText;
						filterPanel.dosageSubView.applySelection();
						filterPanel.dosageSubView.getTitleView().setText((String) attrFilterButton.selectedText);
					}

					if (!StringUtils.isEmpty(dosageFilterButton.getRetData())
							&& !StringUtils.isEmpty(dosageFilterButton.getRetData())
							&& dosageFilterButton != null
							&& filterPanel.attrSubViews != null) {

						FilterSubView subView = filterPanel.attrSubViews.get(String
								.valueOf(dosageFilterButton.getParentId()));
						if (subView != null) {
							subView.selectedIds = dosageFilterButton.getRetSyncStr();
							subView.selectedText = (String) dosageFilterButton.selectedText;
							subView.applySelection();
							subView.getTitleView().setText((String) dosageFilterButton.selectedText);
						}
					}
					break;
				}
				// If the loaded sub-level is the dosage button's group, its current selection is
				// passed along so the panel keeps it selected.
				if (filterFlagId != 1) {
					// 二级筛选
					if (dosageFilterButton != null
							&& father == dosageFilterButton.getParentId()) {
						String selectItems = dosageFilterButton.getRetSyncStr();
						String retText = (String) dosageFilterButton.selectedText;
						filterPanel.updateSubFilter(brandFilterData, selectItems, retText);
						break;
					}
					filterPanel.updateSubFilter(brandFilterData);
				}
			}
			break;
		// Secondary filter reply. Binding errors are caught and dropped so a bad reply does not
		// break the list.
		case 987334:
			if (msg.obj != null) {
				ApiResult response = (ApiResult) msg.obj;
				SecondaryFilterHandler.SecondaryFilterData secondFilterData = (SecondaryFilterHandler.SecondaryFilterData) response.data;
				if (response.data != null) {
					try {
						bindFilterData(secondFilterData);
					} catch (Exception e) {
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the split-word view. The title joins the split keywords with commas, every child
	 * after the first (the title) is removed, and each group gets a horizontal product row.
	 * Tapping a group title opens a new product list for that word.
	 */
	private void bindSplitWords(ProductListInfo productListInfo) {
		ViewGroup splitWords = (ViewGroup) splitWordContainer.findViewById(R.id.layoutSplitWord);
		TextView splitWordTitle = (TextView) splitWords.findViewById(R.id.textSplitWordTitle);
		splitWordTitle.setText("" + TextUtils.join(",", productListInfo.splitKeywords.toArray(new String[0])) + "");

		findViewById(R.id.btnContactYs2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				reportAskPharmacistClick();
				ChatOpener.openChat(ProductsActivity.this, Constants2.DEFAULT_DEPARTMENT_ID, "", "", null);
			}
		});

		findViewById(R.id.btnFeedback2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> dataMap = new HashMap<String, String>();

				dataMap.put("itemId", "");
				dataMap.put("itemPosition", "0");
				AnalyticsUtil.report(dataMap);

				reportRegisterGoodsClick();

				Intent intent = IntentUtils.buildIntent(ProductsActivity.this, R.string.host_search_feedback);

				if (!TextUtils.isEmpty(keyword)) {
					intent.putExtra("KEYWORD", keyword);
				}

				startActivityForResult(intent, 1);
			}
		});

		int count = splitWords.getChildCount();
		if (count > 1) {
			splitWords.removeViews(1, count - 1);
		}
		if (productListInfo.splitWordGroups == null) {
			return;
		}
		for (ProductListResult.SplitWordItem splitWordItem : productListInfo.splitWordGroups) {
			View splitWordItemView = getLayoutInflater().inflate(R.layout.layout_item_split_word, splitWords, false);
			SpannableString title = new SpannableString("" + splitWordItem.word + "");
			title.setSpan(new ForegroundColorSpan(Color.parseColor("")), 3, splitWordItem.word.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextView splitWordItemTitle = (TextView) splitWordItemView.findViewById(R.id.textSplitWord);
			splitWordItemTitle.setText(title);
			RecyclerView products = (RecyclerView) splitWordItemView.findViewById(R.id.recycProducts);
			products.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			products.addItemDecoration(new SplitWordItemDecoration(this));
			products.setAdapter(new SplitWordProductAdapter(splitWordItem.products));
			splitWords.addView(splitWordItemView);
			View splitWordTitleLayout = splitWordItemView.findViewById(R.id.layoutSplitWordTitle);
			final String word = splitWordItem.word;
			splitWordTitleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = IntentUtils
							.buildIntent(ProductsActivity.this, R.string.host_product_list);
					intent.putExtra("defaultSearch", word);
					intent.putExtra("keyword", word);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Horizontal product row for one split-word group; the list is used as given, and its size is
	 * the item count.
	 */
	class SplitWordProductAdapter extends RecyclerView.Adapter<SplitWordProductHolder> {
		List<ProductItem> products;

		public SplitWordProductAdapter(List<ProductItem> products) {
			this.products = products;
		}

		@Override
		public int getItemCount() {
			return products.size();
		}

		@Override
		public void onBindViewHolder(SplitWordProductHolder holder, final int position) {

			holder.nameText.setText(products.get(position).productName);

			ImageLoader2.load(products.get(position).imageUrl, holder.productImage);

			// 售价
			holder.priceText.setText("" + products.get(position).price);

			// 原价
			holder.originalPriceText.setText("" + products.get(position).originalPrice);
			// Opens the product detail with only the product id; the storenum extra used by the
			// main list is not sent.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("itemId", "");
					dataMap.put("itemPosition", "0");
					AnalyticsUtil.report(dataMap);

					String itemId = products.get(position).productId;
					Intent intent = IntentUtils.buildIntent(getBaseContext(), R.string.host_product);
					intent.putExtra("product_id", String.valueOf(itemId));
					startActivity(intent);
				}
			});
		}

		@Override
		public SplitWordProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = getLayoutInflater().inflate(R.layout.list_item_split_word_product, parent, false);
			SplitWordProductHolder holder = new SplitWordProductHolder(v);
			holder.productImage = (ImageView) v.findViewById(R.id.imgProductImg);
			holder.nameText = (TextView) v.findViewById(R.id.textProductName);
			holder.priceText = (TextView) v.findViewById(R.id.textPrice);
			holder.originalPriceText = (TextView) v.findViewById(R.id.textOriPrice);
			// Strike-through marks the original price; anti-aliasing is kept in the same flag set.
			holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			return holder;
		}
	}

	class SplitWordProductHolder extends RecyclerView.ViewHolder {
		ImageView productImage;
		TextView nameText;
		TextView priceText;
		TextView originalPriceText;

		public SplitWordProductHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * A recommended word is appended with a space to both the keyword and the search box text; for
	 * example "cold" plus "children" gives "cold children". The saved suggestion is cleared so
	 * every page uses the combined keyword.
	 */
	@Override
	public void onRecommendWordClick(String description) {

		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("itemId", "");
		dataMap.put("itemPosition", "0");
		AnalyticsUtil.report(dataMap);

		reportRecommendClick(description);
		resetPaging();
		productAdapter.clearData();
		productListView.stopScroll();
		defaultSearchWord = defaultSearchWord + " " + description;
		keyword = keyword + " " + description;
		noResultKeyword = null;
		loadPage(1);
	}

	/**
	 * Finds the group index (its position in the SparseArray, not its key) and the word's index
	 * within that group; both stay 0 when the word is not found.
	 */
	private void reportRecommendClick(String description) {

		SparseArray<ArrayList> itemGroup = productAdapter.getRecommendWords();
		int size = itemGroup.size();
		int groupPosition = 0;
		int itemPosition = 0;
		for (int i = 0; i < size; i++) {
			ArrayList words = itemGroup.get(itemGroup.keyAt(i));
			if (words.contains(description)) {
				groupPosition = i;
				itemPosition = words.indexOf(description);
				break;
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "click");
		params.put("keyword", keyword);
		params.put("boxword", description);
		params.put("eventuuid", AnalyticsUtil.buildEventUuid(
				"0", "click", "0", 0, "recommend", groupPosition,
				"recommendWords", itemPosition));
		AnalyticsUtil.report(params);
	}

	public void showCouponDesc() {

		if (!StringUtils.isEmpty(couponDesc)) {
			couponDescView.setVisibility(View.VISIBLE);
			couponDescView.setText(couponDesc);
		} else {
			couponDescView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置活动栏目信息
	 */
	private void updateActivityBanner() {
		long currentTimeMillis = System.currentTimeMillis();

		if (activityType != -1
				&& activityStartTime < currentTimeMillis && currentTimeMillis < activityEndTime && productAdapter.getCount() > 0) {
			productSearchLayout.setVisibility(View.VISIBLE);
			TextView searchText = (TextView) findViewById(R.id.tv_product_search);
			searchText.setText(activityTitle);
			activityCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							activityChecked = isChecked;
							resetPaging();
							productAdapter.clearData();
							loadPage(1);
							showLoading();
						}
					});
			ViewGroup parent = (ViewGroup) findViewById(R.id.product_search_parent);
			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean checked = activityCheckBox.isChecked();
					activityCheckBox.setChecked(!checked);
				}
			});

		} else if (!activityChecked) {
			productSearchLayout.setVisibility(View.GONE);
		}
		View invisibleListViewHeader = invisibleHeader.findViewById(R.id.view_empty);
		// measure(0, 0) uses unspecified size, so the bar's natural height is known even before
		// layout.
		productSearchLayout.measure(0, 0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) invisibleListViewHeader.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Spacer height is the filter bar height, plus the activity bar when visible, plus 30dp
		// when a coupon text exists; for example 120px + 90px + 30dp. The value is also saved for
		// the split-word margin.
		if (productSearchLayout.getVisibility() == View.VISIBLE) {
			if (!StringUtils.isEmpty(couponDesc)) {
				lp.height = filterLayout.getHeight() + productSearchLayout.getMeasuredHeight() + DensityUtil.dp2px(this, 30);
			} else {
				lp.height = filterLayout.getHeight() + productSearchLayout.getMeasuredHeight();
			}
		} else {
			if (!StringUtils.isEmpty(couponDesc)) {
				lp.height = filterLayout.getHeight() + DensityUtil.dp2px(this, 30);
			} else {
				lp.height = filterLayout.getHeight();
			}
		}
		emptyHeaderHeight = lp.height;
		invisibleListViewHeader.setLayoutParams(lp);
	}

	/**
	 * Runs only while no category is selected. It takes the first "catalogId" pair; a value that
	 * does not parse leaves the id at -1.
	 */
	private void parseCategoryId() {
		if (filterParams != null && selectedCategoryId == -1) {
			for (NameValuePair nm : filterParams) {
				if (nm.getName().equals("catalogId")) {
					try {
						selectedCategoryId = Integer.parseInt(nm.getValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * 搜索无结果推荐
	 */
	private void loadNoResultRecommend() {
		requestNoResultRecommend();
	}

	/**
	 * The recommendation request uses province and device id, and the reply arrives as 321355.
	 */
	private void requestNoResultRecommend() {
		ApiParams params = new ApiParams();
		params.addBodyParameter("method", "recommendation.NOSearchRecommendedAction");
		params.addBodyParameter("province", AppConfig.getProvinceId());
		params.addBodyParameter("uuid", DeviceInfo.deviceId);

		ApiRequest.requestSafely(params, new NoResultRecommendHandler(), handler, 321355,
				"recommendation.NOSearchRecommendedAction");
	}

	/**
	 * In style 1 the total is halved and rounded up before the base footer logic; for example 15
	 * becomes 8. Style 0 passes the total unchanged.
	 */
	@Override
	public void updateListFooter(ListView listView, BaseAdapter adapter, int newPageIndex,
			int maxPageIndex) {

		int maxIndex = productAdapter != null
				&& productAdapter.getListStyle() == 1 ? (int) Math
				.ceil((float) (maxPageIndex / 2.0)) : maxPageIndex;

		super.updateListFooter(listView, adapter, newPageIndex, maxIndex);
	}

	/**
	 * Runs the base animation with animate forced false, and only once the cart number view
	 * exists.
	 */
	@Override
	public void showFlyToTarget(ImageView imageView, boolean animate) {

		if (cartNumView != null) {
			super.showFlyToTarget(imageView, false);
			return;
		}
	}

	private void showBaseBar() {
		if (baseBar != null) {
			baseBar.show();
		}
	}

	private void hideBaseBar() {
		if (baseBar != null) {
			baseBar.hide();
		}
	}

	/**
	 * Opens the locally installed H5 cart page from the module path.
	 */
	@Override
	public void showTopNavigation(View v) {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("itemId", "");
		dataMap.put("itemPosition", "0");
		AnalyticsUtil.report(dataMap);

		Intent intent = new Intent(this, SingleTaskH5Activity.class);
		String file = "file://" + H5ModuleManager.getInstance(this).getModulesPath() + "/cart/index.html";
		intent.putExtra("condition", file);
		intent.putExtra("", false);
		intent.putExtra("has_top_title", false);
		startActivity(intent);
	}

	/**
	 * Tracks the page with the shared statistics provider and returns true.
	 */
	@Override
	public boolean shouldTrackPage() {
		PageTracker.trackPage(this, StatisticsManager.getProvider());
		return true;
	}

	/**
	 * Marks the page resumed, refreshes search statistics and ensures a click counter for the
	 * keyword. When the stored "products_date" is not today, "products_date_limit" is reset to 0
	 * and the date updated. The promo floor is then reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		reportSearchPage();
		if (pageClickCounts != null && pageClickCounts.get(keyword) == null) {
			pageClickCounts.put(keyword, 0);
		}

		String productsDate = (String) PreferenceStore.getPreference(this.getApplicationContext(), "products_date", "");
		if (!productsDate.equals(DateInfoUtil.getToday())) {
			PreferenceStore.putPreference(this.getApplicationContext(), "products_date_limit", 0);
			PreferenceStore.putPreference(this.getApplicationContext(), "products_date", DateInfoUtil.getToday());
		}

		loadPromoFloor();
	}

	/**
	 * Keeps the first frame's content found through the first floor and its first resource
	 * location, only for status 1. Any missing level leaves promoContent unchanged, and errors are
	 * caught.
	 */
	private void loadPromoFloor() {
		new UserCenterRepository().getUserCenterActivity("1", "YYW_Search_List ", new ApiListener<UserCenterActivityVO>() {
			@Override
			public void onSuccess(@NonNull UserCenterActivityVO userCenterActivityVO) {
				try {
					if (userCenterActivityVO.getStatus() == 1
							&& userCenterActivityVO.getFloors() != null
							&& userCenterActivityVO.getFloors().size() > 0) {

						FloorsBeanVO floorsBeanVO = userCenterActivityVO.getFloors().get(0);
						if (floorsBeanVO.getResourceLocations() != null
								&& floorsBeanVO.getResourceLocations().size() > 0) {

							ResourceLocationsBeanVO resourceLocationsBeanVO = floorsBeanVO.getResourceLocations().get(0);
							if (resourceLocationsBeanVO != null
									&& resourceLocationsBeanVO.getFrames() != null
									&& resourceLocationsBeanVO.getFrames().size() > 0) {
								FramesBeanVO frames = resourceLocationsBeanVO.getFrames().get(0);

								if (frames != null && frames.getContent() != null) {
									promoContent = frames.getContent();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String code, String msg, @NonNull Throwable e) {
			}
		});
	}

	/**
	 * The keyword parameter falls back to the title when there is no original keyword.
	 */
	@Override
	protected void addStatisticsParams(Map<String, String> map) {
		super.addStatisticsParams(map);
		try {
			map.put("keyword", StringUtils.isEmpty(originalKeyword)
					? title : originalKeyword);
			map.put("pos", positionTag);
		} catch (Exception e) {
		}
	}

	/**
	 * The referrer is set just around super.onPause so the base class's pause tracking reads it,
	 * then cleared. Search pages use a search URL with the keyword, or the title, encoded twice;
	 * for example "a b" becomes "a%2520b". Other pages build the URL from the statistics provider.
	 */
	@Override
	protected void onPause() {
		isResumed = false;
		String refUrl;
		if (StatisticsManager.getProvider().isSearchPage) {
			StringBuilder stringBuilder = new StringBuilder(
					"https://www.shop.example/search/search.action");
			if (!StringUtils.isEmpty(originalKeyword)) {
				stringBuilder.append("?");
				stringBuilder.append("keyWord=");
				stringBuilder.append(Uri.encode(Uri.encode(originalKeyword)));
			} else {
				stringBuilder.append("?");
				stringBuilder.append("keyWord=");
				stringBuilder.append(Uri.encode(Uri.encode(title)));
			}

			refUrl = stringBuilder.toString();
		} else {
			refUrl = PageUrlBuilder.buildUrl("", (StatisticsPage) StatisticsManager.getProvider());
		}

		PageTracker.setReferrer(true, refUrl);
		super.onPause();
		PageTracker.setReferrer(false, null);

		// Stops running emoji rain and hides the helper view so nothing animates while the page is
		// paused.
		if (emojiRainLayout != null) {
			emojiRainLayout.stopRain();
		}

		if (baseBar != null) {
			ViewGroup helperAnimationContainer = baseBar.getAnimationContainer();
			if (helperAnimationContainer != null) {
				helperAnimationContainer.clearAnimation();
			}

			if (baseBar.getHelperView() != null) {
				baseBar.getHelperView().setVisibility(View.GONE);
			}
		}
		// 取消系列品请求
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	/**
	 * 请求系列品
	 */
	public void requestSeriesProducts() {
		seriesInfo = null;
		showLoading();
		ApiParams requestParams = new ApiParams();
		requestParams.addBodyParameter("method", "products.getseries");
		requestParams.addBodyParameter("itemcode", selectedProduct.productId);
		requestParams.addBodyParameter("province", AppConfig.getProvinceId());
		ApiRequest.requestSafely(requestParams, new SkuAttributeParser(), handler, 2455,
				"products.getseries");
	}

	/**
	 * 打开系列品
	 */
	public void openSeriesProperty(RecommendCache result) {
		if (result != null && selectedProduct != null) {
			Intent intent = IntentUtils.buildIntent(this, R.string.host_series_property);
			intent.putExtra("seriesimg_url", selectedProduct.imageUrl);
			intent.putExtra("product_price", selectedProduct.price);
			intent.putExtra("product_name", selectedProduct.productName);
			intent.putExtra("product_id", selectedProduct.productId);
			intent.putExtra("car_button_state", selectedProduct.cartButtonState);
			intent.putExtra("series_util", result);
			startActivityForResult(intent, 9527);
			overridePendingTransition(R.anim.series_properties_activity_open, 0);
		} else {
			showToast("系列品不存在!");
		}
	}

	/**
	 * Chat SDK product tap: opens the product screen with only the product id.
	 */
	@Override
	public void onClickShowGoods(int Ndirect, int showType, String product_id,
			String product_name, String product_imgUrl, String product_price,
			String product_bizType, String product_attribute) {
		Intent intent = new Intent(getApplicationContext(),
				NewProductActivity.class);
		intent.putExtra("product_id", product_id);
		startActivity(intent);
	}

	private void reportAskPharmacistClick() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "click");
		params.put("eventuuid", AnalyticsUtil.buildEventUuid("0", "click",
				"0", 0, "0", 0, "askpharmacist", 0));
		AnalyticsUtil.report(params);
	}

	private void reportRegisterGoodsClick() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "click");
		params.put("eventuuid", AnalyticsUtil.buildEventUuid("0", "click",
				"0", 0, "0", 0, "registergoods", 0));
		AnalyticsUtil.report(params);
	}

	/**
	 * 上报加购事件
	 */
	private void reportAddCartClick(String itemId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("eventid", "addcart");
		map.put("action", "click");
		map.put("floorId", "0");
		map.put("floorPosition", "0");
		map.put("sectionId", "0");
		map.put("sectionPosition", "0");
		map.put("itemPosition", "" + clickedPosition);
		map.put("itemId", "" + itemId);
		map.put("eventuuid", "addcart_0_0_0_0_" + itemId + "_" + clickedPosition);
		AnalyticsUtil.report(map);
	}

	/**
	 * Adds a temporary hint to the list container and removes it after six seconds. The removal is
	 * wrapped in runOnUiThread so the view is touched on the UI thread.
	 */
	private void showNoRecordsLead() {
		final View leadView = LayoutInflater.from(this).inflate(
				R.layout.layout_no_records_lead, null);
		ViewGroup rlContent = (ViewGroup) leadView.findViewById(R.id.ll_try_scan);

		final FrameLayout container = (FrameLayout) getWindow().getDecorView().findViewById(R.id.listViewContainer);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
		lp.setMargins(0, DensityUtil.dp2px(this, 42), DensityUtil.dp2px(this, 54), 0);
		rlContent.setLayoutParams(lp);

		container.addView(leadView);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						leadView.setVisibility(View.GONE);
						container.removeView(leadView);
					}
				});
			}
		}, 6000L);
	}

	protected boolean needSwipeBack() {
		return false;
	}

	protected int getTitleRes() {
		return 0;
	}

	/**
	 * Layout inflated as this screen's body.
	 */
	@Override
	public int getBodyLayoutId() {
		return R.layout.products;
	}

	protected boolean useSearchTitle() {
		return true;
	}

	/**
	 * Unread chat messages are not handled on this screen.
	 */
	@Override
	public void onUnReadMsg(String webcal, String groupnick, String unreadcount,
			int remindtype) {
	}

	@Override
	protected int getCommonTitleLayoutId() {
		return R.layout.search_button;
	}
}
