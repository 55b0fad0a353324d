/*
 * Drives the app's home screen: one RecyclerView shows a header view from BottomLayerHelper, the
 * CMS floors passed to onHomeLayersLoaded, a recommendation list row, product rows two at a time,
 * and a footer with a loading spinner. Network callbacks and handler messages, dispatched through
 * handleMessageById, feed results back into shared fields such as feedAdapter, currentPage,
 * maxPage and the message-box badge. onCreate wires the request parameter provider, push, views,
 * location, layers and the user session in a set order. onResume re-reads the city, message counts
 * and stored exposure records. A pull to refresh resets paging and reloads layers, location and
 * messages.
 */
package com.zaltavan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.ParamsProvider;
import com.zenlavel.android.net.Venus;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.calsario.bean.StatisticBean;
import com.calsario.AbTestStatistics;
import com.calsario.StatisticsConfig;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.api.vo.ButtonCMSVO;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.api.vo.HomeActivityVO;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.api.vo.NewLayerVO;
import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.api.vo.RequestDetailVO;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.bean.PersonalProductVO;
import com.zaltavan.bean.CacheItem;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.FeedData;
import com.zaltavan.analysis.FeedParser;
import com.zaltavan.cms.PendingTask;
import com.zaltavan.cms.holder.CmsBrandViewHolder;
import com.zaltavan.cms.holder.CmsCatNineViewHolder;
import com.zaltavan.cms.holder.CmsCatProductsViewHolder;
import com.zaltavan.cms.holder.CmsLeftThreeRightThreeViewHolder;
import com.zaltavan.cms.holder.CmsNewYiqiqiangViewHolder;
import com.zaltavan.cms.holder.CmsOneFourViewHolder;
import com.zaltavan.cms.holder.CmsOneThreeViewHolder;
import com.zaltavan.cms.holder.CmsOneTwoViewHolder;
import com.zaltavan.cms.holder.CmsOneViewHolder;
import com.zaltavan.cms.holder.CmsYiqiqiangViewHolder;
import com.zaltavan.cms.holder.CmsZhenzhuangpuViewHolder;
import com.zaltavan.cms.holder.PersonalRecommendViewHolder;
import com.zaltavan.cms.holder.RecListViewHolder;
import com.zaltavan.cms.holder.RecommendViewHolder;
import com.zaltavan.cms.layer.BottomLayerHelper;
import com.zaltavan.cms.layer.HomeItemType;
import com.zaltavan.cms.model.HomeItem;
import com.zaltavan.cms.model.ItemGroup;
import com.zaltavan.cms.scroll.ScrollBarHelper;
import com.zaltavan.cms.title.TitleBarHelper;
import com.zaltavan.db.HomeStatisticsManager;
import com.zaltavan.db.StatisticsRecord;
import com.zaltavan.db.PushInfoDb;
import com.zaltavan.fragment.PushDialogFragment;
import com.zaltavan.fragment.PushImgDialog;
import com.zaltavan.guide.homechange.HomeDialogHelper;
import com.zaltavan.guide.homechange.HomeDialogPresenter;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.h5.WebLauncher;
import com.zaltavan.home.deparment.DepartmentChooseView;
import com.zaltavan.request.ApiParams;
import com.zaltavan.library.widget.CommonBottomTab;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.mm.CaptureActivity;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxData;
import com.zaltavan.module.messagebox.MessageBoxApi;
import com.zaltavan.module.messagebox.MessageBoxCouponRepo;
import com.zaltavan.module.messagebox.UnreadCounter;
import com.zaltavan.pullrefresh.PullToRefreshBase;
import com.zaltavan.pullrefresh.PullToRefreshScrollView;
import com.zaltavan.push.core.PushHelper;
import com.zaltavan.push.core.PushUtils;
import com.zaltavan.network.HomeRepository;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.network.TokenRefresher;
import com.zaltavan.service.DataService;
import com.zaltavan.store.local.TokenStore;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.ResourceContentUtil;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.PayloadHolder;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.CacheManager;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ExposureTracker;
import com.zaltavan.widget.PopupManager;
import com.zaltavan.widget.product.TransparentView;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AbsHomeActivity {
    /**
     * Holds this activity's task id once onCreate has run; -1 means onCreate has not yet been
     * reached in this process.
     */
    public static int taskId = -1;
    /**
     * mainKeyWord and mainSearchWord are always written together: both take the search keyword
     * from the home layer reply, both are cleared by resetSearchKeyword, and both survive
     * recreation through the instance-state bundle.
     */
    public static String mainKeyWord = "";
    public static String mainSearchWord = "";    //搜索的关键字
    public static List<ItemGroup.Item> pendingItems;
    public static boolean pendingLocationRefresh;
    public static ArrayList<String> keywordList = new ArrayList<String>();
    public static List<StatisticsRecord> exposureRecords = new ArrayList<>();

    /**
     * Adapter position of the personal recommendation floor, recorded on the first bind of its
     * holder while no products are loaded.
     */
    public static int currentItemPosition = 0;
    /**
     * Nav button states: in STATE_HOME a tap jumps to the product list and the button turns into
     * back-to-top; in STATE_BACK_TO_TOP a tap scrolls to position 0. Scrolling across the list
     * boundary flips them too, as decided by isScrolledPastTitle.
     */
    private static int STATE_HOME = 1;
    private static int STATE_BACK_TO_TOP = 0;
    public static String jyzzUrl = "";
    /**
     * Cleared once the user picks a province through the result with request code 4321, which
     * stops onResume from offering the location dialog again.
     */
    private boolean shouldShowLocationDialog = true;
    /**
     * Last known city; refreshCity overwrites it on every resume, and the location callback
     * overwrites it and also stores it under locationId.
     */
    private String cityName = "上海";
    /**顶部消息盒子**/
    private TextView messageBoxRedDot;
    /**
     * Raw map cleared by each loadMessageBox and handed, together with messageBoxResult, to the
     * message box screen when its button is tapped.
     */
    private HashMap messageMap;
    /**
     * Set only from the logged-out unread reply when it holds messages; loadMessageBox resets it
     * to null first, so a failed or empty reply never leaves an earlier result in place.
     */
    private LogOutMessage messageBoxResult;


    private RelativeLayout homeNavButton;
    private TextView homeNavText;
    private ImageView homeNavIcon , recommendNavIcon;
    private View goodRecommendView;

    /**
     * An empty list marks the personal recommendation floor as not yet loaded: onBindViewHolder
     * starts loadPersonalProducts whenever it binds that floor while the list is empty, and
     * refreshHomePage clears it to force a reload.
     */
    private ArrayList<PersonalProductVO> personalProductList = new ArrayList<>();
    /**
     * recommendItem and recommendHolder are captured on the first bind of the personal
     * recommendation floor; the product callbacks bind data only after the holder has been
     * captured.
     */
    private HomeItem recommendItem;
    private RecyclerView.ViewHolder recommendHolder;
    /**
     * Starts as STATE_HOME; changed by nav taps, the good-recommend view and the scroll listener,
     * and each change is followed by updateNavState.
     */
    private int currentHomeState = STATE_HOME;

    private PullToRefreshScrollView pullRefreshScrollView;
    // 加载提示语对象
    private LoadService loadingManager;
    private ArrayList<CategoryVO> categoryList;
    private RecyclerView feedRecycler;
    /**
     * Replaced as a whole by onHomeLayersLoaded and null until then, which is why callers such as
     * removeRecommendFloor and the nav taps check it first.
     */
    FeedAdapter feedAdapter;
    private TransparentView transparentView;

    /**
     * Inflated once in initView and reused as the adapter's last row; its footerview_loading child
     * is shown while a page is requested and hidden by appendFeed or hideFooterLoading.
     */
    private View footerView;
    private ExposureTracker exposureTracker;
    /**
     * Becomes false while loadUserData runs and true at the end of loadMessageBox, right after its
     * request is sent; onResume and onImNoticeShown reload messages only while it is true.
     */
    private boolean isOnHomePage = false;
    private MessageBoxData messageBoxData = new MessageBoxData();
    private int lastUserId = -1;
    private BottomLayerHelper bottomLayerHelper;
    private TitleBarHelper titleBarHelper;
    private ScrollBarHelper scrollBarHelper;
    private PendingTask pendingTask;
    private FrameLayout titleRoot;
    private TextView searchKeywordView;
    /**
     * Set by loginReceiver and consumed on the next onResume, which then calls getOldPersonCoupon
     * once.
     */
    private boolean hasLoginRefresh;
    private HomeDialogPresenter homeDialogPresenter;
    private HomeDialogHelper homeDialogHelper;
    /**
     * Set to true after a feed page request finishes, on success or on error.
     */
    public boolean feedLoaded;
    private boolean needRefresh = false;
    /**
     * Guards against overlapping page requests: set when a bottom scroll starts loadFeedPage,
     * cleared by appendFeed, hideFooterLoading and resetPaging. Exposure tracking on scroll is
     * paused while it is set.
     */
    private boolean isLoadingFeed = false;
    /**
     * Paging window: currentPage is the last page loaded (0 before any) and maxPage the page count
     * from the last reply; a new page is requested only while currentPage < maxPage. The starting
     * 0 and 1 let exactly one request go out before the server reports the real count.
     */
    private int maxPage = 1;
    private int currentPage = 0;


    /**
     * Drops the personal recommendation floor when its products fail to load; does nothing before
     * the first adapter exists.
     */
    private void removeRecommendFloor() {
        // 重新加载楼层时，移除个性推荐
        if (feedAdapter == null) {
            return;
        }
        feedAdapter.removeRecommendItems();
    }


    /**
     * Shows the bottom tab from the JSON that loadHomeLayer cached under BOTTOM_RES_CATCH_KEY, so
     * the last known tab config appears before any network reply. Nothing happens when the cache
     * is empty.
     */
    private void restoreBottomFloors() {
            String bottomFloorsCache = com.blankj.utilcode.util.SPUtils.getInstance().getString("BOTTOM_RES_CATCH_KEY");
            if (!TextUtils.isEmpty(bottomFloorsCache)) {

                FloorsBeanVO bottomFloorsBeanVO = new Gson().fromJson(bottomFloorsCache, FloorsBeanVO.class);
                saveBottomTab(bottomFloorsBeanVO);
            }
    }

    /**
     * Maps the first content of the floor's resource locations into a ButtonCMSVO stored in the
     * application-wide bundle under buttonCMS, then asks the bottom tab to redraw its center view.
     * A null floor or null content clears every key in the global bundle, not only buttonCMS.
     */
    private void saveBottomTab(FloorsBeanVO floorsBeanVO) {

        CommonBottomTab commonBottomTab = (CommonBottomTab) findViewById(R.id.common_bottom_tab);

        if (floorsBeanVO != null) {
            ContentBeanVO contentBeanVO = ResourceContentUtil.getContent(floorsBeanVO.getResourceLocations());
            if (contentBeanVO != null) {
                ButtonCMSVO buttonCMSVO = new ButtonCMSVO();
                buttonCMSVO.imgUrl = contentBeanVO.getPic();
                buttonCMSVO.title = contentBeanVO.getTitle();
                buttonCMSVO.cmsUrl = contentBeanVO.getTriggerValue();
                buttonCMSVO.triggerType = contentBeanVO.getTriggerType();
                buttonCMSVO.showType = contentBeanVO.getShowType();
                buttonCMSVO.selectedPicture = contentBeanVO.getSelectedPicture();
                buttonCMSVO.unselectedPicture = contentBeanVO.getUnselectedPicture();
                buttonCMSVO.permanentPic = contentBeanVO.getPermanentPic();
                buttonCMSVO.unselectedPermanentPic = contentBeanVO.getUnselectedPermanentPic();
                ZaltaVanApplication.globalBundle.putSerializable("buttonCMS", buttonCMSVO);
            } else {
                ZaltaVanApplication.globalBundle.clear();
            }
        } else {
            ZaltaVanApplication.globalBundle.clear();
        }

        commonBottomTab.refreshCenterView();

    }

    /**
     * Redraws the home nav button for a state. The back-to-top look sets its own icon and label
     * and forces both visible; the home look only swaps icon and label and relies on them already
     * being visible. The recommend icon is hidden in both.
     */
    private void updateNavState(int state) {
        if (state == STATE_BACK_TO_TOP) {

            //带返回顶部的效果
            homeNavIcon.setBackgroundResource(R.drawable.navigation_homebutton_backtop);
            homeNavText.setText("回顶部");
            homeNavText.setTextColor(getResources().getColor(R.color.navigation_press_new));

            homeNavIcon.setVisibility(View.VISIBLE);
            homeNavText.setVisibility(View.VISIBLE);
            recommendNavIcon.setVisibility(View.GONE);

        } else if (state == STATE_HOME) {

            recommendNavIcon.setVisibility(View.GONE);
            homeNavIcon.setBackgroundResource(R.drawable.navigation_homebutton_press_new);
            homeNavText.setText("首页");
            homeNavText.setTextColor(getResources().getColor(R.color.navigation_press_new));
        }
    }

    private void initBottomLayerHelper() {
        bottomLayerHelper = new BottomLayerHelper(this);
    }

    protected int getBottomTabType() {
        return 3;
    }


    protected int getBackgroundColor() {
        return -1;
    }

    protected boolean isTransparentTitle() {
        return false;
    }

    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected int getBottomLayoutId() {
        return R.layout.common_bottom;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.home;
    }

    /**
     * Clears the loading flag together with the footer spinner, so the next scroll to the bottom
     * may request the page again.
     */
    public void hideFooterLoading() {
        isLoadingFeed = false;
        footerView.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
    }


    @Override
    protected void refreshCity() {
        // Re-reads the province set by the base class and applies it through changeProvinceByName;
        // cityName tracks AppConfig.shortProvince after each call.
        super.refreshCity();
        cityName = AppConfig.shortProvince;
        changeProvinceByName(cityName, null);

    }

    @Override
    public TitleBarHelper getTitleBarHelper() {
        return titleBarHelper;
    }

    public FrameLayout getTitleRoot() {
        return titleRoot;
    }

    public LoadService getLoadingManager() {
        return loadingManager;
    }

    @Override
    public RecyclerView getRefreshableView() {
        return pullRefreshScrollView.getRefreshableView();
    }

    /**
     * Ends both the base loading state and the pull-to-refresh animation.
     */
    public void onRefreshComplete() {
        hideLoading();
        pullRefreshScrollView.cancelRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4321 with a result carries the chosen province in provinceName, and picking
        // one also stops the location dialog from being offered. Request code 9892 reloads the
        // page and then the user session. A 4321 result without data is ignored.
        if (requestCode == 4321 && data != null) {
            shouldShowLocationDialog = false;
            changeProvinceByName(data.getStringExtra("provinceName"), null);
        } else {
            if (requestCode == 9892) {
                refreshHomePage();
                loadUserData();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each tap first reports a click with an item id and position 0, then opens its target
            // screen.
            case R.id.rl_root_search: {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "click");
                map.put("itemId", "I0000");//搜索框位置ID
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);

                Intent intent = IntentUtils.buildIntent(this,
                        R.string.host_search);
                startActivity(intent);
                break;
            }
            case R.id.message_box_btn: {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "click");
                map.put("itemId", "I0002");//消息盒子位置ID
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);

                Intent messageBoxIntent = IntentUtils.buildIntent(this, R.string.host_message_box);
                // messageBoxData is one object reused across taps, so it is cleared before the
                // current map and logged-out result are put in.
                messageBoxData.clear();
                messageBoxData.setMessageMap(messageMap);
                messageBoxData.setLogOutMessage(messageBoxResult);
                messageBoxIntent.putExtra("message_box_data", messageBoxData);
                startActivity(messageBoxIntent);
                break;
            }
            case R.id.barcode_search_btn: {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "click");
                map.put("itemId", "I0001");//搜索框条码位置ID
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);

                Intent intent = IntentUtils.buildIntent(this, R.string.host_capture);
                intent.putExtra("return_activity", R.string.host_product);
                startActivity(intent);
                break;
            }

            case R.id.navigation_home_btn: {
                // Toggle: from back-to-top it scrolls to position 0; from home it jumps to
                // getRecommendCount() + 1, the recommendation list row after the floors, and
                // switches to back-to-top. Example: with 5 floors the jump goes to position 6.
                // Without an adapter the state stays as it was.
                if (currentHomeState == STATE_BACK_TO_TOP) {
                    scrollToFeedPosition(0);
                    currentHomeState = STATE_HOME;
                } else if (currentHomeState == STATE_HOME){
                    if (feedAdapter != null) {
                        scrollToFeedPosition(feedAdapter.getRecommendCount() + 1);
                        currentHomeState = STATE_BACK_TO_TOP;
                    }
                }

                updateNavState(currentHomeState);
                break;
            }

            case R.id.good_recommend_view: {

                if (feedAdapter != null) {
                    // Hides the hint view and jumps to the product list the same way a home-state
                    // nav tap does.
                    goodRecommendView.setVisibility(View.GONE);
                    currentHomeState = STATE_BACK_TO_TOP;
                    scrollToFeedPosition(feedAdapter.getRecommendCount() + 1);
                    updateNavState(currentHomeState);
                }
                break;
            }
        }

        super.onClick(v);
    }

    /**
     * Scrolls so the row at position sits at the top edge. For any row but 0 it measures the title
     * bar unconstrained and uses its height as the offset, so the row is not hidden behind the
     * bar, and makes the bar opaque; position 0 gets no offset and a fully transparent bar.
     */
    private void scrollToFeedPosition(int position) {

        int extraHeight = 0;
        if (position != 0) {
            // 非顶部位置时，把标题栏高度作为偏移
            titleRoot.measure(0,0);
            extraHeight = titleRoot.getMeasuredHeight();
            titleBarHelper.setAlpha(255);
        } else {
            titleBarHelper.setAlpha(0);
        }
        ((LinearLayoutManager)feedRecycler.getLayoutManager()).scrollToPositionWithOffset(position, extraHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoreLocation();
        // provide() reads AppConfig on every call, so later region changes are picked up.
        // province and provinceId carry the same id.
        Venus.setUserParamsProvider(new ParamsProvider() {
            @Override
            public Map<String, String> provide() {
                Map<String, String> params = new HashMap<>();
                params.put("province", AppConfig.getProvinceId());
                params.put("provinceId", AppConfig.getProvinceId());
                params.put("provinceName", AppConfig.defaultProvinceCity);
                params.put("cityName", AppConfig.locationCity);
                params.put("locateProvinceId", AppConfig.locationProvinceId);
                params.put("locateCityName", AppConfig.currentCityName);
                params.put("abId", AbTestStatistics.abId);
                return params;
            }
        });

        taskId = this.getTaskId();
        // Starts the base class's sync manager on its own thread with this activity's handler
        // attached.
        startBackgroundSync();
        // Preloads the cart page only when the H5 modules are ready, building a file URL under the
        // modules path.
        if (H5ModuleManager.h5Ready) {
            WebLauncher.preload(this.getBaseContext(), "file://"
                    + H5ModuleManager.getInstance(this).getModulesPath() + "/cart/index.html");
        }
        initPush();

        // initView must run before loadHomeLayer, whose reply writes to searchKeywordView, and
        // initBottomLayerHelper must run before refreshBottomLayer, which dereferences
        // bottomLayerHelper.
        this.initView();

        loadLocation();
        loadHomeLayer();
        initBottomLayerHelper();

        new RequestDetailVO();
        requestDetail = new RequestDetailVO();
        refreshBottomLayer();
        loadUserData();
        MobclickAgent.onEvent(this, "homepage");
        e.t.a.a_2.a(this, e.t.a.a_2.b(this));

        // Receivers are registered here and unregistered in onDestroy, so they live as long as the
        // activity.
        this.registerReceivers();
        schedulePushDialog();


        reportImageLoad();

        // Without login info loadUserData takes its logged-out branch and never reaches
        // onLoginSuccess, where delayInit is otherwise called, so it is scheduled here with the
        // same 1500 ms delay.
        if (!this.hasLoginInfo()) {
            delayInit(1500);
        }
        /**
         * 初始化db
         */
        ZaltaVanApplication.getDatabase();

        // Any exception from the upgrade check is swallowed so startup carries on.
        try {
            Beta.checkUpgrade(false,false);
        } catch (Exception e) {}


        // The presenter is kept so onResume can ask for the coupon data again after a login
        // broadcast.
        homeDialogHelper = new HomeDialogHelper(this);
        homeDialogPresenter = new HomeDialogPresenter(homeDialogHelper);
        homeDialogPresenter.getOldPersonCoupon();
        homeDialogPresenter.getHotActDatas();
    }


    /**
     * Finds and wires all views once. The feed list comes from the pull-to-refresh container and
     * gets the custom layout manager, the scroll listener that drives paging, and an
     * ExposureTracker bound to it. The loading manager is switched to success at once so content
     * stays visible, and its reload action only refreshes the bottom layer. The cached bottom tab
     * is restored before any network reply.
     */
    private void initView() {
        View cartBtn = findViewById(R.id.navigation_cart_icon);
        TextView cartNumber = (TextView) findViewById(R.id.navigation_cart_num);
        cartNumber.setTag("appBottom");
        bindCart(cartBtn, cartNumber);

        messageMap = new HashMap();
        messageBoxRedDot = (TextView) findViewById(R.id.message_box_red);

        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        titleRoot = (FrameLayout) findViewById(R.id.home_title_root_id);
        searchKeywordView = (TextView) findViewById(R.id.tv_home_search_keyword);
        feedRecycler = pullRefreshScrollView.getRefreshableView();
        feedRecycler.setBackgroundColor(getResources().getColor(R.color.homepage_bg_color));
        feedRecycler.setFadingEdgeLength(0);

        feedRecycler.setLayoutManager(new SmoothLinearLayoutManager(this));
        // This listener drives paging and exposure through onFeedScrolled; setupScrollListener
        // adds a second listener for the nav button state, and both run on every scroll.
        feedRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onFeedScrolled(recyclerView, dx, dy);

            }
        });

        // Fed by onFeedScrolled and by the layout manager's scroll state changes.
        exposureTracker = new ExposureTracker(this, feedRecycler);

        titleBarHelper = new TitleBarHelper(titleRoot, getResources().getDrawable(R.color.title_white_bgcolor));
        scrollBarHelper = new ScrollBarHelper(titleRoot);

        transparentView = (TransparentView) findViewById(R.id.root_layout);
        transparentView.setScrollView(pullRefreshScrollView);

        // Inflated against the list so it gets fitting layout params, but not attached; the
        // adapter attaches it as the footer row.
        footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_footerview, feedRecycler, false);

        homeNavButton = (RelativeLayout) findViewById(R.id.navigation_home_btn);
        homeNavIcon = (ImageView) findViewById(R.id.navigation_home_icon);
        recommendNavIcon = (ImageView) findViewById(R.id.navigation_recommend_icon);
        homeNavText = (TextView) findViewById(R.id.navigation_home_tv);

        homeNavButton.setOnClickListener(this);
        loadingManager = LoadSir.getDefault().register(pullRefreshScrollView, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                refreshBottomLayer();

            }
        });
        loadingManager.showSuccess();
        restoreBottomFloors();
        setupScrollListener();
        setupSignInEntrance();
        setupClickListeners();
    }

    private void initPush() {
        PushManager.getInstance().initialize(this);
        LayoutInflater.from(this);
        initPushService();
    }

    private void setupScrollListener() {
        goodRecommendView = findViewById(R.id.good_recommend_view);
        goodRecommendView.setOnClickListener(this);
        feedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // When dy > 0 and the list boundary has scrolled past, the nav button turns into
                // back-to-top; when dy < 0 and it is back in view, the home look returns. Each
                // switch only fires from the opposite state, so updateNavState is not called on
                // every frame.
                if (dy > 0) {
                    // 向上滑动
                    if (isScrolledPastTitle() && currentHomeState == STATE_HOME) {
                        currentHomeState = STATE_BACK_TO_TOP;
                        updateNavState(currentHomeState);

                    }
                } else if (dy < 0) {
                    // 向下滑动
                    if (!isScrolledPastTitle() && currentHomeState  == STATE_BACK_TO_TOP) {
                        currentHomeState = STATE_HOME;
                        updateNavState(currentHomeState);

                    }
                }

            }
        });

        // Sets the starting nav look before any scroll happens.
        updateNavState(currentHomeState);
    }

    /**
     * True when the row after the floors (b = floors + 1) lies strictly inside the visible range
     * or above it. Example with 5 floors, b = 6: first 3 and last 8 gives true; first 7 gives
     * true; first 6 gives false, since neither strict test holds. Always false before the adapter
     * exists.
     */
    private boolean isScrolledPastTitle() {
        if (feedAdapter != null) {
            if ((feedAdapter.getRecommendCount() + 1 > getFirstVisiblePosition() && feedAdapter.getRecommendCount() + 1 < getLastVisiblePosition()) || feedAdapter.getRecommendCount() + 1 < getFirstVisiblePosition()) {
                return true;
            }
        }
        return false;
    }

    private void setupSignInEntrance() {
        // Visible only when shouldShowSignIn allows it; taps within 1000 ms of the last one are
        // dropped.
        final ImageView signEntrance = (ImageView) titleRoot.findViewById(R.id.iv_old_sign_in_entrance);
        signEntrance.setVisibility(shouldShowSignIn() ? View.VISIBLE : View.GONE);
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(signEntrance, 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportClick("I3076");

                // Without a pointEntrance value the tap is reported but does nothing else.
                if (!com.zaltavan.config.AppConfig.getInstance(HomeActivity.this).hasNonEmptyValue("pointEntrance")) {
                    return;
                }
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    // A logged-out user is sent to login with the H5 host as target, the entrance
                    // URL as condition and isGoToNextActivity set.
                    Bundle bundle = new Bundle();
                    bundle.putString("condition", com.zaltavan.config.AppConfig.getInstance(HomeActivity.this).getUrl("pointEntrance"));
                    bundle.putBoolean("isGoToNextActivity", true);
                    startLogin(R.string.host_h5, bundle);
                    return;
                }
                final String condition = com.zaltavan.config.AppConfig.getInstance(HomeActivity.this)
                        .getUrl("pointEntrance");
                Intent intent = H5Navigator.createH5Intent(HomeActivity.this,
                        condition);
                intent.putExtra("condition", condition);
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                startActivity(intent);
            }
        });
    }

    /**
     * Waits 3 seconds after startup before looking for a stored push to show.
     */
    private void schedulePushDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPushDialog();
            }
        }, 3000L);
    }

    private void setupClickListeners() {
        findViewById(R.id.barcode_search_btn).setOnClickListener(this);
        findViewById(R.id.message_box_btn).setOnClickListener(this);
        findViewById(R.id.rl_root_search).setOnClickListener(this);
        // A pull shows the progress view and runs the full page refresh.
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress();
                refreshHomePage();
            }
        });
        pullRefreshScrollView.setOnPullBaseScrollChangedListener(new PullToRefreshBase.OnScrollChangedListener() {
            @Override
            public void onScrollChanged3(int l, int t, int oldl, int oldt) {
                // At the very top the scroll bar comes back after 500 ms; any other offset hides
                // it at once.
                if (t == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollBarHelper.show();
                        }
                    }, 500L);
                } else {
                    scrollBarHelper.hide();
                }
            }
        });
    }


    /**
     * Restores the session if one is stored, otherwise sets up the logged-out state, and in the
     * normal paths ends by loading the message box and uploading the client id.
     */
    public void loadUserData() {
        isOnHomePage = false;
        // The automatic-login preference defaults to true, so a stored login is refreshed unless
        // the user turned it off.
        if (hasLoginInfo() && prefs.getBoolean("IS_AUTOMATIONLOGIN_SELECTED", true)  ) {
            TokenRefresher refreshTokenApi = new TokenRefresher();
            GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
            refreshTokenApi.refreshToken(AppConfig.refreshToken, new ApiListener<RefreshGLTokenVO>() {

                @Override
                public void onSuccess(@NonNull RefreshGLTokenVO result) {
                    // Only the new access token is kept here; onLoginSuccess then pushes it into
                    // cookies, GlobalUser and preferences.
                    AppConfig.userGlToken = result.getToken();
                    onLoginSuccess();
                    loadMessageBox();
                    DeviceInfo.getInstance().uploadClientId();
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable e) {
                    // Only error code 000000000002 forces a logout with the old refresh token; any
                    // other error leaves the session untouched and skips loadMessageBox, so
                    // isOnHomePage stays false.
                    if(!TextUtils.isEmpty(errorCode) && errorCode.equals("000000000002")){
                        Bundle args = new Bundle();
                        args.putString("old_token", AppConfig.refreshToken);
                        logout(false,R.string.host_home, args);
                        loadMessageBox();
                    }
                }
            });
        } else {
            // Logged out or auto-login off: the region is re-requested when a home city is stored,
            // then the logged-out session is set up.
            reloadRegionIfPresent();
            logout(false,R.string.host_home, null);
            loadMessageBox();
            DeviceInfo.getInstance().uploadClientId();
        }
    }

    /**
     * Applies a fresh token everywhere it is read: the gltoken cookie, GlobalUser, the saved user
     * preferences and the H5 cookies. The shared cache is then cleared, push binding runs if push
     * is enabled, and VIP status is refreshed.
     */
    private void onLoginSuccess() {

        new CookieInfo().saveCookie("gltoken", AppConfig.userGlToken);
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
        saveUserInfo();
        AbTestStatistics.setCity(AppConfig.customerUserId);
        H5Navigator.syncUserInfoCookies(getApplicationContext());
        CacheManager.getInstance().clear();
        if (PushUtils.isEnabled()) {
            onPushReady();
        }
        refreshVipStatus();
        runPendingTask();

        delayInit(1500);
    }

    /**
     * Resets the message map and logged-out result, then asks for unread counts through one of two
     * requests chosen by login state, both passing the last update time from preferences. The
     * logged-out reply goes through the handler as message 3006; the logged-in reply is counted by
     * showMessageBadge. Any error hides the red dot.
     */
    private void loadMessageBox() {
        messageMap.clear();
        messageBoxResult = null;
        String lastUpdateTime = prefs.getString("message_box_date_key", "2014-01-01 00:00:00");

        if (!UserUtils.isLoggedIn()) {
            MessageBoxApi.getInstance().getLogoutUnread(new ApiListener() {

                @Override
                public void onSuccess(@NonNull Object data) {
                    // Hands the reply to handleMessageById, where case 3006 stores it and updates
                    // the badge.
                    Message msg = new Message();
                    msg.what = 3006;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable e) {
                    messageBoxRedDot.setVisibility(View.INVISIBLE);
                }
            }, "3", lastUpdateTime);
        } else {
            MessageBoxApi.getInstance().getLoginGroup(new ApiListener<List<MessageGroup>>() {

                @Override
                public void onSuccess(@NonNull List<MessageGroup> messageBoxResult) {
                    Logger.debug("homePage messageBox onSuccess" + new Gson().toJson(messageBoxResult));
                    if (messageBoxResult.size() != 0) {
                        showMessageBadge(messageBoxResult);

                    } else {
                        // INVISIBLE rather than GONE keeps the dot's space in the layout.
                        messageBoxRedDot.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable e) {
                    Logger.debug("homePage messageBox onError----->{ errorCode:" + errorCode
                            +",tips:" + tips + ",e:" + e.getMessage() + " }");
                    messageBoxRedDot.setVisibility(View.INVISIBLE);
                }
            }, lastUpdateTime, AppInfo.getVersionCode());
        }

        // Set right after the request is dispatched, before either reply arrives.
        isOnHomePage = true;
    }

    /**
     * Sums unread counts over all groups and shows the badge when the sum is above zero; a null or
     * empty list only hides the dot.
     */
    private void showMessageBadge(List<MessageGroup> messageGroups) {
        if (messageGroups == null || messageGroups.size() == 0) {
            messageBoxRedDot.setVisibility(View.INVISIBLE);
            return;
        }
        int unreadTotal = 0;
        for (MessageGroup group : messageGroups) {
            int unread;
            // Type 3 groups carry coupon messages: they are stored in the coupon database and
            // their count is read back from it; a count of -1 skips the group.
            if ("3".equals(group.getMessageType())) {
                List<com.zaltavan.api.vo.Message> discountMessages = group.discountMessages;
                if (discountMessages != null && discountMessages.size() != 0) {
                    List<MessageBoxCouponDB> couponDBData = MessageBoxCouponRepo.convertMessages(group.getDiscountMessages());
                    try {
                        MessageBoxCouponRepo.saveCouponsAsync(dbUtils, couponDBData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                unread = UnreadCounter.getUnreadCouponCount(dbUtils);
                if (unread == -1) {
                    continue;
                }
            } else {
                // Other groups add their unReadCount unless they are marked read.
                if (group == null || group.isReadStatus()) {
                    continue;
                }
                unread = group.unReadCount;
            }
            unreadTotal += unread;
        }
        // 返回数据中没有优惠券类型时，补上本地未读数
        for (int i = 0; i < messageGroups.size(); i++) {
            // The loop stops at the first type 3 group; only when the last index is reached
            // without one is the local coupon count added, once. Example: a type 1 group with 2
            // unread, a read type 2 group and 3 unread coupons stored give 2 from the first pass,
            // 3 added here, and a badge of getBadgeCount(5).
            if ("3".equals(messageGroups.get(i).getMessageType())) {
                Logger.debug("返回数据中有消息盒子类型---跳过");
                break;
            }
            if (i == messageGroups.size() - 1) {
                Logger.debug("返回数据中没有消息盒子类型---重新组装");
                int localUnread = UnreadCounter.getUnreadCouponCount(dbUtils);
                if (localUnread > 0) {
                    unreadTotal += localUnread;
                }
            }
        }
        // The text shown is the total mapped through getBadgeCount, not the raw total.
        if (unreadTotal > 0) {
            messageBoxRedDot.setVisibility(View.VISIBLE);
            messageBoxRedDot.setText(String.valueOf(UnreadCounter.getBadgeCount(unreadTotal)));
            return;
        }
        messageBoxRedDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Deletes the stored push info right after showPushDialog has displayed it.
     */
    private void clearPushInfo() {
        new PushInfoDb(this).delete("table_push_info", null, null);
    }

    private void runPendingTask() {
        if (null != pendingTask) {
            showProgress();
            pendingTask.run();
            throw null;
        }
    }

    /**
     * Dispatches handler messages by id; a null message counts as a failed load. Every handled
     * path ends at hideLoading, except a null message and the early return for loginState 1.
     */
    @Override
    public void handleMessageById(Message msg) {

        if (msg == null) {
            hideLoading();
            showToast("加载失败!");
            return;
        }

        switch (msg.what) {
            case 2343: {
                // 1.保存登陆用户信息
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    // When loginState is 1 the reply is not examined further: handleLoginMode runs
                    // and the user is logged out, returning before message loading and
                    // hideLoading.
                    if (result != null && AppConfig.loginState==1) {
                        handleLoginMode();
                        logout(false, R.string.host_home, msg.getData());
                        return;
                    }
                    // Login counts as successful only when success is set and data is 1; any other
                    // outcome logs out with the message's bundle and shows a failure toast.
                    if (result.success) {
                        if (null != result.data && (Integer) result.data == 1) {
                            onLoginSuccess();
                        } else {
                            logout(false, R.string.host_home, msg.getData());
                            showToast("登录失败...");
                        }
                    } else {
                        logout(false, R.string.host_home, msg.getData());
                        showToast("登录失败...");
                    }
                } else {
                    logout(false, R.string.host_home, null);
                    showToastRes(R.string.load_exception);
                }

                if (AppConfig.userNo <= 0) {
                    reloadRegionIfPresent();
                }
                // Whatever the login outcome, messages are reloaded and the client id uploaded.
                loadMessageBox();
                DeviceInfo.getInstance().uploadClientId();
            }
            break;

            case com.zaltavan.R.id.baidu_location_callback: {
                // Saves the located city under locationId with a synchronous commit and offers the
                // location dialog when it differs from the current province.
                if (msg.obj != null) {
                    String localCityName = (String) msg.obj;
                    this.cityName = localCityName;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("locationId", cityName);
                    editor.commit();
                    if (!localCityName.equals(AppConfig.shortProvince)) {
                        showDialog(R.id.homepersonal_location_dialog);
                    }
                }
            }
            break;

            case 61116: {

                dismissProgress();
                if (msg.obj != null) {
                    ApiResult responseWrapper = (ApiResult) msg.obj;

                    // Same handling as loadPersonalProducts: on success with code 1 the floor is
                    // inserted and bound if its holder has been captured; anything else removes
                    // the floor. Progress is dismissed first in every case.
                    if (responseWrapper.data != null  && responseWrapper.success && responseWrapper.code == 1) {

                            if (null != recommendHolder) {
                                addRecommendItem(recommendItem);
                                personalProductList = (ArrayList<PersonalProductVO>) responseWrapper.data;
                                PersonalRecommendViewHolder personalRecommendViewHolder = (PersonalRecommendViewHolder) recommendHolder;
                                personalRecommendViewHolder.bindProducts(personalProductList, recommendItem);
                                notifyAdapterChanged();
                            }
                    } else {
                        removeRecommendFloor();
                    }

                }
            }
            break;

            case 98988: {
                if (msg.obj != null) {
                    ApiResult responseWrapper = (ApiResult) msg.obj;
                    if (responseWrapper.data != null && responseWrapper.success) {
                        // Only code 1 replaces the bottom tab; other replies leave it unchanged.
                        if (responseWrapper.code == 1) {
                            saveBottomTab(((PayloadHolder) responseWrapper.data).floorsBean);
                        }
                    }
                }
            }
            break;

            case 3434323: {
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    // A FeedPage payload is appended only if the reply is also marked successful;
                    // any other payload shows the reply's detail text, and a missing reply shows a
                    // generic error.
                    if (null != result.data && result.data instanceof FeedParser.FeedPage) {
                        FeedParser.FeedPage feedPage = (FeedParser.FeedPage) result.data;
                        if (null != feedPage && result.success) {
                            appendFeed(feedPage);
                        }
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showShort(result.detail);
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("加载错误");
                }
            }
            break;

            case 3005: {

            }
            break;

            case 3006: {
                if (msg.obj != null) {
                    // Logged-out unread reply: with messages it becomes messageBoxResult, its
                    // coupons are stored, and the badge comes from the stored unread coupon count;
                    // without messages the badge uses the stored count alone. A zero badge count
                    // hides the dot.
                    LogOutMessage out = (LogOutMessage) msg.obj;
                    List<com.zaltavan.api.vo.Message> list = out.getMessageList();
                    if (list != null && list.size() != 0) {
                        messageBoxResult = out;
                        int messageTotal = 0;
                        // 显示消息小红点
                        messageBoxRedDot.setVisibility(View.VISIBLE);
                        try {
                            if (messageBoxResult.getMessageList() != null && messageBoxResult.getMessageList().size() != 0){
                                List<MessageBoxCouponDB> couponDBData = MessageBoxCouponRepo.convertMessages(messageBoxResult.getMessageList());
                                MessageBoxCouponRepo.saveCouponsAsync(dbUtils, couponDBData);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        messageTotal = UnreadCounter.getUnreadCouponCount(dbUtils);
                        int temp = UnreadCounter.getBadgeCount(messageTotal);
                        if (temp > 0) {
                            messageBoxRedDot.setText(String.valueOf(temp));
                        } else {
                            messageBoxRedDot.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        int messageTotal = UnreadCounter.getUnreadCouponCount(dbUtils);
                        if (messageTotal > 0) {
                            messageBoxRedDot.setVisibility(View.VISIBLE);
                            messageBoxRedDot.setText(String.valueOf(UnreadCounter.getBadgeCount(messageTotal)));
                        } else {
                            messageBoxRedDot.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    messageBoxRedDot.setVisibility(View.INVISIBLE);
                }

            }
            break;

            case 3007: {
                messageBoxRedDot.setVisibility(View.INVISIBLE);
            }
            break;

            default:
                super.handleMessageById(msg);
        }
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed either way: if the department chooser's back handler reports it is
        // checked nothing else happens, otherwise the exit dialog is shown. removeDialog drops the
        // cached dialog so showDialog builds it again through onCreateDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DepartmentChooseView.getBackHandler().isChecked()) {
                return true;
            }
            removeDialog(R.id.exit_application_dialog);
            showDialog(R.id.exit_application_dialog);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The helper is released only if it is still active; receivers are removed before the base
        // teardown.
        BottomLayerHelper bottomLayerHelper = this.bottomLayerHelper;
        if (bottomLayerHelper != null && bottomLayerHelper.isActive()) {
            this.bottomLayerHelper.release();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        mainKeyWord = bundle.getString("main_key_word", "");
        mainSearchWord = bundle.getString("main_search_word", "");
        // Replaces the static list; a bundle without the key yields a fresh empty list so later
        // clear and addAll calls never meet null.
        if ((keywordList = bundle.getStringArrayList("key_word_list")) == null) {
            keywordList = new ArrayList<String>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume uploads stored exposure records, re-reads the city and may offer the
        // location dialog, then refreshes messages, popups, title and bottom bar.
        loadExposureRecords();
        refreshCity();
        if (this.shouldShowLocationDialog && !cityName.equals(AppConfig.shortProvince)) {
            showDialog(R.id.homepersonal_location_dialog);
        }
        // 当前在首页时，刷新消息内容
        if (isOnHomePage) {
            loadMessageBox();
        }
        int userId = AppConfig.userNo;
        if (lastUserId != userId) {
            lastUserId = userId;
        }
        if (needRefresh) {
            needRefresh = false;
            refreshHomePage();
        }
        PopupManager.getInstance().resume();
        refreshTitleBar();
        refreshBottomBar();


        // The login broadcast only sets the flag, so the coupon request waits until the screen is
        // visible again.
        if (hasLoginRefresh) {
            hasLoginRefresh = false;
            homeDialogPresenter.getOldPersonCoupon();
        }
    }

    /**
     * Reads all stored exposure records on the IO scheduler and reports them on the main thread;
     * errors are ignored and nothing is cleared, so the records remain for the next resume.
     */
    private void loadExposureRecords() {

        Observable.create(new ObservableOnSubscribe<List<StatisticsRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StatisticsRecord>> subscriber) {
                subscriber.onNext(HomeStatisticsManager.loadAll());
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<StatisticsRecord>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<StatisticsRecord> exposureRecords) {

                        reportExposure(exposureRecords);
                    }
                });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            if (!extras.containsKey("logout") && extras.containsKey("from")) {

            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // The good-recommend hint is hidden whenever the screen leaves the foreground; popups are
        // paused to match the resume call.
        goodRecommendView.setVisibility(View.GONE);
        super.onPause();
        PopupManager.getInstance().pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Keys match those read in onRestoreInstanceState.
        super.onSaveInstanceState(bundle);
        bundle.putString("main_key_word", mainKeyWord);
        bundle.putString("main_search_word", mainSearchWord);
        bundle.putStringArrayList("key_word_list", keywordList);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Restarts the page: drops the cached layer entry, resets paging, collapses the transparent
     * view, then reloads layers, bottom layer, location and messages. Clearing personalProductList
     * and resetting the captured holder makes the next bind of that floor load its products again.
     */
    private void refreshHomePage() {
        clearLayerCache();

        resetPaging();
        // 1. 滚动到初始位
        ViewGroup.LayoutParams param = this.transparentView
                .getLayoutParams();
        param.height = 0;
        this.transparentView.setLayoutParams(param);


        // 2. 刷新楼层
        this.loadHomeLayer();
        this.refreshBottomLayer();
        // 3. 刷新城市
        this.loadLocation();
        // 4. 刷新消息
        this.loadMessageBox();
        if (personalProductList != null) {
            personalProductList.clear();
        }
        if (null != recommendHolder) {
            ((PersonalRecommendViewHolder)recommendHolder).reset();
        }
    }

    /**
     * Removes the entry keyed by the home layer method name from the apiVerNum preferences; apply
     * writes it in the background.
     */
    private void clearLayerCache() {
        SharedPreferences prefs = getSharedPreferences("apiVerNum", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("get.homepage.layer.model");
        editor.apply();
    }

    /**
     * The handler is attached before the thread starts, so it is in place for the whole sync.
     */
    private void startBackgroundSync() {
        syncManager.attach(handler);

        new Thread(new Runnable() {
            @Override
            public void run() {
                syncManager.sync();
            }
        }).start();
    }

    /**
     * Requests personal products for the tags saved under select_tag_key and the current province.
     * On success it inserts the floor with insertBanner and binds the products, but only if the
     * floor's holder was captured by onBindViewHolder; on error it removes the floor. Progress
     * shown here is dismissed on both paths. The tag-change broadcast also calls it.
     */
    private void loadPersonalProducts() {
        showProgress();

        ApiParams apiRequest = new ApiParams();
        apiRequest.addBodyParameter("method",  "qrqm.get.product");
        apiRequest.addBodyParameter("tagIds", PreferenceStore.getPreference(this, "select_tag_key", "").toString());
        apiRequest.addBodyParameter("province", AppConfig.getProvinceId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("tagIds", PreferenceStore.getPreference(this, "select_tag_key", "").toString());
        params.put("province", AppConfig.getProvinceId());

        new ShopApiClient().fetchPersonalProducts(params, new ApiListener<List<PersonalProductVO>>() {

            @Override
            public void onSuccess(@NonNull List<PersonalProductVO> data) {
                dismissProgress();
                if (null != recommendHolder) {
                    addRecommendItem(recommendItem);
                    personalProductList = (ArrayList<PersonalProductVO>) data;
                    PersonalRecommendViewHolder personalRecommendViewHolder = (PersonalRecommendViewHolder) recommendHolder;
                    personalRecommendViewHolder.bindProducts(personalProductList, recommendItem);
                    notifyAdapterChanged();
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                dismissProgress();
                // remove floor
                removeRecommendFloor();
            }
        });
    }

    /**
     * Redraws every row, since an inserted or removed floor shifts all positions after it.
     */
    private void notifyAdapterChanged() {
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the next page: page number currentPage + 1, ten items, platform 1. A non-empty
     * reply is parsed into a FeedPage and appended; a parse failure or request error hides the
     * footer and clears the loading flag so the next bottom scroll retries. Example: after page 2
     * of 5 was appended, the request asks for page 3.
     */
    private void loadFeedPage() {

        Map<String, String> params = new HashMap<>();
        params.put("province", AppConfig.getProvinceId());
        params.put("platId", "1");
        params.put("currentPage", String.valueOf(currentPage+1));
        params.put("pagesize", "10");


        new ShopApiClient().fetchFeedPage(params, new ApiListener<String>() {

            @Override
            public void onSuccess(@NonNull String response) {
                feedLoaded = true;
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseJson = new JSONObject(response);
                        FeedParser.FeedPage feedPage = new FeedParser.FeedPage();
                        new FeedParser().parse(responseJson, feedPage);
                        appendFeed(feedPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideFooterLoading();
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                feedLoaded = true;
                hideFooterLoading();
            }
        });
    }


    /**
     * Fetches second-level categories for platform 1 and the province and hands them to the
     * adapter. Errors are ignored, so categories stay null and the floor that needs them asks
     * again on its next bind.
     */
    public void loadCategories() {

        ApiParams api = new ApiParams();
        api.addBodyParameter("platId", "1");
        api.addBodyParameter("method", "products.category.getsecondcategorybysymptom");
        api.addBodyParameter("province", AppConfig.getProvinceId());

        Map<String, String>  param = new HashMap<>();
        param.put("platId", "1");
        param.put("province", AppConfig.getProvinceId());

        ShopApiClient client = new ShopApiClient();

        client.fetchCategoryFirst(param, new ApiListener<CategoryFistVo>() {
            @Override
            public void onSuccess(@NonNull CategoryFistVo data) {
                ArrayList<CategoryVO> categories = (ArrayList<CategoryVO>) data.categoryinfo;
                setCategories(categories);
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {

            }
        });

    }

    /**
     * Needs feedAdapter to exist; the adapter redraws once the categories are set.
     */
    private void setCategories(ArrayList<CategoryVO> categoryList) {
        this.categoryList = categoryList;
        this.feedAdapter.setCategoryList(categoryList);
    }

    private void addRecommendItem(HomeItem homeItem) {
        feedAdapter.insertBanner(homeItem);
    }

    /**
     * Lays rows out as: 0 header view, 1..N the CMS floors (N = items), N+1 the recommendation
     * list row, then one row per two products, then the footer. The list row and product rows
     * exist only when products are loaded. Example: 5 floors and 7 products give 5 + 4 + 2 + 1 =
     * 12 rows: header 0, floors 1-5, list row 6, product rows 7-10, footer 11.
     */
    class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        FeedData feedData;
        View headerView;

        public FeedAdapter(View bottomLayerView, FeedData feedData) {

            this.headerView = bottomLayerView;
            this.feedData = feedData;

            // A null data set becomes an empty floor list, so the floor list is never null.
            if (feedData == null) {
                this.feedData = new FeedData();
                this.feedData.setItems(new ArrayList<HomeItem>());
            }
        }

        /**
         * 1 when products exist: that extra row is the recommendation list row at floors + 1.
         */
        private int getHeaderCount() {
            return getFeedCount() > 0 ? 1 : 0;
        }

        private int getRecommendCount() {
            return feedData.getItems().size();
        }

        /**
         * Rows of two, rounded up: 7 products give 4 rows, 6 give 3.
         */
        private int getRowCount() {
            return (getFeedCount() % 2 > 0) ? feedData.getProducts().size() / 2 + 1 : feedData.getProducts().size() / 2;
        }

        private int getFeedCount() {
            return feedData.getProducts() == null ?  0 : feedData.getProducts().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The footer test comes first, so when there are no products, where floors + 1 is both
            // the footer index and the list-row index, that row is the footer. Example: 3 floors
            // and an empty product list give 5 rows, and position 4 is the footer.
            if (position == 0) {
                return 0;
            }
            if (position == 1 + getHeaderCount() + getRecommendCount() + getRowCount()) {
                return 4;
            }

            if (position == 1+  getRecommendCount()) {
                return 6;
            }

            if (position > 1+  getRecommendCount()) {
                return 5;
            }



            // Floor positions map their HomeItemType to a view type; an item without a type, or
            // with one not listed, gives -1, which onCreateViewHolder turns into an empty holder.
            int itemViewType = -1;
            if (getItem(position).type==null) {
                return -1;
            }
            switch (getItem(position).type) {
                case CAT_NINE:
                    itemViewType = 1;
                    break;
                case BRAND:
                    itemViewType = 2;
                    break;
                case CAT_PRODUCTS:
                    itemViewType = 3;
                    break;
                case RIGHT_THREE_LEFT_THREE:
                    itemViewType = 7;
                    break;
                case ONE_TWO:
                    itemViewType = 8;
                    break;
                case ONE_THREE:
                    itemViewType = 9;
                    break;
                case ONE_FOUR:
                    itemViewType = 10;
                    break;
                case ZHENZHUANGPU:
                    itemViewType = 11;
                    break;
                case ONE:
                    itemViewType = 12;
                    break;
                case QIANRENQIANMIAN:
                    itemViewType = 17;
                    break;
                case YIQIQIANG:
                    itemViewType = 18;
                    break;
                case NEWYIQIQIANG:
                    itemViewType = 19;
                    break;
                default:
                    break;
            }
            return itemViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Any exception from a bind is caught and shown as a server-error toast, so one bad
            // floor does not crash the list.
            try {
                if (holder instanceof CmsCatNineViewHolder) {
                    ((CmsCatNineViewHolder)holder).bind(getItem(position));
                } else if (holder instanceof CmsBrandViewHolder) {
                    ((CmsBrandViewHolder)holder).bind(getItem(position));
                } else if (holder instanceof CmsCatProductsViewHolder) {
                    ((CmsCatProductsViewHolder)holder).bind(getItem(position));
                } else if (holder instanceof RecommendViewHolder) {
                    // Product rows: the pair and its starting index come from the row offset past
                    // the list row. Example with 5 floors: position 7 binds products 0 and 1 at
                    // index 0, position 8 binds 2 and 3 at index 2.
                    FeedParser.FeedProduct[] pair = getFeedPair(position);
                    int rows = position - getRecommendCount() - 1 - 1;
                    int index = rows > 0 ? rows * 2 : rows;
                    ((RecommendViewHolder)holder).bind(pair, index);
                } else if (holder instanceof RecListViewHolder) {
                    ((RecListViewHolder) holder).bind(feedData);
                } else if (holder instanceof CmsLeftThreeRightThreeViewHolder) {
                    ((CmsLeftThreeRightThreeViewHolder)holder).bind(getItem(position));
                } else if (holder instanceof CmsOneTwoViewHolder) {
                    ((CmsOneTwoViewHolder) holder).bind(getItem(position));
                } else if (holder instanceof CmsOneThreeViewHolder) {
                    ((CmsOneThreeViewHolder) holder).bind(getItem(position));
                } else if (holder instanceof CmsOneFourViewHolder) {
                    ((CmsOneFourViewHolder) holder).bind(getItem(position));
                } else if (holder instanceof CmsOneViewHolder) {
                    ((CmsOneViewHolder) holder).bind(getItem(position));
                } else if (holder instanceof CmsYiqiqiangViewHolder) {
                    ((CmsYiqiqiangViewHolder) holder).bind(getItem(position));
                } else if (holder instanceof CmsNewYiqiqiangViewHolder) {
                    ((CmsNewYiqiqiangViewHolder) holder).bind(getItem(position));
                } else if (holder instanceof PersonalRecommendViewHolder) {
                    // 初始化
                    if (personalProductList.size() == 0) {
                        // First bind while no products are loaded: the holder, position and item
                        // are kept for the product callbacks, and the request starts. Later binds
                        // reuse the loaded list.
                        recommendHolder = holder;
                        currentItemPosition = position;
                        recommendItem = getItem(position);
                        loadPersonalProducts();
                    } else {
                        ((PersonalRecommendViewHolder)holder).bindProducts(personalProductList, getItem(position));
                    }
                } else if (holder instanceof CmsZhenzhuangpuViewHolder) {
                    // Without categories the bind only starts loadCategories; setCategories then
                    // redraws the list and the next bind fills this floor.
                    if (feedData.getCategories() == null) {
                        // load category
                        loadCategories();
                    } else {
                        ((CmsZhenzhuangpuViewHolder)holder).bind(feedData.getCategories(), getItem(position), position);
                    }
                }
            } catch (Exception e) {
                com.blankj.utilcode.util.ToastUtils.showShort("服务器故障，请稍后再试");
                e.printStackTrace();
            }
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 0 and 4 reuse the single header and footer views; every other type inflates its
        // own layout and lets the holder build its sub-views through createView or, for types 18
        // and 19, through initView with the parent.
        switch (viewType) {
            case 0:
                return new PlaceholderViewHolder(headerView);
            case 4:
                return new PlaceholderViewHolder(footerView);
            case 1: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_cat_eight, null);
                CmsCatNineViewHolder holder = new CmsCatNineViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 2: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_brand, parent, false);
                CmsBrandViewHolder holder = new CmsBrandViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 3: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_cat_products, parent, false);
                CmsCatProductsViewHolder holder = new CmsCatProductsViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 5: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_recommed, parent, false);
                RecommendViewHolder holder = new RecommendViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 6: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_list_item_rec_lb, parent, false);
                RecListViewHolder holder = new RecListViewHolder(getApplicationContext(), v);
                holder.createView(v);
                return holder;
            }
            case 7: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_left_three_right_three, parent, false);
                CmsLeftThreeRightThreeViewHolder holder = new CmsLeftThreeRightThreeViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 8: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_one_two, parent, false);
                CmsOneTwoViewHolder holder = new CmsOneTwoViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 9: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_one_three,parent,false);
                CmsOneThreeViewHolder holder = new CmsOneThreeViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 10: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_one_four,parent,false);
                CmsOneFourViewHolder holder = new CmsOneFourViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 11: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_zhenzhuangpu,parent,false);
                CmsZhenzhuangpuViewHolder holder = new CmsZhenzhuangpuViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case 12: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_one,parent,false);
                CmsOneViewHolder holder = new CmsOneViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case  17: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.personal_recommend_product,parent,false);
                PersonalRecommendViewHolder holder = new PersonalRecommendViewHolder(HomeActivity.this, v);
                holder.createView(v);
                return holder;
            }
            case  18: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_yiqiqiang,parent,false);
                CmsYiqiqiangViewHolder holder = new CmsYiqiqiangViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.initView(v, parent);
                return holder;
            }
            case 19: {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_cms_newyiqiqiang,parent,false);
                CmsNewYiqiqiangViewHolder holder = new CmsNewYiqiqiangViewHolder(getApplicationContext(), HomeActivity.this, v);
                holder.initView(v,parent);
                return holder;
            }

            default:
                return new EmptyViewHolder(new FrameLayout(getApplicationContext()));
        }

    }


        class PlaceholderViewHolder extends RecyclerView.ViewHolder {

            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Adds the page's products after the existing ones and replaces extra data and page info
         * with the latest page's.
         */
        private void appendData(FeedParser.FeedPage feedPage) {
            List<FeedParser.FeedProduct> feedProducts = feedPage.products;
            feedData.getProducts().addAll(feedProducts);
            feedData.setExtraData(feedPage.extraData);
            feedData.setPageInfo(feedPage.pageInfo);
            notifyDataSetChanged();
        }

        public void setCategoryList(ArrayList<CategoryVO> categoryList) {
            feedData.setCategories(categoryList);
            notifyDataSetChanged();
        }

        /**
         * Inserts the floor as the second item (adapter position 2) only if no QIANRENQIANMIAN
         * floor is already present, so repeated loads do not add it twice. The floor list must
         * hold at least one item for index 1 to be valid.
         */
        public void insertBanner(HomeItem homeItem) {
            boolean shouldIntegrate = true;
            for (int i = 0, size = feedData.getItems().size(); i < size; i++) {
                if (feedData.getItems().get(i).type == HomeItemType.QIANRENQIANMIAN) {
                    shouldIntegrate = false;
                    break;
                }
            }

            if (shouldIntegrate) {
                feedData.getItems().add(1, homeItem);
                notifyDataSetChanged();
            }
        }

        /**
         * Shifted by one because position 0 is the header view; valid only for floor positions
         * 1..N.
         */
        public HomeItem getItem(int position) {
            return feedData.getItems().get(position - 1);

        }

        public void removeRecommendItems() {
            if (feedData == null) {
                return;
            }
            for (int i = 0, size = feedData.getItems().size(); i < size; i++) {
                if (feedData.getItems().get(i).type == HomeItemType.QIANRENQIANMIAN ) {
                    feedData.getItems().remove(i);
                    size--;
                }
            }
            notifyDataSetChanged();
        }

        // compensate for the first, header view which may not exists
        public FeedParser.FeedProduct[] getFeedPair(int position) {
            // rows counts product rows from 0, past header, floors and list row; index is the
            // first product of that row. Example with 5 floors and 7 products: position 10 gives
            // rows 3 and index 6, so the pair is product 6 and null, as index 7 is past the end.
            int rows = position - getRecommendCount() - 1 - 1;
            FeedParser.FeedProduct[] feedPair = new FeedParser.FeedProduct[2];
            int index = rows > 0 ? rows * 2 : rows;
            feedPair[0] = feedData.getProducts().get(index);
            index += 1;
            if (index < feedData.getProducts().size()) {
                feedPair[1] = feedData.getProducts().get(index);
            }
            return feedPair;
        }

        @Override
        public int getItemCount() {
            // The 2 covers the header view and the footer; getHeaderCount adds the list row when
            // products exist.
            int cellCount = feedData.getProducts() == null ? 0 : getRowCount();

            return feedData.getItems().size() + cellCount + 2 + getHeaderCount();
        }

    }

    class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            exposureTracker.onScrollStateChanged(0);
        }

        /**
         * Lays out 500 extra pixels beyond the visible area, so rows just below the screen are
         * built before they scroll in.
         */
        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return 500;
        }
    }

    /**
     * The bottom is reached when the first visible index plus the visible child count equals the
     * item count. Example: 12 rows, first visible 8, 4 children gives 12, so if no load is running
     * and currentPage < maxPage the footer spinner shows and the next page is requested. Exposure
     * tracking runs only while no page is loading.
     */
    public void onFeedScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int lastCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if( (linearLayoutManager.getChildCount() + lastCompletelyVisibleItemPosition) == linearLayoutManager.getItemCount()){
                // 滚动到底部了
                if (!isLoadingFeed) {
                    if (currentPage < maxPage) {
                        footerView.findViewById(R.id.footerview_loading).setVisibility(View.VISIBLE);
                        isLoadingFeed = true;
                        loadFeedPage();
                    }
                }
            }

            if (!isLoadingFeed) {
                exposureTracker.onScrolled(dx, dy);
            }
    }

    /**
     * The products are appended before the page numbers are parsed; a non-numeric currentPage or
     * pageCount makes Integer.parseInt throw after the append.
     */
    private void appendFeed(FeedParser.FeedPage feedPage) {
        feedAdapter.appendData(feedPage);

        isLoadingFeed = false;

        footerView.findViewById(R.id.footerview_loading).setVisibility(View.GONE);

        currentPage = Integer.parseInt(feedPage.currentPage);
        maxPage = Integer.parseInt(feedPage.pageCount);
    }

    /**
     * Puts paging back at its start so the next bottom scroll requests page 1.
     */
    public void resetPaging() {
        isLoadingFeed = false;
        currentPage = 0;
        maxPage = 1;
    }

    /**
     * Builds a new data set from the floors and a fresh adapter with the bottom layer helper's
     * header view, replacing any earlier adapter and its loaded products, then fetches categories
     * and the next feed page. Paging is not reset here; refreshHomePage calls resetPaging.
     */
    public void onHomeLayersLoaded(List<HomeItem> layers) {


        FeedData feedData = new FeedData();
        feedData.setItems(layers);

        feedAdapter = new FeedAdapter(bottomLayerHelper.getHeaderView(), feedData);

        feedRecycler.setAdapter(feedAdapter);

        loadCategories();
        loadFeedPage();
    }

    public void onHomeActivityLoaded(HomeActivityVO homeActivityVO) {

    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // Writes the session fields from AppConfig into preferences with a synchronous commit,
        // including both tokens and the current time as localLastLoginTime, and sets the A/B
        // statistics user id.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userid", AppConfig.userNo);
        AbTestStatistics.userId = String.valueOf(AppConfig.userNo);
        editor.putString("provinceId", AppConfig.getProvinceId());
        editor.putString("provinceName", AppConfig.shortProvince);
        editor.putString("id", AppConfig.getAccountId());
        editor.putString("email", AppConfig.customerEmail);
        editor.putString("gender", AppConfig.customerGender);
        editor.putString("birthday", AppConfig.customerBirthday);
        editor.putString("nickName", AppConfig.customerNickName);
        editor.putString("telephone", AppConfig.customerTelephone);
        editor.putString("cellphone", AppConfig.customerCellphone);
        editor.putString("status", AppConfig.customerStatus);
        editor.putString("userScore", AppConfig.customerScore);
        editor.putString("token", AppConfig.refreshToken);
        editor.putInt("storeid", AppConfig.provinceStoreId);
        editor.putBoolean("isStaff", AppConfig.userIsStaff);
        editor.putString("glToken", AppConfig.userGlToken);
        editor.putLong("localLastLoginTime", Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }

    /**
     * Re-requests the region only when a home city is already stored.
     */
    private void reloadRegionIfPresent() {
        String lastLocation = AppConfig.homeCity;
        if (!StringUtils.isEmpty(lastLocation)) {
            PushHelper.getInstance().requestRegion(this, null);
        }
    }

    /**
     * Both position getters return 0 while the list has no layout manager.
     */
    public int getFirstVisiblePosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) feedRecycler.getLayoutManager();
        return linearLayoutManager == null ? 0 : linearLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) feedRecycler.getLayoutManager();
        return linearLayoutManager == null ? 0 : linearLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * Fetches the home layer config and handles three floor types: the bottom tab, cached as JSON
     * for restoreBottomFloors and applied at once; the search keyword and its keyword list; and
     * the jyzzUrl link. Any status other than 1, a request error or any exception resets the
     * search keyword; an exception also stops handling of the remaining floors.
     */
    private void loadHomeLayer() {

        HomeRepository api = new HomeRepository();

        api.getHomeLayer(new ApiListener<NewLayerVO>() {
            @Override
            public void onSuccess(@NonNull NewLayerVO result) {
                try {
                    if (result.status == 1) {
                        for (FloorsBeanVO item : result.floors) {
                            switch (item.getType()) {
                                case 200020:
                                    // 底部栏，缓存到本地
                                    String bottomFloorsJsonString = new Gson().toJson(item);
                                    com.blankj.utilcode.util.SPUtils.getInstance().put("BOTTOM_RES_CATCH_KEY", bottomFloorsJsonString);
                                    saveBottomTab(item);

                                    break;
                                case 200021:
                                    //搜索框关键词获取
                                    String keyword = item.getResourceLocations().get(0).getFrames().get(0).getContent().getKeyword();
                                    if (!StringUtils.isEmpty(keyword)) {
                                        mainKeyWord = keyword;
                                        mainSearchWord = keyword;
                                        searchKeywordView.setText(keyword);
                                    } else {
                                        resetSearchKeyword();
                                    }
                                    // The static list is refilled in place, so any code holding a
                                    // reference to it sees the new keywords; an absent list
                                    // empties it.
                                    List<String> keywordlist =
                                            item.getResourceLocations().get(0).getFrames().get(0).getContent().getKeywordList();
                                    if (keywordlist != null && keywordlist.size() > 0) {
                                        keywordList.clear();
                                        keywordList.addAll(keywordlist);
                                    } else {
                                        keywordList.clear();
                                    }
                                    break;
                                case 200050:
                                    // Published to the router data service under jyzzUrl, and the
                                    // layer view's button is shown only for a non-empty URL.
                                    jyzzUrl = item.getResourceLocations().get(0).getFrames().get(0).getContent().getUrl();
                                    Router.getService(DataService.class, "rn_data")
                                            .put("jyzzUrl", jyzzUrl);
                                    // 没有链接时不显示按钮
                                    if (!TextUtils.isEmpty(jyzzUrl)) {
                                        bottomLayerHelper.layerView.setShowJyzzIv(true);
                                    } else {
                                        bottomLayerHelper.layerView.setShowJyzzIv(false);
                                    }

                            }
                        }
                    } else {
                        resetSearchKeyword();
                    }
                } catch (Exception e) {
                    resetSearchKeyword();
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                resetSearchKeyword();
            }
        });

    }

    /**
     * Clears both static keywords and the keyword list, and shows the default hint.
     */
    private void resetSearchKeyword() {
        mainKeyWord = "";
        mainSearchWord = "";
        searchKeywordView.setText(R.string.search_title_hint_new);
        keywordList.clear();
    }

    /**
     * Each stored record's name holds one JSON object; they are collected into an array and sent
     * as exposureJson. A record that fails to parse ends the loop, but the ones before it are
     * still sent. Stored records are cleared only when the server reports issuccess 1, otherwise
     * they are kept for the next resume. A null or empty list sends nothing.
     */
    private void reportExposure(List<StatisticsRecord> exposureRecordList) {
        String json = null;
        if (exposureRecordList != null && exposureRecordList.size() > 0) {
            int exposureSize = exposureRecordList.size();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < exposureSize; i++) {
                try {
                    StatisticsRecord record = exposureRecordList.get(i);
                    JSONObject recJsonObject = new JSONObject(record.getName());
                    jsonArray.put(recJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
            json = jsonArray.toString();
            Log.i("HomeActivity", "json = " + json);
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("action", "exposure");
            params.put("exposureJson", json);

            ReportUtils.reportWithCallback(params, this, new Observer<StatisticBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.i("HomeActivity", "errorUploadFailed");
                    Log.i("HomeActivity", "errorMsg = " + e.getMessage());
                }

                @Override
                public void onNext(StatisticBean statisticBean) {
                    if (statisticBean.getIssuccess() == 1) {
                        Log.i("HomeActivity", "uploadSuccess");
                        HomeStatisticsManager.clearAll();
                    } else {
                        Log.i("HomeActivity", "uploadFailed");
                    }
                }
            });
        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // For the location dialog, the province is switched to the located city and location is
        // refreshed when the dialog is created; the base class builds the dialog itself.
        if (id == R.id.homepersonal_location_dialog) {
            goodRecommendView.setVisibility(View.GONE);
            changeProvinceByName(cityName, null);
            refreshLocation();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onImNoticeShown() {
        // Reloads messages only while isOnHomePage is set.
        if (isOnHomePage) {
            Logger.debug("当前是在主页面，接收到消息，刷新页面处理--->");
            loadMessageBox();
        }
    }


    /**
     * Reads the stored push info as &-separated fields. If field 3 contains 1 a text dialog is
     * shown, otherwise an image dialog; both use the value after = in field 5 as argument and
     * fragment tag, and both call handleJumpUrl on confirm. The stored info is deleted right after
     * the dialog is shown.
     */
    private void showPushDialog() {
        PushInfoDb tool = new PushInfoDb(this);
        final String pushInfo = tool.open().readPushInfo();
        if (!TextUtils.isEmpty(pushInfo)) {
            String[] split = pushInfo.split("&");
            if (split[3].contains("1")) {
                String[] titles = split[5].split("=");
                PushDialogFragment fragment = PushDialogFragment.newInstance(titles[1]);
                fragment.show(getSupportFragmentManager(), titles[1]);
                fragment.setOnConfirmListener(new PushDialogFragment.PushDialogListener() {
                    @Override
                    public void onViewDetail() {
                        handleJumpUrl(pushInfo);
                    }
                });
            } else {
                String[] titles = split[5].split("=");
                PushImgDialog fragment = PushImgDialog.newInstance(titles[1]);
                fragment.show(getSupportFragmentManager(), titles[1]);
                fragment.setOnConfirmListener(new PushImgDialog.PushImgListener() {
                    @Override
                    public void onImageClick() {
                        handleJumpUrl(pushInfo);
                    }
                });
            }
            clearPushInfo();
        }
    }


    /**
     * Field 1 is a key=value pair whose key picks the target: condition opens an H5 page with the
     * value and the title from field 2; productDetails opens the product page with the value as
     * productId; productList expects id_title; productSearch opens the product list with the value
     * as keyword unless it is empty. An empty or unknown key does nothing.
     */
    private void handleJumpUrl(String pushInfo) {
        String[] split = pushInfo.split("&");

        String[] param1Splits = split[1].split("=");
        final String condition_value = param1Splits[0];
        final String conditions = param1Splits[1];
        if (StringUtils.isEmpty(condition_value))
            return;

        if (condition_value.equals("condition")) {
            final Intent intent = H5Navigator.createH5Intent(
                    getApplicationContext(),
                    split[1].split("=")[1]);
            intent.putExtra("finish2Home", true);
            intent.putExtra("condition", split[1].split("=")[1]);
            intent.putExtra("title", split[2].split("=")[1]);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (condition_value.equals("productDetails")) {
            DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///product");
            builder.putExtra("moduleCode", "product");
            builder.putExtra("productId", conditions);
            builder.start();
        } else if (condition_value.equals("productList")) {
            // Example: a value of 12_Shoes opens category 12 with title Shoes, passed as condition
            // catalogId=12.
            String[] catalogParts = conditions.split("_");
            String catalogId = catalogParts[0];
            String title = catalogParts[1];
            final Intent data = IntentUtils.buildIntent(getApplicationContext(),
                    R.string.host_product_list);
            data.putExtra("finish2Home", true);
            data.putExtra("user_condition", true);
            data.putExtra("title", title);
            data.putExtra("condition", "catalogId=" + catalogId);

            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(data);
        } else if (condition_value.equals("productSearch")) {
            if (TextUtils.isEmpty(conditions)) {
                return;
            }
            DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///productlist");
            builder.putExtra(ProductListActivity.EXTRA_KEYWORD, conditions);
            builder.start();
        }

    }

    /**
     * Downloads a fixed image on OkHttp's callback thread, writes it over any earlier copy in the
     * cache directory, and measures the time from before the request to the end of the write. A
     * failed request is only logged.
     */
    private void reportImageLoad() {

        final long starttime = System.currentTimeMillis();
        final String url = "https://p1.imgs.example/111.jpg";
        Request request = new Request.Builder().url(com.zaltavan.config.ServerAddress.resolve(url)).build();

        final OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }



            @Override
            public void onResponse(Call call, Response response) throws IOException {

                BufferedSink bufferedSink = null;
                try {
                    File cacheDirFile = getCacheDir();
                    File diskimageFile = new File(cacheDirFile, url.substring(24));
                    if (diskimageFile.exists()) {
                        diskimageFile.delete();
                    }

                    bufferedSink = Okio.buffer(Okio.sink(diskimageFile));
                    bufferedSink.writeAll(response.body().source());
                    bufferedSink.close();
                    long usedtime = System.currentTimeMillis() - starttime;


                    RequestDetailVO requestDetailVO = new RequestDetailVO();
                    requestDetailVO.setUsedTime(usedtime);
                    requestDetailVO.setRequestStartTime(starttime);
                    requestDetailVO.setContentLength(response.body().contentLength());
                    requestDetailVO.setHttpStatusCode(response.code());
                    requestDetailVO.setUrl(url);

                    StatisticsVO statisticsVO = new StatisticsVO();
                    statisticsVO.setPageid("1001");
                    statisticsVO.setPagestarttime(System.currentTimeMillis());
                    statisticsVO.setUsedtime(usedtime);

                    List<RequestDetailVO> requestDetailVOList = new ArrayList<RequestDetailVO>();
                    requestDetailVOList.add(requestDetailVO);
                    statisticsVO.setRequestDetailVOList(requestDetailVOList);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }

            }
        });
    }

    /**
     * Reloads personal products when the local tag_change_action broadcast arrives.
     */
    private BroadcastReceiver tagChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPersonalProducts();
        }
    };

    /**
     * On login_success_refresh_action the layers are reloaded for the new search keyword, and
     * hasLoginRefresh defers the coupon check to the next onResume.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("旧首页接收到广播  登录成功，刷新searchKeyword--");
            loadHomeLayer();
            hasLoginRefresh = true;
        }
    };

    /**
     * Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app reach
     * them.
     */
    private void registerReceivers() {
        IntentFilter tagChangeFilter = new IntentFilter();
        tagChangeFilter.addAction("tag_change_action");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(tagChangeReceiver, tagChangeFilter);

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("login_success_refresh_action");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, loginFilter);


    }

    private void unregisterReceivers() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(tagChangeReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * Needs bottomLayerHelper, which onCreate creates before the first call.
     */
    private void refreshBottomLayer() {
        bottomLayerHelper.loadLayers();
    }

    /**
     * Uses the city stored by TokenStore when present, setting it as homeCity and showing the
     * popup queue at once; otherwise it asks PushHelper to load the region and shows the queue
     * from its callback.
     */
    private void loadLocation() {


        TokenStore tokenStore = new TokenStore();
        String cityNameDb = tokenStore.read();
        if (StringUtils.isEmpty(cityNameDb)) {
            PushHelper.getInstance().loadRegion(this, new PushHelper.ReloadCallback() {
                @Override
                public void onReload() {
                    showPopupQueue();
                }
            });
        } else {

            AppConfig.homeCity = cityNameDb;
            showPopupQueue();
        }

    }

    private void showPopupQueue() {
        // Acts only once regionData holds a region, as set by either branch of loadLocation.
        // On success the cache is cleared and the next entry is shown.
        if (!StringUtils.isEmpty(AppConfig.homeCity)) {
            List<CacheItem> cacheItems = AbsHomeActivity.pushCache.getItems();
            if (cacheItems.size() != 0) {
                PushHelper.getInstance().showQueue(this, cacheItems, 0, new PushHelper.PushCallback() {
                    @Override
                    public void onSuccess(Object msg) {
                        AbsHomeActivity.pushCache.update(null);
                        PushHelper.getInstance().showNext(HomeActivity.this, null);
                    }
                    // An error leaves the cache untouched, so the same entries are passed to
                    // showQueue again on the next call.
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }

        }
    }

}
