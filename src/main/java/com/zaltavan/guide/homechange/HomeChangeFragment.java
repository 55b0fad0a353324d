/*
 * Builds and drives a home feed screen: a collapsing app bar with a search box, a two-column
 * staggered RecyclerView of floors followed by recommendations inside a SmartRefreshLayout, a
 * floating new-user badge and an animated red-package tag. initView creates both presenters and
 * wires every view; initData and pull-to-refresh go through refreshView, which loads the red
 * package and asks HomeChangePresenter for a fresh first page. The presenter answers through the
 * IViewHomeChange callbacks (showFloorDatas, showRecommendDatas, showUnReadMessage,
 * goToSearchResult), and showFloorDatas resets per-page state, restyles grid floors and applies
 * the floating activities. App bar offsets resize the search box and fade the badge from ratios
 * that getSearchWidth derives. A local login broadcast sets a flag that the next onResume
 * consumes, and exposure statistics are uploaded whenever the fragment pauses or is hidden.
 */
package com.zaltavan.guide.homechange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenlavel.android.common.Strings;
import com.zenlavel.android.net.ApiListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.CartNumEntity;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.HomeChangeNewUserCuponEntity;
import com.zaltavan.guide.entity.HomeChangeVO;
import com.zaltavan.guide.entity.RedPackageEntiy;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.DrawableIds;
import com.zaltavan.guide.GuideImageIds;
import com.zaltavan.guide.ColorRes;
import com.zaltavan.guide.ColorIds;
import com.zaltavan.guide.homechange.view.HomeChangeRefreshFooter;
import com.zaltavan.guide.homechange.view.NewUserRedDialog;
import com.zaltavan.guide.api.HomeApi;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.base.BaseFragment;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.widget.DefaultWidget;
import com.zaltavan.service.DataService;
import com.zaltavan.service.NavigationService;
import com.zaltavan.util.DeviceInfo;


import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

import static com.zaltavan.library.log.DensityUtils.dpToPxApp;

/**
 * Acts as the IViewHomeChange target that HomeChangePresenter pushes results into, and as the
 * single click listener for every header view, with onClick dispatching by view id.
 */
public class HomeChangeFragment extends BaseFragment<HomeChangePresenter> implements View.OnClickListener, IViewHomeChange {

    public static final String HOME_CHANGE_KEY = "HOME_CHANGE_KEY";
    /**
     * Shown in the search box when no keyword is configured; the search-button branch of onClick
     * compares against it so this placeholder is never searched for literally.
     */
    public static final String DEFAULT_SERARCH_KEYWORD = "输入商品名或症状";
    /**
     * Passed to judgeLogin when the badge needs a logged-in user; onActivityResult matches it to
     * run the new-user coupon query.
     */
    public static final int HOME_CHANGE_JUMP_LOGIN_REQUEST = 20001;
    private Animation consAlpAnimation;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private NewHomeChangeAdapter myAdapter;
    private ViewFlipper mViewFlipper;
    private TextView tvSearchContent;
    private TextView tvMsgBox;
    private ImageView imgConsDoc;
    private ImageView imgMsg;
    private ImageView imgScan;
    private RelativeLayout rlSearch;
    private ImageView img_newuser_reds_homechange;
    private RelativeLayout rl_tv_search;
    private LinearLayout ll_bt_search;
    private AppBarLayout appbarHomechange;
    private LinearLayoutManager linearLayoutManager;
    private HomeChangeRefreshHeader homeChangeRefreshHeader;
    private HomeDialogHelper mHomeDialogHelper;
    private HomeDialogPresenter mHomeDialogPresenter;
    private int mMsgNum;

    private LoadService loadService;
    /**
     * Set by loginSucc and cleared by the next onResume, which makes the coupon fetch run once per
     * login broadcast.
     */
    private boolean isUpdateLoginSucc;
    /**
     * Measured search box width in pixels; stays 0 until the box has been laid out, and the offset
     * listener keeps calling getSearchWidth while it is not positive.
     */
    private float rlSearchWidth = 0;
    /**
     * App bar collapse distance used as the denominator of scale and alphaScale.
     */
    private float searchOffset;
    /**
     * Largest amount the search box shrinks, 60dp converted to pixels.
     */
    private float delSearchWidth;
    /**
     * Pixels of search box shrink per pixel of app bar offset, delSearchWidth / searchOffset.
     */
    private float scale;   //拖动比例
    /**
     * Bottom padding per pixel of shrink; full shrink gives 8dp of padding.
     */
    private float padScale;
    /**
     * 1 / searchOffset, so the badge alpha falls from 1 to 0 as the offset grows from 0 to
     * searchOffset.
     */
    private float alphaScale; //透明比例
    /**
     * Content of the new-user badge activity; cleared by clearData on each refresh and read by the
     * badge click handler, which does nothing while it is null.
     */
    private HomeChangeContentBeanVO topAcContentBeanVO;
    /**
     * Holds the configured search keywords in the same order as the ViewFlipper children, so the
     * flipper's displayed index selects the keyword the user sees.
     */
    List<String> keyWords = new ArrayList<>();
    /**
     * Set only when a single keyword is configured and not cleared by clearData; the search-box
     * click forwards it to the search page.
     */
    private String mSearchKeyword; //搜索关键词
    private HomeFragmentListener homeFragmentListener;
    private HomeDialogPresenter.OnDialogShowCallback callback;
    NewUserRedDialog newUserRedDialog;
    TextView tv_red_num;
    private AnimationSet redInAnimation;
    private AnimationSet redOutAnimation;
    Animation redNumRotateAnimation;
    Animation redNumStopAnimation;
    /**
     * Gates the endless wobble loop between startRedAnimation and startRedNumStopAnimation; set
     * false while the tag is tucked away during scrolling and true again when it slides back.
     */
    boolean isRotate = true;
    private Animation stopAnimation;
    /**
     * Static, so the URL from the type 200050 activity outlives this instance; it is also put into
     * the "rn_data" DataService.
     */
    public static String jyzzUrl;

    /**
     * The listener is set directly on the instance rather than through arguments; it receives
     * scroll deltas and bottom-bar JSON from this fragment.
     */
    public static HomeChangeFragment newInstance(HomeFragmentListener homeFragmentListener) {
        HomeChangeFragment homeChangeFragment = new HomeChangeFragment();
        homeChangeFragment.setHomeFragmentListener(homeFragmentListener);
        return homeChangeFragment;
    }

    @Override
    protected int bindLayout() {
        return LayoutIds.fragment_home_change;
    }

    @Override
    protected void initData() {
        refreshView();
        mHomeDialogPresenter.getAllDialogDatas(callback);
    }

    /**
     * Shared by the first load, pull-to-refresh and login: reloads the red package, then asks for
     * the first page; true requests a fresh page and false the next one, as onLoadMore shows.
     */
    public void refreshView() {
        initRedPackage();
        mPresenter.getHomeChangeListDatas(true);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration done in initView through initHomePageConfig, so each created
        // view registers the receiver once and removes it when the view goes away.
        super.onDestroyView();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginChangeReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPresenter.uploadExposure(HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue(), getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.uploadExposure(HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue(), getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching so a second resume does not fetch the coupon again.
        if (isUpdateLoginSucc) {
            isUpdateLoginSucc = false;
            mHomeDialogPresenter.getOldPersonCoupon();
        }
        // Unread count and cart count are requested on every resume, so they update after
        // returning from other screens.
        mPresenter.getMessageInfo();
        getCartNum();
    }

    /**
     * Called from the login broadcast; the coupon fetch waits for onResume while the feed is
     * reloaded immediately.
     */
    public void loginSucc() {
        isUpdateLoginSucc = true;
        refreshView();

    }

    /**
     * 查询新人健康大礼包
     */
    private void queryNewUserHealthCouponList() {
        HomeApi healthGiftApi = new HomeApi();
        healthGiftApi.getNewUserCoupon(new ApiListener<HomeChangeNewUserCuponEntity>() {
            @Override
            public void onSuccess(@androidx.annotation.NonNull HomeChangeNewUserCuponEntity newUserHealthCouponListEntity) {
                int status = newUserHealthCouponListEntity.status;
                if (status == 1) {
                    if (newUserHealthCouponListEntity.data != null) {
                        if (newUserRedDialog == null) {
                            newUserRedDialog = new NewUserRedDialog(getContext());
                        }
                        newUserRedDialog.setData(newUserHealthCouponListEntity.data);
                        newUserRedDialog.show();
                    }
                } else if (status == 2 || status == 3) {
                    ToastUtils.showShort("已经领取过了，快去使用吧");
                }
            }

            @Override
            public void onError(String code, String msg, @androidx.annotation.NonNull Throwable e) {
                Log.i("queryNewUser", "queryNewUserHealthCouponList");
            }
        });
    }

    @Override
    protected void initView(View v) {
        initHomePageConfig();
        mHomeDialogHelper = new HomeDialogHelper(getContext());
        mHomeDialogPresenter = new HomeDialogPresenter(mHomeDialogHelper);

        mPresenter = new HomeChangePresenter(getActivity(), this);
        mViewFlipper = (ViewFlipper) v.findViewById(ViewIds.view_flipper);
        tv_red_num = (TextView) v.findViewById(ViewIds.tv_red_num);
        imgConsDoc = (ImageView) v.findViewById(ViewIds.img_cons_doc);
        imgConsDoc.setOnClickListener(this);
        tvMsgBox = (TextView) v.findViewById(ViewIds.tv_msg_box);
        imgScan = (ImageView) v.findViewById(ViewIds.img_scan);
        imgScan.setOnClickListener(this);
        imgMsg = (ImageView) v.findViewById(ViewIds.img_msg);
        imgMsg.setOnClickListener(this);
        img_newuser_reds_homechange = (ImageView) v.findViewById(ViewIds.img_newuser_reds_homechange);
        img_newuser_reds_homechange.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) v.findViewById(ViewIds.smart_refresh_layout);

        myAdapter = new NewHomeChangeAdapter(new ArrayList<>());
        // The recommendation add-to-cart button reports a tracking event with the goods id as
        // title, then adds one unit through addCart.
        myAdapter.setRecommendListener(new NewHomeChangeAdapter.RecommendListener() {
            @Override
            public void addCar(String goodsId) {
                HashMap<String, String> itemMap = new HashMap<>();
                itemMap.put("itemId", "I3099");
                itemMap.put("itemTitle", goodsId);
                ServiceBridge.trackEventMap(itemMap);
                addCart(goodsId);

            }
        });
        recyclerView = (RecyclerView) v.findViewById(ViewIds.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. The tag's alpha doubles as its state:
                // 1.0 means shown in place, 0.5 means tucked aside, so only a tucked tag is
                // brought back when scrolling stops.
                if (newState == 0) {
                    imgConsDoc.setAlpha(1.0f);
                    startImgConsAnimation();
                    if (tv_red_num.getVisibility() == View.VISIBLE && tv_red_num.getAlpha() == 0.5f) {
                        //红包先弹回去，然后动画
                        tv_red_num.clearAnimation();
                        startRedOutAnimation();
                    }
                } else {
                    // Checking alpha 1.0 makes the tuck run once per scroll rather than on every
                    // drag or settle state change; setting isRotate false stops the wobble loop
                    // from restarting over it.
                    if (tv_red_num.getVisibility() == View.VISIBLE && tv_red_num.getAlpha() == 1.0f) {
                        tv_red_num.setAlpha(0.5f);
                        isRotate = false;
                        startRedInAnmotion();
                    }
                    imgConsDoc.setAlpha(0.5f);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes the raw dy and whether the last visible item is a recommendation,
                // computed by isShowRecommendView on each scroll event.
                if (homeFragmentListener != null) {
                    homeFragmentListener.recycleScroll(dy, isShowRecommendView());
                }
            }
        });
        tvSearchContent = (TextView) v.findViewById(ViewIds.tv_search_content);
        appbarHomechange = (AppBarLayout) v.findViewById(ViewIds.appbar_homechange);
        rlSearch = (RelativeLayout) v.findViewById(ViewIds.rl_search);
        rlSearch = (RelativeLayout) v.findViewById(ViewIds.rl_search);
        rl_tv_search = (RelativeLayout) v.findViewById(ViewIds.rl_tv_search);
        rl_tv_search.setOnClickListener(this);
        ll_bt_search = (LinearLayout) v.findViewById(ViewIds.ll_bt_search);
        ll_bt_search.setOnClickListener(this);

        homeChangeRefreshHeader = new HomeChangeRefreshHeader(getContext());
        smartRefreshLayout.setRefreshHeader(homeChangeRefreshHeader);

        // Pull distance is scaled to 0.6 of the finger travel; with auto load-more off, the next
        // page loads only on an explicit pull-up in onLoadMore.
        smartRefreshLayout.setDragRate(0.6f);
        smartRefreshLayout.setNestedScrollingEnabled(true);  //启用嵌套滚动功能
        smartRefreshLayout.setRefreshFooter(new HomeChangeRefreshFooter(getContext()));
        smartRefreshLayout.setFooterMaxDragRate(0.4f);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setHeaderMaxDragRate(190.0f);
        // Pull-up requests the next page and pull-down runs the full refreshView, which also
        // reloads the red package.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                mPresenter.getHomeChangeListDatas(false);
            }

            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                refreshView();
            }
        });

        // verticalOffset is 0 when the app bar is fully expanded and negative while it collapses.
        // Example with searchOffset 300px and delSearchWidth 180px: scale 0.6, padScale 24/180,
        // alphaScale 1/300; at offset -150 the badge alpha is 0.5, the box shrinks by 90px and the
        // bottom padding becomes 12px.
        appbarHomechange.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //getSearchWidth有时不能第一时间就拿到数据，这里做个确保
                if (rlSearchWidth <= 0) {
                    getSearchWidth();
                }

                /**************联动动画**************/
                //计算视图透明度
                img_newuser_reds_homechange.setAlpha(1 - Math.abs(verticalOffset) * alphaScale);

                // This branch runs only when the offset equals 38dp in pixels exactly; every other
                // offset, once the width is known, goes to the expanded branch below.
                if (Math.abs(verticalOffset) == dpToPxApp(38.0f)) {
                    /**************设置视图属性**************/
                    //appbar背景添加
                    appbarHomechange.setBackgroundResource(ColorRes.appbar_collapsed_bg);
                    //新人红包图标隐藏
                    img_newuser_reds_homechange.setVisibility(View.GONE);
                    /**************联动动画**************/
                    //计算并设置搜索框宽度
                    final float searchWidth = rlSearchWidth - delSearchWidth;
                    // Skips a layout pass when the width already matches, and searchWidth > 0
                    // keeps a too-small measurement from producing a non-positive width.
                    if (rlSearch.getWidth() != searchWidth && searchWidth > 0) {
                        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) rlSearch.getLayoutParams();
                        lp.width = (int) searchWidth;
                        rlSearch.setLayoutParams(lp);
                    }
                    //设置appbarLayout的paddingBottom
                    final int paddingBottom = (int) (delSearchWidth * padScale);
                    if (appbarHomechange.getPaddingBottom() != paddingBottom) {
                        appbarHomechange.setPadding(0, 0, 0, paddingBottom);
                    }

                } else if (rlSearchWidth > 1) {
                    appbarHomechange.setBackgroundResource(ColorIds.appbar_expanded_bg);
                    img_newuser_reds_homechange.setVisibility(View.VISIBLE);
                    /**************联动动画**************/
                    //计算并设置搜索框宽度
                    float changeWidth = Math.abs(scale * verticalOffset);
                    // Caps the shrink so offsets past searchOffset leave the box at its collapsed
                    // width; in the example above, offset -400 would give 240px and is cut to
                    // 180px.
                    if (changeWidth >= delSearchWidth) {
                        changeWidth = delSearchWidth;
                    }
                    final float searchWidth = rlSearchWidth - changeWidth;
                    //计算paddingBottom
                    final int paddingBottom = (int) (changeWidth * padScale);
                    if (rlSearch.getWidth() != searchWidth && searchWidth > 0) {
                        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) rlSearch.getLayoutParams();
                        lp.width = (int) searchWidth;
                        rlSearch.setLayoutParams(lp);
                    }
                    //设置appbarLayout的paddingBottom
                    if (appbarHomechange.getPaddingBottom() != paddingBottom) {
                        appbarHomechange.setPadding(0, 0, 0, paddingBottom);
                    }
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // isShowRecommendView and moveRecommendPosition cast the layout manager to
        // StaggeredGridLayoutManager, so the list has to keep this two-column manager.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new StaggeredSpaceDecoration(dpToPxApp(12.0f), dpToPxApp(12.0f), dpToPxApp(12.0f), dpToPxApp(12.0f)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myAdapter);
        // LoadSir wraps the list so showEmptyView can swap in the DefaultWidget state; tapping it
        // reloads the first page, and showSuccess shows the list at start.
        loadService = LoadSir.getDefault().register(recyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View view) {
                mPresenter.getHomeChangeListDatas(true);
            }
        });
        loadService.showSuccess();
    }


    /**
     * 获取购物车商品数量
     */
    private void getCartNum() {
        mPresenter.getCartNum(new Observer<CartNumEntity>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(CartNumEntity entity) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void showFloorDatas(HomeChangeVO homeChangeVO, boolean isLoadMore) {
        if (isLoadMore) {
            smartRefreshLayout.finishLoadMore();
        } else {
            clearData();
            if (homeChangeVO == null) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
            }

            smartRefreshLayout.finishRefresh();
            loadService.showSuccess();
        }
        if (homeChangeVO == null) {
            return;
        }
        try {
            // Floating activities are applied for every page; the page number lets
            // initHomeActivities reset the search box only on page 1.
            initHomeActivities(homeChangeVO.getHomeActivity(), homeChangeVO.getCurrentPageNo());
            if (isLoadMore) {
                //上拉加载更多
                homeChangeFloorDataProcessror(homeChangeVO.getFloors());
                myAdapter.addData(homeChangeVO.getFloors());
            } else {
                homeChangeFloorDataProcessror(homeChangeVO.getFloors());
                // setNewData takes MultiItemEntity items, so the floors are copied into a list of
                // that type and replace the whole adapter content.
                List<com.chad.library.adapter.base.entity.MultiItemEntity> entityList = new ArrayList<>();
                entityList.addAll(homeChangeVO.getFloors());
                myAdapter.setNewData(entityList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理数据
     */
    private void clearData() {
        topAcContentBeanVO = null;
        img_newuser_reds_homechange.setImageResource(DrawableIds.home_newuser_reds_default);
        mViewFlipper.removeAllViews();
        mViewFlipper.setVisibility(View.GONE);
        keyWords.clear();
    }

    /**
     * 处理楼层数据的样式
     */
    private void homeChangeFloorDataProcessror(List<FloorsBeanVO> floors) {
        boolean isFrontGrid, isBackGrid;
        FloorsBeanVO floorsBeanVO;
        for (int i = 0; i < floors.size(); i++) {
            floorsBeanVO = floors.get(i);
            if (isGridFloor(floorsBeanVO)) {
                // Overwritten below, since the four branches cover every combination of the two
                // neighbour flags.
                floorsBeanVO.setBgType("all");
                isFrontGrid = i > 0 && isGridFloor(floors.get(i - 1));
                isBackGrid = i + 1 < floors.size() && isGridFloor(floors.get(i + 1));
                if (isFrontGrid && isBackGrid) {
                    floorsBeanVO.setBgType("null");
                } else if (!isFrontGrid && !isBackGrid) {
                    floorsBeanVO.setBgType("all");
                } else if (isFrontGrid && !isBackGrid) {
                    floorsBeanVO.setBgType("bottom");
                } else if (!isFrontGrid && isBackGrid) {
                    floorsBeanVO.setBgType("top");
                }
            }
        }
    }

    private boolean isGridFloor(FloorsBeanVO floorsBeanVO) {
        // These three type codes are the floors treated as grid floors by the background grouping.
        return (floorsBeanVO.getType() == 200052) || (floorsBeanVO.getType() == 200040) || (floorsBeanVO.getType() == 200031);
    }

    /**
     * 初始化首页浮动的活动
     *
     * @param homeActivities
     */
    private void initHomeActivities(List<FloorsBeanVO> homeActivities, int currentPageNo) {
        if (homeActivities == null || homeActivities.size() == 0) {
            if (currentPageNo == 1) {
                initSearchKeyword(null);
            }
            return;
        }
        for (FloorsBeanVO homeActivity : homeActivities) {
            switch (homeActivity.getType()) {
                case 200020:
                    // The activity is cached as JSON in SPUtils under "BOTTOM_RES_CATCH_KEY" and
                    // the same string goes to the listener.
                    String jsonStr = new Gson().toJson(homeActivity);
                    SPUtils.getInstance().put("BOTTOM_RES_CATCH_KEY", jsonStr);
                    if (homeFragmentListener != null) {
                        homeFragmentListener.initBottomData(jsonStr);
                    }
                    break;
                case 200043: //下拉刷新头背景
                    String jsonUrl = homeActivity.getBgImage();
                    // The refresh header takes the activity's background image with style 4.
                    homeChangeRefreshHeader.setStyle(jsonUrl, 4);
                    break;
                case 200050:
                    // Takes the first frame of the first location; an empty list throws here, and
                    // the exception reaches showFloorDatas, whose catch skips the remaining
                    // activities and the floor update for that page.
                    List<FramesBeanVO> frames = homeActivity.getResourceLocations().get(0).getFrames();
                    jyzzUrl =frames.get(0).getContent().getUrl();
                    Router.getService(DataService.class, "rn_data").put("jyzzUrl", jyzzUrl);
                    break;
                case 200053: //新人大礼包
                    List<ResourceLocationsBeanVO> locations = homeActivity.getResourceLocations();
                    if (locations != null && locations.size() > 0) {
                        // The badge shows the first frame content's picture, loaded as a GIF when
                        // the URL contains ".gif" or ".GIF" and as a still image otherwise.
                        topAcContentBeanVO = ABTestUtils.getFramesFirstContentBeanElement(locations);
                        if (topAcContentBeanVO != null) {
                            String pic = topAcContentBeanVO.getPic();
                            if (pic.contains(".gif") || pic.contains(".GIF")) {
                                ImageLoader2.loadGif(pic, img_newuser_reds_homechange);
                            } else {
                                ImageLoader2.load(pic, img_newuser_reds_homechange);
                            }
                        }
                    }
                    if (topAcContentBeanVO == null) {
                        break;
                    }

                    String triggerValue = topAcContentBeanVO.getTriggerValue();
                    String jumpLoginPage = topAcContentBeanVO.getJumpLoginPage();
                    // The login flag is recorded as "1" only when jumpLoginPage is exactly "1",
                    // and "0" for anything else including null.
                    String loginStrTemp = "0";
                    if ("1".equals(jumpLoginPage)) {
                        loginStrTemp = "1";
                    }
                    HomeChangeUploadStatisticeHelp.getInstance()
                            .setStatisticeData("typeNewUser", "I3086", loginStrTemp, "", triggerValue);
                    break;
                case 200054:
                    //搜索框关键词
                    initSearchKeyword(homeActivity);
                default:
            }
        }
    }


    /**
     * 搜索框关键词
     *
     * @param homeActivity
     */
    private void initSearchKeyword(FloorsBeanVO homeActivity) {
        //清空数据
        mViewFlipper.removeAllViews();
        mViewFlipper.setVisibility(View.GONE);
        keyWords.clear();

        if (homeActivity == null) {
            tvSearchContent.setText("");
            return;
        }
        HomeChangeContentBeanVO searchBeanVO = ABTestUtils.getFramesFirstContentBeanElement(homeActivity.getResourceLocations());
        if (searchBeanVO != null) {
            if (!Strings.isNullOrEmpty(searchBeanVO.getKeyword())) {
                mSearchKeyword = searchBeanVO.getKeyword();
                tvSearchContent.setText(searchBeanVO.getKeyword());
            } else if (searchBeanVO.getKeywordList() != null && searchBeanVO.getKeywordList().size() > 0) {
                tvSearchContent.setText("");
                ArrayList<String> stringArrayList = (ArrayList<String>) searchBeanVO.getKeywordList();
                // Keeps keyWords in the same order as the flipper children added below, so onClick
                // can map getDisplayedChild to a keyword.
                keyWords.addAll(stringArrayList);
                if (searchBeanVO.getKeywordList().size() > 1) {
                    // With more than one keyword the flipper rotates them every 2000 ms in place
                    // of the TextView text.
                    mViewFlipper.setAutoStart(true);
                    mViewFlipper.startFlipping();
                    mViewFlipper.setFlipInterval(2000);
                    for (int i = 0; i < stringArrayList.size(); i++) {
                        TextView textView = new TextView(getContext());
                        textView.setText(stringArrayList.get(i));
                        textView.setTextColor(Color.parseColor("#A8ABBB"));
                        textView.setTextSize(12);
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(textView);
                    }
                    mViewFlipper.setVisibility(View.VISIBLE);
                } else {
                    // A single-item list is shown as plain text; keyWords still holds it, and
                    // since the emptied flipper reports index 0 as displayed, the click handlers
                    // pick this keyword.
                    tvSearchContent.setText(searchBeanVO.getKeywordList().get(0));
                }

            } else {
                tvSearchContent.setText(DEFAULT_SERARCH_KEYWORD);
            }
        } else {
            tvSearchContent.setText(DEFAULT_SERARCH_KEYWORD);
        }
    }

    /**
     * 底部推荐刷新
     *
     * @param homeActivities
     * @param isRefresh
     */
    @Override
    public void showRecommendDatas(List<com.chad.library.adapter.base.entity.MultiItemEntity> homeActivities, boolean isRefresh) {
        if (!isRefresh) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        smartRefreshLayout.finishLoadMore();
        if (homeActivities != null) {
            myAdapter.addData(homeActivities);
        }
        mPresenter.homeRecommandExposure(myAdapter.getData());
    }

    @Override
    public void showListDatas(boolean isRefresh, List<com.chad.library.adapter.base.entity.MultiItemEntity> list) {

    }


    public void moveTopPosition() {
        // Jumps to the first item without a smooth scroll.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showUnReadMessage(int messageNum) {
        // Ignores calls before the view exists. Counts of 0 or less hide the badge, 1 to 98 are
        // shown as the number, and 99 or more show "99+"; 99 itself falls into the last branch.
        if (tvMsgBox == null) return;
        if (messageNum <= 0) {
            tvMsgBox.setText("");
            tvMsgBox.setVisibility(View.GONE);
        } else if (messageNum > 0 && messageNum < 99) {
            tvMsgBox.setText(messageNum + "");
            tvMsgBox.setVisibility(View.VISIBLE);
        } else {
            tvMsgBox.setText("99+");
            tvMsgBox.setVisibility(View.VISIBLE);
        }
    }

    public void addCart(String goodsId) {
        // Adds one unit of the goods; a toast appears for each onNext, and the loading state ends
        // on either error or completion.
        showLoading();
        //加入购物车
        mPresenter.addCart(goodsId, "1", new Observer<CartNumEntity>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(CartNumEntity entity) {
                ToastUtils.showShort("成功加入购物车");
            }

            @Override
            public void onError(Throwable e) {
                disLoading();
            }

            @Override
            public void onComplete() {
                disLoading();
            }
        });
    }

    @Override
    public void goToSearchResult(String navigatePageS, String itemTitle) {
        //搜索跳转页面
        if (!TextUtils.isEmpty(navigatePageS)) {
            ServiceBridge.openH5(getContext(), navigatePageS);

        } else {
            final String keyword = itemTitle;
            DefaultUriRequest routerBuilder = new DefaultUriRequest(getActivity(), "yyw:///productlist");
            routerBuilder.putExtra(ProductListActivity.EXTRA_KEYWORD, keyword);
            routerBuilder.start();
        }
    }

    @Override
    public void disLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmptyView() {
        // Replaces the list with the DefaultWidget state; its reload listener set in initView asks
        // for the first page again.
        loadService.showCallback(DefaultWidget.class);
    }

    /**
     * 获取初始宽度
     */
    private void getSearchWidth() {
        //searchOffset:搜索框原始宽度
        searchOffset = dpToPxApp(getActivity().getResources().getDimension(GuideImageIds.imageResId));

        rlSearchWidth = this.rlSearch.getWidth();

        delSearchWidth = dpToPxApp(60.0f);

        scale = delSearchWidth / searchOffset;
        padScale = dpToPxApp(8.0f) / delSearchWidth;
        alphaScale = 1 / searchOffset;
    }

    /**
     * Implemented by the host to receive scroll deltas, bottom-bar JSON and other events from this
     * fragment.
     */
    public interface HomeFragmentListener {
        public void recycleScroll(int verticalOffset, boolean isShowRecommendView);

        public void initBottomData(String jsonStr);

        public void addCar(String itemId);

        public void uploadStatistics(String msg);
    }

    public boolean isHasRecommendView() {
        // Items past the floor total are recommendations; for example 12 floors and 20 adapter
        // items gives true.
        int size = myAdapter.getData().size();
        int floorTotalSize = mPresenter.getFloorTotalSize();
        return size > floorTotalSize;
    }

    public boolean isShowRecommendView() {

        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        int[] lastPositions = new int[layoutManager.getSpanCount()];

        layoutManager.findLastVisibleItemPositions(lastPositions);

        int last = findMax(lastPositions);

        if (myAdapter.getData().size() <= last) {
            return false;
        }
        return myAdapter.getData().get(last).getItemType() == 1 || myAdapter.getData().get(last).getItemType() == 3 || myAdapter.getData().get(last).getItemType() == 2 || myAdapter.getData().get(last).getItemType() == 2000;
    }

    //查询最后一个显示的itemPosition
    private int findMax(int[] lastPositions) {

        int max = lastPositions[0];

        for (int value : lastPositions) {

            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void setHomeFragmentListener(HomeFragmentListener homeFragmentListener) {
        this.homeFragmentListener = homeFragmentListener;
    }

    /**
     * home页初始化配置
     */
    private void initHomePageConfig() {
        MobclickAgent.onEvent(getContext(), "homepage");
        DeviceInfo.init(getActivity());
        registBroadcastReceiver();
    }

    private void registBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success_refresh_action");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginChangeReceiver, intentFilter);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so loginSucc can touch views; every
     * login_success_refresh_action broadcast triggers a reload.
     */
    private BroadcastReceiver loginChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            loginSucc();
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == ViewIds.img_newuser_reds_homechange) {
            if (ServiceBridge.isFastClick()) {
                return;
            }
            if (topAcContentBeanVO != null) {
                //点击量埋点
                HashMap<String, String> itemMap = new HashMap<>();
                itemMap.put("itemId", "I3085");
                itemMap.put("itemTitle", topAcContentBeanVO.getTitle());

                String jumpLoginPage = topAcContentBeanVO.getJumpLoginPage();
                // A badge needing login while logged out starts login with the request code, and
                // onActivityResult then queries the coupon; otherwise a non-empty trigger URL is
                // opened. itemPosition tells the two cases apart, and the event is sent even when
                // neither runs.
                if ("1".equals(jumpLoginPage) && !ServiceBridge.isLogin()) {
                    itemMap.put("itemPosition", "1");
                    NavigationService mService = Router.getService(NavigationService.class, "router");
                    if (mService != null) {
                        mService.judgeLogin(getActivity(), HOME_CHANGE_JUMP_LOGIN_REQUEST);
                    }
                } else if (!TextUtils.isEmpty(topAcContentBeanVO.getTriggerValue())) {
                    itemMap.put("itemPosition", "0");
                    itemMap.put("itemContent", topAcContentBeanVO.getTriggerValue());
                    ServiceBridge.openH5(getContext(), topAcContentBeanVO.getTriggerValue());
                }
                ServiceBridge.trackEventMap(itemMap);
            }
        } else if (i == ViewIds.rl_tv_search) {
            // 搜索框点击
            if (ServiceBridge.isFastClick()) {
                return;
            }
            HashMap<String, String> itemMap = new HashMap<>();
            String showSearchHint = "";
            String actionPosition = "1";
            // The tracked hint is the keyword currently shown by the flipper, with position "0";
            // with no keyword list it is the box text and position "1". The search page always
            // receives mSearchKeyword, not this hint.
            if (keyWords != null && keyWords.size() > 0) {
                int displayedChild = mViewFlipper.getDisplayedChild();
                if ((displayedChild < keyWords.size())) {
                    showSearchHint = keyWords.get(displayedChild);
                    actionPosition = "0";
                }
            } else {
                showSearchHint = tvSearchContent.getText().toString();
            }
            itemMap.put("action", "click");
            itemMap.put("itemId", "I0000");
            itemMap.put("itemPosition", actionPosition);
            itemMap.put("itemTitle", showSearchHint);
            ServiceBridge.trackEventMap(itemMap);

            DefaultUriRequest routerBuilder = new DefaultUriRequest(getContext(), "yyw:///search");
            routerBuilder.putExtra("keyword", TextUtils.isEmpty(mSearchKeyword) ? "" : mSearchKeyword);
            routerBuilder.start();
        } else if (i == ViewIds.ll_bt_search) {
            if (ServiceBridge.isFastClick()) {
                return;
            }
            String keyword = "";
            // Same keyword rule as the search box; an out-of-range flipper index leaves the
            // keyword empty. The placeholder opens the search page blank, and anything else goes
            // to presenter.goToSearch.
            if (keyWords != null && keyWords.size() > 0) {
                int displayedChild = mViewFlipper.getDisplayedChild();
                if ((displayedChild < keyWords.size())) {
                    keyword = keyWords.get(displayedChild);
                }
            } else {
                keyword = tvSearchContent.getText().toString();
            }
            //点击量埋点
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("itemId", "I3087");
            itemMap.put("itemTitle", keyword);
            ServiceBridge.trackEventMap(itemMap);


            if (DEFAULT_SERARCH_KEYWORD.equals(keyword)) {
                //点击搜索进入搜索框
                DefaultUriRequest routerBuilder = new DefaultUriRequest(getContext(), "yyw:///search");
                routerBuilder.putExtra("keyword", "");
                routerBuilder.start();
            } else {
                mPresenter.goToSearch(keyword);
            }

        } else if (i == ViewIds.img_scan) {
            if (ServiceBridge.isFastClick()) {
                return;
            }
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("action", "click");
            itemMap.put("itemId", "I0001");
            itemMap.put("itemPosition", "0");
            ServiceBridge.trackEventMap(itemMap);
            NavigationService mService = Router.getService(NavigationService.class, "router");

            if (mService == null) {
                return;
            }
            mService.toScan(getActivity());
        } else if (i == ViewIds.img_msg) {
            if (ServiceBridge.isFastClick()) {
                return;
            }
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("action", "click");
            itemMap.put("itemId", "I0002");
            itemMap.put("itemPosition", "0");
            ServiceBridge.trackEventMap(itemMap);
            DefaultUriRequest routerBuilder = new DefaultUriRequest(getContext(), "yyw:///messagebox");
            routerBuilder.start();
        } else if (i == ViewIds.img_cons_doc) {
            if (ServiceBridge.isFastClick()) {
                return;
            }
            //点击量埋点
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("itemId", "I0065");
            ServiceBridge.trackEventMap(itemMap);
            NavigationService mService = Router.getService(NavigationService.class, "router");
            if (mService == null) {
                return;
            }
            mService.homeChangeConsDoc(getContext());
        }
    }

    private void startImgConsAnimation() {
        // One shared 300 ms fade from 0.5 to 1.0, cleared before restarting so repeated idle
        // states do not stack animations.
        if (consAlpAnimation == null) {
            consAlpAnimation = new AlphaAnimation(0.5f, 1.0f);
            consAlpAnimation.setDuration(300);
        }
        imgConsDoc.clearAnimation();
        imgConsDoc.startAnimation(consAlpAnimation);
    }

    private void startRedAnimation() {
        // Rotates 0 to 20 degrees around the centre; CycleInterpolator(4) turns the 1000 ms run
        // into four back-and-forth swings. When it ends with isRotate true, the 500 ms pause runs,
        // and the pause ends by starting this again, forming a loop until isRotate is false.
        if (redNumRotateAnimation == null) {
            redNumRotateAnimation = new RotateAnimation(0f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            redNumRotateAnimation.setInterpolator(new CycleInterpolator(4f));
            redNumRotateAnimation.setDuration(1000L);
            redNumRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isRotate) {
                        startRedNumStopAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        tv_red_num.clearAnimation();
        tv_red_num.startAnimation(redNumRotateAnimation);
    }

    /**
     * 停留缓冲接触
     */
    private void startRedNumStopAnimation() {
        if (redNumStopAnimation == null) {
            // An alpha from 1.0 to 1.0 changes nothing visible and serves only as a 500 ms timer
            // between wobbles.
            redNumStopAnimation = new AlphaAnimation(1.0f, 1.0f);
            redNumStopAnimation.setDuration(500L);
            redNumStopAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isRotate) {
                        startRedAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        tv_red_num.startAnimation(redNumStopAnimation);
    }

    private void showRed(final String shareId, final String allPrice) {
        // Each call replaces the click listener with the latest share id and price, then restarts
        // the wobble loop.
        tv_red_num.setVisibility(View.VISIBLE);
        tv_red_num.setText("红包");
        tv_red_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击埋点
                ServiceBridge.trackEvent("I5021");

                //点击拆红包
                ServiceBridge.shareRedWx(getContext(), shareId, allPrice);
            }
        });
        startRedAnimation();
    }

    //初始化红包
    private void initRedPackage() {
        // Success with data records the tag's exposure entry and shows it; an error hides the tag
        // and stops its animation; success without data leaves the tag as it was.
        HomeApi redPackageApi = new HomeApi();
        redPackageApi.getRedPackage(new ApiListener<RedPackageEntiy>() {
            @Override
            public void onSuccess(@androidx.annotation.NonNull RedPackageEntiy entiy) {
                if (entiy != null && entiy.data != null) {
                    HomeChangeUploadStatisticeHelp.getInstance()
                            .setStatisticeData("Red",
                                    "I3110",
                                    "", "",
                                    "");

                    showRed(entiy.data.getShareId(), entiy.data.getAllPrice());

                }

            }

            @Override
            public void onError(String code, String msg, @androidx.annotation.NonNull Throwable e) {
                tv_red_num.clearAnimation();
                tv_red_num.setVisibility(View.GONE);
            }
        });
    }


    private void startRedInAnmotion() {
        // Slides the tag left by 60% of its own width over 200 ms, and fillAfter keeps it there,
        // so it stays tucked until startRedOutAnimation runs.
        if (redInAnimation == null) {
            redInAnimation = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.6f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            redInAnimation.addAnimation(translateAnimation);
            redInAnimation.setDuration(200L);
            redInAnimation.setInterpolator(new DecelerateInterpolator());
            redInAnimation.setFillEnabled(true);
            redInAnimation.setFillAfter(true);
        }
        tv_red_num.clearAnimation();

        tv_red_num.startAnimation(redInAnimation);
    }

    private void startRedOutAnimation() {
        // Chains a 1000 ms alpha 1.0-to-1.0 hold, then a 200 ms slide from -60% back to 0, then
        // restores alpha 1.0 and isRotate and restarts the wobble. Until that last step the alpha
        // stays 0.5, so new scrolling does not tuck again, while another idle state restarts this
        // chain.
        if (redOutAnimation == null) {

            stopAnimation = new AlphaAnimation(1.0f, 1.0f);
            stopAnimation.setDuration(1000L);
            stopAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv_red_num.clearAnimation();
                    tv_red_num.startAnimation(redOutAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            redOutAnimation = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.6f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            redOutAnimation.addAnimation(translateAnimation);
            redOutAnimation.setDuration(200L);
            redOutAnimation.setFillEnabled(true);
            redOutAnimation.setFillAfter(true);
            redOutAnimation.setInterpolator(new DecelerateInterpolator());
            redOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv_red_num.setAlpha(1.0f);
                    isRotate = true;
                    startRedAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        tv_red_num.clearAnimation();
        tv_red_num.startAnimation(stopAnimation);
    }

    public void moveRecommendPosition() {
        // Scrolls so the first recommendation, at index equal to the floor total, is at the top;
        // with 12 floors that is position 12.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int floorTotalSize = mPresenter.getFloorTotalSize();
        layoutManager.scrollToPositionWithOffset(floorTotalSize, 0);
    }

    public void setCallback(HomeDialogPresenter.OnDialogShowCallback callback) {
        // Has to be called before initData, which hands this callback to the dialog presenter.
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request triggers the coupon query, and it runs for any resultCode.
        if (requestCode == HOME_CHANGE_JUMP_LOGIN_REQUEST) {
            queryNewUserHealthCouponList();
        }
    }
}
