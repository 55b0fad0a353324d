/*
 * Shows the gifts, rule descriptions, price-range tabs and paged product lists of one promotion,
 * and sends product taps to the cart, a series-attribute screen or the product page. onCreate runs
 * initData before init, and loadPromotion does nothing until promotionList is set. The screen is
 * populated when message 500 delivers the promotion list and calls refreshViews. refreshViews
 * fills every widget from the first GiftInfo and then loads the cart, either through a callback or
 * by polling CartSyncManager. requestReady lets only one series-attribute request run at a time.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.adapter.PromotionGiftAdapter;
import com.zaltavan.adapter.PromotionsPagerAdapter;
import com.zaltavan.analysis.SearchResultParser;
import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.GiftInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.RecommendCache;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促销主界面
 * 
 */
public class Promotions extends MainActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TextView promotionText;

    private TextView selectedText;

    private TextView titleText;

    private ImageView arrowImage;

    private PromotionsPagerAdapter pagerAdapter;

    private RecyclerView giftRecyclerView;

    private LinearLayout tabLayout;

    private View cartLayout;

    private TextView cartCountText;

    private LinearLayout giftsLayout;

    private List<String> descriptionList; // 所有规则集合

    private ArrayList<GiftInfo> promotionList; // 促销信息集合

    /**
     * Holds one request map per pager page, in tab order. initData creates it, setupPager appends
     * to it, and the same list is handed to PromotionsPagerAdapter.
     */
    private List<Map<String, Object>> requestParams = null;

    /**
     * Cleared just before fetchProductPromotion starts and set again when the request succeeds,
     * fails, or message 101 arrives, so repeated taps do not start overlapping requests.
     */
    public boolean requestReady = true;

    private Goods currentProduct;

    private RecommendCache seriesUtil;

    private String promotionType;

    /**
     * Sent as the "sort" value in every page request built by setupPager; isDescending is sent as
     * "isDesc" in the same way.
     */
    private int sortType = 4;// 默认第四种获取数据

    private int isDescending = 1;// 默认降序

    /**
     * Static, so it is shared by every instance; its entries are removed from the callback-loaded
     * cart list by equality before the list is processed.
     */
    public static List<Goods> excludedProducts;

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    /**
     * Dispatches on msg.what: 100 is a product tap, 101 a series-attribute result, 500 the
     * promotion list, 501 the selected-items text, and 502 a request to reload the cart for the
     * first promotion.
     */
    @Override
    protected void handleMessageById(Message msg) {
        switch (msg.what) {
        // msg.obj must be a HashMap with the tapped Goods under "data" and its ImageView under
        // "img"; the image is passed on so addToCart can use it.
        case 100: {
            HashMap<String, Object> tmpMap = (HashMap<String, Object>) msg.obj;
            ImageView imageView = (ImageView) tmpMap.get("img");
            openProductDetail((Goods) tmpMap.get("data"), imageView);
            break;
        }
        // Handles a series result delivered as a message; it ends the request the same way as the
        // direct callback in fetchProductPromotion and opens the attribute screen only when code
        // is 1 and data is non-null.
        case 101:
            dismissProcessDialog();
            requestReady = true;
            ApiResult seriesPropertiesResult = (ApiResult) msg.obj;
            if (seriesPropertiesResult.code == 1) {
                RecommendCache util = (RecommendCache) seriesPropertiesResult.data;
                if (util != null) {
                    seriesUtil = util;
                    openSeriesProperties(seriesUtil, currentProduct);
                } else {
                    showToast(R.string.net_null);
                }
            } else {
                showToast(R.string.net_null);
            }
            break;
        // Needs promotionList to hold at least one entry, because it reads index 0 without
        // checking.
        case 502:
            loadCartProducts(promotionList.get(0).activityId);
            break;
        // Stores the list and redraws everything from its first entry; when code is not 1, only
        // the progress dialog is dismissed.
        case 500:
            dismissProcessDialog();
            ApiResult result = (ApiResult) msg.obj;
            if (result.code == 1) {
                if (result.data != null) {
                    promotionList = (ArrayList<GiftInfo>) result.data;
                    refreshViews();
                } else {
                    showToastMessage("数据获取失败");
                }
            }
            break;
        // Shows data.toString() in the selected-text view and leaves the old text when data is
        // null.
        case 501: {
            dismissProcessDialog();
            ApiResult selectedResult = (ApiResult) msg.obj;
            if (selectedResult.data != null) {
                selectedText.setText(selectedResult.data.toString());
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Starts a cart query first, then reads "proType" and "itemcode" from the launching intent;
     * promotionType later chooses the rule title in showPromotionInfo.
     */
    private void initData() {
        // 从购物车获取数据
        CartSyncManager.instance.queryCart(AppConfig.cartType);

        Intent intent = getIntent();
        promotionType = intent.getStringExtra("proType");
        String code = intent.getStringExtra("itemcode");
        loadPromotion(promotionType, code);
        requestParams = new ArrayList();
    }

    private void processProducts(List<Goods> products, final int acticityId) {
        StringBuilder builder = new StringBuilder();
        toProductArray(products, builder);
    }

    /**
     * Redraws only when promotionList is already filled; with a null list it returns without doing
     * anything.
     */
    public void loadPromotion(String type, String code) {
        if (promotionList == null) {
            return;
        }
        refreshViews();
    }

    /**
     * 将商品编码为JSON数组，未勾选商品的id追加到builder中
     */
    private JSONArray toProductArray(List<Goods> products, StringBuilder b) {
        // For example, products with ids 5 and 9 and stockKind 0 give two JSON items and leave
        // "5,9" in the builder.
        JSONArray array = new JSONArray();
        if (products == null) {
            return array;
        }
        for (int i = 0; i < products.size(); i++) {
            Goods product = products.get(i);
            // Only products whose stockKind is 0 have their ids collected; every product, whatever
            // its stockKind, still gets a JSON item.
            if (product.stockKind == 0) {
                b.append(product.productId).append(',');
            }
            // A failure while building one item is logged, and that item is left out while the
            // loop continues with the rest.
            try {
                JSONObject item = new JSONObject();
                item.put("id", product.productId);
                item.put("productcount", product.quantity);
                item.put("originalprice", product.price);
                item.put("moneyback", "0.0");
                item.put("materialtype", "ZSP");
                item.put("promotionid", product.categoryName == null ? "" : product.categoryName);
                item.put("weight", "");
                item.put("bigcatalogid", product.title == null ? "" : product.title);
                item.put("saletype", product.flagType);
                item.put("status", product.stockKind);
                item.put("venderid", "");
                item.put("adddate", product.updateTime);

                // A protocol of exactly "TCP" gives itemtype "3"; any other value, including null,
                // gives "1".
                if ("TCP".equals(product.protocol)) {
                    item.put("itemtype", "3");
                } else {
                    item.put("itemtype", "1");
                }

                array.put(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the trailing comma left by the last append, and leaves an empty builder
        // untouched.
        if (b.length() > 0) {
            b.deleteCharAt(b.length() - 1);
        }
        return array;
    }

    /**
     * Collects the cart's products and passes them to processProducts; the source depends on
     * SwitchHelper.isFeatureEnabled().
     */
    private void loadCartProducts(final int activityId) {
        // When the feature is off, the cart comes from cartHelper's callback as a map, and only
        // its values are kept.
        if (!SwitchHelper.isFeatureEnabled()) {
            final List<Goods> products = new ArrayList<Goods>();
            Consumer<Map<String, Goods>> callback = new Consumer<Map<String, Goods>>() {
                @Override
                public void accept(Map<String, Goods> result) throws Throwable {
                    for (Map.Entry<String, Goods> entry : result.entrySet()) {
                        products.add(entry.getValue());
                    }
                    // Uses List.removeAll, so each cart entry that equals any excluded product is
                    // dropped.
                    if (excludedProducts != null && excludedProducts.size() > 0) {
                        products.removeAll(excludedProducts);
                    }
                    Promotions.this.processProducts(products, activityId);

                }
            };
            MainActivity.cartHelper.loadCart(null, callback);
        } else {
            CartSyncManager.instance.queryCart(AppConfig.cartType);
            // When the feature is on, this schedules a single-thread check every 50 ms, starting
            // at once, until CartSyncManager reports that the round has ended. processProducts
            // then runs on that executor thread, not the main thread.
            final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            // 轮询购物车同步状态，同步完成后处理商品
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Processes the cart items only after a round that ended without syncFailed;
                    // until the round ends, the check simply repeats.
                    if (CartSyncManager.instance.isRoundEnded() && !CartSyncManager.instance.syncFailed) {
                        executor.shutdown();

                        List<Goods> data = CartSyncManager.instance.getCartItems();
                        processProducts(data, activityId);
                    } else if (CartSyncManager.instance.isRoundEnded() && CartSyncManager.instance.syncFailed) {
                        executor.shutdown();
                    }
                }
            }, 0, 50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Requests series attributes for currentProduct, which must already be set (openProductDetail
     * sets it), using the current province.
     */
    public void fetchProductPromotion() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("itemcode", currentProduct.productId);
        map.put("province", AppConfig.getProvinceId());
        showProcessDialog();

        ProductService productService = new ProductService();
        productService.getProductSeries(map, new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String result) {
                dismissProcessDialog();
                requestReady = true;
                // The response string is parsed as JSON and turned into a RecommendCache by
                // SkuAttributeParser; a parse exception closes this screen and shows the network
                // toast.
                try {
                    JSONObject json = new JSONObject(result);
                    SkuAttributeParser json2cache = new SkuAttributeParser();
                    seriesUtil = json2cache.buildAttributes(json);
                    if (seriesUtil != null) {
                        openSeriesProperties(seriesUtil, currentProduct);
                    } else {
                        showToast(R.string.net_null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    showToast(R.string.net_null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable e) {
                dismissProcessDialog();
                requestReady = true;
                finish();
                showToast(R.string.net_null);
            }
        });
    }

    /**
     * 加载促销数据成功之后更新view的信息
     */
    public void refreshViews() {
        // Only the first GiftInfo is shown. buildTabs must run before setupPager, because it puts
        // an "All" range at the start of the list that setupPager then turns into page 0.
        if (promotionList != null && promotionList.size() >= 1) {
            showGifts(promotionList.get(0).gifts);
            buildTabs(tabLayout, promotionList.get(0).priceRanges);
            showPromotionInfo(promotionList.get(0));
            // currentPage is not declared in this class; its value is sent as "pageindex" in every
            // page's request.
            setupPager(currentPage, promotionList.get(0));
            loadCartProducts(promotionList.get(0).activityId);
        } else {
            showToastMessage("促销活动不存在!");
        }
    }

    /**
     * 跳转到系列品属性
     */
    public void openSeriesProperties(final RecommendCache util, final Goods product) {
        // A null cache or product shows a toast and starts nothing.
        if (util == null || product == null) {
            showToastMessage("系列品不存在!");
            return;
        }
        Intent intent = IntentUtils.buildIntent(this, R.string.host_series_property);
        intent.putExtra("seriesimg_url", product.imageUrl);
        intent.putExtra("product_price", product.price);
        intent.putExtra("product_name", product.goodsName);
        intent.putExtra("product_id", product.productId);
        // The cache is passed whole as an intent extra, so RecommendCache must be storable in an
        // Intent.
        intent.putExtra("series_util", util);
        startActivity(intent);
        overridePendingTransition(R.anim.series_properties_activity_open, 0);
    }

    /** 按价格区间创建商品列表页 */
    private void setupPager(int currentItem, GiftInfo promotionInfo) {
        // Shows a progress dialog before building the pager; this method does not dismiss it.
        showProcessDialog();
        SearchResultParser searchResultParser = new SearchResultParser();
        ArrayList<GiftInfo.PriceRange> priceRanges = promotionInfo.priceRanges;
        // With no price ranges, a single page covers prices 0 to Integer.MAX_VALUE.
        if (priceRanges == null || priceRanges.size() == 0) {
            Map<String, Object> param = new HashMap<>();
            param.put("activityid", "" + promotionInfo.activityId);
            param.put("isDesc", "" + isDescending);
            param.put("pageindex", "" + currentItem);
            param.put("pagesize", "10");
            param.put("province", AppConfig.getProvinceId());
            param.put("sort", "" + sortType);
            param.put("pricestart", "" + 0);
            param.put("pricesend", "" + Integer.MAX_VALUE);
            requestParams.add(param);
            pagerAdapter = new PromotionsPagerAdapter(Promotions.this, requestParams);
            viewPager.setAdapter(pagerAdapter);
        } else {
            // One page per range, in list order. After buildTabs, two server ranges give three
            // pages, and page 0 is the inserted 0 to Integer.MAX_VALUE "All" range.
            int tabNum = priceRanges.size();
            for (int i = 0; i < tabNum; i++) {
                Map<String, Object> param = new HashMap<>();
                param.put("activityid", "" + promotionInfo.activityId);
                param.put("isDesc", "" + isDescending);
                param.put("pageindex", "" + currentItem);
                param.put("pagesize", "10");
                param.put("province", AppConfig.getProvinceId());
                param.put("sort", "" + sortType);
                param.put("pricestart", "" + promotionInfo.priceRanges.get(i).minPrice);
                param.put("pricesend", "" + promotionInfo.priceRanges.get(i).maxPrice);
                requestParams.add(param);
            }
            pagerAdapter = new PromotionsPagerAdapter(Promotions.this, requestParams);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /** 初始化控件 **/
    private void init() {
        // Looks up every view and sets up the listeners; onClick handles the close button, the
        // arrow and the cart area.
        findViewById(R.id.promotions_main_close).setOnClickListener(this);

        arrowImage = (ImageView) findViewById(R.id.promotions_main_change_sate);
        giftRecyclerView = (RecyclerView) findViewById(R.id.promotions_main_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        giftRecyclerView.setHasFixedSize(true);
        giftRecyclerView.setLayoutManager(layoutManager);
        tabLayout = (LinearLayout) findViewById(R.id.promotions_main_tab_linear);
        giftsLayout = (LinearLayout) findViewById(R.id.promotions_gifts_list);
        cartLayout = findViewById(R.id.promotions_main_cartlayout);

        cartLayout.setOnClickListener(this);
        cartCountText = (TextView) findViewById(R.id.promotions_main_num);

        promotionText = (TextView) findViewById(R.id.promotions_main_text);
        selectedText = (TextView) findViewById(R.id.promotions_main_selected_text);
        titleText = (TextView) findViewById(R.id.promotions_main_title);
        viewPager = (ViewPager) findViewById(R.id.promotions_main_viewpager);
        // This activity is the page listener, so swiping a page selects the matching tab through
        // onPageSelected.
        viewPager.setOnPageChangeListener(this);

        arrowImage.setOnClickListener(this);
        setTargetViews(cartLayout, cartCountText);
    }

    /** 显示赠品 **/
    private void showGifts(ArrayList<GiftInfo.Gift> gifts) {
        // Hides the whole gift area when there are no gifts; otherwise it shows them in a
        // horizontal list.
        if (gifts == null || gifts.size() == 0) {
            giftsLayout.setVisibility(View.GONE);
        } else {
            giftsLayout.setVisibility(View.VISIBLE);
            PromotionGiftAdapter giftAdapter = new PromotionGiftAdapter(Promotions.this, gifts);
            giftRecyclerView.setAdapter(giftAdapter);
        }
    }

    /** 显示描述信息 **/
    private void showPromotionInfo(GiftInfo promotionInfo) {
        // A promotionType of "1" or "3" gets the reduction title; every other value, including
        // null, gets the gift title.
        if ("1".equals(promotionType) || "3".equals(promotionType)) {
            titleText.setText("满减详情");
        } else {
            titleText.setText("满赠详情");
        }
        ArrayList<GiftInfo.GiftRule> giftRules = promotionInfo.giftRules;
        ArrayList<GiftInfo.ReduceRule> reduceRules = promotionInfo.reduceRules;
        descriptionList = new ArrayList<>();
        String text = "";
        if (giftRules != null && giftRules.size() > 0) {
            for (GiftInfo.GiftRule rule : giftRules) {
                // Gift rules are written as a money threshold for ruleType 31 or an item count for
                // 32. For any other ruleType, text keeps its previous value, which is still added.
                switch (promotionInfo.ruleType) {
                case 31:
                    text = "以下商品满" + rule.threshold + "元,可获" + rule.giftCount + "件指定赠品,领取赠品在购物车操作";
                    break;
                case 32:
                    // The (int) cast shows the item count without a fractional part.
                    text = "以下商品满" + (int) rule.threshold + "件,可获" + rule.giftCount + "件指定赠品,领取赠品在购物车操作";
                    break;
                default:
                    break;
                }
                descriptionList.add(text);
            }
        }
        if (reduceRules != null && reduceRules.size() > 0) {
            for (GiftInfo.ReduceRule rule : reduceRules) {
                switch (promotionInfo.ruleType) {
                case 11:
                    text = "以下商品满" + rule.threshold + "元减" + rule.reduceValue;
                    break;
                case 12:
                    text = "以下商品满" + (int) rule.threshold + "件减" + rule.reduceValue;
                    break;
                default:
                    break;
                }
                descriptionList.add(text);
            }
        }
        // One rule shows with no arrow. Several rules show the first one with a collapsed arrow
        // tagged "off". With none, the text and arrow are left as they were.
        if (descriptionList.size() == 1) {
            arrowImage.setVisibility(View.GONE);
            promotionText.setText(descriptionList.get(0));
        } else if (descriptionList.size() > 1) {
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setTag("off");
            arrowImage.setImageResource(R.drawable.promotions_down_arrow);
            promotionText.setText(descriptionList.get(0));
        }
    }

    /** 创建促销价格区间标签 **/
    private void buildTabs(final ViewGroup ll, ArrayList<GiftInfo.PriceRange> priceRanges) {
        // Adds one tab per price range plus a leading "All" tab; with no ranges, the tab row is
        // hidden.
        if (priceRanges == null || priceRanges.size() == 0) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // This inserts into the GiftInfo's own list, and setupPager later reads the same list,
            // which keeps tab i and page i for the same range.
            GiftInfo.PriceRange priceRange = new GiftInfo.PriceRange();
            priceRange.label = "全部";
            priceRange.minPrice = 0;
            priceRange.maxPrice = Integer.MAX_VALUE;
            priceRanges.add(0, priceRange);
            LayoutInflater mInflater = LayoutInflater.from(this);
            int num = priceRanges.size();
            // Child i is the tab just inflated only if the layout held no children before this
            // loop.
            for (int i = 0; i < num; i++) {
                mInflater.inflate(R.layout.promotions_tab_item, ll, true);
                TextView tv = (TextView) ll.getChildAt(i).findViewById(R.id.promotions_main_price1);
                tv.setText(priceRanges.get(i).label);
                View line = ll.getChildAt(i).findViewById(R.id.promotions_main_line1);
                // Each tab's index is stored as its underline's tag, and the click handler reads
                // it back to pick both the tab and the page.
                line.setTag(i);
                if (i == 0) {
                    line.setVisibility(View.VISIBLE);
                    tv.setTextColor(this.getResources().getColor(R.color.service_close_text_color));
                } else {
                    line.setVisibility(View.GONE);
                    tv.setTextColor(this.getResources().getColor(R.color.notify_add_text));
                }
                ll.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the Integer set above; it is parsed back from its string
                        // form.
                        int value = Integer.valueOf(v.findViewById(R.id.promotions_main_line1).getTag().toString());
                        selectTab(ll, value);
                        viewPager.setCurrentItem(value);
                    }
                });
            }
        }
    }

    /** 选中标签 **/
    private void selectTab(final ViewGroup ll, int position) {
        // Shows the underline and highlight colour on the tab at position and resets every other
        // tab.
        int num = ll.getChildCount();
        for (int i = 0; i < num; i++) {
            View view = ll.getChildAt(i);
            TextView textView = (TextView) view.findViewById(R.id.promotions_main_price1);
            View line = view.findViewById(R.id.promotions_main_line1);
            if (i == position) {
                line.setVisibility(View.VISIBLE);
                textView.setTextColor(this.getResources().getColor(R.color.service_close_text_color));
            } else {
                line.setVisibility(View.GONE);
                textView.setTextColor(this.getResources().getColor(R.color.notify_add_text));
            }
        }
    }

    /** 展开规则详情 **/
    private void toggleDescription() {
        // Reads the arrow's tag: "off" expands to all rules, each followed by a newline, and "on"
        // collapses to the first rule. The tag is set by showPromotionInfo.
        String state = arrowImage.getTag().toString().trim();
        String text = "";
        String allText = "";
        if (descriptionList != null && descriptionList.size() > 0) {
            text = descriptionList.get(0);
            StringBuilder builder = new StringBuilder();
            for (String tmp : descriptionList) {
                builder.append(tmp).append("\n");
            }
            allText = builder.toString();
        }
        if ("on".equals(state)) {
            arrowImage.setTag("off");
            arrowImage.setImageResource(R.drawable.promotions_down_arrow);
            promotionText.setText(text);
        } else if ("off".equals(state)) {
            arrowImage.setTag("on");
            arrowImage.setImageResource(R.drawable.promotions_up_arrow);
            promotionText.setText(allText);
        }
    }

    /**
     * 点击商品：加入购物车、选择系列品属性或进入商品详情
     */
    private void openProductDetail(final Goods product, final ImageView imageView) {
        // Chooses one of three actions for a tapped product; a null product only shows a toast.
        if (product == null) {
            showToastMessage("沒有成功加载商品!");
        } else {
            // When isClearance() holds and isAvailable(), isCrossBorder() and isFlagged() are all
            // false, the product goes straight into the cart.
            if (product.isClearance() && !product.isAvailable() && !product.isCrossBorder() && !product.isFlagged()) {
                this.addToCart(product, imageView);
            } else if (product.isClearance() && product.isAvailable()) {
                if (requestReady) {
                    currentProduct = product;
                    requestReady = false;
                    fetchProductPromotion();
                }
            } else {
                // Every other product opens the product page through the router with its id.
                DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", product.productId);
                builder.start();
            }
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.promotions_main;
    }

    @Override
    public void onClick(View v) {
        // The close button ends the screen, the arrow toggles the rule list, and the cart area
        // opens the cart screen.
        switch (v.getId()) {
        case R.id.promotions_main_close:
            finish();
            break;
        case R.id.promotions_main_change_sate:
            toggleDescription();
            break;
        case R.id.promotions_main_cartlayout:
            Intent intent = IntentUtils.buildIntent(Promotions.this, R.string.host_cart);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        init();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(tabLayout, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart for the first promotion on every resume once promotions are loaded;
        // before message 500 arrives, the list is null and nothing happens.
        if (promotionList != null && promotionList.size() > 0) {
            loadCartProducts(promotionList.get(0).activityId);
        }
    }
}
