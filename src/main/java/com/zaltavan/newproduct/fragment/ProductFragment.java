/*
 * Drives a product detail screen: it inflates one layout once, finds its scroll views, four
 * WebViews, tab bar and store block, and creates five child fragments that it attaches and
 * registers in the host activity's fragmentListeners. The host posts a Message carrying a
 * ProductDetailInfo to the Handler from getHandler; handleMessage copies buy limits from
 * activity.product, reports catalog and prescription state to the activity, may show store info,
 * sets initialized and then calls bindProductDetail. Binding notifies the child fragments, saves
 * browse history and requests a slow-disease ad, a banner and a delayed coupon reminder whose
 * results go to attributeFragment or the activity. onCreateView and onViewCreated must run before
 * the first such message, because binding reads productZoneFragment, pullUpView and storeLayout.
 * Tab selection and scroll-state callbacks then load detail, instructions, spec or haitaoWebView
 * content lazily from fields held on the activity.
 */
package com.zaltavan.newproduct.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.adapter.SellingGoodsAdapter2;
import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.CouponRemindVO;
import com.zaltavan.api.vo.HealthSaidRecommendVO;
import com.zaltavan.api.vo.ProductTagBanner;
import com.zaltavan.api.vo.SlowDiseaseBuyAdVO;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ItemDetail;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductSellingGoodsBean;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.library.log.Logger;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.adapter.HealthSaidAdapter;
import com.zaltavan.newproduct.view.ControlScrollRelativeLayout;
import com.zaltavan.newproduct.view.ProductScrollView;
import com.zaltavan.newproduct.view.TransparentScrollView;
import com.zaltavan.network.CouponRepository;
import com.zaltavan.network.ProductService;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.network.UserCenterRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.view.ProductTabBar;
import com.zaltavan.view.ShipinWebview;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 药品详情页的Fragment
 */
@SuppressLint("ValidFragment")
public class ProductFragment extends NewProductBaseFragment implements Handler.Callback {

    /**
     * Index of the last tab taken by tabSelectListener; a user tap on this same index counts as no
     * change and skips reloading.
     */
    public int currentTab = 0;
    /**
     * Assigned in bindProductDetail from productZoneFragment.productImage, so it is null before
     * the first bind; getProductImage instead asks the zone fragment for its current image each
     * time.
     */
    public ImageView productImage;
    /**
     * Built on the first showSeeSeeGoods call from that call's list; later calls reuse this
     * adapter and do not pass their list to it.
     */
    public SellingGoodsAdapter2 seeSeeAdapter;
    /**
     * 用于判断是否将PagerView最外层的Scrollview的Focus让出来判断
     */
    public boolean atBottom = true;
    /**
     * The five child fragments below are created in initFragments, added to
     * activity.fragmentListeners and placed into their containers by attachFragments.
     */
    public NewProductFragmentOfShowProduct productZoneFragment;
    public NewProductFragmentOfShowBFD brandFragment;
    /**
     * Outer scroll view; initViews gives it scrollChangedListener, so setScrollChangedListener
     * only has an effect if it is called before onViewCreated.
     */
    public TransparentScrollView scrollView;
    /**
     * Inner scroll view whose callbacks trigger loading of the description and switch the header
     * between title and tabs.
     */
    public ProductScrollView detailScrollView;
    public ShipinWebview detailWebView;
    public ProductTabBar tabBar;
    /**
     * Created only by the three-argument constructor; the no-argument constructor leaves it null.
     */
    public ArrayList<BannerInfo> productImages;
    public NewProductFragmentOfAttribute attributeFragment;
    public NewProductFragmentOfShowProductInformation informationFragment;
    public NewProductFragmentOfShowPackage packageFragment;
    /**
     * Becomes true in handleMessage just before binding; onViewCreated checks it to skip
     * rebuilding views and child fragments.
     */
    private boolean initialized = false;
    /**
     * Inflated once in onCreateView and reused when the view is recreated, so views found through
     * it stay valid across recreation.
     */
    private View rootView;
    private ControlScrollRelativeLayout webViewContainer;
    /**
     * Set by the constructor and set again from getActivity in initViews, which requires the host
     * to be a NewProductActivity.
     */
    private NewProductActivity activity;
    private WebView instructionsWebView;
    private WebView specWebView;
    private WebView haitaoWebView;
    private LinearLayout errorLayout;
    private TextView tipsText;
    private LinearLayout tipsRoot;
    private LinearLayout webViewDetailContainer;
    private View pullUpView;
    private LinearLayout storeLayout;
    /**
     * Created lazily by getHandler with this fragment as callback, so messages posted to it arrive
     * in handleMessage.
     */
    private Handler handler;
    private TransparentScrollView.OnScrollViewChangedListener scrollChangedListener;

    /**
     * 健康说列表
     */
    private RecyclerView healthSaidList;
    /**
     * Backing list for the health-said adapter; while it is empty, each switch to the lower panel
     * requests the data again.
     */
    private List<HealthSaidRecommendVO.InfoListBean> healthSaidItems = new ArrayList<>();

    /**
     * 返回一个参数的Fragment
     *
     * @param msg 传入的参数
     */
    public ProductFragment(String msg, NewProductActivity ctx, Handler handler) {
        // Passes msg, the activity and the caller's Handler to the base class; this class's own
        // handler field is still created later by getHandler.
        super(msg, ctx, handler);
        activity = ctx;
        productImages = new ArrayList<BannerInfo>();
        // Stores msg under key "msg" in the arguments, where onViewCreated reads it back.
        withMessage(msg);
    }

    /**
     * Sets no fields and no arguments; activity is filled only when initViews runs.
     */
    public ProductFragment() {
    }

    /**
     * 附加所有的Fragment
     */
    private void attachFragments() {
        // Each replacement opens its own transaction from activity.beginFragmentTransaction, one
        // per container id.
        activity.fragmentHelper.replaceFragment(R.id.product_activity_product_zone,
                productZoneFragment, activity.beginFragmentTransaction());
        activity.fragmentHelper.replaceFragment(R.id.product_activity_product_attribute,
                attributeFragment, activity.beginFragmentTransaction());
        activity.fragmentHelper.replaceFragment(R.id.product_activity_product_information,
                informationFragment, activity.beginFragmentTransaction());
        activity.fragmentHelper.replaceFragment(R.id.fl_brand_or_hotsale,
                brandFragment, activity.beginFragmentTransaction());
        activity.fragmentHelper.replaceFragment(R.id.product_activity_product_package,
                packageFragment, activity.beginFragmentTransaction());

    }

    /**
     * Refreshes the page for activity.product; with no product or an empty id it shows the
     * activity's empty state and does nothing else.
     */
    private void bindProductDetail() {
        if (activity.product == null || TextUtils.isEmpty(activity.product.id)) {
            activity.showDefaultEmpty();
            return;
        }
        // Requires initFragments to have run, since productZoneFragment is created there.
        productImage = productZoneFragment.productImage;
        final ProductDetailInfo detail = activity.product;
        // 通知各模块刷新数据
        activity.notifyFragments(detail);

        // pull up view title
        pullUpView.setVisibility(View.VISIBLE);

        // Runs before the network checks, so history is saved offline as well.
        saveBrowseHistory();

        // 加载慢病广告，并延迟请求优惠券提醒
        if (activity.isNetworkAvailable() && !StringUtils.isBlank(detail.id)) {
            // The ad request goes out only when the network is available; its result shows or
            // hides the ad in attributeFragment.
            loadSlowDiseaseAd(detail.id);
            // The coupon reminder is posted one second after binding, on the fragment's handler.
            // It runs only when the network is up and the id is not blank. The captured detail is
            // the one bound now, even if activity.product changes before it fires.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Type is always "0"; the price sent is the String.valueOf form of
                    // originalPrice.
                    requestCouponRemind(detail.id, "0", String.valueOf(detail.originalPrice));
                }
            }, 1000L);
        }

        // 获取商品广告条
        if (!StringUtils.isBlank(detail.id)) {
            // The banner is requested whenever the id is not blank, regardless of network state.
            loadProductBanner(detail.id);
        }
    }

    /**
     * Shows the description URL in the detail WebView; it does nothing before initViews has found
     * the view or while productDescUrl is blank.
     */
    private void loadDetailUrl() {
        if (null == detailWebView) {
            return;
        }
        if (!StringUtils.isBlank(activity.productDescUrl)) {
            detailWebView.loadVideo(activity.productDescUrl);
        }
    }

    /**
     * 加入浏览历史记录
     */
    private void saveBrowseHistory() {
        // A new helper is made on each call; the Goods record copies id, product number, name,
        // prescription, price and the mainImg3 image from activity.product.
        NormalDbHelper dbHelper = new NormalDbHelper(activity);
        Goods goods = new Goods();
        goods.productId = activity.product.id;
        goods.productType = activity.product.productNo;
        goods.goodsName = activity.product.productName;
        goods.goodsType = activity.product.prescription;
        goods.price = activity.product.originalPrice;
        goods.imageUrl = activity.product.mainImg3;

        // The record is built from the current activity.product, which bindProductDetail has
        // already checked for null.
        dbHelper.saveRecentBrowse(goods);
        if (activity.isNetworkAvailable()) {
            HashMap<String, String> queryMap = new HashMap<String, String>();
            queryMap.put("uid",
                    Integer.toString(AppConfig.userIdNum));
        }
    }

    /**
     * Fills the store block from info.extraInfo; it returns without showing anything when info,
     * its extraInfo or the host activity is missing.
     */
    private void showStoreInfo(final ProductDetailInfo info) {
        if (info == null || info.extraInfo == null || getActivity() == null) {
            return;
        }

        // The block is made visible before its fields are filled, and it is never hidden again by
        // this method.
        storeLayout.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.txtProductStore_Name)).setText(info.extraInfo.title);
        ((TextView) rootView.findViewById(R.id.tv_all_product_count)).setText(info.extraInfo.sales + "");

        // The stock value selects the badge: 1 shows the gold icon, 2 the diamond icon, and any
        // other value, e.g. 0, hides the badge.
        if (info.extraInfo.stock == 1) {
            ((ImageView) rootView.findViewById(R.id.iv_gold_shop_icon)).setImageResource(R.drawable.gold_shop_icon);
        } else if (info.extraInfo.stock == 2) {
            ((ImageView) rootView.findViewById(R.id.iv_gold_shop_icon)).setImageResource(R.drawable.diamond_shop_icon);
        } else {
            rootView.findViewById(R.id.iv_gold_shop_icon).setVisibility(View.GONE);
        }

        // 经营资质
        ItemDetail.ItemSpec qualifications = info.extraInfo.spec;
        // The qualification button is kept only if spec has a non-blank name or value; otherwise
        // it is hidden and has no click handler.
        if (qualifications != null && (!StringUtils.isBlank(qualifications.value) || !StringUtils.isBlank(qualifications.name))) {
            rootView.findViewById(R.id.iv_qualifications).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, this opens the login (onPushUnavailable) rather than opening the page.
                    if (activity.isNetworkAvailable()) {
                        Intent mIntent = null;
                        mIntent = IntentUtils.buildIntent(activity, R.string.host_qualifications);
                        // Reads spec again through info at click time; name goes out as
                        // qualificationUrl and value as licenceUrl.
                        mIntent.putExtra("qualificationUrl", info.extraInfo.spec.name);
                        mIntent.putExtra("licenceUrl", info.extraInfo.spec.value);
                        startActivity(mIntent);
                    } else {
                        activity.onPushUnavailable();
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.iv_qualifications).setVisibility(View.GONE);
        }

        // The store logo loads only for a non-blank code, with the default store drawable shown if
        // loading fails.
        if (!StringUtils.isBlank(info.extraInfo.code)) {
            ImageView productStore = (ImageView) rootView.findViewById(R.id.iv_store_img);
            OssImageLoader.loadWithError(activity, info.extraInfo.code, productStore, R.drawable.icon_product_store_default);
        }


        ((TextView) rootView.findViewById(R.id.txtProductStroe_Desc))
                .setText(String.valueOf(info.extraInfo.descScore));
        ((TextView) rootView
                .findViewById(R.id.txtProductStroe_Attitude))
                .setText(String.valueOf(info.extraInfo.consultScore));
        ((TextView) rootView
                .findViewById(R.id.txtProductStroe_Deliveryspeed))
                .setText(String.valueOf(info.extraInfo.speedScore));

        // 进入店铺
        ((RelativeLayout) rootView.findViewById(R.id.llProductStore_Enter))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tap is reported before the checks, so it is counted even when a
                        // toast then stops navigation.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("itemId", "I0122");
                        params.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(params);
                        // A disabled extraInfo shows one toast and a sortOrder of 0 shows another;
                        // only when both checks pass does it open the H5 page for brand.
                        if (!(info.extraInfo.enabled)) {
                            Toast.makeText(getContext(), "该商家未装修手机店铺", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (0 == info.extraInfo.sortOrder) {
                            Toast.makeText(getContext(), "该店铺还未发布", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // brand is both the page URL and the "condition" extra.
                        Intent mIntent = H5Navigator.createH5Intent(activity, info.extraInfo.brand);
                        mIntent.putExtra("has_top_title", false);
                        mIntent.putExtra("condition", info.extraInfo.brand);
                        mIntent.putExtra("is_duokebao_should_show", false);
                        startActivity(mIntent);
                    }
                });

        // 店铺咨询
        ((LinearLayout) rootView.findViewById(R.id.llProductStore_Consult))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("itemId", "I0121");
                        params.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(params);
                        // Uses activity.product at click time, not the info captured when the
                        // block was filled, so it follows whatever product is current.
                        ProductDetailInfo proInfo = activity.product;
                        ItemDetail ext = proInfo.extraInfo;
                        if (ext == null) {
                            Toast.makeText(getContext(), "该商家暂未维护信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String headUrl = ext.imageUrl;
                        String nickName = ext.title;
                        String webUrl = ext.description;
                        Bundle extraMap = new Bundle();
                        extraMap.putString("productSource", "3");
                        // Opens merchant chat with imageUrl as avatar, title as nickname,
                        // description as web URL and productSource "3".
                        ChatOpener.openMerchantChat(activity, headUrl, nickName, proInfo.id, webUrl, extraMap);
                    }
                }

        );

    }

    /**
     * Order matters: the fragments are created and registered, then attached, and only then does
     * productZoneFragment get the outer scroll view.
     */
    private void initFragments() {

        productZoneFragment = new NewProductFragmentOfShowProduct();
        attributeFragment = new NewProductFragmentOfAttribute();
        // attributeFragment is handed the activity's productPager.
        attributeFragment.setViewPager(activity.productPager);
        brandFragment = new NewProductFragmentOfShowBFD();
        // brandFragment is handed this fragment's root view.
        brandFragment.setFragmentView(rootView);
        informationFragment = new NewProductFragmentOfShowProductInformation();
        packageFragment = new NewProductFragmentOfShowPackage();

        // Registration adds to the activity's list each time this runs; onViewCreated runs it only
        // while initialized is false.
        activity.fragmentListeners.add(productZoneFragment);
        activity.fragmentListeners.add(attributeFragment);
        activity.fragmentListeners.add(brandFragment);
        activity.fragmentListeners.add(informationFragment);
        activity.fragmentListeners.add(packageFragment);

        attachFragments();

        productZoneFragment.setScrollView(scrollView);
    }

    /**
     * Finds and configures all views in rootView; it must run before initFragments, which uses
     * scrollView.
     */
    private void initViews() {
        activity = (NewProductActivity) getActivity();
        // 上下两组ScrollView
        detailScrollView = (ProductScrollView) rootView.findViewById(R.id.productScrollView);
        // Both listeners are field initializers, already non-null when this runs because field
        // initializers execute during construction.
        detailScrollView.setScrollToWebView(scrollToWebViewListener);
        detailScrollView.setListener(scrollStateListener);
        webViewContainer = (ControlScrollRelativeLayout) rootView.findViewById(R
                .id.llProductWebView);
        // ConsumeTouchListener returns true for every event, so the container's own onTouchEvent
        // never receives touches.
        webViewContainer.setOnTouchListener(new ConsumeTouchListener());
        // WebView
        detailWebView = (ShipinWebview) rootView.findViewById(R.id
                .product_activity_product_detail_webView);
        // 设置视频全屏播放
        detailWebView.setVideo_fullView(activity.videoFullView);
        // 在UserAgent前追加应用标识
        detailWebView.getSettings().setUserAgentString(AppInfo.getUserAgentPrefix() + detailWebView.getSettings().getUserAgentString());
        //health
        healthSaidList = (RecyclerView) rootView.findViewById(R.id.rv_health_said);

        // haitaoWebView gets JavaScript, script-opened windows and multiple windows; the plain
        // WebViewClient keeps link navigation inside the WebView.
        haitaoWebView = (WebView) rootView.findViewById(R.id.product_activity_haitao_webView);
        haitaoWebView.getSettings().setJavaScriptEnabled(true); //設置打開javascript支持
        haitaoWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);   //支持通過JS打開新窗口
        haitaoWebView.getSettings().setSupportMultipleWindows(true);
        haitaoWebView.setWebViewClient(new WebViewClient());
        haitaoWebView.setWebChromeClient(new WebChromeClient());

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_webview_load_error);
        tipsText = (TextView) rootView.findViewById(R.id.tv_protips);
        tipsRoot = (LinearLayout) rootView.findViewById(R.id.ll_tips_root);
        // 通用药品说明书
        instructionsWebView = (WebView) rootView.findViewById(R.id.product_instructions_webView);
        // 商品规格参数
        specWebView = (WebView) rootView.findViewById(R.id
                .product_activity_product_spec_webView);
        // The spec WebView renders HTML passed in as a string: wide viewport with overview mode
        // fits the page to the width, zoom is on but the on-screen buttons are hidden.
        WebSettings specSettings = specWebView.getSettings();
        specSettings.setJavaScriptEnabled(true);
        // 设置能够显示放大缩小的按钮
        specSettings.setBuiltInZoomControls(true);
        specSettings.setUseWideViewPort(true);
        // 设置支持放大缩小
        specSettings.setSupportZoom(true);
        // 设置和原网页稳定大小
        specSettings.setLoadWithOverviewMode(true);

        // DOM storage and network loads and images are allowed so the spec HTML can pull remote
        // resources.
        specSettings.setDomStorageEnabled(true);
        // 设置允许加载网络图片
        specSettings.setBlockNetworkImage(false);
        // 设置可以加载网络资源
        specSettings.setBlockNetworkLoads(false);
        specSettings.setDisplayZoomControls(false);
        // 设置默认文本编码
        specSettings.setDefaultTextEncodingName("UTF -8");
        // 不使用垂直滚动条
        specWebView.setVerticalScrollBarEnabled(false);
        // Only horizontal scrolling shows a bar, since wide tables scroll sideways while vertical
        // scrolling belongs to the enclosing layout.
        specWebView.setVerticalScrollbarOverlay(false);
        // 显示水平滚动条
        specWebView.setHorizontalScrollBarEnabled(true);
        // 水平滚动条覆盖在内容上
        specWebView.setHorizontalScrollbarOverlay(true);
        // No over-scroll glow, so the WebView's edge effect does not compete with the surrounding
        // scroll views.
        specWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Container around the detail WebView that tab 0 shows and the other tabs hide.
        webViewDetailContainer = (LinearLayout) rootView.findViewById(R.id.ll_webview_detail);

        // 底部组件
        tabBar = (ProductTabBar) rootView.findViewById(R.id.product_tabbar);
        // tabSelectListener is a field initializer, so it is already set when the tab bar receives
        // it.
        tabBar.setCallBack(tabSelectListener);

        // 顶部ScrollView常规事件监听
        scrollView = (TransparentScrollView) rootView.findViewById(R.id.new_product_scrollView);
        // Passes whatever setScrollChangedListener stored before this point, which may be null.
        scrollView.setOnScrollViewChangedListener(scrollChangedListener);

        // 店铺信息
        storeLayout = (LinearLayout) rootView.findViewById(R.id.llProductStore);
        // 底部拉起标题
        pullUpView = rootView.findViewById(R.id.new_product_up_pull);

        // 根据详情页加载结果切换错误页
        detailWebView.setOnWebViewListener(new ShipinWebview.WebViewListener() {
            // Successful loads show the detail WebView and hide the error layout; onLoadError does
            // the reverse, and progress updates are ignored.
            @Override
            public void onPageLoaded(WebView webView) {
                hideWebViewError();
            }

            @Override
            public void onLoadError(WebView webView) {
                showWebViewError();
            }

            @Override
            public void onProgress(WebView webView, int progress) {
            }
        });
    }


    /**
     * Asks the coupon service for a reminder on this item; only a reply with isLayer equal to 1
     * shows the notice for 6000 ms and reports a click, and errors are ignored.
     */
    public void requestCouponRemind(String id, String type, String price) {
        CouponRepository repository = new CouponRepository();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("itemId", id); // 商品ID
        params.put("type", type);  // 商品类型
        params.put("price", price); // 商品价格
        repository.getCouponRemind(params, new ApiListener<CouponRemindVO>() {

            @Override
            public void onSuccess(@NonNull CouponRemindVO data) {
                // Any isLayer other than 1, or a missing activity, ends the callback without
                // showing anything.
                if (1 != data.getIsLayer() || null == activity) {
                    return;
                }
                //显示成功的优惠券
                activity.showCouponNotice(6000L, data);
                ReportUtils.reportClick("I3023");
            }

            @Override
            public void onError(String errorCode, String msg, @NonNull Throwable error) {
            }
        });
    }

    /**
     * 当前展示的商品图片
     */
    public ImageView getProductImage() {
        // Delegates to the zone fragment each call, so it reflects the image on screen now.
        return productZoneFragment.getCurrentImageView();
    }

    /**
     * Creates the Handler on first use with this fragment as callback; it binds to the looper of
     * the calling thread, which is the main thread when onCreateView calls it.
     */
    public Handler getHandler() {
        if (null == handler) {
            handler = new Handler(this);
        }
        return handler;
    }

    /**
     * 加载商品系列属性并展示
     */
    public void loadAnalysis() {
        // Sends the product id as itemcode together with the province id and shows the progress
        // dialog for the call.
        Map<String, Object> param = new HashMap<>();
        param.put("itemcode", activity.product.id);
        param.put("province", AppConfig.getProvinceId());
        activity.showProcessDialog();
        ProductService service = new ProductService();
        service.getProductSeries(param, new ApiListener<String>() {

            @Override
            public void onSuccess(@NonNull String data) {
                // The dialog is dismissed before parsing, so a parse failure leaves no dialog
                // open; the exception is only printed and the series dialog is not opened.
                activity.dismissProcessDialog();
                try {
                    JSONObject jObj = new JSONObject(data);
                    SkuAttributeParser parser = new SkuAttributeParser();
                    // The parsed attributes are cached on activity.seriesUtil, which showAnalysis
                    // uses on later calls instead of requesting again.
                    activity.seriesUtil = parser.buildAttributes(jObj);
                    activity.openSeriesFromDialog(activity.seriesUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String msg, @NonNull Throwable error) {
                // On error the dialog is dismissed and nothing else happens.
                activity.dismissProcessDialog();
            }
        });
    }

    /***
     * 加载慢病商品的广告
     */
    public void loadSlowDiseaseAd(final String itemId) {
        // On success the ad image and link go to attributeFragment; on error the ad is hidden;
        // both skip the call when attributeFragment is null.
        UserCenterRepository repository = new UserCenterRepository();
        repository.getSlowDiseaseBuyAd(itemId, new ApiListener<SlowDiseaseBuyAdVO>() {
            @Override
            public void onSuccess(@NonNull SlowDiseaseBuyAdVO data) {
                if (data != null) {
                    if (attributeFragment != null)
                        attributeFragment.showSlowDiseaseAd(data.img, data.url);
                }
            }

            @Override
            public void onError(String errorCode, String msg, @NonNull Throwable error) {
                if (attributeFragment != null)
                    attributeFragment.hideSlowDiseaseAd();
            }
        });
    }

    /*****
     * 显示猜你喜欢
     */
    public void showSeeSeeGoods(ArrayList<ProductSellingGoodsBean> mList) {
        // Does nothing before activity is set; brandFragment receives the list as its hot-sale
        // data and the grid is bound only once rootView exists.
        if (null != activity) {
            if (brandFragment != null) {
                brandFragment.setHotSaleData(mList);
            }
            if (null == seeSeeAdapter) {
                seeSeeAdapter = new SellingGoodsAdapter2(activity, mList);
            }
            if (null != rootView) {
                ((GridView) rootView.findViewById(R.id.gv_see_see))
                        .setAdapter(seeSeeAdapter);
            }

        }
    }

    /**
     * Replaces any earlier arguments with a new Bundle holding msg and returns this fragment.
     */
    public Fragment withMessage(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        this.setArguments(bundle);
        return this;
    }

    /**
     * The first call fetches and parses the series; once activity.seriesUtil is set, later calls
     * open the dialog from the cached value.
     */
    public void showAnalysis() {
        if (null == activity.seriesUtil) {
            loadAnalysis();
        } else {
            activity.openSeriesFromDialog(activity.seriesUtil);
        }
    }

    /**
     * Only resets the detail WebView's loaded state; it does nothing before initViews has found
     * the view.
     */
    public void destroyDetailWebView() {
        if (null != detailWebView) {
            detailWebView.resetPageLoaded();
        }
    }

    public void setScrollChangedListener(TransparentScrollView.OnScrollViewChangedListener listener) {
        // Must be called before onViewCreated, because initViews is the only place the listener is
        // handed to scrollView.
        scrollChangedListener = listener;
    }


    // 屏蔽所有触摸效果
    private class ConsumeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Returning true marks every touch as handled by this listener.
            return true;
        }
    }

    /**
     * Requires initViews to have run, since scrollView is found there.
     */
    public void setScrollingEnabled(boolean enabled) {
        scrollView.setScrollingEnable(enabled);
    }

    public void setScrollingEnabledWithOffset(boolean enabled, int offsetY) {
        scrollView.setScrollingEnable(enabled);
        // When disabling, fling(0) first stops any fling still running, then the view jumps by
        // offsetY, e.g. -50 moves it up 50 pixels; enabling only flips the flag.
        if (!enabled) {
            scrollView.fling(0);
            scrollView.scrollBy(0, offsetY);
        }
    }

    // 滚动到图文详情时加载详情
    private ProductScrollView.WebViewScrollListener scrollToWebViewListener =
            new ProductScrollView.WebViewScrollListener() {
                // Reaching the web view area asks the activity to load the product description.
                @Override
                public void onReachWebView() {
                    activity.loadProductDesc();
                }
            };

    // 滚动状态确定时调用
    private ProductScrollView.StateListener scrollStateListener =
            new ProductScrollView.StateListener() {
                @Override
                public void onStateChanged(boolean atTop) {
                    // The hint TextView is looked up in rootView on every state change.
                    final TextView pullupView = (TextView) rootView.findViewById(R.id
                            .fragment_view_up_pull_content);
                    atBottom = atTop;
                    if (atTop) {
                        activity.tabLayout.setVisibility(View.GONE);
                        activity.titleText.setVisibility(View.VISIBLE);
                        pullupView.setText("继续上拉，显示图文详情");
                    } else {
                        // On the detail side the tab layout replaces the title and the header
                        // alpha is set to full.
                        activity.titleText.setVisibility(View.GONE);
                        activity.tabLayout.setVisibility(View.VISIBLE);
                        pullupView.setText("继续下拉，收起图文详情");
                        activity.setHeaderAlpha(1.0f);
                        ReportUtils.reportClick("I0075");
                        ReportUtils.reportClick("I0092");
                        // The tips bar shows the product's drugPrompt when there is one and is
                        // hidden otherwise, including when no product is loaded.
                        if (activity.product != null && !TextUtils.isEmpty(activity.product.drugPrompt)) {
                            tipsText.setText(activity.product.drugPrompt);
                            tipsRoot.setVisibility(View.VISIBLE);
                        } else {
                            tipsRoot.setVisibility(View.GONE);
                        }

                        // Health-said data is requested only while no items are held and a product
                        // exists.
                        if (healthSaidItems.size() == 0 && activity.product != null) {
                            final String id = activity.product.id;
                            ShopApiClient shopApiClient = new ShopApiClient();
                            shopApiClient.fetchHealthSaid(id, new ApiListener<HealthSaidRecommendVO>() {
                                @Override
                                public void onSuccess(@NonNull HealthSaidRecommendVO healthSaidRecommendVO) {
                                    // Only a non-empty list replaces the items; an empty or
                                    // missing list leaves the RecyclerView as it was.
                                    if (healthSaidRecommendVO.getInfoList() != null && healthSaidRecommendVO.getInfoList().size() > 0) {
                                        if (healthSaidItems.size() > 0)
                                            healthSaidItems.clear();
                                        healthSaidItems.addAll(healthSaidRecommendVO.getInfoList());
                                        healthSaidList.setVisibility(View.VISIBLE);
                                        // Each successful reply builds a new adapter and a new
                                        // header over the shared item list.
                                        BaseQuickAdapter<HealthSaidRecommendVO.InfoListBean, BaseViewHolder> adapter = new HealthSaidAdapter(healthSaidItems);
                                        View header = LayoutInflater.from(activity).inflate(R.layout.layout_prodetail_health_said_header, null);
                                        LinearLayout more = (LinearLayout) header.findViewById(R.id.layout_health_said_recommend_all);
                                        // The "more" link gets a click handler only for a
                                        // non-blank more URL, and repeat taps within 1000 ms are
                                        // ignored.
                                        if (!StringUtils.isBlank(healthSaidRecommendVO.getMoreUrl())) {
                                            ClickUtils.applySingleDebouncing(more, 1000L, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = H5Navigator.createH5Intent(activity, healthSaidRecommendVO.getMoreUrl());
                                                    intent.putExtra("condition", healthSaidRecommendVO.getMoreUrl());
                                                    intent.putExtra("is_duokebao_should_show", false);
                                                    intent.putExtra("has_top_title", false);
                                                    startActivity(intent);
                                                    ReportUtils.reportClick("I0127");
                                                }
                                            });

                                        }
                                        adapter.addHeaderView(header);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                        layoutManager.setAutoMeasureEnabled(true);
                                        healthSaidList.setLayoutManager(layoutManager);
                                        // Nested scrolling is off so the list scrolls with its
                                        // enclosing scroll view instead of on its own.
                                        healthSaidList.setNestedScrollingEnabled(false);
                                        healthSaidList.setAdapter(adapter);
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String msg, @NonNull Throwable error) {
                                    // On error the code is logged and the list is hidden; items
                                    // stay empty, so the next switch to this panel retries.
                                    Logger.error("健康说数据---onError->" + errorCode);
                                    healthSaidList.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            };

    public ProductTabBar.TabSelectListener tabSelectListener = new ProductTabBar.TabSelectListener() {
        // Whether the current selection should reload content; recomputed at the start of each
        // call.
        private boolean changed;

        @Override
        public void onTabSelected(int index, boolean fromUser) {
            // changed is true for a programmatic selection or a user tap on a different tab, e.g.
            // with currentTab 0 a user tap on 0 leaves it false, while a programmatic select of 0
            // sets it true.
            changed = false;
            if ((fromUser && currentTab != index) || !fromUser) {
                currentTab = index;
                changed = true;
            }
            switch (index) {
                // Tab 0 shows the detail container; on change it asks the activity for the
                // description when productDesc is blank, otherwise loads productDescUrl.
                case 0:
                    webViewDetailContainer.setVisibility(View.VISIBLE);
                    specWebView.setVisibility(View.GONE);
                    instructionsWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.GONE);
                    if (changed) {

                        if (StringUtils.isBlank(activity.productDesc)) {
                            activity.loadProductDesc();
                        } else {
                            loadDetailUrl();
                        }
                    }
                    break;
                case 1:
                    // Tabs 1 and 2 report the selection each time they are chosen, even when
                    // nothing reloads.
                    HashMap<String, String> instructionsParams = new HashMap<>();
                    instructionsParams.put("itemId", "I0093");
                    instructionsParams.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(instructionsParams);

                    webViewDetailContainer.setVisibility(View.GONE);
                    instructionsWebView.setVisibility(View.VISIBLE);
                    specWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.GONE);
                    if (changed) {
                        // Instructions HTML is loaded as a string with an about:blank base; if
                        // blank, the WebView keeps whatever it had.
                        if (!StringUtils.isBlank(activity.instructionsHtml)) {
                            instructionsWebView.loadDataWithBaseURL(
                                    "about:blank",
                                    activity.instructionsHtml, "text/html", "utf-8",
                                    null);
                        }
                    }
                    break;
                case 2:
                    HashMap<String, String> params = new HashMap<>();
                    params.put("itemId", "I0094");
                    params.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(params);


                    webViewDetailContainer.setVisibility(View.GONE);
                    specWebView.setVisibility(View.VISIBLE);
                    instructionsWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.GONE);
                    if (changed) {
                        // A blank specParams asks the activity to load the description instead of
                        // rendering the spec here.
                        if (StringUtils.isBlank(activity.specParams)) {
                            activity.loadProductDesc();
                        } else {
                            specWebView.loadDataWithBaseURL("about:blank",
                                    activity.specParams, "text/html",
                                    "utf-8", null);
                        }
                    }

                    break;
                // Tab 3 loads haiTaoInfoUrl into haitaoWebView on change if it is not blank; any
                // other index updates currentTab but changes no visibility.
                case 3: {
                    webViewDetailContainer.setVisibility(View.GONE);
                    specWebView.setVisibility(View.GONE);
                    instructionsWebView.setVisibility(View.GONE);
                    haitaoWebView.setVisibility(View.VISIBLE);
                    if (changed) {
                        if (!StringUtils.isBlank(activity.haiTaoInfoUrl)) {
                            haitaoWebView.loadUrl(activity.haiTaoInfoUrl);
                        }
                    }

                    break;
                }
            }
        }
    };

    /**
     * Requires initViews to have run; the detail WebView and the error layout are never visible
     * together.
     */
    public void showWebViewError() {
        detailWebView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void hideWebViewError() {
        detailWebView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the package area (its container), for a product with neither a package nor a sales activity.
     */
    public void hidePackageSection() {
        // Hides the package container by id, so packageFragment stays attached but unseen.
        rootView.findViewById(R.id.product_activity_product_package).setVisibility(View.GONE);
    }

    /**
     * 立即购买跳转的方法
     */
    public void openComboPage() {
        // Does nothing while the activity is waiting on login; otherwise opens the combo page with
        // -1 and false.
        if (activity.awaitingLogin) {
            return;
        }

        activity.openComboPage(activity.relatedProducts,
                activity.stockByCombo, -1, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with this what value are handled, and only while the fragment is attached
        // and obj is not null.
        if (msg.what == 213324 && getActivity() != null) {
            if (msg.obj != null) {
                // The message's info is used only for the seller type and store block; buy limits
                // and catalog come from activity.product.
                ProductDetailInfo info = (ProductDetailInfo) msg.obj;
                boolean isCrossBorder = Goods.isCrossBorderType(activity.product.prescription);

                // Minimum and maximum buy counts are copied from the product before the catalog
                // state is reported.
                activity.minBuyNum = activity.product.getMoq();
                activity.maxBuyNum = activity.product.getLimitcount();
                activity.product.isSpecial();
                int buyType = activity.product.buyType;
                // A secondCatalogId of -1 makes bigCatalogId be used instead.
                if (activity.product.secondCatalogId != -1) {
                    activity.onUserStateChanged(
                            activity.product.secondCatalogId,
                            activity.product.prescription, buyType);
                } else {
                    activity.onUserStateChanged(
                            activity.product.bigCatalogId,
                            activity.product.prescription, buyType);
                }

                // 设置店铺的信息
                if (info.sellerType.equals("vender")) {
                    showStoreInfo(info);
                }

                // Set before binding so that a later onViewCreated skips initViews and
                // initFragments, even if bindProductDetail takes its empty-product path.
                initialized = true;
                bindProductDetail();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
                             Bundle savedInstanceState) {
        // The handler exists before any bind message can be handled.
        handler = getHandler();
        if (rootView == null) {
            // Inflated without a parent on the first call only; later calls return the same view
            // and its already-configured children.
            rootView = inflater.inflate(R.layout.new_product_index, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String string = getArguments().getString("msg");

        // Views and child fragments are built only while no product detail has been bound.
        // handleMessage sets initialized to true, so a view recreated after binding skips
        // initViews and initFragments: onCreateView hands back the same bound layout.
        if (!initialized) {
            initViews();
            initFragments();
        }
    }

    public void onPageReady() {

    }

    /**
     * Visibility changes resume or pause the detail WebView by calling its public onResume or
     * onPause method through reflection; any failure is printed and ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // detailWebView must already be found by initViews, or the call fails inside the
                // try and only the stack trace is printed.
                Method m = detailWebView.getClass().getMethod("onResume");
                m.invoke(detailWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method m = detailWebView.getClass().getMethod("onPause");
                m.invoke(detailWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取商品详情页广告条
     *
     * @param itemId productId
     */
    public void loadProductBanner(String itemId) {

        // Besides the item id, the page code and homepage version sent are the same on every call.
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("pageCode", "YYW_PRODUCT_DETAIL");
        params.put("homepageVersion", "1");
        ProductService service = new ProductService();
        service.getProductTagBanner(params, new ApiListener<ProductTagBanner>() {

            @Override
            public void onSuccess(@NonNull ProductTagBanner productTagBanner) {
                // A reply without a banner changes nothing; a banner with a blank picture hides
                // the ad, and one with a picture shows it in attributeFragment.
                if (productTagBanner.getProductBanner() != null) {
                    ContentBeanVO contentBeanVO = productTagBanner.getProductBanner();
                    if (!StringUtils.isBlank(contentBeanVO.getPic())) {
                        if (attributeFragment != null) {
                            attributeFragment.showCareBaoAd(contentBeanVO.getPic(), contentBeanVO);
                        }
                    } else {
                        if (attributeFragment != null) {
                            attributeFragment.hideAdBanner();
                        }
                    }

                }
            }

            @Override
            public void onError(String errorCode, String msg, @NonNull Throwable error) {
                // A failed request hides the banner area.
                if (attributeFragment != null) {
                    attributeFragment.hideAdBanner();
                }
            }
        });
    }
}
