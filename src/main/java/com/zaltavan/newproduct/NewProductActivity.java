/*
 * Drives a product detail screen. It reads a product id or scanned barcode from the launching
 * intent, builds request parameters and fetches the base product record. It then starts parallel
 * requests for description, promotions, discussion, combos and member status, all writing into the
 * shared product object. Each request sets a loaded flag; a background timer polls the flags and
 * posts message 321354 to handler, and handleMessageById then adds the comment and detail pages,
 * requests the main item's stock and refreshes the buy bar. Scrolling drives header fading and tab
 * selection, beside a floating widget popup, queued guide overlays and favorites mirrored through
 * a local broadcast.
 */
package com.zaltavan.newproduct;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.JsonUtils;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.calsario.Statistics;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltavan.BaseConsultPharmacistActivity;
import com.zaltavan.R;
import com.zaltavan.adapter.SellingGoodsAdapter;
import com.zaltavan.analysis.ComboParser;
import com.zaltavan.analysis.FreightTimeParser;
import com.zaltavan.analysis.KeyedBeanMaps;
import com.zaltavan.analysis.ProductDetailParser;
import com.zaltavan.analysis.SuggestInfo;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.api.vo.ComboInfoDetailVO;
import com.zaltavan.api.vo.ComboInfoVO;
import com.zaltavan.api.vo.ComboVO;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.api.vo.FramesBeanVO;
import com.zaltavan.api.vo.GetCanToUseVO;
import com.zaltavan.api.vo.NewProductDetailActVo;
import com.zaltavan.api.vo.NewProductDetailDiscussVo;
import com.zaltavan.api.vo.NewProductDetailOriginalVo;
import com.zaltavan.api.vo.NewProductInstockVo;
import com.zaltavan.api.vo.NewProductRecommendVo;
import com.zaltavan.api.vo.ProductDescVO;
import com.zaltavan.api.vo.ResourceLocationsBeanVO;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.api.vo.UserCenterActivityVO;
import com.zaltavan.api.vo.YYVipVO;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ItemDetail;
import com.zaltavan.bean.OrderData;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.ProductSellingGoodsBean;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.bean.ServiceItem;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.fragment.ProductNavFragment;
import com.zaltavan.fragment.callback.ProductSelectCallback;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.NetworkErrorUtils;
import com.zaltavan.network.AddressService;
import com.zaltavan.network.ComboRepository;
import com.zaltavan.network.ProductService;
import com.zaltavan.network.UserCenterRepository;
import com.zaltavan.network.VipService;
import com.zaltavan.newproduct.adapter.NewProductPagerAdapter;
import com.zaltavan.newproduct.fragment.CommentFragment;
import com.zaltavan.newproduct.fragment.DetailsFragment;
import com.zaltavan.newproduct.fragment.FragmentReplacer;
import com.zaltavan.newproduct.fragment.InstructionFragment;
import com.zaltavan.newproduct.fragment.NewProductBaseFragment;
import com.zaltavan.newproduct.fragment.NewProductFragmentOfAddCar;
import com.zaltavan.newproduct.fragment.NewProductFragmentOfShowProductInformation;
import com.zaltavan.newproduct.fragment.ProductFragment;
import com.zaltavan.newproduct.view.ProductViewPager;
import com.zaltavan.newproduct.view.SlidingTabLayout;
import com.zaltavan.newproduct.view.TransparentScrollView;
import com.zaltavan.request.params.NetworkHelper;
import com.zaltavan.request.params.Params;
import com.zaltavan.request.params.RequestFactory;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppState;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.DateInfoUtil;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.HtmlUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.RecommendCache;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.view.OneButtonCountdownDialog;
import com.zaltavan.view.ShareDialog2;
import com.zaltavan.view.ShipinWebview;
import com.zaltavan.view.StockoutDialog;


import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NewProductActivity extends BaseConsultPharmacistActivity implements ProductNavFragment.ProductNavListener {

    /**
     * Header icon sets, filled by loadIconDrawables. The float drawables are used while
     * transparentMode is true and the solid ones afterwards. Indexes are fixed as read by
     * updateTopIcons and updateCollectIcon: 0 back, 1 share, 2 menu, 3 not collected, 4 collected.
     */
    private static Drawable[] solidIcons;
    private static Drawable[] floatIcons;
    private static final String TAG = NewProductActivity.class.getSimpleName();
    /**
     * The two id arrays must keep the same length and slot order, because both drawable arrays are
     * read with the same index constants.
     */
    private static int[] solidIconIds = {R.drawable.icon_back_u, R.drawable.icon_share_u, R.drawable.icon_menu_u, R.drawable.ic_collect_prodetail, R.drawable.ic_colleted_prodetail};
    private static int[] floatIconIds = {R.drawable.icon_back_u_float, R.drawable.icon_share_u_float, R.drawable.icon_menu_u_float, R.drawable.ic_collect_prodetail_float, R.drawable.ic_colleted_prodetail_float};

    public SlidingTabLayout tabLayout;
    public FrameLayout videoFullView;
    private LinearLayout stockoutLayout;
    private ViewGroup widgetRoot;
    private TextView stockoutDescText;
    private ImageView widgetIcon;
    private RequestFactory requestFactory;
    private ImageView shakeTipView;
    private Params params;
    private PopupWindow widgetPopup;
    public TextView titleText;
    public TextView commentTitleText;
    public ArrayList<ProductDetailVO> relatedProducts;
    /**
     * Stock lookups for the combo groups. loadStock creates each map on first use and fills it for
     * requests 37896 to 37899, while the matching handler messages replace the whole map with the
     * parsed result instead.
     */
    public KeyedBeanMaps stockByCombo;
    public KeyedBeanMaps stockByLhyy;
    public KeyedBeanMaps stockByYyy;
    public KeyedBeanMaps supplyStock;
    /**
     * Rebuilt by every loadStock call into comma-separated request values; product numbers A and B
     * with prescriptions 16 and 13 give "A,B" and "A_16,B_13".
     */
    private StringBuilder productNoList;
    private StringBuilder prescriptionList;
    public RecommendCache seriesUtil;
    public int voStock;
    private ImageView collectIcon;
    private OneButtonCountdownDialog couponDialog;
    private ImageView backIcon;
    public ShipinWebview videoWebview;
    private ImageView menuIcon;
    public StatisticsVO pageStatistics;
    public String productId;
    public String barcode;
    private GridView bfdGrid;
    private View bfdEmptyView;
    private Disposable timerDisposable;
    public ProductFragment productFragment;
    public DetailsFragment detailsFragment;
    public int pendingIndex;
    public CommentFragment commentFragment;
    public NewProductFragmentOfAddCar addCartFragment;
    public InstructionFragment instructionFragment;
    public String pendingText;
    private ImageView shareIcon;
    public StockoutDialog stockoutDialog;
    /**
     * Scroll view height and its child's height, cached on every scroll event and reused by
     * scrollToTab. Both stay 0 until the first scroll event, so scrollToTab skips its jump before
     * then.
     */
    private int viewHeight;
    public boolean isPlusMember;
    private int contentHeight;
    /**
     * While true, the scroll listener returns at once, so neither tab selection nor header alpha
     * follow scrolling. handleBack always clears it.
     */
    private boolean scrollLocked;
    View emptyView;
    public String productDesc;
    private Map requestParams;
    public String productDescUrl;
    public String specParams;
    public String extraText;
    public String haiTaoInfoUrl;
    /**
     * Set while a description request is in flight so loadProductDesc does not start a second one.
     * applyProductDesc clears it on success and on failure.
     */
    public boolean descRequested;
    /**
     * Recommendation guards: the loading flags block duplicate requests and are cleared both by
     * the listener callbacks and by handler messages 24324 and 231990.
     */
    public boolean lowerRecommendLoading;
    public boolean recommendLoading;
    public boolean recommendLoaded;
    public boolean lowerRecommendLoaded;
    public OrderData seriesVo;
    public ArrayList<ProductSellingGoodsBean> recommendList;
    public ProductViewPager productPager;
    private NewProductPagerAdapter pagerAdapter;
    public FragmentReplacer fragmentHelper;
    /**
     * Pages of the view pager. It starts with productFragment only; message 321354 appends
     * commentFragment and detailsFragment, so its size (2 or 3) decides how back presses and
     * comment scrolling behave.
     */
    private List<NewProductBaseFragment> fragmentList = new ArrayList<>();
    /**
     * Set for official items or pageType 1; applyProductDesc reads it to keep the review tab
     * titled 问答.
     */
    private boolean questionTabShown = false;
    public int bottomBarIndex = 0;
    /**
     * Purchase ceiling. It is 100 by default, replaced by the storenum extra (default 1) in
     * parseIntent, then clamped to the reported stock count in applyStock.
     */
    public int maxBuyNum = 100;
    public boolean isBarcodeScan = false;
    public boolean awaitingLogin = false;
    public String baseProductId;
    public boolean fromLink = false;
    public String homeTarget;
    private String rawParams;
    private boolean hasRawParams = false;
    public String arriveTimeTip = "";
    /**
     * Captured when the instance is constructed, so it holds whatever handler refers to at that
     * moment.
     */
    public Handler mainHandler = handler;
    public int minBuyNum = 1;
    public int officialFlag = 0;
    public String instructionsHtml;
    public View bottomBar;
    /**
     * Keeps message 321354 from appending the comment page a second time when the page is
     * reloaded.
     */
    private boolean tabsInitialized = false;
    public List<ProductSelectCallback> fragmentListeners = new ArrayList<>();
    public int screenWidth = 0;
    /**
     * Scroll distance over which the header goes from transparent to solid: screen width minus the
     * sliding tab height, set in onCreate. A 1080 px screen with a 144 px tab height gives 936.
     */
    public int scrollRange = 0;
    public ArrayList<ProductSellingGoodsBean> lowerRecommendList = new ArrayList<>();
    public boolean pharmacistMode = false;
    public int widgetType = 0;
    /**
     * Completion flags for the loads started by loadProductData and loadVipStatus. Each is set on
     * success and on error, so a failed request never holds back startLoadCheck. loadProductData
     * resets the first five; vipLoaded is not reset there.
     */
    private boolean descLoaded = false;
    private boolean actLoaded = false;
    private boolean discussLoaded = false;
    private boolean comboLoaded = false;
    private boolean instockLoaded = false;
    private boolean vipLoaded = false;
    /**
     * couponLoaded and stockChecked must both be true before message 39864 adds the coupon view.
     */
    private boolean couponLoaded = false;
    private boolean stockChecked = false;
    /**
     * True while the header shows float icons, that is while the last scroll offset is at most
     * half of scrollRange.
     */
    private boolean transparentMode = true;
    /**
     * Last reported scroll offset of the product page. isAllLoaded treats any value other than 0
     * as not ready, so guides only appear at the top.
     */
    public int scrollY = 0;
    private int instructionHeight = 0;
    /**
     * Guide types waiting while another overlay is visible. Keys and values are the same type
     * number: 1 instruction, 2 widget, 3 common match, matching the preference keys written in
     * showGuide.
     */
    private Map<Integer, Integer> guideQueue = new HashMap<>();
    private boolean guideShowing = false;
    private boolean instructionReady = false;
    private boolean widgetEnabled = false;
    /**
     * Content of the first frame found by loadShakeContent. It supplies the countdown, shake and
     * tip durations as numeric strings.
     */
    private ContentBeanVO shakeContent = null;
    /**
     * Limits the shake animation to once per activity instance, on top of the daily count checked
     * in checkShakeShown.
     */
    private boolean shakeShown = false;
    /**
     * Opposite switches for scroll reporting. Reaching the comments sets commentReached and clears
     * scrollHintShown, and leaving them does the reverse, so each report fires once per crossing.
     * initRequest resets both.
     */
    private boolean commentReached = false;
    private boolean scrollHintShown = false;
    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager.
     */
    private CollectStatusReceiver collectReceiver = new CollectStatusReceiver();
    private boolean hasHaiTaoTab = false; //是否包含海淘tab
    public boolean isPrescriptionProduct = false; // 是否是处方药
    public boolean inShoppingList = false;
    public String listTitle = "";
    public String listDesc = "";
    public String listType = "";


    /**
     * Fixed labels for the shopping-list feature, set at the very start of onCreate before any
     * view or request exists.
     */
    private void initShoppingList() {
        inShoppingList = true;
        listType = "2";
        listTitle = "购药清单";
        listDesc = "加入购药清单";
    }

    public PopupWindow getWidgetPopup() {
        return widgetPopup;
    }

    /**
     * 更新detail里面的tab控件
     */
    private void updateDetailTabs() {
        try {
            // With the extra tab, the detail bar gets types 0 and 3. Without it, the bar is hidden
            // and only the default content remains.
            if (hasHaiTaoTab) {
                ArrayList<Integer> arrayList = new ArrayList<>();
                arrayList.add(0);
                arrayList.add(3);      // 海淘
                detailsFragment.tabBar.setProTabBarTypeList(arrayList);
            } else
                detailsFragment.tabBar.setVisibility(View.GONE);
            // Re-selecting the current tab without animation makes the fragment redraw for the new
            // tab set. Exceptions, for example from a tab bar not created yet, are printed and
            // ignored.
            detailsFragment.tabListener.onTabSelected(detailsFragment.selectedTab, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the favorite flag in step with favorite changes broadcast in this process, including
     * the ones this activity sends itself. Only the flag changes; the icon is redrawn later by
     * updateCollectIcon, for example when message 321354 is handled.
     */
    private class CollectStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "collect_changed_action".equals(intent
                    .getAction())) {
                String productIdD = intent.getStringExtra("productId");
                boolean status = intent.getBooleanExtra("collectStatus", false);
                Logger.error("接收到广播收藏:" + productIdD + " : " + status + ",当前的商品信息:" + product.id);
                // Broadcasts for other products are ignored, so several open detail screens each
                // react only to their own item.
                if (!StringUtils.isBlank(productIdD) && productIdD.equals(product.id)) {
                    Logger.error("接收到广播收藏，刷新收藏状态信息----->" + productIdD);
                    setFavorite(status);
                }
            }
        }
    }

    /**
     * Recommendations for the empty page after a barcode scan. showEmptyView looks up bfdGrid and
     * bfdEmptyView just before calling this, and the callback writes to both.
     */
    private void loadBfdGrid() {
        if (product != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("itemId", product.id);
            params.put("province", AppConfig.getProvinceId());
            params.put("catid", product.catalogId);
            new ProductService().getProductRecommend(params, new ApiListener<NewProductRecommendVo>() {
                @Override
                public void onSuccess(@NonNull NewProductRecommendVo newProductRecommendVo) {
                    if (newProductRecommendVo != null && newProductRecommendVo.itemList != null) {
                        ArrayList<ProductSellingGoodsBean> list = (ArrayList<ProductSellingGoodsBean>) newProductRecommendVo.itemList;
                        // An empty list hides bfdEmptyView and a non-empty one shows it; the grid
                        // gets a three-column adapter either way.
                        if (list.size() <= 0) {
                            bfdEmptyView.setVisibility(View.GONE);
                        } else {
                            bfdEmptyView.setVisibility(View.VISIBLE);
                        }
                        bfdGrid.setNumColumns(3);
                        SellingGoodsAdapter adapter = new SellingGoodsAdapter(NewProductActivity.this, list, "mgkg");

                        bfdGrid.setAdapter(adapter);
                    }
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable throwable) {
                    showToastMessage("推荐商品数据获取失败");
                }
            });
        }
    }

    /**
     * Parses the JSON discussion payload of message 213326 into the same product fields as
     * loadDiscuss. Only the first question and its first answer are kept. When the comment list is
     * missing or empty, product.serviceItems keeps its earlier value.
     */
    private void parseDiscuss(Object data) {
        JSONObject jo = (JSONObject) data;
        product.userGradeCount = jo.optInt("usergradecount");
        JSONObject question = jo.optJSONObject("first_question");
        if (question != null) {

            SuggestInfo ai = new SuggestInfo();

            String userName = question.optString("ask_user_nickname");
            String content = question.optString("content");
            String time = question.optString("create_time");
            ai.title = content;
            ai.description = time;
            // 获取回答
            JSONArray answerArray = question.optJSONArray("answer_list");
            if (answerArray != null && answerArray.length() > 0) {
                JSONObject answer = answerArray.optJSONObject(0);

                SuggestInfo.TextLink link = new SuggestInfo.TextLink();
                String s_reanswer = answer.optString("answer_user_nickname");
                String content_answer = answer.optString("content");
                String create_answertime = answer.optString("create_time");
                // The answerer's nickname goes into link.url and the answer text into link.text;
                // code reading SuggestInfo.TextLink depends on this mapping.
                link.url = s_reanswer;
                link.text = content_answer;
                ai.link = link;
            }

            product.analysisData = ai;
        }
        JSONArray comments = jo.optJSONArray("comment_list");
        if (comments != null && comments.length() > 0) {
            ArrayList<ServiceItem> comment_list = new ArrayList<ServiceItem>();
            // Each comment maps grade to type, releaseDate to url, userName to title and isVip to
            // enabled.
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.optJSONObject(i);
                ServiceItem serviceItem = new ServiceItem();
                serviceItem.content = comment.optString("content");  // 评论内容
                serviceItem.type = comment.optInt("grade");
                serviceItem.url = comment.optString("releaseDate");
                serviceItem.title = comment.optString("userName");  //用户名
                serviceItem.enabled = comment.optBoolean("isVip");
                comment_list.add(serviceItem);
            }
            product.serviceItems = comment_list;
        }
    }

    /**
     * Starts the second wave of loading once the base record is parsed. It clears five flags, then
     * launches description, promotion, discussion and combo requests. The factory request posts
     * message 33322, the only place instockLoaded becomes true, so the load check also waits for
     * that reply.
     */
    private void loadProductData() {
        updatePrescriptionFlag();
        showProcessDialogNoCancel();
        descLoaded = false;
        actLoaded = false;
        discussLoaded = false;
        comboLoaded = false;
        instockLoaded = false;
        loadProductDesc();
        loadActivity();
        loadDiscuss();
        // The reply to this request arrives in handleMessageById as message 33322 on handler.
        requestFactory.createRequest(params.copy(), new ComboParser(), handler, 33322, "products.getcombo");


        // Combo groups are rebuilt from scratch. relatedList stock is requested under 37897 and
        // alsoBought stock under 37898, each skipped when its list is empty.
        new ComboRepository().getCombo(productId, new ApiListener<ComboVO>() {
            @Override
            public void onSuccess(@NonNull ComboVO comboVO) {
                comboLoaded = true;

                if (comboVO != null) {
                    product.remark = comboVO.sloganDetail_lcz;
                    product.recommendations = buildComboGroups(comboVO);
                    if (product.recommendations != null && product.recommendations.relatedList != null && product.recommendations.relatedList.size() > 0) {

                        loadStock(product.recommendations.relatedList, 37897);
                    }
                    if (product.recommendations != null && product.recommendations.alsoBought != null && product.recommendations.alsoBought.size() > 0) {

                        loadStock(product.recommendations.alsoBought, 37898);
                    }

                    // The member price row follows viewedList: when present the row is enabled and
                    // titled from the first yyy entry, when absent it is disabled and blank.
                    if (product.recommendations != null && product.recommendations.viewedList != null && product.recommendations.viewedList.size() > 0) {

                        if (comboVO.yyy_comboinfo != null && comboVO.yyy_comboinfo.size() > 0) {
                            ComboInfoVO infoVO = comboVO.yyy_comboinfo.get(0);
                            if (infoVO != null) {
                                // The title is a fixed prefix plus the first entry's
                                // tdc_single_price after MiscUtils.formatPrice. It is also kept in
                                // product.summary so applyStock and message 23211 can restore it
                                // later.
                                product.summary = "会员价低至¥" + MiscUtils.formatPrice(infoVO.tdc_single_price);
                                if (productFragment != null && productFragment.attributeFragment != null) {
                                    productFragment.attributeFragment.setPlusMemberTitle(product.summary);
                                }
                            } else {
                                product.summary = "";
                                if (productFragment != null && productFragment.attributeFragment != null) {
                                    productFragment.attributeFragment.setPlusMemberTitle("");
                                }
                            }
                        } else {
                            product.summary = "";
                            if (productFragment != null && productFragment.attributeFragment != null) {
                                productFragment.attributeFragment.setPlusMemberTitle("");
                            }
                        }

                        if (productFragment != null && productFragment.attributeFragment != null) {
                            productFragment.attributeFragment.setPlusMemberEnabled(true);
                        }
                    } else {
                        product.summary = "";
                        if (productFragment != null && productFragment.attributeFragment != null) {
                            productFragment.attributeFragment.setPlusMemberEnabled(false);
                            productFragment.attributeFragment.setPlusMemberTitle("");
                        }
                    }

                    // Reports one of two action codes depending on isPlusMember, only when a
                    // viewed list exists. buildComboGroups never returns null, so recommendations
                    // is non-null here.
                    if (product != null) {
                        if (product.recommendations.viewedList != null &&
                                product.recommendations.viewedList.size() > 0) {
                            if (isPlusMember){
                                ReportUtils.reportAction("I4270");
                            } else {
                                ReportUtils.reportAction("I4271");
                            }

                        }
                    }

                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                // comboLoaded is set on failure too, so the load check can still finish; the
                // member row is cleared as if no combo existed.
                comboLoaded = true;
                product.summary = "";
                if (productFragment != null && productFragment.attributeFragment != null) {
                    productFragment.attributeFragment.setPlusMemberEnabled(false);
                    product.summary = "";
                    productFragment.attributeFragment.setPlusMemberTitle("");
                }
            }
        });
    }

    /**
     * Turns one promotion object with proMjsets rules into a ServiceInfo. Start time goes to
     * serviceTitle, end time to serviceContent and the promotion id to serviceIcon. Each proMjsets
     * entry becomes a PriceRange with minPrice from quantity and maxPrice from price;
     * {"quantity":2,"price":10} gives minPrice 2.0 and maxPrice 10.0.
     */
    private ProductDetailInfo.ServiceInfo parseMjPromotion(JSONObject json) {
        // A null object yields null, so callers that assign the result clear the product field.
        if (json == null) return null;

        ProductDetailInfo.ServiceInfo serviceInfo = new ProductDetailInfo.ServiceInfo();
        serviceInfo.serviceTitle = json.optString("starttime");
        serviceInfo.serviceContent = json.optString("endtime");
        String id = json.optString("promotionId");
        serviceInfo.serviceIcon = id;
        // get price rules
        JSONArray array = json.optJSONArray("proMjsets");
        // Without proMjsets the ranges list stays null rather than empty; null entries inside the
        // array are skipped.
        if (array != null) {
            serviceInfo.ranges = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    ProductDetailInfo.ServiceInfo.PriceRange range = new ProductDetailInfo.ServiceInfo.PriceRange();
                    id = object.optInt("id") + "";
                    range.minPrice = object.optDouble("quantity");
                    id = object.optInt("promotionId") + "";
                    range.maxPrice = object.optDouble("price");
                    serviceInfo.ranges.add(range);
                }
            }
        }
        return serviceInfo;
    }

    /**
     * Turns one promotion object with proMzsets rules into a Promotion: start time to title, end
     * time to type, promotion id to description. Each rule takes threshold from quantity and
     * discount from price, and its gifts become tiers with level from quantity, amount from
     * quantityCount, label from mainimg6 and detail from productId; those strings default to "".
     */
    private ProductDetailInfo.Promotion parseMzPromotion(JSONObject json) {
        if (json == null) return null;

        ProductDetailInfo.Promotion promotion = new ProductDetailInfo.Promotion();
        promotion.title = json.optString("starttime");
        promotion.type = json.optString("endtime");
        promotion.description = json.optString("promotionId");
        // get price rules
        JSONArray array = json.optJSONArray("proMzsets");
        if (array != null) {
            promotion.rules = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    ProductDetailInfo.Promotion.PromotionRule rule = new ProductDetailInfo.Promotion.PromotionRule();
                    rule.threshold = object.optDouble("quantity");
                    rule.discount = object.optDouble("price");

                    // Rules without a gifts array keep tiers as null; null gift entries are
                    // skipped.
                    JSONArray tiers = object.optJSONArray("gifts");
                    if (tiers != null) {
                        rule.tiers = new ArrayList<>();
                        int tierLength = tiers.length();
                        for (int j = 0; j < tierLength; j++) {
                            JSONObject tierObj = tiers.optJSONObject(j);
                            if (tierObj != null) {
                                ProductDetailInfo.Promotion.PromotionRule.PromotionTier tier = new ProductDetailInfo.Promotion.PromotionRule.PromotionTier();
                                int takeEntry = tierObj.optInt("takeCount");
                                int takeLimit = tierObj.optInt("limitCount");
                                tier.level = tierObj.optInt("quantity");
                                tier.amount = tierObj.optInt("quantityCount");
                                String bigImgUrl = tierObj.optString("bigImgUrl", "");
                                tier.label = tierObj.optString("mainimg6", "");
                                tier.detail = tierObj.optString("productId", "");
                                rule.tiers.add(tier);
                            }
                        }
                    }
                    promotion.rules.add(rule);
                }
            }
        }
        return promotion;
    }

    /**
     * Gate for guide overlays: five data flags plus a scroll offset of 0. vipLoaded is not part of
     * it, unlike the check in startLoadCheck.
     */
    private boolean isAllLoaded() {
        return descLoaded && actLoaded && discussLoaded && comboLoaded && instockLoaded && scrollY == 0;
    }

    /**
     * 更换收藏图标
     */
    private void updateCollectIcon() {
        // Index 4 marks a favorited item and 3 an unfavorited one, taken from the set that matches
        // transparentMode.
        if (product.isFavorit) {
            collectIcon.setImageDrawable(transparentMode ? floatIcons[4] : solidIcons[4]);

        } else {
            collectIcon.setImageDrawable(transparentMode ? floatIcons[3] : solidIcons[3]);
        }
    }

    /**
     * Called when the mode flips and from initView. It also refreshes the collect icon, so all
     * four header icons switch sets together.
     */
    private void updateTopIcons() {
        backIcon.setImageDrawable(transparentMode ? floatIcons[0] : solidIcons[0]);
        shareIcon.setImageDrawable(transparentMode ? floatIcons[1] : solidIcons[1]);
        menuIcon.setImageDrawable(transparentMode ? floatIcons[2] : solidIcons[2]);
        updateCollectIcon();
    }

    /**
     * Adds statistics keys describing the product kind, and only when all three values are
     * non-empty. Traced: a self item with prescription 16, prescriptionStatus "3" and drugLevel 2
     * yields 自营, 处方药 and zyrx02; drugLevel 3 overrides any status with zyrx03.
     */
    private void fillProductTypeParams(Map<String, String> map) {
        String prescriptionType = "非处方药";
        String bizModel = null;
        String productType = null;
        if (product != null && "self".equals(product.sellerType)) {
            int prescription = product.prescription;
            if (prescription == 16) {
                if ("2".equals(product.prescriptionStatus)) {
                    productType = "zyrx0102";
                } else if ("3".equals(product.prescriptionStatus)) {
                    productType = "zyrx02";
                } else if ("1".equals(product.prescriptionStatus)) {
                    productType = "zyrx0402";
                }
                if (product.drugLevel == 3) {
                    productType = "zyrx03";
                }
                prescriptionType = "处方药";
            } else if (prescription == 13) {
                productType = "zyotc04";
            } else {
                productType = "zynor04";
                prescriptionType = "非药";
            }
            bizModel = "自营";
        } else if (product != null && "vender".equals(product.sellerType)) {
            int prescription = product.prescription;
            // For a vender item with prescription 16 and mpPrescriptionStatus other than "1",
            // productType stays null and no keys are added. The same happens for a self item with
            // prescription 16, a status outside "1" to "3" and drugLevel other than 3.
            if (prescription == 16) {
                if ("1".equals(product.mpPrescriptionStatus)) {
                    productType = "mprx05";
                }
                prescriptionType = "处方药";
            } else if (prescription == 13) {
                if ("1".equals(product.mpPrescriptionStatus)) {
                    productType = "mpotc05";
                } else {
                    productType = "mpotc04";
                }
            } else {
                productType = "mpnor04";
                prescriptionType = "非药";
            }
            bizModel = "MP";
        } else {
            // A null product or any other seller type nulls prescriptionType, which also
            // suppresses all three keys.
            prescriptionType = null;
        }
        if (!TextUtils.isEmpty(bizModel) && !TextUtils.isEmpty(prescriptionType) && !TextUtils.isEmpty(productType)) {
            map.put("biz_model", bizModel);
            map.put("prcpn_id", prescriptionType);
            map.put("product_type", productType);
        }
    }

    /**
     * LocalBroadcastManager keeps the favorite broadcasts inside this process; onDestroy removes
     * the receiver again.
     */
    private void registerCollectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("collect_changed_action");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(collectReceiver, intentFilter);
    }

    /**
     * The flag is read with a default of TRUE, so the overlay appears only when false has been
     * stored. showGuide then writes TRUE, so each stored false leads to at most one showing.
     */
    private void showCommonMatchGuide() {
        Boolean matchGuide = (Boolean) PreferenceStore.getPreference(this, "show_guide_common_match", Boolean.TRUE);

        if (!matchGuide) {
            View view = LayoutInflater.from(this).inflate(R.layout.guide_product_common_match, null);
            showGuide(view, 3);
        }
    }

    /**
     * 显示详情指引展示
     *
     * @param view
     * @param guideType
     */
    private void showGuide(View view, final int guideType) {

        // 如果当前正在显示指引，则将指引放入队列中，延迟显示
        if (guideShowing) {
            if (!guideQueue.containsKey(guideType)) {
                guideQueue.put(guideType, guideType);
            }
            return;
        }

        guideShowing = true;
        // The overlay fills body_layout. Its preference is written as soon as it is shown, not
        // when it closes.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        ViewGroup container = (ViewGroup) findViewById(R.id.body_layout);
        container.addView(view);
        View closeBtn = view.findViewById(R.id.close);
        // 退出按钮
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the view with id guide_root, not the inflated view itself, so every
                // guide layout needs that id on the view to remove.
                View root = findViewById(R.id.guide_root);
                ViewGroup container = (ViewGroup) findViewById(R.id.body_layout);
                container.removeView(root);
                guideShowing = false;

                // Closing the common match guide re-enables scrolling of the product page.
                if (guideType == 3 && productFragment != null) {
                    productFragment.setScrollingEnabledWithOffset(true, 0);
                }
                showPendingGuides();
            }
        });

        if (guideType == 1) {
            PreferenceStore.putPreference(this, "show_guide_instruction", Boolean.TRUE);
        } else if (guideType == 2) {
            PreferenceStore.putPreference(this, "show_guide_widget", Boolean.TRUE);
        } else if (guideType == 3) {
            PreferenceStore.putPreference(this, "show_guide_common_match", Boolean.TRUE);
        }
    }

    /**
     * Fetches discussion data into the product with the same mapping as parseDiscuss.
     * discussLoaded is set on both paths so the load check never waits on a failed request.
     */
    private void loadDiscuss() {
        new ProductService().getProductDiscuss(requestParams, new ApiListener<NewProductDetailDiscussVo>() {
            @Override
            public void onSuccess(@NonNull NewProductDetailDiscussVo newProductDetailDiscussVo) {
                discussLoaded = true;
                product.userGradeCount = newProductDetailDiscussVo.usergradecount;
                NewProductDetailDiscussVo.FirstQuestionBean questionBean = newProductDetailDiscussVo.first_question;

                if (questionBean != null) {
                    SuggestInfo ai = new SuggestInfo();
                    String userName = questionBean.ask_user_nickname;
                    ai.title = questionBean.content;
                    ai.description = questionBean.create_time;
                    // 获取回答
                    List<NewProductDetailDiscussVo.FirstQuestionBean.AnswerListBean> answerArray = questionBean.answer_list;
                    if (answerArray != null && answerArray.size() > 0) {
                        NewProductDetailDiscussVo.FirstQuestionBean.AnswerListBean answer = answerArray.get(0);
                        SuggestInfo.TextLink link = new SuggestInfo.TextLink();
                        link.url = answer.answer_user_nickname;
                        link.text = answer.content;
                        String create_answertime = answer.create_time;
                        ai.link = link;
                    }
                    product.analysisData = ai;
                }
                List<NewProductDetailDiscussVo.CommentListBean> comments = newProductDetailDiscussVo.comment_list;
                if (comments != null && comments.size() > 0) {
                    ArrayList<ServiceItem> comment_list = new ArrayList<>();
                    for (NewProductDetailDiscussVo.CommentListBean commentListBean : comments) {
                        ServiceItem serviceItem = new ServiceItem();
                        serviceItem.content = commentListBean.content;  // 评论内容
                        serviceItem.type = commentListBean.grade;
                        serviceItem.url = commentListBean.releaseDate;
                        serviceItem.title = commentListBean.userName;  //用户名
                        serviceItem.enabled = commentListBean.isVip;
                        comment_list.add(serviceItem);
                    }
                    product.serviceItems = comment_list;
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                discussLoaded = true;
                showToastMessage("连接超时,请重试!");
            }
        });
    }

    /**
     * 显示说明书指引
     */
    private void showInstructionGuide() {
        Boolean showGuide = (Boolean) PreferenceStore.getPreference(this, "show_guide_instruction", Boolean.TRUE);
        // Requires a stored false and a fully loaded page scrolled to the top; when either fails,
        // the overlay is neither shown nor queued.
        if (!showGuide && isAllLoaded()) {
            View view = LayoutInflater.from(this).inflate(R.layout.guide_product_instruction, null);
            ViewGroup instructionGuide = (ViewGroup) view.findViewById(R.id.product_guide_instruction_content);

            // The highlighted region takes instructionHeight as its height before the overlay is
            // added.
            ViewGroup.LayoutParams params = instructionGuide.getLayoutParams();
            params.height = instructionHeight;
            showGuide(view, 1);
        }
    }

    /**
     * Applies the stock reply for the main item. favoriteItems supplies the count kept in
     * pendingCount, exchangeDays and voStock. cartItems supplies stockCount and caps maxBuyNum at
     * min(stockCount, current helper max): stock 5 against a max of 100 gives 5, stock 0 gives 0.
     * Only the first key of each map is read, which matches the one-item request sent from message
     * 321354.
     */
    private void applyStock(KeyedBeanMaps stocks) {
        if (stocks != null) {
            HashMap<String, SearchKey> stockList = stocks.cartItems;
            if (stockList != null) {
                HashMap<String, SearchKey> stockListCount = stocks.favoriteItems;
                if (stockListCount != null) {
                    Set<String> searchKeys = stockListCount.keySet();
                    if (!searchKeys.isEmpty()) {
                        SearchKey key = stockListCount.get(searchKeys.iterator().next());
                        addCartFragment.pendingCount = key.searchType;
                        product.exchangeDays = key.searchType;
                        voStock = key.searchType;
                    }
                }
                if (stockList != null) {
                    Set<String> keys = stockList.keySet();
                    if (!keys.isEmpty()) {
                        SearchKey searchKey = stockList.get(keys.iterator().next());
                        product.stockCount = searchKey.searchType;
                        maxBuyNum = (int) addCartFragment.quantityHelper.getMax();
                        maxBuyNum = Math.min(product.stockCount, maxBuyNum);
                        product.returnDays = maxBuyNum;
                        // The minimum comes from getMoq and the maximum from the clamp, then
                        // refreshBuyBar redraws the bar with both.
                        addCartFragment.quantityHelper.setMin(product.getMoq());
                        addCartFragment.quantityHelper.setMax(maxBuyNum);
                        addCartFragment.refreshBuyBar();
                        stockChecked = true;
                        // stockChecked plus message 39864 lets the coupon view appear if coupons
                        // arrived first; if coupons arrive later, loadCanUseCoupons sends the same
                        // message.
                        handler.sendEmptyMessage(39864);

                        if (productFragment != null && productFragment.informationFragment != null) {
                            productFragment.informationFragment.onTabSelected(maxBuyNum);
                        }
                        logCatalogName();

                        voStock = searchKey.searchType;
                    }
                }
            }
        }
        // Runs even when stocks is null, so a failed stock request still fills the series text,
        // the member title and the description.
        if (!TextUtils.isEmpty(product.warranty) && !TextUtils.isEmpty(product.specialAttributes)) {
            try {
                if (productFragment != null && productFragment.attributeFragment != null && productFragment.attributeFragment.seriesText != null) {
                    String specialAttributes = applySpecialAttributes();
                    productFragment.attributeFragment.seriesText.setText(specialAttributes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The member title is blanked when isPlusPriceHidden is true; otherwise product.summary,
        // set from the combo reply, is shown.
        if (productFragment != null && productFragment.attributeFragment != null) {
            if (isPlusPriceHidden()) {
                productFragment.attributeFragment.setPlusMemberTitle("");
            } else {
                String title = !TextUtils.isEmpty(product.summary) ? product.summary : "";
                productFragment.attributeFragment.setPlusMemberTitle(title);
            }
        }
        // loadProductDesc only marks descLoaded when a description is already held or requested.
        loadProductDesc();
    }

    /**
     * Applies the JSON promotion reply of message 213325. Flags and slogans map one to one into
     * product fields as in loadActivity. Missing promotion objects come back as null from the
     * parse methods and clear the earlier values.
     */
    private void applyActInfo(Object obj) {
        JSONObject json = (JSONObject) obj;

        product.warranty = json.optString("main_attr");

        product.onSale = json.optBoolean("is_combo");
        product.special = json.optBoolean("is_series");
        product.presale = json.optBoolean("is_fullgift");
        product.hasVideo = json.optBoolean("is_fulloff");
        product.needPrescription = json.optBoolean("is_full_edu_gift");
        product.limited = json.optBoolean("is_full_edu_off");
        product.taxFree = json.optBoolean("is_full_jian_gift");
        product.allowCod = json.optBoolean("is_full_jian_off");

        product.size = json.optString("slogan_mjj");
        product.model = json.optString("slogan_mej");
        product.material = json.optString("slogan_mjz");
        product.origin = json.optString("slogan_mez");
        product.brandName = json.optString("slogan_tc");
        // get promotion
        JSONObject storePromotion = json.optJSONObject("is_edu_off_promotion");
        product.storeLocation = parseMjPromotion(storePromotion);
        JSONObject pickupPromotion = json.optJSONObject("is_jian_off_promotion");
        product.pickupLocation = parseMjPromotion(pickupPromotion);

        JSONObject giftPromotion = json.optJSONObject("is_edu_gift_promotion");
        product.promotion = parseMzPromotion(giftPromotion);
        JSONObject reduceGiftPromotion = json.optJSONObject("is_jian_gift_promotion");
        product.secondPromotion = parseMzPromotion(reduceGiftPromotion);

    }

    /**
     * 加载商品详情
     */
    public void loadDetail() {
        // Product fields are filled in place, then the dependent fetches start. businessCode 1 means
        // the item does not exist and the page closes before any other request.
        new ProductService().getProductBaseInfo(requestParams, new ApiListener<NewProductDetailOriginalVo>() {
            @Override
            public void onSuccess(@NonNull NewProductDetailOriginalVo newProductDetailOriginalVo) {
                // On success the empty view and the blocking dialog go away before parsing starts.
                emptyView.setVisibility(View.GONE);
                dismissNoCancelProcess();
                // Both fields hold stock-derived numbers written by applyStock; zeroing them keeps
                // values from a previous item out of a reload.
                product.exchangeDays = 0;
                product.returnDays = 0;
                ProductDetailParser parser = new ProductDetailParser();
                parser.fillProductDetail(newProductDetailOriginalVo, product);
                if (product.businessCode == 1) {
                    showToastMessage("该商品不存在");
                    finish();
                    return;
                }
                showStockoutNoticeIfNeeded();

                // A vender item with status other than 8 triggers the keyword dialog, which can
                // close this page and open a product list.
                if (product.status != 8 && "vender".equals(product.sellerType)) {
                    showVenderDialog();
                }
                // Coupons are preloaded silently only for status 8 items that allow coupons.
                if (product.status == 8 && product.canUseCoupon) {
                    loadCanUseCoupons(false);
                }
                if (product.official || product.pageType == 1) {
                    questionTabShown = true;
                    if (tabLayout != null) {
                        tabLayout.updateReviewTitle("问答");

                    }
                }
                // For pageType 1 the share icon keeps its layout state; other types show it and
                // report a code before opening the share dialog.
                if (product.pageType != 1) {
                    shareIcon.setVisibility(View.VISIBLE);
                    shareIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> trackData = new HashMap<>();
                            trackData.put("itemId", "I0077");
                            trackData.put("itemPosition", "0");
                            ReportUtils.reportWithLocationDefaults(trackData);
                            if (product != null) {
                                showShareDialog();
                            } else {
                                showToastMessage("请在商品信息加载完后分享.");
                            }
                        }
                    });
                }
                // A deep link copies its tracking parameters into AppState again after each
                // successful load, and sets the referrer to the item url when present.
                if (getIntent().getData() != null
                        && !StringUtils.isBlank(
                        getIntent().getData().getQuery())) {
                    JSONObject paramsJson = IntentUtils.parseJson(getIntent().getData().getQuery());
                    AppState.trackerU = paramsJson.optString("tracker_u", "");
                    AppState.hmsr = paramsJson.optString("hmsr", "");
                    AppState.hmmd = paramsJson.optString("hmmd", "");
                    AppState.hmpl = paramsJson.optString("hmpl", "");
                    String url = product.url;
                    if (url != null) {
                        AppState.referrer = url;
                    }
                }

                // The load check starts after the second wave; it polls every 50 ms and posts
                // message 321354 once all flags are set.
                loadProductData();
                startLoadCheck();

            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                // Failure shows the empty view; its reload button appears only when the throwable
                // is a network error.
                dismissNoCancelProcess();
                dismissLoading();
                boolean isNetWorkError = NetworkErrorUtils.isNetworkError(throwable);
                showEmptyView(isNetWorkError);
            }
        });
    }

    /**
     * Requests stock for a list of items and routes the reply by requestId. A null or empty list
     * returns with no request and no dialog. Ids 37896 to 37899 fill the matching map, created on
     * first use; 23211 parses into a fresh map and passes it to applyStock.
     */
    private void loadStock(ArrayList<ProductDetailVO> list, final int requestId) {
        if (list != null && list.size() != 0) {
            showProcessDialog();

            ProductService productService = new ProductService();
            Map<String, Object> params = new HashMap<>();
            productNoList = new StringBuilder();

            prescriptionList = new StringBuilder();

            for (int i = 0; i < list.size(); i++) {
                if (productNoList.length() != 0) {
                    productNoList.append(",");
                    prescriptionList.append(",");
                }

                ProductDetailVO vo = list.get(i);
                productNoList.append(vo.productNo);
                prescriptionList.append(vo.productNo);
                prescriptionList.append("_");
                prescriptionList.append(vo.prescription);
            }
            // flag "2" and the province go with every stock request.
            params.put("flag", "2");
            params.put("productnos", productNoList.toString());
            params.put("prescriptions", prescriptionList.toString());
            params.put("province", AppConfig.getProvinceId());
            productService.getProductInStock(params, new ApiListener<NewProductInstockVo>() {
                @Override
                public void onSuccess(@NonNull NewProductInstockVo newProductInstockVo) {
                    dismissProcessDialog();
                    switch (requestId) {
                        case 37896:
                            if (stockByCombo == null)
                                stockByCombo = new KeyedBeanMaps();
                            MiscUtils.fillStockInfo(newProductInstockVo, stockByCombo);
                            break;

                        case 37897:
                            if (stockByLhyy == null)
                                stockByLhyy = new KeyedBeanMaps();
                            MiscUtils.fillStockInfo(newProductInstockVo, stockByLhyy);
                            break;

                        case 37898:
                            if (stockByYyy == null)
                                stockByYyy = new KeyedBeanMaps();
                            MiscUtils.fillStockInfo(newProductInstockVo, stockByYyy);
                            break;

                        case 37899:
                            if (supplyStock == null)
                                supplyStock = new KeyedBeanMaps();
                            MiscUtils.fillStockInfo(newProductInstockVo, supplyStock);
                            if (productFragment != null && productFragment.attributeFragment != null) {
                                productFragment.attributeFragment.setPlusMemberEnabled(true);
                            }
                            break;
                        case 23211:
                            KeyedBeanMaps stockInfo = new KeyedBeanMaps();
                            MiscUtils.fillStockInfo(newProductInstockVo, stockInfo);
                            applyStock(stockInfo);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable throwable) {
                    // Only the main item request (23211) continues on failure, through
                    // applyStock(null), so the page still finishes its attribute setup.
                    dismissProcessDialog();
                    if (requestId == 23211)
                        applyStock(null);
                }
            });
        }
    }


    /**
     * 显示商品缺货提示
     */
    private void showStockout(final List<BasicGoodsInfo> goodsInfos) {
        stockoutLayout.setVisibility(View.VISIBLE);
        // The text comes from appData.productDetail.stockoutDesc in the app config; a blank value,
        // or any exception while reading it, falls back to the built-in text.
        try {
            ZaltaVanApplication.getInstance();
            JSONObject config = JsonUtils.getJSONObject(JsonUtils.getJSONObject(ZaltaVanApplication.configJson, "appData", null), "productDetail", null);
            String stockoutDesc = config.optString("stockoutDesc");
            stockoutDescText.setText(StringUtils.isBlank(stockoutDesc) ? "暂时无货，先看看其他商品" : stockoutDesc);
        } catch (Exception e) {
            stockoutDescText.setText("暂时无货，先看看其他商品");
        }

        // An existing dialog is reused. Its dismiss listener clears the field, so the next call
        // builds a new one with the current items.
        if (stockoutDialog == null) {
            StockoutDialog.StockoutDialogBuilder builder =
                    new StockoutDialog.StockoutDialogBuilder(NewProductActivity.this);
            builder.setProductInfo(product);
            builder.setItems(goodsInfos);
            builder.setListener(new StockoutDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    stockoutDialog = null;
                }
            });
            stockoutDialog = builder.build();
        }
        if (!stockoutDialog.isShowing()) {
            stockoutDialog.show();
        }

        RelativeLayout bottomLayout = (RelativeLayout) stockoutLayout.findViewById(R.id.rl_stockout_bottom);
        // Tapping the notice bar always builds and shows a fresh dialog and replaces the field.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportClick("I3568");
                StockoutDialog.StockoutDialogBuilder builder = new StockoutDialog.StockoutDialogBuilder(NewProductActivity.this);
                builder.setProductInfo(product);
                builder.setItems(goodsInfos);
                builder.setListener(new StockoutDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        stockoutDialog = null;
                    }
                });
                stockoutDialog = builder.build();
                stockoutDialog.show();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // Swiping between pages is off; pages change only through the tab layout and code.
        productPager = (ProductViewPager) findViewById(R.id.new_product_view_pager);
        productPager.setCanScroll(false);
        ViewStub emptyStub = (ViewStub) findViewById(R.id.product_detail_empty_vs);
        // The stub is inflated once; showEmptyView reuses the inflated view.
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
        }
        emptyView.setVisibility(View.GONE);      // 先隐藏

        tabLayout = (SlidingTabLayout) findViewById(R.id.new_product_tab);
        tabLayout.setNewProductActivity(this);

        titleText = (TextView) findViewById(R.id.newTxtProductTitle);
        commentTitleText = (TextView) findViewById(R.id.tvCommentTitle);
        bottomBar = findViewById(R.id.product_activity_product_add_car);
        collectIcon = (ImageView) findViewById(R.id.imgAddCollect);
        collectIcon.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.imgBack);
        backIcon.setOnClickListener(this);
        menuIcon = (ImageView) findViewById(R.id.imgMenu);
        menuIcon.setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.imgGoShare);
        videoFullView = (FrameLayout) findViewById(R.id.fl_video_fullView);
        videoFullView.setVisibility(View.VISIBLE);

        // 拦截弹窗区域的触摸事件
        ViewGroup dialogContent = (ViewGroup) findViewById(R.id.dialog_content);
        // Returning true consumes every touch on the dialog area, so touches there do not reach
        // the views beneath.
        dialogContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        stockoutLayout = (LinearLayout) findViewById(R.id.layout_stockout_notice_root);
        stockoutDescText = (TextView) findViewById(R.id.tv_stockout_desc);

        // The header starts transparent with the alpha for offset 0. updateHeaderAlpha needs
        // scrollRange, which onCreate sets before calling this.
        transparentMode = true;
        updateHeaderAlpha(0);
        updateTopIcons();
    }

    /**
     * Handles the description reply for both outcomes. It marks the description done and clears
     * the in-flight flag first, then always starts both recommendation loads. On failure
     * productDesc stays blank, so a later loadProductDesc call requests it again.
     */
    private void applyProductDesc(boolean success, ProductDescVO aProductDescVO) {
        descLoaded = true;
        descRequested = false;
        // 加载推荐商品
        loadSellingGoods();
        loadRelatedGoodsLower();
        if (success) {

            // "<br/>" tags are removed before HtmlUtils.clean processes the text.
            productDesc = HtmlUtils.clean(aProductDescVO.getProduct_desc().replaceAll("<br/>", ""));
            productDescUrl = aProductDescVO.getProduct_desc_url();
            specParams = aProductDescVO.getSpecificationParams();
            // Tab type 0 is always present and type 3 is added when a reply url exists, so a list
            // size of 2 means the extra tab is shown.
            ArrayList<Integer> tabList = new ArrayList<>();
            tabList.add(0);
            instructionsHtml = aProductDescVO.getInstructions();
            boolean instructions = StringUtils.isBlank(aProductDescVO.getInstructions());
            if (!instructions && !fragmentList.contains(instructionFragment)) {
                if (tabLayout != null && questionTabShown) {
                    tabLayout.updateReviewTitle("问答");
                }
            }
            if (productFragment.attributeFragment != null && instructionReady) {
                showInstructionGuide();
            }

            String s_haitao = aProductDescVO.getHaiTaoReplyInfoUrl();
            if (!StringUtils.isBlank(s_haitao)){
                haiTaoInfoUrl = s_haitao;
                tabList.add(3);
            }


            // The same tab decision reaches productFragment's bar here and detailsFragment's bar
            // later in updateDetailTabs, both through hasHaiTaoTab.
            try {
                if (tabList.size()==2) {
                    hasHaiTaoTab = true;
                    productFragment.tabBar.setProTabBarTypeList(tabList);
                }else{
                    hasHaiTaoTab = false;
                    productFragment.tabBar.setVisibility(View.GONE);
                }
                productFragment.tabSelectListener.onTabSelected(productFragment.currentTab, false);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            if (product != null)
                product.productDesc = null;
        }
    }

    /**
     * Hides the navigation fragment tagged topNav when attached and returns true, so callers treat
     * the back action as consumed. Transition 4099 equals
     * FragmentTransaction.TRANSIT_FRAGMENT_FADE.
     */
    private boolean checkRestricted() {
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag("topNav") != null) {
            transaction.setTransition(4099);
            transaction.hide(manager.findFragmentByTag("topNav"));
            transaction.commit();
            return true;
        }
        return false;
    }

    /**
     * 初始化碎片控件
     */
    private void initFragments() {
        // Only productFragment joins the pager here; the comment and detail pages are added by
        // message 321354 once the item type is known, so code indexing fragmentList must not
        // assume all pages exist.
        productFragment = new ProductFragment("商品", this, handler);
        detailsFragment = new DetailsFragment("详情", this, handler);
        instructionFragment = new InstructionFragment( "说明书", this, handler);
        commentFragment = new CommentFragment( "评价",this,handler);
        fragmentList.add(productFragment);

        pagerAdapter = new NewProductPagerAdapter(getSupportFragmentManager(), fragmentList, this);
        // An offscreen limit of 3 keeps every page's fragment alive once added.
        productPager.setOffscreenPageLimit(3);
        productPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(productPager);
        // The buy bar fragment goes into its own container and receives product updates through
        // fragmentListeners.
        addCartFragment = new NewProductFragmentOfAddCar();
        fragmentListeners.add(addCartFragment);
        fragmentHelper.replaceFragment(R.id.product_activity_product_add_car, addCartFragment, beginFragmentTransaction());

        ((Boolean) PreferenceStore.getPreference(this, "show_guide_common_match", Boolean.TRUE)).booleanValue();

        productFragment.setScrollChangedListener(new TransparentScrollView.OnScrollViewChangedListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                if (scrollLocked) return;

                // Heights are cached here for scrollToTab. When the content fits inside the view,
                // the first tab stays selected.
                viewHeight = scrollView.getHeight();
                contentHeight = scrollView.getChildAt(0).getHeight();

                if (viewHeight >= contentHeight) {
                    tabLayout.setCurrentTab(0, false);
                } else {
                    NewProductFragmentOfShowProductInformation informationFragment = productFragment.informationFragment;
                    if (informationFragment != null && informationFragment.productQaLayout != null) {
                        // The comment block counts as reached when its top Y is at most the view
                        // height; a top of 1800 in a 1920 px view gives -120, so tab 1 is selected
                        // when the pager has three pages and a report code is sent once.
                        int commentLocationY = informationFragment.getCommentTopY();
                        // 判断是否在评论
                        if ((commentLocationY - viewHeight) <= 0) {
                            String commentMsg =
                                    "评论控件 评价的的y标：{" + "commentLocation:-->" + commentLocationY + ",sv控件高度内:" + viewHeight;
                            Logger.error(commentMsg);
                            if ((fragmentList.size() == 3)) {
                                tabLayout.selectTab(1);
                                if (!commentReached) {
                                    if (productFragment.informationFragment
                                            .isCommentTabSelected()) {
                                        ReportUtils.reportClick("I0076");
                                    } else {
                                        ReportUtils.reportClick("I0103");
                                    }
                                    commentReached = true;
                                    scrollHintShown =
                                            false;
                                }
                            }
                        } else {
                            // Otherwise the first tab is selected and a different code is reported
                            // once, until the comments are reached again.
                            String commentMsg =
                                    "评论控件 评价的的y标：{" + "commentLocation:-->" + commentLocationY + ",在区域外--需要滑动：" + (commentLocationY - viewHeight);
                            Logger.error(commentMsg);
                            tabLayout.setCurrentTab(0, false);
                            if (!scrollHintShown) {
                                ReportUtils.reportClick("I0074");
                                scrollHintShown = true;
                                commentReached =
                                        false;
                            }
                        }
                    }
                }
                // scrollY is stored before the header update so isAllLoaded sees the latest
                // offset.
                scrollY = scrollView.getScrollY();

                updateHeaderAlpha(scrollView.getScrollY());
            }
        });
    }

    /**
     * Shows the tip image for showShakeTime seconds. interval with take(n + 1) emits n + 1 ticks
     * mapped to remaining seconds; 3 gives 3, 2, 1, 0 over about three seconds. The image is shown
     * on subscribe and hidden on completion or error; only outside pharmacist mode is the service
     * icon swapped in.
     */
    private void startShakeTipTimer(final int showShakeTime) {

        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(showShakeTime + 1).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) {
                return showShakeTime - aLong;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Throwable {
                if (shakeTipView != null) {
                    if (!pharmacistMode)
                        shakeTipView.setImageDrawable(getResources().getDrawable(R.drawable.ic_shake_tip_service));
                    shakeTipView.setVisibility(View.VISIBLE);
                }
            }
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                if (shakeTipView != null) {
                    shakeTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                if (shakeTipView != null) {
                    shakeTipView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 分享时出现弹窗
     */
    private void showShareDialog() {
        final ShareDialog2 sharedDialog = new ShareDialog2.ShareDialogBuilder(this).build();
        sharedDialog.show();
    }

    // 特殊属性显示
    private String applySpecialAttributes() {

        if (productFragment.attributeFragment.specialInfo == null)
            productFragment.attributeFragment.specialInfo = new OrderData();
        ArrayList<String> texts = new ArrayList<String>();
        Map<String, String> attrs = new HashMap<String, String>();
        String[] attrNames = product.specialAttributes.split(";");
        String specialAttributes = product.specialAttributes.replace(";", " ");
        for (int i = 0; i < attrNames.length; i++) {
            String name = attrNames[i];
            String[] nameAndValue = name.split(":");
            if (nameAndValue != null && nameAndValue.length == 2) {
                texts.add(nameAndValue[0]);
                attrs.put(nameAndValue[0], nameAndValue[1].trim());
            }
        }
        productFragment.attributeFragment.specialInfo.setItemList(texts);
        productFragment.attributeFragment.specialInfo.setExtraMap(attrs);
        // seriesVo is only filled when empty, so a selection returned from the series page is
        // kept.
        if (seriesVo == null)
            seriesVo = productFragment.attributeFragment.specialInfo;
        return specialAttributes;
    }

    /**
     * Shakes the widget icon 10 px either way horizontally. Each pass lasts 200 ms and REVERSE
     * repeats it shakeTime × 5 times, so a shakeTime of 2 gives 11 passes, about 2.2 s.
     */
    private void startShakeAnimation(int shakeTime) {
        TranslateAnimation translateAnimation = new TranslateAnimation(-10.0F, 10.0F, 0.0F, 0.0F);
        translateAnimation.setDuration(200L);
        translateAnimation.setRepeatCount(shakeTime * 5);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        LinearInterpolator lin = new LinearInterpolator();
        translateAnimation.setInterpolator(lin);
        // 动画应用到控件上
        widgetIcon.startAnimation(translateAnimation);
    }

    /**
     * Both static icon arrays are reloaded from this activity's resources on every onCreate.
     */
    private void loadIconDrawables() {
        solidIcons = new Drawable[solidIconIds.length];
        for (int i = 0; i < solidIconIds.length; i++) {
            solidIcons[i] = getResources().getDrawable(solidIconIds[i]);
        }
        floatIcons = new Drawable[floatIconIds.length];
        for (int i = 0; i < floatIconIds.length; i++) {
            floatIcons[i] = getResources().getDrawable(floatIconIds[i]);
        }
    }

    /**
     * Builds the floating widget popup. Its icon reacts to clicks at most once per 800 ms; the
     * popup takes neither focus nor outside touches, so the page underneath keeps receiving input.
     */
    private void initWidget() {
        widgetRoot = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.product_widget, null);
        shakeTipView = (ImageView) widgetRoot.findViewById(R.id.shake_tip);
        widgetIcon = (ImageView) widgetRoot.findViewById(R.id.product_widget_icon);

        // 防抖点击
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(widgetIcon, 800L, v -> onWidgetClick(v));
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        widgetPopup = new PopupWindow(widgetRoot, width, height);
        widgetPopup.setOutsideTouchable(false);
        widgetPopup.setFocusable(false);
        widgetPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        widgetPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    private void onWidgetClick(View view) {
        onWidgetClickAction();
    }

    /**
     * Self-run official items with drugLevel 3 qualify only when not self-operated Rx and
     * purchasable at the current maxBuyNum.
     */
    private boolean isConsultativeDoc() {
        String sellerType = product.sellerType;
        if (sellerType.equals("self") && product.official && product.drugLevel == 3) {
            if (product.isSelfOperatedRx()) {
                return false;
            }
            if (product.isCanBuy(maxBuyNum)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for official self items with prescriptionStatus "3", or for official self items whose
     * stockCount is 0 while exchangeDays, filled from favoriteItems in applyStock, is positive.
     * The second case depends on applyStock having run.
     */
    private boolean isConsultativePharmacist() {
        if (product == null)
            return false;
        String sellerType = product.sellerType;
        if (sellerType.equals("self") && product.official && "3".equals(product.prescriptionStatus))
            return true;
        if (sellerType.equals("self") && product.official && product.stockCount == 0 && product.exchangeDays > 0)
            return true;
        return false;
    }

    private void logCatalogName() {
        String catalogName = product.catalogName;
        int storeNumber = maxBuyNum;
    }

    /**
     * Retries with the existing requestParams; initRequest is not run again.
     */
    private void onRetryClick(View v) {

        loadDetail();
    }

    // 指引队列
    private void showPendingGuides() {
        Integer pending = guideQueue.get(1);
        if (pending != null && pending.intValue() == 1) {
            showInstructionGuide();
            guideQueue.remove(1);
        }
        pending = guideQueue.get(2);
        if (pending != null && pending.intValue() == 2) {
            showWidgetGuide();
            guideQueue.remove(2);
        }
        pending = guideQueue.get(3);
        if (pending != null && pending.intValue() == 3) {
            showCommonMatchGuide(); // 显示指引
            guideQueue.remove(3);
        }
    }


    /**
     * 显示悬浮框
     */
    private void showWidgetGuide() {
        // Same rule as the other guides: shown only when false is stored for the key and
        // isAllLoaded holds.
        Boolean showGuide = (Boolean) PreferenceStore.getPreference(this, "show_guide_widget", Boolean.TRUE);
        if (!showGuide && isAllLoaded()) {
            View view = LayoutInflater.from(this).inflate(R.layout.guide_product_float_window, null);
            showGuide(view, 2);
        }
    }

    /**
     * Marks stored push rows as read when their content contains the product id anywhere, through
     * an asynchronous LIKE update.
     */
    private void markPushRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", "1");
        NormalDbHelper dbHelper = new NormalDbHelper(this);
        dbHelper.updateAsync("table_push_info", values, "content like ?", new String[]{"%" + getProductId() + "%"});
    }

    /**
     * Decides whether the floating widget may appear and sets widgetType and pharmacistMode for
     * it. Status other than 8 gives type 5 and false. Self items with prescription 16 give type 3,
     * prescription 13 type 2, others type 1; any other seller type gives type 4.
     */
    public boolean checkWidgetEnabled() {
        String sellerType = product.sellerType;
        if (product.status != 8) {
            widgetType = 5;
            return false;
        } else {
            if ("self".equals(sellerType)) {
                if (product.prescription == 16) {
                    widgetType = 3;
                    // Because && binds tighter than ||, drugLevel 3 refuses the widget whatever
                    // the status. On refusal pharmacistMode keeps its earlier value.
                    if (!"1".equals(product.prescriptionStatus) && !"2".equals(product.prescriptionStatus)
                            || product.drugLevel == 3) {
                        return false;
                    }
                    pharmacistMode = true;
                } else if (product.prescription == 13) {
                    pharmacistMode = true;
                    widgetType = 2;
                } else {
                    widgetType = 1;
                    pharmacistMode = false;
                }
            } else {
                pharmacistMode = false;
                widgetType = 4;
            }
            return true;
        }
    }

    private Drawable getWidgetDrawable() {
        if (pharmacistMode) {
            return getResources().getDrawable(R.drawable.product_widget_pharmacist);
        }
        return getResources().getDrawable(R.drawable.product_widget_customer_service);
    }

    /**
     * Polls the six completion flags every 50 ms after a 100 ms delay on a Timer thread, then
     * hands control back through handler so page setup runs on the handler's thread. The timer
     * cancels itself only after all flags are true; every successful loadDetail starts another
     * one.
     */
    private void startLoadCheck() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (descLoaded && actLoaded && discussLoaded &&
                        comboLoaded && instockLoaded && vipLoaded) {
                    handler.sendEmptyMessage(321354);
                    timer.cancel();
                }
            }
        }, 100L, 50L);
    }


    /**
     * Opens the series chooser with request code 9527, answered in onActivityResult. For
     * self-operated Rx items the button state extra is 2, otherwise drugLevel. Series mode passes
     * seriesUtil and the current specialInfo; single mode passes lcztype and voStock instead.
     */
    private void openSeriesProperties(boolean isSeries, boolean isBuy) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_series_property);

        intent.putExtra("seriesimg_url", product.mainImg3);
        intent.putExtra("IS_PD_KEY", product.official);
        intent.putExtra("TYPE_KEY", product.sellerType);
        intent.putExtra("seriesshopping_num", addCartFragment.quantityHelper.getCount());
        intent.putExtra("product_price", product.originalPrice);
        intent.putExtra("product_name", product.productName);
        intent.putExtra("product_id", product.id);
        intent.putExtra("limit_num", "" + product.getLimitQgCount());
        intent.putExtra("car_button_state", product.prescriptionStatus);
        if (product.isSelfOperatedRx())
            intent.putExtra("car_button_state_ext", 2);
        else
            intent.putExtra("car_button_state_ext", product.drugLevel);
        intent.putExtra("car_button_url", product.askUrl);
        intent.putExtra("MAIN_PRO_IS_CONSULTATIVE_DOC_KEY", isConsultativeDoc());
        intent.putExtra("MAIN_PRO_IS_CONSULTATIVE_PHARMACIST_KEY", isConsultativePharmacist());
        intent.putExtra("mIsMedicine", isPrescriptionProduct);
        intent.putExtra("vo", product);
        intent.putExtra("PLUS_MEMBER_KEY", isPlusMember);
        intent.putExtra("HIDE_VIP_PRO_KEY", isPlusPriceHidden());
        intent.putExtra("IS_BUY_TYPE", isBuy);
        if (isSeries) {
            intent.putExtra("series_util", seriesUtil);
            intent.putExtra("default_selected_series", productFragment.attributeFragment.specialInfo);
        } else {
            intent.putExtra("lcztype", true);
            intent.putExtra("voStock", voStock);
        }
        startActivityForResult(intent, 9527);
        overridePendingTransition(R.anim.series_properties_activity_open, 0);
    }

    public void openSeriesDetail(boolean buy) {
        if (product != null) {
            openSeriesProperties(false, buy);
        } else {
            showToastMessage("系列品不存在!");
        }
    }

    /**
     * Back handling for hidden tabs or tab 2. Away from the product page bottom, a previous
     * comment or question tab returns to page 0 with tab 1 selected and any other tab goes to tab
     * 0; at the bottom the activity closes.
     */
    private void handleBackTab() {
        int index = tabLayout.getPreIndex();
        String title = tabLayout.getPreIndexTitle();
        if (!productFragment.atBottom) {
            if (((index == 1) && "评价".equals(title)) || "问答".equals(title)) {
                productPager.setCurrentItem(0, false);
                tabLayout.selectTab(1);
            } else {
                tabLayout.setCurrentTab(0, false);
            }
        } else {
            finish();
        }
    }

    /**
     * Chooses the back action from the previous tab index and the page count. Index 0 closes;
     * index 1 goes to tab 0 with two pages, or with three pages delegates to handleBackTab when
     * the tab layout is gone and closes otherwise. Other indexes only unlock scrolling.
     */
    private void handleBack() {
        scrollLocked = false;
        int index = tabLayout.getPreIndex();
        if (index == 0) {
            finish();
        } else if (index == 1) {
            if (fragmentList.size() == 2) {
                tabLayout.setCurrentTab(0, false);
            } else if (fragmentList.size() == 3) {
                if (tabLayout.getVisibility() == View.GONE) {
                    handleBackTab();
                } else {
                    finish();
                }
            }
        } else if (index == 2) {
            handleBackTab();
        }
    }

    /**
     * Reads the item from the intent. A data uri with a query supplies productId (default "0") and
     * tracking values; otherwise extras supply product_id, storenum (default 1) and, for scans,
     * the barcode. An empty product_id sets baseProductId to "0" while productId keeps the empty
     * value.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String query = data.getQuery();
            Logger.debugTagged(TAG, "query: " + query);
            if (!StringUtils.isBlank(query)) {
                JSONObject queryJson = IntentUtils.parseJson(query);
                productId = queryJson.optString("productId", "0");
                AppState.trackerU = queryJson.optString("tracker_u", "");
                AppState.hmsr = queryJson.optString("hmsr", "");
                AppState.hmmd = queryJson.optString("hmmd", "");
                AppState.hmpl = queryJson.optString("hmpl", "");
                baseProductId = productId;
                fromLink = true;
            } else {
                String extraProductId = intent.getStringExtra("product_id");
                productId = extraProductId;
                baseProductId = extraProductId;
                if (TextUtils.isEmpty(extraProductId)) {
                    baseProductId = "0";
                }
                maxBuyNum = intent.getIntExtra("storenum", 1);
                // The assignment inside the condition stores isbarcode in isBarcodeScan before
                // testing it.
                if (isBarcodeScan = intent.getBooleanExtra("isbarcode", false)) {
                    barcode = intent.getStringExtra("barcode");
                }
            }
        } else {
            String extraProductId = intent.getStringExtra("product_id");
            productId = extraProductId;
            baseProductId = extraProductId;
            if (TextUtils.isEmpty(extraProductId)) {
                baseProductId = "0";
            }
            maxBuyNum = intent.getIntExtra("storenum", 1);
            if (isBarcodeScan = intent.getBooleanExtra("isbarcode", false)) {
                barcode = intent.getStringExtra("barcode");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Reply from the question page opened by openAskQuestion: success shows a centered
            // custom toast, and cancellation shows the page's own message when one is given.
            case 3232:
                if (resultCode == RESULT_OK) {
                    View layout = getLayoutInflater().inflate(R.layout.success_toast, null);
                    Toast toast = new Toast(this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.getView().setPadding(10, 10, 10, 10);
                    toast.show();
                } else if (resultCode == RESULT_CANCELED && data != null && !TextUtils.isEmpty(data.getStringExtra("toast"))) {
                    showToastMessage(data.getStringExtra("toast"));
                }
                break;

            // Reply from the series chooser. A chosen product is added to the cart after 400 ms,
            // using the product image for the animation.
            case 9527:
                if (data != null) {
                    final Goods selectedProduct = (Goods) data.getSerializableExtra("series_select_product");
                    seriesVo = (OrderData) data.getSerializableExtra("series_select_seriesvo");
                    if (selectedProduct != null && productFragment.productImage != null) {
                        try {
                            ImageView imageView = productFragment.getProductImage();
                            if (imageView != null)
                                productFragment.productImage.setImageDrawable(
                                        imageView.getDrawable());
                        } catch (Exception e) {
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addToCart(selectedProduct, productFragment.productImage);
                            }
                        }, 400L);
                    }

                    // A series choice with a different order number switches the page to that
                    // item: the stockout bar, web view, video and discounts are reset, productDesc
                    // is blanked so it is fetched again, and initRequest reloads everything.
                    if (seriesVo != null && productFragment != null &&
                            productFragment.attributeFragment != null &&
                            productFragment.attributeFragment.seriesText != null &&
                            seriesVo.getOrderNo() != null && !seriesVo.getOrderNo().equals("") &&
                            !productId.equals(seriesVo.getOrderNo())) {
                        productId = seriesVo.getOrderNo();
                        stockoutLayout.setVisibility(View.GONE);
                        productFragment.destroyDetailWebView();
                        detailsFragment.releaseVideo();
                        productFragment.attributeFragment.clearDiscounts();
                        productDesc = "";
                        initRequest();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A visible navigation fragment consumes the back press. With homeTarget set, the home screen
     * opens before closing. Fragment listeners are cleared after the press is handled.
     */
    @Override
    public void onBackPressed() {
        if (checkRestricted()) {
            return;
        }
        if (homeTarget != null) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_home);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
        if (productFragment != null) {
            fragmentListeners.clear();
        }
    }

    @Override
    public void loadPage(int page) {
        if (commentFragment != null) {
            commentFragment.loadPage(page);
        }
    }

    /**
     * Loads delivery time for the product header. Logged-in users send their default address from
     * AddressService; otherwise, or when that map is null or empty, the configured province, city
     * and county names with codes from AddressDbHelper are used. Town is always sent blank and
     * errors are ignored.
     */
    public void loadFreight() {
        AddressDbHelper dbHelper = AddressDbHelper.getInstance(this);
        final Map<String, String> addressParams = new HashMap<>();
        addressParams.put("province", dbHelper.lookupCodeByName(AppConfig.defaultProvinceCity));
        addressParams.put("provinceName", AppConfig.defaultProvinceCity);

        addressParams.put("city", dbHelper.lookupCodeForName(AppConfig.getLocationCity()));
        addressParams.put("cityName", AppConfig.getLocationCity());

        addressParams.put("county", dbHelper.lookupCode(AppConfig.locationCounty));
        addressParams.put("countyName", AppConfig.locationCounty);

        Observable
                .just(UserUtils.isLoggedIn())
                .flatMap(new Function<Boolean, Observable<Map<String, String>>>() {
                    @Override
                    public Observable<Map<String, String>> apply(Boolean isLoggedIn) {
                        if (isLoggedIn) {
                            return new AddressService().getDefaultAddressMap();
                        }
                        return Observable.just(addressParams);
                    }
                })
                .flatMap(new Function<Map<String, String>, Observable<FreightTimeParser.FreightTimeVO>>() {
                    @Override
                    public Observable<FreightTimeParser.FreightTimeVO> apply(Map<String, String> stringStringMap) {
                        Map<String, String> params = stringStringMap;
                        if (params == null || params.size() == 0) {
                            params = new HashMap<>();
                            params.putAll(addressParams);
                        }
                        ProductService productService = new ProductService();
                        params.put("town", "");
                        params.put("townName", "");
                        return productService.getDeliverRegion(params);

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FreightTimeParser.FreightTimeVO>() {
                    @Override
                    public void accept(FreightTimeParser.FreightTimeVO freightTimeVO) {
                        if(freightTimeVO!=null)
                            productFragment.attributeFragment.setFreightTime(freightTimeVO);
                    }
                },new Consumer<Throwable>(){

                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

    }

    /**
     * Scrolls the product page for a tab. Tab 0 goes to the top. Otherwise, when content is taller
     * than the view, it scrolls to content height minus 149 dp minus the question block height;
     * 5000 px of content, 447 px for 149 dp and an 800 px block give 3753.
     */
    public void scrollToTab(int startIndex) {
        if (startIndex == 0) {
            productFragment.scrollView.scrollTo(0, 0);
            return;
        }
        if (viewHeight < contentHeight) {
            if ((productFragment.informationFragment != null)
                    && (productFragment.informationFragment.productQaLayout != null) &&
                    productFragment.scrollView != null) {
                int scrollHeight = contentHeight - MiscUtils.dp2pxContext(this, 149.0F) - productFragment
                        .informationFragment.productQaLayout.getMeasuredHeight();
                productFragment.scrollView.scrollTo(0, scrollHeight);
            }
        }
        // Past scrollRange the header is set to its solid end state.
        if (productFragment.scrollView.getScrollY() > scrollRange) {
            updateHeaderAlpha(scrollRange);
        }
    }

    /**
     * 切换收货地址后重新加载运费信息
     *
     * @param address
     */
    public void changeAddressFreight(AddressVO address) {
        Map<String, String> params = new HashMap<String, String>();
        ProductService productService = new ProductService();
        params.put("province", address.province);
        params.put("provinceName", address.provinceName);
        params.put("city", address.city);
        params.put("cityName", address.cityName);
        params.put("county", address.county);
        params.put("countyName", address.countyName);
        // Town fields are sent blank as in loadFreight; errors leave the displayed freight time
        // unchanged.
        params.put("town", "");
        params.put("townName", "");
        productService.getDeliverRegion(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FreightTimeParser.FreightTimeVO>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(FreightTimeParser.FreightTimeVO freightTimeVO) {
                        if (freightTimeVO != null)
                            productFragment.attributeFragment.setFreightTime(freightTimeVO);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public androidx.fragment.app.FragmentTransaction beginFragmentTransaction() {
        FragmentManager manager = getSupportFragmentManager();
        return manager.beginTransaction();
    }

    /**
     * Requests the description only when none is held and none is in flight; otherwise it just
     * marks descLoaded so the load check can proceed. The reply goes through applyProductDesc, and
     * on success the whole reply is also stored in product.productDesc.
     */
    public void loadProductDesc() {
        if (StringUtils.isBlank(productDesc) && !descRequested) {
            if (product != null) {
                descRequested = true;
                ProductService productService = new ProductService();
                Map<String, String> map = new HashMap<String, String>();
                if (TextUtils.isEmpty(product.id))
                    return;
                map.put("itemid", product.id);
                map.put("provinceId", AppConfig.getProvinceId());
                map.put("trader", "mobile_android");
                productService.getProductDescribe(map, new ApiListener<ProductDescVO>() {
                    @Override
                    public void onSuccess(@NonNull ProductDescVO aProductDescVO) {
                        applyProductDesc(true, aProductDescVO);
                        if (product != null) {
                            product.productDesc = aProductDescVO;
                        }
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable throwable) {
                        Logger.error("返回结果---->onError");
                        applyProductDesc(false, null);
                    }
                });
            }
        }else {
            descLoaded = true;
        }
    }

    /**
     * initFragments registers addCartFragment here; null entries are skipped, and onBackPressed
     * clears the list.
     */
    public void notifyFragments(ProductDetailInfo aProduct) {
        for (ProductSelectCallback callback : fragmentListeners) {
            if (callback != null) {
                callback.onProductSelected(aProduct);
            }
        }
    }

    // 关闭的回调
    @Override
    public void onCloseRequested() {
        checkRestricted();
    }

    /**
     * Fades the header with offset y over range R. Up to R/2 float icons fade out with alpha 1 −
     * y/(R/2); past R/2 solid icons fade in with alpha (y − R/2)/(R/2). With R = 900, y = 225
     * gives icon alpha 0.5 and tab alpha 0.25, not clickable; y = 675 gives icon alpha 0.5 and tab
     * alpha 0.75, clickable. Above R only the tab layout is made opaque.
     */
    public void updateHeaderAlpha(int scrollY) {
        Logger.error("控件tab 开始切换背景" + scrollY);
        if (scrollY <= scrollRange) {
            // Icons are swapped only when the mode actually flips, not on every scroll event.
            if (transparentMode != (scrollY <= (scrollRange / 2))) {
                transparentMode = (scrollY <= (scrollRange / 2));
                updateTopIcons();
            }
            float offset = transparentMode ? 0 : (scrollRange / 2);
            float alphaRatio = (scrollY - offset) / (scrollRange / 2);

            collectIcon.setAlpha(transparentMode ? 1 - alphaRatio : alphaRatio);
            backIcon.setAlpha(transparentMode ? 1 - alphaRatio : alphaRatio);
            shareIcon.setAlpha(transparentMode ? 1 - alphaRatio : alphaRatio);
            menuIcon.setAlpha(transparentMode ? 1 - alphaRatio : alphaRatio);
            tabLayout.setAlpha((float) scrollY / scrollRange);
            //倍率是否是大于0.3
            tabLayout.setClickable((float) scrollY / scrollRange > 0.3f);
        } else {
            if (tabLayout.getAlpha() < 1)
                tabLayout.setAlpha(1f);
        }
    }

    public void showDefaultEmpty() {
        showEmptyView(false);
    }

    /**
     * Shows the empty page. A network error shows the reload button wired to onRetryClick; other
     * errors hide it. After a barcode scan, recommendations are loaded into the empty page's grid.
     */
    public void showEmptyView(boolean isNetWorkError) {
        emptyView.setVisibility(View.VISIBLE);
        TextView contactTextView = (TextView) emptyView.findViewById(R.id.txtContactPharmacist);
        TextView reloadTextView = (TextView) emptyView.findViewById(R.id.tv_empty_refresh_productdetail);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.img_empty_productdetail);

        if (isNetWorkError) {
            contactTextView.setText("网络异常，请重新加载");
            reloadTextView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.ic_empty_notnet_productdetail);
            reloadTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        } else {
            contactTextView.setText("抱歉，系统君开小差了，请稍后再试");
            reloadTextView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.ic_empty_pic_productdetail);
        }
        //加载推荐商品
        if (isBarcodeScan) {
            bfdGrid = (GridView) emptyView.findViewById(R.id.product_detail_empty_bfd_gridview);
            bfdEmptyView = emptyView.findViewById(R.id.bfd_product_null_ll);
            loadBfdGrid();
        }
    }

    protected void onNetworkPending() {
        addCartFragment.startAddCarAnimation();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.new_product_main;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_net_disconnect:
            case R.id.comment_category_all:
            case R.id.comment_category_good:
            case R.id.comment_category_middle:
            case R.id.comment_category_poor:
                commentFragment.onCategoryClick(v);
                break;
            case R.id.call_phone_ll:
                showDialog(999);
                break;
            // Collect icon: a favorited item is removed through onConsultDialogShown; otherwise
            // onConsultDialogDismissed adds it when logged in, or the login page opens with
            // awaitingLogin set.
            case R.id.imgAddCollect:
                HashMap<String, String> trackData = new HashMap<>();
                trackData.put("itemId", "I0100");
                trackData.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(trackData);
                if (product.isFavorit) {
                    onConsultDialogShown();
                } else {
                    if (isLoggedIn()) {
                        onConsultDialogDismissed();
                    } else {
                        showToast(R.string.collection_need_login);
                        onPushUnavailable();
                    }
                }
                break;

            // The back icon reports a code, then uses handleBack whenever the tab layout exists.
            case R.id.imgBack:
                HashMap<String, String> backTrackData = new HashMap<>();
                backTrackData.put("itemId", "I0073");
                backTrackData.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(backTrackData);
                if (tabLayout != null) {

                    handleBack();
                } else {
                    if (homeTarget != null) {
                        Intent intent = IntentUtils.buildIntent(this, R.string.host_home);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }

                break;
            case R.id.imgMenu:
                HashMap<String, String> menuTrackData = new HashMap<>();
                menuTrackData.put("itemId", "I0078");
                menuTrackData.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(menuTrackData);
                if (product != null) {
                    showTopNavigation(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Widget click. Pharmacist mode opens the pharmacist consult; self items open the service
     * center with the product id and source "2"; other sellers need extraInfo for the merchant
     * chat, and any exception there is ignored.
     */
    public void onWidgetClickAction(){
        logWidgetTrack();
        if (pharmacistMode) {
            openPharmacistConsult();
        } else if ("self".equals(product.sellerType)) {
            Bundle extras = new Bundle();
            String proId = productId;
            extras.putString("product_id", proId == null ? "" : proId);
            extras.putString("productSource", "2");
            ChatOpener.openServiceCenter(this, Constants2.SERVICE_CENTER_DEPARTMENT_ID, productId, extras);
        } else {
            try {

                ItemDetail extraInfo = product.extraInfo;
                if (extraInfo == null) {
                    showToastMessage("该商家暂未维护信息");
                    return;
                }
                String image_url = extraInfo.imageUrl;
                String title = extraInfo.title;
                String description = extraInfo.description;

                Bundle extras = new Bundle();
                extras.putString("productSource", "3");
                ChatOpener.openMerchantChat(this, image_url, title, product.id, description, extras);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Page parameters for reporting; a blank productId gives an empty map.
     */
    public HashMap<String, String> getPageParams() {
        if (StringUtils.isBlank(productId))
            return new HashMap<String, String>();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("itemId", productId);
        return hashMap;
    }

    /**
     * Restricted means either consultative check passes; isPlusPriceHidden uses this to hide
     * member prices.
     */
    public boolean isRestrictedProduct() {
        boolean consultativePharmacist = isConsultativeDoc();
        if (consultativePharmacist || isConsultativePharmacist()) {
            return true;
        }
        return false;
    }

    /**
     * Toggles the navigation fragment: adds it when absent, hides it otherwise. isShare is true
     * when the share icon was the anchor.
     */
    @Override
    public void showTopNavigation(View anchorView) {
        boolean isShare = R.id.imgGoShare == anchorView.getId();
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag("topNav") == null) {
            transaction.add(R.id.listViewContainer, ProductNavFragment.newInstance(isShare, "", product), "topNav");
            transaction.setTransition(4099);
            transaction.commit();
        } else {
            transaction.setTransition(4099);
            transaction.hide(manager.findFragmentByTag("topNav"));
            transaction.commit();
        }
    }

    /**
     * A blank keyword starts nothing.
     */
    public void openProductList(String keyword) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_product_list);
        if (!StringUtils.isBlank(keyword)) {
            intent.putExtra(ProductListActivity.EXTRA_KEYWORD, keyword);
            startActivity(intent);
        }
    }

    public void openSeries() {
        openSeriesDetail(false);
    }

    /**
     * The question page uses request code 3232. Without login the login page opens, and onResume
     * reloads the page on return.
     */
    public void openAskQuestion() {
        if (isLoggedIn()) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_put_question);
            Bundle extras = new Bundle();
            extras.putSerializable("detailVO", product);
            intent.putExtras(extras);
            startActivityForResult(intent, 3232);

        } else {
            showToastMessage("您还没有登录，请先登录");
            onPushUnavailable();
        }
    }

    public void openSeriesWith(boolean paramed) {
        openSeriesDetail(paramed);
    }

    public void openSeriesDefault() {
        openSeries();
    }

    /**
     * 隐藏或显示
     */
    public void showWidgetPopup(boolean b) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (b) {
            if (widgetPopup != null && !widgetPopup.isShowing()) {
                widgetEnabled = checkWidgetEnabled();
                if (widgetEnabled) {
                    widgetIcon.setImageDrawable(getWidgetDrawable());
                    int xOffset = MiscUtils.dp2pxContext(this, 10.0F);
                    int yOffset = MiscUtils.dp2pxContext(this, 15.0F) + (int) getResources().
                            getDimension(R.dimen.product_detail_bottom_bar_height);
                    widgetPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, xOffset, yOffset);
                }
                if (widgetEnabled)
                    showWidgetGuide();
            }
        } else {
            if (widgetPopup != null && widgetPopup.isShowing()) {
                widgetPopup.dismiss();
            }
        }
    }

    /**
     * The widget popup is dismissed first so it does not sit over the stockout dialog.
     */
    public void showStockoutDialog(List<BasicGoodsInfo> items) {
        if (widgetPopup != null && widgetPopup.isShowing()) {
            widgetPopup.dismiss();
        }
        showStockout(items);
    }

    public void openSeriesFromDialog(RecommendCache cache) {
        if (cache != null && product != null) {
            openSeriesProperties(true, false);
        } else {
            showToastMessage("系列品不存在!");
        }
    }

    /**
     * Lower recommendations with requestType "2". It skips when a non-empty list is held or a
     * request runs. A null reply leaves lowerRecommendLoaded false so later calls retry; on
     * success the brand fragment rebinds the product to show the list.
     */
    public void loadRelatedGoodsLower() {
        if (lowerRecommendList != null && lowerRecommendList.size() > 0 || lowerRecommendLoading) {
            return;
        }

        lowerRecommendLoading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("province", AppConfig.getProvinceId());
        params.put("requestType", "2");
        params.put("itemId", product.id);
        params.put("catid", product.catalogId);
        new ProductService().getProductRecommend(params, new ApiListener<NewProductRecommendVo>() {
            @Override
            public void onSuccess(@NonNull NewProductRecommendVo response) {
                lowerRecommendLoading = false;
                if (response != null && response.itemList != null) {
                    lowerRecommendLoaded = true;
                    lowerRecommendList = (ArrayList<ProductSellingGoodsBean>)response.itemList;
                    if (productFragment != null) {
                        if (productFragment.brandFragment != null) {
                            productFragment.brandFragment.bindProduct(product);
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {

                lowerRecommendLoading = false;

            }
        });
    }

    public void openSeriesFromUtil(RecommendCache aSeriesUtil, boolean paramed) {
        if (aSeriesUtil != null && product != null) {
            openSeriesProperties(true, paramed);
        } else {
            showToastMessage("系列品不存在!");
        }
    }

    public void setAttributeVisible(boolean visible) {
        if (productFragment != null && productFragment.attributeFragment != null) {
            productFragment.attributeFragment.setFreightVisible(visible);
        }
    }

    /**
     * Rebuilds request parameters and reloads the page. A barcode scan without a product id or
     * barcode closes the page. The province defaults to 上海市, and when shortProvince is neither
     * equal to nor part of it, the province becomes shortProvince and city and county are cleared.
     */
    public void initRequest() {
        commentReached = false;
        scrollHintShown = false;
        if (TextUtils.isEmpty(productId) && isBarcodeScan && TextUtils.isEmpty(barcode)) {
            finish();
            return;
        }
        if (AppConfig.defaultProvinceCity == null) {
            AppConfig.defaultProvinceCity = "上海市";
        }
        if (!AppConfig.shortProvince.equals(AppConfig.defaultProvinceCity) &&
                !AppConfig.defaultProvinceCity.contains(AppConfig.shortProvince)) {
            AppConfig.defaultProvinceCity = AppConfig.shortProvince;
            AppConfig.locationCity = "";
            AppConfig.locationCounty = "";
        }
        showProcessDialogNoCancel();
        requestFactory = NetworkHelper.createFactory();
        params = NetworkHelper.createParams();
        requestParams = new HashMap<String, String>();

        // Each "key=value" pair of rawParams is copied into both maps and productId takes the
        // value of the last such pair; "a=1&b=2" gives productId "2". Pairs without a value are
        // skipped.
        if (hasRawParams && !StringUtils.isBlank(rawParams)) {
            String[] pairs = rawParams.split("&");
            for (String string : pairs) {
                String[] values = string.split("=");
                if (values.length > 1) {
                    params.put(values[0], values[1]);
                    requestParams.put(values[0], values[1]);
                    productId = values[1];
                }
            }
        }
        // params feeds the request factory and requestParams the ApiListener services, so location
        // keys go into both.
        params.put("province", AppConfig.getProvinceId());
        params.put("provinceName", AppConfig.defaultProvinceCity);
        params.put("cityName", AppConfig.getLocationCity());
        params.put("countyName", AppConfig.locationCounty);
        params.put("locateCityId", AppConfig.locationCityCode);
        requestParams.put("height", "" + DeviceInfo.getInstance().getScreenHeight());
        requestParams.put("width", "" + DeviceInfo.getInstance().getScreenWidth());
        requestParams.put("province", AppConfig.getProvinceId());
        requestParams.put("provinceName", AppConfig.defaultProvinceCity);
        requestParams.put("cityName", AppConfig.getLocationCity());
        requestParams.put("countyName", AppConfig.locationCounty);
        requestParams.put("locateCityId", AppConfig.locationCityCode);
        // A scan sends the barcode with flag "1"; otherwise the product id goes as itemcode with
        // flag "0".
        if (isBarcodeScan) {
            params.put("barcode", barcode);
            params.put("flag", "1");
            requestParams.put("barcode", barcode);
            requestParams.put("flag", "1");
        } else {
            params.put("itemcode", productId);
            params.put("flag", "0");
            requestParams.put("itemcode", productId);
            requestParams.put("flag", "0");
        }
        loadDetail();
    }

    /**
     * Removes the item from favorites. On success it redraws the icon and broadcasts the new
     * state, so other screens and this screen's own receiver update.
     */
    @Override
    public void onConsultDialogShown() {
        showProcessDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", productId);

        new ProductService().removeFavorite(params, new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String msg) {
                // 取消成功操作
                dismissProcessDialog();
                product.isFavorit = false;
                if (product.isFavorit) {
                    collectIcon.setImageDrawable((transparentMode ? floatIcons[4] : solidIcons[4]));

                } else {
                    collectIcon.setImageDrawable((transparentMode ? floatIcons[3] : solidIcons[3]));
                }
                showToastMessage("取消收藏成功!");
                Intent collectIntent = new Intent("collect_changed_action");
                collectIntent.putExtra("productId", product.id);
                collectIntent.putExtra("collectStatus", false);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(NewProductActivity.this).sendBroadcast(collectIntent);

            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                dismissProcessDialog();
            }
        });

    }

    /**
     * Adds the item to favorites when the product id is not "", sending province, seller, price
     * and image. On success it redraws the icon, shows a custom toast and broadcasts the new
     * state.
     */
    @Override
    public void onConsultDialogDismissed() {
        if (product != null && !"".equals(product.id)) {
            showProcessDialog();
            Map params = new HashMap<String, Object>();
            params.put("province", AppConfig.getProvinceId());
            params.put("pid", "" + product.id);
            params.put("sellerid", product.venderId);
            params.put("price", "" + product.originalPrice);
            params.put("productimgurl", product.mainImg3);

            new ProductService().addFavorite(params, new ApiListener<String>() {
                @Override
                public void onSuccess(@NonNull String msg) {
                    dismissProcessDialog();
                    product.isFavorit = true;
                    if (product.isFavorit) {
                        collectIcon.setImageDrawable((transparentMode ? floatIcons[4] : solidIcons[4]));

                    } else {
                        collectIcon.setImageDrawable((transparentMode ? floatIcons[3] : solidIcons[3]));
                    }
                    LayoutInflater inflater = LayoutInflater.from(NewProductActivity.this);
                    View layout = inflater.inflate(R.layout.custom_toast, null);
                    TextView toastText = (TextView) layout.findViewById(R.id.toastTextMessage);
                    toastText.setText("收藏成功" + "\n" + "在\"我的-我的服务-我的收藏\"查看");
                    com.blankj.utilcode.util.ToastUtils.make().show(layout);
                    Intent collectIntent = new Intent("collect_changed_action");
                    collectIntent.putExtra("productId", product.id);
                    collectIntent.putExtra("collectStatus", true);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(NewProductActivity.this).sendBroadcast(collectIntent);

                }

                @Override
                public void onError(String code, String message, @NonNull Throwable throwable) {
                    dismissProcessDialog();
                }
            });
            return;
        }
        showToastMessage("商品不存在!");
    }

    /**
     * 设置收藏
     * @param isFavourite
     */
    public void setFavorite(boolean isFavourite) {
        product.isFavorit = isFavourite;
    }

    /**
     * Adds the product id as PageValue and the product kind keys from fillProductTypeParams to the
     * base statistics.
     */
    @Override
    protected void addStatisticsParams(Map<String, String> map) {
        super.addStatisticsParams(map);
        if (!TextUtils.isEmpty(productId)) {
            map.put("PageValue", productId);
        }
        fillProductTypeParams(map);
    }

    /**
     * Setup order matters: scrollRange and icons come before initView, which applies header alpha
     * and icons; views come before parseIntent and initFragments; the parsed id comes before
     * initRequest. super receives null, so the superclass restores no saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        initShoppingList();
        pageStatistics = new StatisticsVO();
        pageStatistics.setPageid("1002");
        pageStatistics.setPagestarttime(System.currentTimeMillis());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        scrollRange = screenWidth
                - (int) getResources().getDimension(R.dimen.sliding_tab_layout_height);
        product = new ProductDetailInfo();
        fragmentHelper = new FragmentReplacer();
        new DecimalFormat("0.0");
        setStatusBarColor2("#ffffff");
        loadIconDrawables();
        com.lidroid.xutils.ViewUtils.inject(this);
        initView();
        parseIntent();
        initFragments();
        initRequest();
        markPushRead();
        initWidget();
        registerCollectReceiver();
        app.track.PageTracker.getInstance().disableAutoBind(getIntent());
    }

    /**
     * The popup reference is cleared only when it was showing; the receiver is always
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (widgetPopup != null && widgetPopup.isShowing()) {
            widgetPopup.dismiss();
            widgetPopup = null;
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(collectReceiver);
    }

    /**
     * Back key: while videoWebview is set, it only hides the custom view; otherwise handleBack
     * decides whenever the tab layout exists.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoWebview != null) {
                videoWebview.hideCustomView();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && tabLayout != null) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the shake animation, hides the tip and disposes the countdown started by
     * startShakeCountdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (widgetIcon != null) {
            widgetIcon.clearAnimation();
        }
        if (shakeTipView != null) {
            shakeTipView.setVisibility(View.GONE);
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        Map<String, String> param = new HashMap<>();
        if (!StringUtils.isEmpty(productId)) {
            param.put("pageValue", productId);
            param.put("params", productId);
        }
        addStatisticsParams(param);
    }

    /**
     * Returning from login reloads before super.onResume. The first resume on a new day resets the
     * shake count to 0. Every resume also reloads shake content, refreshes the stockout dialog's
     * cart badge and reloads member status.
     */
    @Override
    protected void onResume() {
        if (awaitingLogin && isLoggedIn()) {
            awaitingLogin = false;
            initRequest();
        }
        super.onResume();
        if (!StringUtils.isEmpty(productId)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("pageValue", productId);
            Statistics.setCommonParams(this, param);
        }

        String today =
                (String) PreferenceStore.getPreference(getApplicationContext(), "product_detail_date", "");
        if (!today.equals(DateInfoUtil.getToday())) {
            PreferenceStore.putPreference(getApplicationContext(), "product_detail_date_limit", 0);
            PreferenceStore.putPreference(getApplicationContext(), "product_detail_date", DateInfoUtil.getToday());
        }
        loadShakeContent();
        if (stockoutDialog != null) {
            stockoutDialog.refreshCartBadge();
        }
        loadVipStatus();
    }


    /**
     * Takes the first frame of the first resource location of the first floor when status is 1 and
     * starts the shake countdown. Exceptions, including malformed numbers in the content, are
     * printed.
     */
    private void loadShakeContent() {
        new UserCenterRepository().getUserCenterActivity("1", "YYW_Search_List ", new ApiListener<UserCenterActivityVO>() {

            @Override
            public void onSuccess(@NonNull UserCenterActivityVO userCenterActivityVO) {
                try {
                    if (userCenterActivityVO.getStatus() == 1 && userCenterActivityVO.getFloors() != null && userCenterActivityVO.getFloors().size() > 0) {
                        FloorsBeanVO floorVo = userCenterActivityVO.getFloors().get(0);
                        if (floorVo.getResourceLocations() != null && floorVo.getResourceLocations().size() > 0) {
                            ResourceLocationsBeanVO resourceVo = floorVo.getResourceLocations().get(0);
                            if (resourceVo != null && resourceVo.getFrames() != null && resourceVo.getFrames().size() > 0) {
                                FramesBeanVO framesVo = resourceVo.getFrames().get(0);
                                if (framesVo != null && framesVo.getContent() != null) {
                                    shakeContent = framesVo.getContent();
                                    startShakeCountdown();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
            }
        });
    }

    /**
     * Counts down getProductDetailTriggerShakeTime seconds with interval and take(delay + 1), so 5
     * completes after about 5 s, then checks the daily shake limit. The disposable is stored so
     * onPause can cancel the countdown.
     */
    private void startShakeCountdown() {
        final int delay = Integer.valueOf(shakeContent.getProductDetailTriggerShakeTime());
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(delay + 1).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) {

                return delay - aLong;
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                timerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                checkShakeShown();
            }
        });
    }

    /**
     * Maps widgetType 1 to 4 to report codes; type 0 or 5 sends an empty item id.
     */
    public void logWidgetTrack() {
        String eventName = "";
        if (widgetType == 1) {
            eventName = "I3405";
        } else if (widgetType == 2) {
            eventName = "I3406";
        } else if (widgetType == 3) {
            eventName = "I3407";
        } else if (widgetType == 4) {
            eventName = "I3408";
        }

        HashMap<String, String> trackData = new HashMap<>();
        trackData.put("itemId", eventName);
        trackData.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(trackData);
    }

    /**
     * Shakes at most once per screen and twice per day. With a stored count of 1 the shake runs
     * and 2 is stored, and later screens skip it until onResume resets the count on a new day.
     */
    private void checkShakeShown() {
        Object obj = PreferenceStore.getPreference(getApplicationContext(), "product_detail_date_limit", 0);
        int showCount = (Integer) obj;
        if (!shakeShown && showCount < 2) {
            shakeShown = true;
            PreferenceStore.putPreference(getApplicationContext(), "product_detail_date_limit", showCount + 1);
            startShakeAnimation(Integer.valueOf(shakeContent.getShakeTime()));
            startShakeTipTimer(Integer.valueOf(shakeContent.getShowShakeTime()));
        }
    }


    /**
     * Loads a jump keyword and shows a non-cancelable 311 × 159 dp dialog. Confirming cancels its
     * countdown, opens the product list with that keyword and closes this page. Nothing is shown
     * once the activity is finishing.
     */
    public void showVenderDialog() {
        ProductService productService = new ProductService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("productno", product.productNo);

        showProcessDialogNoCancel();
        productService.getJumpKeywords(params, new ApiListener<String>() {

            @Override
            public void onSuccess(@NonNull String keywordsJson) {
                dismissNoCancelProcess();
                final String keywords = keywordsJson;

                OneButtonCountdownDialog.OneButtonCountdownDialogBuilder dialogBuilder =
                        new OneButtonCountdownDialog.
                                OneButtonCountdownDialogBuilder(NewProductActivity.this);
                dialogBuilder.setSize(MiscUtils.dp2pxContext(NewProductActivity.this, 311.0F),
                        MiscUtils.dp2pxContext(NewProductActivity.this, 159.0F));
                dialogBuilder.setListener(new OneButtonCountdownDialog.CountdownConfirmListener() {
                    @Override
                    public void onConfirm(CountDownTimer timer) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        Intent intent = IntentUtils.buildIntent(NewProductActivity.this, R.string.host_product_list);
                        intent.putExtra(ProductListActivity.EXTRA_KEYWORD, keywords);
                        startActivity(intent);
                        finish();
                    }
                });
                couponDialog = dialogBuilder.build();
                couponDialog.setCancelable(false);
                if (!(isFinishing())) {
                    couponDialog.show();
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                dismissNoCancelProcess();
            }
        });


    }

    /**
     * Upper recommendations with requestType "1", guarded like loadRelatedGoodsLower; only a
     * non-empty list is handed to the product fragment.
     */
    public void loadSellingGoods() {
        if (recommendList != null && recommendList.size() > 0 || recommendLoading) {
            return;
        }

        recommendLoading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", product.id);
        params.put("province", AppConfig.getProvinceId());
        params.put("catid", product.catalogId);
        params.put("requestType", "1");

        new ProductService().getProductRecommend(params, new ApiListener<NewProductRecommendVo>() {
            @Override
            public void onSuccess(@NonNull NewProductRecommendVo response) {
                recommendLoading = false;
                if (response != null && response.itemList != null) {
                    recommendLoaded = true;
                    recommendList = (ArrayList<ProductSellingGoodsBean>)response.itemList;
                     if (recommendList != null && recommendList.size() > 0) {
                         productFragment.showSeeSeeGoods(recommendList);
                     }
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                recommendLoading = false;
                showToastMessage("连接超时,请重试!");
            }
        });


    }

    /**
     * Known members skip the request. memberStatus 1 means member, and on error the user is
     * treated as a non-member. vipLoaded is set on every path so the load check can finish.
     */
    private void loadVipStatus() {
        if (isPlusMember) {

            vipLoaded = true;
        } else {
            new VipService().getEquityPlan(new ApiListener<YYVipVO>() {

                @Override
                public void onSuccess(@NonNull YYVipVO vo) {

                    if (vo.memberStatus == 1) {
                        isPlusMember = true;
                    } else {
                        isPlusMember = false;
                    }
                    if (productFragment != null && productFragment.attributeFragment != null) {
                        productFragment.attributeFragment.setVipFlag(isPlusMember);
                    }
                    vipLoaded = true;
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable throwable) {
                    isPlusMember = false;
                    if (productFragment != null && productFragment.attributeFragment != null) {
                        productFragment.attributeFragment.setVipFlag(false);
                    }
                    vipLoaded = true;
                }
            });
        }
    }

    /**
     * Opens login with request code 3231 and sets awaitingLogin; onResume reloads the page once
     * the user is logged in.
     */
    @Override
    public void onPushUnavailable() {
        awaitingLogin = true;
        Intent intent = IntentUtils.buildIntent(NewProductActivity.this, R.string.host_login);
        intent.putExtra("USER_ACTION", R.string.host_product);
        startActivityForResult(intent, 3231);
    }

    /**
     * Only when the dragShowPlusPrice config field is "1" is the member price hidden, and then
     * only for restricted items.
     */
    private boolean isPlusPriceHidden() {
        if ("1".equals(MiscUtils.getProductDetailField("dragShowPlusPrice"))) {
            return isRestrictedProduct();
        }
        return false;
    }


    public void showAddCar() {
        findViewById(R.id.product_activity_product_add_car).setVisibility(View.VISIBLE);
    }

    /**
     * Sets one alpha on all header icons and the tab layout, without the two-phase fade of
     * updateHeaderAlpha.
     */
    public void setHeaderAlpha(float alphaRatio) {
        collectIcon.setAlpha(alphaRatio);
        backIcon.setAlpha(alphaRatio);
        shareIcon.setAlpha(alphaRatio);
        menuIcon.setAlpha(alphaRatio);
        tabLayout.setAlpha(alphaRatio);
    }


    public String getProductId() {
        return productId;
    }

    /**
     * Loads receivable coupons. With callback true a dialog shows, the list is stored even when
     * empty, and loadReceiveQuan opens the coupon page, also after an error. With callback false
     * only a non-empty list is stored, couponLoaded is set and message 39864 may add the coupon
     * view once stock is checked.
     */
    public void loadCanUseCoupons(final boolean callback) {
        if (callback) {
            showProcessDialogNoCancel();
        }
        ProductService productService = new ProductService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("productid", product.id);
        couponLoaded = false;
        productService.getCanToReceive(params, new ApiListener<ArrayList<GetCanToUseVO>>() {

            @Override
            public void onSuccess(@NonNull ArrayList<GetCanToUseVO> arrayList) {
                if (callback) {
                    product.couponList = arrayList;
                    loadReceiveQuan();
                } else {
                    if (arrayList.size() > 0) {
                        product.couponList = arrayList;
                        couponLoaded = true;
                        handler.sendEmptyMessage(39864);
                    }
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                if (callback) {
                    loadReceiveQuan();
                }
            }
        });
    }

    /**
     * 跳转到领券页面
     */
    public void loadReceiveQuan() {
        ProductService productService = new ProductService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("productid", product.id);
        productService.getCanToUse(params, new ApiListener<ArrayList<GetCanToUseVO>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<GetCanToUseVO> arrayList) {
                dismissNoCancelProcess();
                product.receivedCouponList = arrayList;
                Intent intent =
                        IntentUtils.buildIntent(NewProductActivity.this, R
                                .string.host_receive_quan);
                intent.putExtra("detailVO", product);
                startActivity(intent);
            }

            // The coupon page opens on error as well, without receivedCouponList being updated.
            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                dismissNoCancelProcess();
                Intent intent =
                        IntentUtils.buildIntent(NewProductActivity.this, R
                                .string.host_receive_quan);
                intent.putExtra("detailVO", product);
                startActivity(intent);
            }
        });
    }

    /**
     * Re-applies the bottom bar state of the selected tab after the buy bar was rebuilt.
     */
    public void refreshBottomBar() {
        if (tabLayout != null && productPager != null && productPager.getAdapter() != null) {
            tabLayout.updateBottomBar(productPager.getCurrentItem());
        }
    }

    /**
     * The series row is shown for series products unless the buy bar asks to hide it.
     */
    public void updateSeriesSpec(boolean hide) {
        if (productFragment == null || productFragment.attributeFragment == null
                || productFragment.attributeFragment.seriesLayout == null || product == null) {
            return;
        }
        int visibility = product.isSpecial() && !hide ? View.VISIBLE : View.GONE;
        productFragment.attributeFragment.seriesLayout.setVisibility(visibility);
        productFragment.attributeFragment.seriesDivider.setVisibility(visibility);
    }

    public void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }


    /**
     * Handles handler messages for this page. Nothing happens once the activity is destroyed, and
     * any exception goes to the crash report library instead of propagating.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessageById(Message msg) {
        super.handleMessageById(msg);
        try {
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // Series data reply: marks the buy bar's stock as loaded and opens the chooser in
                // series mode with the reply stored as seriesUtil.
                case 2455: {
                    dismissProcessDialog();
                    addCartFragment.stockLoaded = true;
                    ApiResult seriesResult = (ApiResult) msg.obj;
                    if (seriesResult.code == 1) {
                        if (seriesResult.data != null) {
                            openSeriesFromDialog(seriesUtil = (RecommendCache) seriesResult.data);
                            break;
                        }
                        showToastMessage("数据获取失败");
                    }
                    break;
                }
                // Mirrors applyStock for stock replies posted through handler rather than through
                // the loadStock listener.
                case 23211: {
                    dismissNoCancelProcess();
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult stockResult = (ApiResult) obj;
                        if (stockResult.code == 1) {
                            KeyedBeanMaps stocks = (KeyedBeanMaps) stockResult.data;
                            if (stocks != null) {
                                HashMap<String, SearchKey> cartItems = stocks.cartItems;
                                if (cartItems != null) {
                                    HashMap<String, SearchKey> favoriteItems = stocks.favoriteItems;
                                    if (favoriteItems != null) {
                                        Set<String> keys = favoriteItems.keySet();
                                        if (!keys.isEmpty()) {
                                            SearchKey key = favoriteItems.get(keys.iterator().next());
                                            addCartFragment.pendingCount = key.searchType;
                                            product.exchangeDays = key.searchType;
                                            voStock = key.searchType;
                                        }
                                    }
                                    if (cartItems != null) {
                                        Set<String> keys = cartItems.keySet();
                                        if (!keys.isEmpty()) {
                                            SearchKey key = cartItems.get(keys.iterator().next());
                                            product.stockCount = key.searchType;
                                            maxBuyNum = Math.min(product.stockCount, (int) addCartFragment.quantityHelper.getMax());
                                            product.returnDays = maxBuyNum;
                                            addCartFragment.quantityHelper.setMin(product.getMoq());
                                            addCartFragment.quantityHelper.setMax(maxBuyNum);
                                            addCartFragment.refreshBuyBar();
                                            stockChecked = true;
                                            handler.sendEmptyMessage(39864);
                                            if (productFragment != null && productFragment.informationFragment != null) {
                                                productFragment.informationFragment.onTabSelected(maxBuyNum);
                                            }
                                            logCatalogName();
                                            voStock = key.searchType;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(product.warranty) && !TextUtils.isEmpty(product.specialAttributes)) {
                        try {
                            if (productFragment != null && productFragment.attributeFragment != null && productFragment.attributeFragment.seriesText != null) {
                                productFragment.attributeFragment.seriesText.setText(applySpecialAttributes());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isPlusPriceHidden()) {
                        productFragment.attributeFragment.setPlusMemberTitle("");
                    } else {
                        productFragment.attributeFragment.setPlusMemberTitle(product.summary);
                    }
                    loadProductDesc();
                    break;
                }
                case 24324: {
                    lowerRecommendLoading = false;
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult recommendResult = (ApiResult) obj;
                        lowerRecommendLoaded = true;
                        if (recommendResult.data != null) {
                            lowerRecommendList = (ArrayList<ProductSellingGoodsBean>) recommendResult.data;
                            if (productFragment != null && productFragment.brandFragment != null) {
                                productFragment.brandFragment.bindProduct(product);
                            }
                        }
                        break;
                    }
                    showToastMessage("推荐商品数据获取失败");
                    break;
                }
                // The combo reply requests stock for its items under 37896. instockLoaded is set
                // even on failure so the load check is not held back.
                case 33322: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult comboResult = (ApiResult) obj;
                        if (comboResult.code == 1) {
                            loadStock(relatedProducts = (ArrayList<ProductDetailVO>) comboResult.data, 37896);
                        }
                    }
                    instockLoaded = true;
                    break;
                }
                // The four stock replies replace their map with the parsed data on code 1; any
                // other code shows a failure toast.
                case 37896: {
                    dismissLoading();
                    ApiResult stockResult = (ApiResult) msg.obj;
                    if (stockResult.code == 1) {
                        stockByCombo = (KeyedBeanMaps) stockResult.data;
                        break;
                    }
                    showToastMessage("数据获取失败");
                    break;
                }
                case 37897: {
                    dismissLoading();
                    ApiResult stockResult = (ApiResult) msg.obj;
                    if (stockResult.code == 1) {
                        stockByLhyy = (KeyedBeanMaps) stockResult.data;
                        break;
                    }
                    showToastMessage("数据获取失败");
                    break;
                }
                case 37898: {
                    dismissLoading();
                    ApiResult stockResult = (ApiResult) msg.obj;
                    if (stockResult.code == 1) {
                        stockByYyy = (KeyedBeanMaps) stockResult.data;
                        break;
                    }
                    showToastMessage("数据获取失败");
                    break;
                }
                case 37899: {
                    dismissLoading();
                    ApiResult stockResult = (ApiResult) msg.obj;
                    if (stockResult.code == 1) {
                        supplyStock = (KeyedBeanMaps) stockResult.data;
                        Logger.error("SupplyStockVO:" + supplyStock.cartItems.size());
                        if (productFragment != null && productFragment.attributeFragment != null) {
                            productFragment.attributeFragment.setPlusMemberEnabled(true);
                        }
                        break;
                    }
                    showToastMessage("数据获取失败");
                    break;
                }
                // Sent by both the stock path and the coupon path; the coupon view is added only
                // when both have arrived, whichever comes second.
                case 39864:
                    if (couponLoaded && stockChecked) {
                        if (productFragment != null && productFragment.attributeFragment != null) {
                            productFragment.attributeFragment.addCouponView();
                        }
                    }
                    break;
                // Barcode-scan recommendations delivered through handler, with the same display
                // rule as loadBfdGrid.
                case 213323: {
                    ApiResult recommendResult = (ApiResult) msg.obj;
                    if (recommendResult.code == 1) {
                        Object data = recommendResult.data;
                        if (data != null) {
                            ArrayList list = (ArrayList) data;
                            if (list.size() <= 0) {
                                bfdEmptyView.setVisibility(View.GONE);
                            } else {
                                bfdEmptyView.setVisibility(View.VISIBLE);
                            }
                            bfdGrid.setNumColumns(3);
                            bfdGrid.setAdapter(new SellingGoodsAdapter(this, list, "mgkg"));
                            break;
                        }
                    }
                    showToastMessage("推荐商品数据获取失败");
                    break;
                }
                case 213325: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult actResult = (ApiResult) obj;
                        if (actResult.code == 1) {
                            applyActInfo(actResult.data);
                            actLoaded = true;
                            break;
                        }
                        showToastMessage(actResult.getMessage());
                        break;
                    }
                    showToastMessage("连接超时,请重试!");
                    break;
                }
                case 213326: {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult discussResult = (ApiResult) obj;
                        if (discussResult.code == 1) {
                            parseDiscuss(discussResult.data);
                            discussLoaded = true;
                            break;
                        }
                        showToastMessage(discussResult.getMessage());
                        break;
                    }
                    showToastMessage("连接超时,请重试!");
                    break;
                }
                case 213327: {
                    dismissLoading();
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult freightResult = (ApiResult) obj;
                        if (freightResult.code == 1) {
                            productFragment.attributeFragment.setFreightTime((FreightTimeParser.FreightTimeVO) freightResult.data);
                        }
                    }
                    break;
                }
                case 231990: {
                    recommendLoading = false;
                    Object obj = msg.obj;
                    if (obj != null) {
                        ApiResult recommendResult = (ApiResult) obj;
                        if (recommendResult.code == 1) {
                            recommendLoaded = true;
                            Object data = recommendResult.data;
                            if (data != null) {
                                ArrayList list = (ArrayList) data;
                                recommendList = list;
                                if (list != null && list.size() > 0) {
                                    productFragment.showSeeSeeGoods(recommendList);
                                }
                            }
                        }
                        break;
                    }
                    showToastMessage("连接超时,请重试!");
                    break;
                }
                // Final setup after all loads. A redirect item opens the product list and closes
                // this page. Otherwise pages are added: for items that are not vender-official,
                // with pageType other than 1, comment then details (three pages); in the other
                // branches details only (two pages).
                case 321354: {
                    // 所有数据加载完成后刷新页面
                    ProductDetailInfo current = product;
                    if (current != null && current.redirectToList) {
                        openProductList(current.redirectKeyword);
                        finish();
                        break;
                    }
                    if (!(current != null && "vender".equals(current.sellerType) && product.official) && !tabsInitialized) {
                        if (product != null && product.pageType != 1) {
                            tabsInitialized = true;
                            fragmentList.add(commentFragment);
                            if (!fragmentList.contains(detailsFragment)) {
                                fragmentList.add(detailsFragment);
                            }
                            pagerAdapter.notifyDataSetChanged();
                            tabLayout.setViewPager(productPager);
                            try {
                                if (product.official) {
                                    questionTabShown = true;
                                    if (tabLayout != null) {
                                        tabLayout.updateReviewTitle("问答");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!fragmentList.contains(detailsFragment)) {
                            fragmentList.add(detailsFragment);
                            pagerAdapter.notifyDataSetChanged();
                            tabLayout.setViewPager(productPager);
                        }
                    } else if (!fragmentList.contains(detailsFragment)) {
                        fragmentList.add(detailsFragment);
                        pagerAdapter.notifyDataSetChanged();
                        tabLayout.setViewPager(productPager);
                    }
                    // The detail tabs and buy bar refresh, stockChecked is reset so the coupon
                    // view waits for fresh stock, and the main item's stock is requested under
                    // 23211.
                    updateDetailTabs();
                    addCartFragment.refreshBuyBar();
                    // Message 213324 goes straight to productFragment.handleMessage, not through
                    // handler, so it runs inside this call.
                    Message productMsg = Message.obtain();
                    productMsg.what = 213324;
                    productMsg.obj = product;
                    dismissNoCancelProcess();
                    stockChecked = false;
                    ArrayList<ProductDetailVO> list = new ArrayList<>();
                    list.add(product);
                    loadStock(list, 23211);
                    productFragment.handleMessage(productMsg);
                    updateCollectIcon();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * When the new configuration is portrait and the first page is shown, the detail scroll view
     * jumps to its bottom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(productPager!=null&&productPager.getCurrentItem()==0){
                if(productFragment!=null){
                    if(productFragment.detailScrollView!=null){
                        productFragment.detailScrollView.scrollToBottom();
                    }
                }
            }
        }

    }

    /**
     * isPrescriptionProduct is true for prescription 13 or 16 and false otherwise or without a
     * product; openSeriesProperties sends it as mIsMedicine.
     */
    private void updatePrescriptionFlag() {
        if (product != null) {
            if (product.prescription == 16 || product.prescription == 13) {
                isPrescriptionProduct = true;
            } else {
                isPrescriptionProduct = false;
            }
        } else {
            isPrescriptionProduct = false;
        }
    }

    /**
     * Promotion reply through ApiListener, with flags and slogans mapped as in applyActInfo. Each
     * promotion bean is turned back into JSON with Gson and parsed by parseMjPromotion or
     * parseMzPromotion, so the beans' serialized names must match keys such as proMjsets, quantity
     * and price. A null bean leaves the earlier product value unchanged, unlike applyActInfo.
     */
    private void loadActivity() {
        new ProductService().getProductBaseInfoWithPromotion(requestParams, new ApiListener<NewProductDetailActVo>() {
            @Override
            public void onSuccess(@NonNull NewProductDetailActVo vo) {
                dismissProcessDialog();
                actLoaded = true;
                product.warranty = vo.main_attr;
                product.onSale = vo.is_combo;
                product.special = vo.is_series;
                product.presale = vo.is_fullgift;
                product.hasVideo = vo.is_fulloff;
                product.needPrescription = vo.is_full_edu_gift;
                product.limited = vo.is_full_edu_off;
                product.taxFree = vo.is_full_jian_gift;
                product.allowCod = vo.is_full_jian_off;
                product.size = vo.slogan_mjj;
                product.model = vo.slogan_mej;
                product.material = vo.slogan_mjz;
                product.origin = vo.slogan_mez;
                product.brandName = vo.slogan_tc;
                NewProductDetailActVo.IsEduOffPromotionBean jianOffPromotion = vo.is_jian_off_promotion;
                if (jianOffPromotion != null) {
                    String json = new Gson()
                            .toJson(jianOffPromotion, NewProductDetailActVo.IsEduOffPromotionBean.class);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            product.pickupLocation = parseMjPromotion(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                NewProductDetailActVo.IsEduOffPromotionBean eduOffPromotion = vo.is_edu_off_promotion;
                if (eduOffPromotion != null) {
                    String json = new Gson()
                            .toJson(eduOffPromotion, NewProductDetailActVo.IsEduOffPromotionBean.class);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            product.storeLocation = parseMjPromotion(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                NewProductDetailActVo.IsEduGiftPromotionBean jianGiftPromotion = vo.is_jian_gift_promotion;
                if (jianGiftPromotion != null) {
                    String json = new Gson()
                            .toJson(jianGiftPromotion, NewProductDetailActVo.IsEduGiftPromotionBean.class);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            product.secondPromotion = parseMzPromotion(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                NewProductDetailActVo.IsEduGiftPromotionBean eduGiftPromotion = vo.is_edu_gift_promotion;
                if (eduGiftPromotion != null) {
                    String json = new Gson()
                            .toJson(eduGiftPromotion, NewProductDetailActVo.IsEduGiftPromotionBean.class);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            product.promotion = parseMzPromotion(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // actLoaded is set on failure too, so the load check can still complete.
            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                dismissProcessDialog();
                actLoaded = true;
                showToastMessage("连接超时,请重试!");
            }
        });
    }

    public ImageView getWidgetIcon() {
        return widgetIcon;
    }

    /**
     * Opens the combo page for a group. reviewCount 1 sends marketPrice and recommendPrice.
     * Otherwise weight − originalPrice decides, counting as 0 when weight is NaN: weight 30 and
     * originalPrice 25 give 5, so only combo_price 25 is sent; a difference of 0 or less also
     * sends recommendPrice as the original price.
     */
    public void openComboPage(ArrayList<ProductDetailVO> products,
                              KeyedBeanMaps stock, int index, boolean fromLcz) {
        if (products == null
                || products.size() < 1 || product == null) {
            showToastMessage("套餐不存在");
            return;
        }
        Intent intent = IntentUtils.buildIntent(this, R.string.host_package_info);
        intent.putExtra("combo_url", product.mainImg3);
        intent.putExtra("combo_id", product.id);
        if (product.reviewCount == 1) {
            intent.putExtra("combo_price", product.marketPrice);
            intent.putExtra("combo_original_price", product.recommendPrice);
        } else {
            double preferentialPrice = !Double.isNaN(product.weight) ? DecimalMath.subtract2(product.weight, product.originalPrice) : 0.0;
            if (preferentialPrice > 0.0)
                intent.putExtra("combo_price", product.originalPrice);
            else {
                intent.putExtra("combo_price", product.originalPrice);
                intent.putExtra("combo_original_price", product.recommendPrice);
            }
        }

        intent.putExtra("detailVO", product);
        // productImages is refilled from imgVOs when present; otherwise its current content is
        // sent.
        if (product.imgVOs != null) {
            productFragment.productImages.clear();
            productFragment.productImages.addAll(product.imgVOs);
        }
        intent.putExtra("imgVos", productFragment.productImages);
        intent.putExtra("comboInfo", products);
        intent.putExtra("comboInstock", stock);
        intent.putExtra("index", index);
        intent.putExtra("isFromLcz", fromLcz);
        startActivity(intent);
        overridePendingTransition(R.anim.series_properties_activity_open, 0);
    }

    /**
     * Converts the combo reply into recommendation groups and always returns a non-null object.
     * alsoBought comes from lhyy_comboinfo, or from combo_info when that is empty; relatedList
     * from lcz_comboinfo; viewedList from yyy_comboinfo. A group stays null when its source is
     * empty.
     */
    private ProductDetailInfo.RecommendGroups buildComboGroups(ComboVO comboJson) {
        ProductDetailInfo.RecommendGroups groups = new ProductDetailInfo.RecommendGroups();
        if (comboJson.lhyy_comboinfo != null && comboJson.lhyy_comboinfo.size() > 0) {
            ArrayList<ProductDetailVO> alsoBought = new ArrayList<ProductDetailVO>();
            for (ComboInfoVO infoVO : comboJson.lhyy_comboinfo) {
                ProductDetailVO detailVo = new ProductDetailVO();
                copyComboInfo(detailVo, infoVO);
                alsoBought.add(detailVo);
            }
            groups.alsoBought = alsoBought;
        } else {
            if (comboJson.combo_info != null && comboJson.combo_info.size() > 0) {
                ArrayList<ProductDetailVO> alsoBought = new ArrayList<ProductDetailVO>();
                for (ComboInfoVO infoVO :
                        comboJson.combo_info) {
                    ProductDetailVO detailVo = new ProductDetailVO();
                    copyComboInfo(detailVo, infoVO);
                    alsoBought.add(detailVo);
                }
                groups.alsoBought = alsoBought;
            }
        }
        if (comboJson.lcz_comboinfo != null && comboJson.lcz_comboinfo.size() > 0) {
            ArrayList<ProductDetailVO> relatedList = new ArrayList<ProductDetailVO>();
            for (ComboInfoVO infoVO :
                    comboJson.lcz_comboinfo) {
                ProductDetailVO detailVo = new ProductDetailVO();
                copyComboInfo(detailVo, infoVO);
                relatedList.add(detailVo);
            }
            groups.relatedList = relatedList;
        }
        if (comboJson.yyy_comboinfo != null && comboJson.yyy_comboinfo.size() > 0) {
            ArrayList<ProductDetailVO> viewedList = new ArrayList<ProductDetailVO>();
            for (ComboInfoVO infoVO : comboJson.yyy_comboinfo) {
                ProductDetailVO detailVo = new ProductDetailVO();
                copyComboInfo(detailVo, infoVO);
                viewedList.add(detailVo);
            }
            groups.viewedList = viewedList;
        }
        return groups;
    }

    /**
     * Copies one combo entry into a ProductDetailVO. replace removes every "P" from itemid, so
     * "P1234" becomes "1234". tcSaveHowMuchMoney is always 0.0.
     */
    private void copyComboInfo(ProductDetailVO detailVo, ComboInfoVO infoVO) {
        detailVo.setLimitcount(infoVO.limitcount);
        detailVo.setMoq(infoVO.moq);
        detailVo.bigCatalogId = infoVO.bigcatalogid;
        detailVo.secondCatalogId = infoVO.secondCatalogId;
        detailVo.brandId = infoVO.brandid;
        detailVo.catalogId = infoVO.catalogid;
        detailVo.id = infoVO.itemid.replace("P", "");
        detailVo.mainImg1 = infoVO.mainimg1;
        detailVo.mainImg2 = infoVO.mainimg2;
        detailVo.mainImg3 = infoVO.mainimg3;
        detailVo.mainImg4 = infoVO.mainimg4;
        detailVo.mainImg5 = infoVO.mainimg5;
        detailVo.mainImg6 = infoVO.mainimg6;
        detailVo.originalPrice = infoVO.originalprice;

        detailVo.prescription = infoVO.prescription;


        detailVo.comboBuyType = infoVO.comboBuyType;
        detailVo.comboComRole = infoVO.comboComRole;
        detailVo.productName = infoVO.productname;
        detailVo.comboComment = infoVO.comboComment;
        detailVo.productNo = infoVO.productno;
        detailVo.recommendPrice = infoVO.recommendPrice;
        detailVo.saleType = infoVO.saletype;
        detailVo.sellType = infoVO.selltype;
        detailVo.setSpecialStatus(infoVO.specialStatus);
        detailVo.status = infoVO.status;
        detailVo.userGradeCount = infoVO.usergradecount;
        detailVo.venderId = infoVO.venderid;
        detailVo.tcPriceNewPrice = infoVO.tc_price_new_price;
        // productCount first takes the number of details, or 0 without any; the loop below
        // replaces it with a sum when details exist.
        detailVo.productCount = infoVO.details != null ? infoVO.details.size(): 0;
        detailVo.tcSaveHowMuchMoney = 0.0;
        detailVo.tcPriceOldPrice = infoVO.tc_price_old_price;
        detailVo.tcPriceStatus = infoVO.tc_price_status;
        detailVo.tcdDetailCount = infoVO.tcd_detail_count;
        detailVo.tcdDetailType = infoVO.tcd_detail_type;
        detailVo.tcdDetailStatus = infoVO.tcd_detail_status;
        detailVo.tcdDetailPrice = infoVO.tcd_detail_price;
        detailVo.comboPrescriptionStatus = infoVO.comboPrescriptionStatus;
        detailVo.drugLevel = infoVO.drugLevel;
        // With details, productCount becomes the sum of each detail's tcd_detail_count, so details
        // with counts 1 and 2 give 3. Each detail becomes its own ProductDetailVO in
        // comboProducts.
        if (infoVO.details != null) {
            detailVo.comboProducts = new ArrayList<ProductDetailVO>();
            detailVo.productCount = 0;
            for (int i = 0; i < infoVO.details.size(); i++) {
                ComboInfoDetailVO yaCom = infoVO.details.get(i);
                ProductDetailVO detailVO = new ProductDetailVO();
                copyComboInfo(detailVO, yaCom);
                //加总
                detailVo.productCount += yaCom.tcd_detail_count;
                detailVo.comboProducts.add(detailVO);
            }
        }
    }

    private void showStockoutNoticeIfNeeded() {
    }

    protected boolean hasCustomTitle() {
        return true;
    }

    /**
     * Does not call super, so the framework's restore of view state from the bundle is skipped;
     * since onCreate also passes null upward, the page always starts fresh.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }
}
