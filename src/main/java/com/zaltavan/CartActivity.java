/*
 * Drives the shopping cart screen. It waits for a cart sync round to finish, then reads the cart
 * from local storage or from the sync service and asks CartHelper to fetch product details. The
 * result is rendered into an expandable list, with a bottom bar for select-all, totals, checkout
 * or delete. Background work reports back through the inherited handler with numeric message
 * codes, which handleMessageById dispatches to loading, rendering and series-picker steps. The
 * screen switches between a checkout mode and an edit mode, and the ids checked in edit mode are
 * kept in selectedIds across reloads. Flags such as reloadPending, needsRefresh and readyForEdit
 * are shared between sync callbacks and UI refreshes, and recommendation strips filled by a nested
 * horizontal adapter appear both in the empty-cart layout and in the list footer.
 */
package com.zaltavan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavel.android.net.ApiListener;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.analysis.CommonParser.CommonData;
import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.analysis.SuggestParser.SuggestData;
import com.zaltavan.api.ProductApi;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CartItemActions;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.bean.GiftBean;
import com.zaltavan.bean.ProductBean;
import com.zaltavan.bean.OrderData;
import com.zaltavan.module.cart.CartAdapter;
import com.zaltavan.module.cart.CartDeleteDialog;
import com.zaltavan.module.cart.CartHelper;
import com.zaltavan.module.cart.CartSyncService;
import com.zaltavan.module.cart.GiftHelper;
import com.zaltavan.module.cart.LocalCart;
import com.zaltavan.module.cart.ProvinceChangeDialog;
import com.zaltavan.module.cart.listener.CartActionListener;
import com.zaltavan.module.cart.model.CartData;
import com.zaltavan.module.cart.model.CartGroup;
import com.zaltavan.module.cart.model.CartItem;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.RecommendCache;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 购物车Activity
 */
@Deprecated
public class CartActivity extends MainActivity implements CartActionListener {

    /**
     * Injected by ViewUtils.inject in onCreate. Made visible only by showCartList and hidden again
     * by showNetError, showEmptyCart and the retry click.
     */
    @ViewInject(R.id.cart_not_null_layout)
    View cartNotNullLayout;
    @ViewInject(R.id.ll_netdisconnect)
    View                              netDisconnectLayout;             //网络未连接
    @ViewInject(R.id.cart_bottom_linear)
    LinearLayout                      cartBottomLinear;                //底部栏
    @ViewInject(R.id.cart_pay_price_tv)
    TextView                          cartPayPriceTv;                  //实付总额
    @ViewInject(R.id.cart_submit_btn)
    Button                            cartSubmitBtn;                   // 提交订单
    @ViewInject(R.id.cart_checkBox)
    CheckBox                          cartCheckBox;                    //全选
    @ViewInject(R.id.cart_minus_price)
    TextView                          cartMinusPrice;                  //优惠金额
    @ViewInject(R.id.cart_delete_btn)
    View                              cartDeleteBtn;                   //删除按钮
    @ViewInject(R.id.cart_checkbox_des)
    View                              cartCheckboxDesc;                //全选checkbox描述，编辑状态显示
    @ViewInject(R.id.cart_amount_layout)
    View                              cartAmountLayout;                //总价
    @ViewInject(R.id.cart_product_list)
    ExpandableListView                cartProductList;
    @ViewInject(R.id.cart_null_layout)
    View                              cartNullLayout;
    @ViewInject(R.id.goto_login_layout)
    View                              gotoLoginLayout;
    @ViewInject(R.id.goto_login_btn)
    View                              gotoLoginBtn;
    /**
     * Inline spinner. onStart, onNewIntent and the retry click show it before polling, and the
     * overridden dismissLoading hides it together with the inherited loading UI.
     */
    @ViewInject(R.id.loading_indicator)
    View                              loadingIndicator;
    /**
     * Not injected; after initViews this is the RelativeLayout wrapper built by wrapWithDimLayer,
     * and showMask adds guide overlays into it.
     */
    View                              contentLayout;
    /**
     * May be absent from the layout, so every resize in toggleEditMode checks it for null first.
     */
    @ViewInject(R.id.placeHolder)
    private View                      placeHolder;
    /**
     * The strips inside the empty-cart layout are found in initViews. The footer strips stay null
     * until the first showCartList builds the list footer. loadSuggestSection and
     * loadCommonSection compare against the footer references by identity to choose the reply
     * code.
     */
    private View                      suggestView;
    private View                      footerSuggestView;
    private View                      commonView;
    private View                      footerCommonView;

    /**
     * Created once by the first showCartList and reused for every later load. loadSuggestions
     * treats a null adapter as the signal to load product details from local data.
     */
    CartAdapter                       adapter;
    private LayoutInflater            inflater;
    /**
     * Map of the cart lines the adapter currently shows, keyed by productId. setProductMap
     * replaces it on every load, and removeProducts deletes entries from it as items are removed.
     */
    private Map<String, CartItemBean> productMap;
    /**
     * True while the cart is in whole-cart edit mode, where the bottom bar shows delete instead of
     * checkout and check marks are only local.
     */
    private boolean                   editMode;

    //编辑状态下，已选中的商品的id列表，从购物车整体编辑状态改为提交订单状态需要保留刷新列表前，编辑状态的商品勾选数据
    private Set<String>               selectedIds = new HashSet<String>();

    /**
     * Handles the local broadcast "clear_checked_products_in_cart" by removing every checked item,
     * the same path the delete confirmation takes.
     */
    private BroadcastReceiver clearCheckedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            removeCheckedAndRefresh();
        }
    };

    /**
     * Only records the province change. showCartContent opens dialog 3 when this flag is set, and
     * dismissing that dialog clears the flag again.
     */
    private BroadcastReceiver provinceChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            provinceChanged = true;
        }
    };
    /**
     * Filled by loadCartData from LocalCart when logged out, or from CartSyncService when logged
     * in. A null or empty map sends the screen to the empty-cart state.
     */
    private Map<String, CartItemBean> cartProducts;                                          //购物车产品集合,map的key为productcode
    private CartHelper                cartHelper     = new CartHelper();
    private GiftHelper                giftHelper     = null;
    /**
     * Storage for the cart and viewed products of a logged-out user; also handed to CartAdapter.
     */
    private LocalCart                 localCart      = new LocalCart(this);

    protected int getTabIndex() {
        return 3;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.cart_activity;
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receivers. Registration happens once in onCreate and is paired with unregisterReceiver in
     * onDestroy.
     */
    private void registerReceivers() {
        IntentFilter clearCheckedFilter = new IntentFilter();
        clearCheckedFilter.addAction("clear_checked_products_in_cart");
        LocalBroadcastManager.getInstance(this).registerReceiver(clearCheckedReceiver, clearCheckedFilter);

        //监听地址变更
        IntentFilter provinceChangedFilter = new IntentFilter();
        provinceChangedFilter.addAction("change_province_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(provinceChangeReceiver, provinceChangedFilter);
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    /**
     * Takes the first child of the window's content frame out of its parent and returns it. A view
     * can have only one parent, so it must be removed before wrapWithDimLayer adds it to a new
     * container.
     */
    private View detachContent() {
        View originalContent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) findViewById(android.R.id.content)).removeView(originalContent);
        return originalContent;
    }

    private View dimView;

    /**
     * Stacks the original content and a full-size dim view inside a RelativeLayout. Children added
     * later draw on top, so dimView covers the content, and later showMask overlays cover both.
     */
    private View wrapWithDimLayer(View originalContent) {
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.addView(originalContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //添加半透明控件到布局中
        dimView = LayoutInflater.from(this).inflate(R.layout.dim_view, null);
        // Alpha is on the 0 to 255 scale, so 125 leaves the dim background roughly half
        // transparent.
        dimView.getBackground().setAlpha(125);
        relativeLayout.addView(dimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return relativeLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cart_title);
        setTitleBack(-1, R.string.back, View.VISIBLE);
        setTitleRight(-1, R.string.cart_edit, View.GONE);
        findViewById(R.id.viewSplitLine).setVisibility(View.GONE);
        com.lidroid.xutils.ViewUtils.inject(this);
        initViews();
        registerReceivers();
        MobclickAgent.onEvent(this, "cart");
    }

    /**
     * Re-parents the activity content into the dim wrapper and sets that wrapper as the content
     * view. It then wires the bar buttons and prepares the two recommendation strips of the
     * empty-cart layout.
     */
    private void initViews() {
        contentLayout = detachContent();
        contentLayout = wrapWithDimLayer(contentLayout);
        setContentView(contentLayout);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.title_needlist).setVisibility(View.VISIBLE);
        findViewById(R.id.title_needlist).setOnClickListener(this);
        cartSubmitBtn.setOnClickListener(this);
        cartCheckBox.setChecked(false);
        cartCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        cartDeleteBtn.setOnClickListener(this);

        // Returning true consumes every group click, so users cannot collapse groups; showCartList
        // expands all groups itself after each load.
        cartProductList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        //================关联推荐商品订单模块=================
        suggestView = cartNullLayout.findViewById(R.id.cart_suggest_view);
        // setupSuggestList and setupCommonList store each strip's adapter as the view tag, and
        // fillSection and fillSectionTitle later read it back.
        commonView = cartNullLayout.findViewById(R.id.cart_common_view);
        setupSuggestList(suggestView);
        setupCommonList(commonView);
    }

    /**
     * The click has already flipped the box, so isChecked is the state the user wants. In edit
     * mode, or when logged out, checks change only in the adapter. When logged in and in checkout
     * mode, the change goes to the sync service first, and the UI is updated only after the server
     * accepts it.
     */
    public void toggleSelectAll() {
        final boolean checked = cartCheckBox.isChecked();

        if (editMode || !UserUtils.isLoggedIn()) {
            adapter.setAllChecked(checked);
            updateActionButtons();

            // Re-reads the adapter rather than trusting the click, so the box shows what the
            // adapter actually ended up checking.
            cartCheckBox.setChecked(adapter.isAllChecked());

            // Logged-out checkout mode reloads the cart so totals follow the new local check
            // marks.
            if (!editMode && !UserUtils.isLoggedIn()) {
                //未登录状态下，重新加载购物车
                refreshCartUi();
            }
        }
        else {
            // Encodes the target state for the server: 0 when checking all, -1 when unchecking
            // all.
            int checkState = -1;
            if (checked) {
                checkState = 0;
            }
            List<CartItemBean> params = new ArrayList<CartItemBean>();
            for (CartGroup group : adapter.getGroups()) {
                for (final CartItem item : group.getItems()) {
                    // Only items whose state differs are sent. For example, checking all with
                    // three items of which one is already checked sends two beans, each with
                    // checkState 0.
                    if (item.isChecked() != checked) {
                        CartItemBean temp = item.getItemBean();
                        temp.checkState = checkState;
                        params.add(temp);
                    }
                }
            }

            // Integer.parseInt throws NumberFormatException unless AppConfig.getProvince returns a
            // decimal integer string.
            CartSyncService.sync.updateCart(params, AppConfig.storeId, Integer.parseInt(AppConfig.getProvince()),
                    new CartSyncService.UpdateCallback() {
                        @Override
                        public void onSuccess() {
                            // Both callbacks touch views, so their work is moved to the UI thread
                            // with runOnUiThread.
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    if (adapter != null)
                                        adapter.setAllChecked(checked);
                                    refreshCartUi();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    // On failure the box returns to its state before the click;
                                    // the adapter was never changed on this path.
                                    cartCheckBox.setChecked(!checked);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // Flips editMode and rebuilds the bottom bar and the title button for the new mode. Both
        // directions clear every check mark, push the mode into the adapter and recompute button
        // states. Leaving edit mode also reloads the cart through refreshCartUi.
        editMode = !editMode;
        if (editMode) {
            showLoading();
            AnalyticsUtil.onEvent(new String[]{"shopcart_edit"});
            //编辑状态，显示整体编辑
            setTitleRight(-1, R.string.cart_done, View.VISIBLE);
            findViewById(R.id.viewSplitLine).setVisibility(View.VISIBLE);

            //修改列表底部空占位的大小
            if (placeHolder != null)
                placeHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 55)));

            cartAmountLayout.setVisibility(View.GONE);
            cartSubmitBtn.setVisibility(View.GONE);
            cartDeleteBtn.setVisibility(View.VISIBLE);
            cartCheckBox.setChecked(false);
            cartCheckboxDesc.setVisibility(View.VISIBLE);
            // Edit mode starts with nothing checked, so the updateActionButtons call at the end
            // leaves the delete button disabled.
            adapter.setAllChecked(false);

            dismissLoading();
            showEditMask();

        }
        else {
            //提交订单状态，显示完整状态
            setTitleRight(-1, R.string.cart_edit, View.VISIBLE);
            findViewById(R.id.viewSplitLine).setVisibility(View.VISIBLE);
            cartAmountLayout.setVisibility(View.VISIBLE);
            cartSubmitBtn.setVisibility(View.VISIBLE);
            cartDeleteBtn.setVisibility(View.GONE);
            cartCheckboxDesc.setVisibility(View.GONE);

            //修改列表底部空占位的大小
            if (placeHolder != null)
                placeHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 55)));

            cartCheckBox.setChecked(false);
            adapter.setAllChecked(false);
            // Check marks were only cleared locally, so the cart is reloaded to restore the
            // checkout-mode state from storage and the server.
            refreshCartUi();

        }
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
        updateActionButtons();
    }

    //开始轮询
    private void pollSyncThenLoad() {
        if (UserUtils.isLoggedIn()) {
            CartSyncService.sync.startSync(AppConfig.storeId);
        }
        final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // A logged-out user matches on the first tick, so loading starts at once without
                // waiting for any sync.
                if ((CartSyncService.sync.isRoundEnded() && !CartSyncService.sync.syncFailed) || !UserUtils.isLoggedIn()) {
                    LogUtils.d("sync already, load data");
                    // Runs on the scheduler thread, so loading is handed to the handler as message
                    // 98372, which handleMessageById turns into loadCartData.
                    handler.sendEmptyMessage(98372);
                    scheduler.shutdown();
                }
                else if (CartSyncService.sync.isRoundEnded() && CartSyncService.sync.syncFailed) {
                    // showNetError touches views, so it is posted to the handler instead of
                    // running on the scheduler thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNetError();
                            scheduler.shutdown();
                        }
                    });
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Every return to the screen shows the spinner and reloads the cart after the sync check.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadingIndicator.setVisibility(View.VISIBLE);
        pollSyncThenLoad();
    }

    /**
     * A new intent for an already running instance triggers the same reload as onStart.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadingIndicator.setVisibility(View.VISIBLE);
        pollSyncThenLoad();
    }

    /**
     * Removes the two receivers that registerReceivers added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearCheckedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(provinceChangeReceiver);
    }

    /**
     * In edit mode, remembers the productIds of checked items. When the list is rebuilt after
     * returning, showCartList passes them to adapter.restoreChecked so the check marks survive the
     * reload.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //暂存勾选状态
        if (editMode) {
            selectedIds.clear();
            for (CartItem item : adapter.getCheckedItems(false)) {
                selectedIds.add(item.getItemBean().productId);
            }
        }
    }

    /**
     * Cart line whose series picker was opened last. openSeriesPicker, changeSeries and
     * refreshAfterSeriesChange all read it.
     */
    private CartItem selectedItem;

    /**
     * A logged-out user gets a toast and is sent to the host_cart page instead of settlement.
     */
    private void submitOrder() {
        if (!isLoggedIn()) {
            showToast("您还没有登录");
            gotoPageWithBundle(R.string.host_cart, new Bundle());
        }
        else {
            goToSettlement();
        }
    }

    // 结算
    private void goToSettlement() {
        // Collects the checked items and stops with a toast if there are none.
        // CartHelper.buildSettlement then builds the settlement payload, and the flow stops with a
        // toast when that payload contains a prescription drug. Otherwise the payload is passed to
        // the settlement screen. Loading is dismissed before each toast return and before the new
        // screen starts.
        try {
            showLoading();
            if (adapter == null) return;
            List<CartItem> checkedList = adapter.getCheckedItems(true);
            if (checkedList.size() == 0) {
                showToast("您没有选取任何商品");
                dismissLoading();
                return;
            }

            //构造跳转给结算页面的数据
            CartHelper.SettlementResult result = cartHelper.buildSettlement(checkedList);
            if (result.hasPrescriptionDrug) {
                showToast("您购买的商品中含有处方药，详情请咨询药师。");
                dismissLoading();
                return;
            }

            //封装参数，跳转结算页
            Intent settlementIntent = IntentUtils.buildIntent(this, R.string.host_settlement);
            settlementIntent.putExtra("carlist_json", result.cartJson);
            settlementIntent.putExtra("promogion_flag", result.promotionFlag);
            // The pay and discount amounts come from the cartData of the last load, not from a sum
            // over the checked items.
            settlementIntent.putExtra("money_info", cartData.getPayAmount());
            settlementIntent.putExtra("discount_info", cartData.getDiscountAmount());
            // The result carries a disabled flag, so the extra receives its negation.
            settlementIntent.putExtra("support_yikatong", !result.yikatongDisabled);
            dismissLoading();
            startActivity(settlementIntent);
        }
        catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
            showToast("");
        }
    }

    /**
     * Routes clicks for the buttons wired in this class. Any other id falls through to
     * MainActivity.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_net_disconnect:
                // 重新连接
                loadingIndicator.setVisibility(View.VISIBLE);
                cartNullLayout.setVisibility(View.GONE);
                cartNotNullLayout.setVisibility(View.GONE);
                pollSyncThenLoad();
                break;
            case R.id.cart_submit_btn:
                AnalyticsUtil.onEvent(new String[]{"shopcart_toordersure"});
                submitOrder();
                break;
            case R.id.cart_delete_btn:
                AnalyticsUtil.onEvent(new String[]{"shopcart_delete"});
                //删除按钮
                if (adapter.countChecked(true) == 0) {
                    showToast("请先选择要删除的商品！");
                }
                else {
                    showDialog(2);
                }
                break;

            case R.id.goto_login_btn://未登陆
                Intent loginIntent = IntentUtils.buildIntent(this, R.string.host_login);
                loginIntent.putExtra("USER_ACTION", R.string.host_cart);
                startActivity(loginIntent);
                // The cart closes after launching login, and the login screen receives host_cart
                // as its USER_ACTION extra.
                finish();
                break;

            case R.id.goto_home_btn: //去首页购物，点击，跳转到首页
                AnalyticsUtil.onEvent(new String[]{"shopcart_back"});
                Intent homeIntent = IntentUtils.buildIntent(this, R.string.host_home);
                startActivity(homeIntent);
                break;

            case R.id.title_needlist:
                com.zaltavan.cart.CartHelper.openCartPage(this);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Handles the title's right button, which switches edit mode. Logged-out users are redirected
     * the same way as in submitOrder.
     */
    @Override
    public void secondTopRightClick(View v) {
        if (!isLoggedIn()) {
            showToast("您还没有登录");
            gotoPageWithBundle(R.string.host_cart, new Bundle());
        }
        else {
            // readyForEdit is false from loadSuggestions until the list finishes rendering, so
            // taps during a load are ignored.
            if (readyForEdit.get()) {//防止操作过早
                //"全部编辑"按钮被点击
                toggleEditMode();
                //隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Dispatches handler messages. 23231 is the reply code that loadSuggestions gives to
     * CartHelper.loadProducts and carries the loaded cart. 98372 comes from pollSyncThenLoad.
     * 23241 to 23244 fill the four recommendation strips. 23251 and 23252 open the series picker
     * with cached data.
     */
    @Override
    public void handleMessageById(Message msg) {
        switch (msg.what) {
            case 23231:
                if (msg.obj != null) {
                    ApiResult loadResult = (ApiResult) msg.obj;
                    // An unsuccessful load result shows the network error view instead of the
                    // cart.
                    if (!loadResult.success) {
                        showNetError();
                        return;
                    }
                    cartData = (CartData) loadResult.data;
                    int groupCount = cartData.getGroups().size();
                    StringBuilder productNames = new StringBuilder();
                    for (int i = 0; i < groupCount; i++) {
                        CartGroup group = cartData.getGroups().get(i);
                        int itemCount = group.getItems().size();
                        for (int j = 0; j < itemCount; j++) {
                            String name = group.getItems().get(j).getProduct().name;
                            if (!TextUtils.isEmpty(name)) {
                                productNames.append(name + "");
                            }
                        }
                    }
                    onStatusText(productNames.length() > 0 ? productNames.substring(0, productNames.length() - 1) : "");
                    // A result with no groups switches to the empty-cart layout instead of the
                    // list.
                    if (cartData == null || cartData.getGroups() == null || cartData.getGroups().size() == 0) {
                        showEmptyCart();
                        return;
                    }
                    showCartList();
                }
                else {
                    showNetError();
                }
                // Reached after showCartList has used the saved ids through restoreChecked, so
                // they are dropped here. The early returns above leave them in place.
                if (selectedIds.size() > 0) {
                    selectedIds.clear();
                }
                break;
            case 98372:
                loadCartData();
                break;
            // The empty-layout strip and the footer strip share one renderer; only the target view
            // differs, matching the reply code chosen in loadSuggestSection.
            case 23241:
                renderSuggestSection((ApiResult) msg.obj, suggestView);
                break;
            case 23242:
                renderSuggestSection((ApiResult) msg.obj, footerSuggestView);
                break;
            // Same split for the common strip, using the codes chosen in loadCommonSection.
            case 23243:
                renderCommonSection((ApiResult) msg.obj, commonView);
                break;
            case 23244:
                renderCommonSection((ApiResult) msg.obj, footerCommonView);
                break;
            // Both codes open the series picker, and msg.what is passed along so openSeriesPicker
            // knows whether to build the product from selectedItem or from pendingGift. Only code
            // 1 with data opens it; anything else shows the network toast.
            case 23251:
            case 23252: {
                hideLoading();
                ApiResult result = (ApiResult) msg.obj;
                if (result.code == 1) {
                    if (result.data != null) {
                        openSeriesPicker((RecommendCache) result.data, msg.what);
                    }
                    else {
                        showToast(R.string.net_null);
                    }
                }
                else {
                    showToast(R.string.net_null);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Request codes 10 and 11 are the ones openSeriesPicker starts SeriesPropertiesActivity with,
     * for a product series and a gift series. A null intent, as when the picker returns without
     * setting a result, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 10) {//选择系列产品
                CartItemBean product = (CartItemBean) data.getSerializableExtra("product");
                if (product != null) changeSeries(product);
            }
            else if (requestCode == 11) {//选择系列赠品
                GiftBean.Entry gb = (GiftBean.Entry) data.getSerializableExtra("gift");
                giftHelper.applyGift(gb);
            }
        }
    }

    private double totalAmount;

    //购物车主视图更新
    private void showCartContent() {
        double amount = totalAmount;
        // Adding the pay amount to 0.0 through DecimalMath gives a double that formatPrice can
        // format.
        double total = DecimalMath.sum(0.0, this.cartData.getPayAmount());
        cartPayPriceTv.setText(MiscUtils.formatPrice(total));
        // 优惠总额
        String depreTxt = "" + MiscUtils.formatPrice(cartData.getDiscountAmount()) + "</font>";
        // The discount text goes through Html.fromHtml, so any markup in it is rendered instead of
        // shown as raw tags.
        cartMinusPrice.setText(Html.fromHtml(depreTxt));

        // onDataSyncDone sets needsRefresh while a load is running. Turning it into reloadPending
        // makes this render start another poll. showCartList clears both flags, so the next pass
        // renders normally unless another sync arrives.
        if (needsRefresh.get()) {
            reloadPending.set(true);
        }

        if (reloadPending.get()) {
            if (loadingIndicator.getVisibility() != View.VISIBLE) showLoading();
            pollSyncThenLoad();
            return;
        }

        setEditBarVisible(true);
        cartBottomLinear.setVisibility(View.VISIBLE);
        updateActionButtons();
        cartCheckBox.setChecked(adapter.isAllChecked());
        setTitleRight(-1, R.string.cart_edit, View.VISIBLE);
        findViewById(R.id.viewSplitLine).setVisibility(View.VISIBLE);

        if (provinceChanged) showDialog(3);

        readyForEdit.set(true);
        dismissLoading();
    }

    /**
     * 更新“全部编辑”和“提交订单”状态
     */
    private void updateActionButtons() {
        if (editMode) {
            if (adapter.countChecked(true) <= 0) {
                cartDeleteBtn.setEnabled(false);
            }
            else {
                cartDeleteBtn.setEnabled(true);
            }
        }
        else {
            int selectedSize = adapter.countPayable(true);
            if (selectedSize <= 0) {
                cartSubmitBtn.setEnabled(false);
                cartSubmitBtn.setText(getString(R.string.cart_checkout));
            }
            else {
                cartSubmitBtn.setEnabled(true);
                cartSubmitBtn.setText(getString(R.string.cart_checkout) + "(" + selectedSize + ")");
            }
        }
    }

    //设置编辑或结账显示状态
    private void setEditBarVisible(boolean showAmount) {
        if (showAmount) {
            cartAmountLayout.setVisibility(View.VISIBLE);
            cartCheckboxDesc.setVisibility(View.GONE);
            cartDeleteBtn.setVisibility(View.GONE);
        }
        else {
            cartAmountLayout.setVisibility(View.GONE);
            cartCheckboxDesc.setVisibility(View.VISIBLE);
            cartDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the activity-managed dialogs: id 2 confirms deletion of the checked items, and id 3
     * reports a province change. Each case calls show itself before returning.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case 2:
                dialog = new CartDeleteDialog(this, new CartDeleteDialog.ConfirmListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        removeCheckedAndRefresh();
                    }
                }, "确定要删除所选商品？");
                dialog.show();
                return dialog;

            case 3:
                dialog = new ProvinceChangeDialog(this, getString(R.string.cart_province_change_info));
                dialog.show();
                // Clearing provinceChanged on dismiss keeps the next showCartContent from opening
                // the dialog again.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        provinceChanged = false;
                    }
                });
                return dialog;

            default:
                return super.onCreateDialog(id, args);
        }
    }

    /**
     * Shared by the delete confirmation and clearCheckedReceiver. It removes every item the
     * adapter reports as checked, with autoRemove false.
     */
    private void removeCheckedAndRefresh() {
        showLoading();
        removeProducts(adapter.getCheckedItems(true), false);
        dismissLoading();
    }

    /**
     * Removes the given lines from productMap and from the adapter, then persists the removal.
     * Logged-in users go through CartSyncService with no callback; logged-out users go to
     * LocalCart as a comma-joined id string.
     */
    private void removeProducts(List<CartItem> views, boolean autoRemove) {
        List<CartItemBean> items = new ArrayList<CartItemBean>();
        StringBuilder removedProductIds = new StringBuilder();
        for (int i = 0; i < views.size(); i++) {
            CartItemBean temp = views.get(i).getItemBean();
            productMap.remove(temp.productId);
            items.add(temp);
            // A comma goes before every id except the first, so ids p1, p2 and p3 produce
            // "p1,p2,p3".
            if (i != 0) {
                removedProductIds.append(",");
            }
            removedProductIds.append(views.get(i).getItemBean().productId);
        }

        adapter.removeItems(views, autoRemove);
        if (UserUtils.isLoggedIn()) {
            CartSyncService.sync.removeCart(items, AppConfig.storeId, Integer.parseInt(AppConfig.getProvince()), null);
        }
        else {
            if (removedProductIds.length() != 0) {
                localCart.saveIds(removedProductIds.toString(), null);
            }
        }

        if (productMap == null || productMap.size() == 0) {
            if (adapter.isCartEmpty()) {
                toggleEditMode();
            }
            else {
                showEmptyCart();
            }
        }
    }

    /**
     * Province seen at the last cart load. loadCartData sets it to the current AppConfig value on
     * every call.
     */
    private String cachedProvince;                                                           //缓存地址
    private boolean provinceChanged;

    /**
     * Cart returned by the last successful 23231 message. showCartList, showCartContent and
     * goToSettlement all read it.
     */
    private CartData cartData;

    ///加载购物车数据
    private void loadCartData() {

        if (!UserUtils.isLoggedIn()) {//未登录
            cartProducts = localCart.getCartMap(null);
        }
        else {//已经登录
            cartProducts = CartSyncService.sync.loadCartMap();
        }

        if (cachedProvince == null) {
            cachedProvince = AppConfig.getProvince();
        }
        else if (!cachedProvince.equals(AppConfig.getProvince())) {
            cachedProvince = AppConfig.getProvince();
        }

        if (cartProducts == null || cartProducts.size() == 0) {
            showEmptyCart();
            saveCartIds(null);
        }
        else {
            String productcodes = null;
            int index = 0;
            for (Map.Entry<String, CartItemBean> entry : cartProducts.entrySet()) {
                String productcode = entry.getKey();
                // The check happens before appending, so indexes 0 to 9 are added. A cart of 12
                // products tracks only the first 10 codes.
                if (index >= 10) {
                    break;
                }
                if (index == 0) {
                    productcodes = productcode;
                }
                else {
                    productcodes = productcodes + "," + productcode;
                }
                index++;
            }
            saveCartIds(productcodes);

            setProductMap(cartProducts);
            loadSuggestions(productMap, adapter);
        }
    }

    /**
     * A non-null map is used as given. null means reread storage. When logged out, the local cart
     * is reloaded and each item the adapter lists as checkable is reset to checkState -1 in the
     * new map. When logged in, the synced cart map is reloaded.
     */
    private void setProductMap(Map<String, CartItemBean> itemMap) {
        if (itemMap != null) {
            productMap = itemMap;
        }
        else if (!UserUtils.isLoggedIn()) {
            //未登录时，重置可勾选商品的状态
            productMap = localCart.getCartMap(null);
            if (productMap.size() > 0 && adapter != null) {
                for (CartItem item : adapter.getCheckableItems()) {
                    productMap.get(item.getProduct().id).checkState = -1;
                }
            }
        }
        else {
            productMap = CartSyncService.sync.loadCartMap();
        }
        if (adapter != null) {
            adapter.setProductData(productMap);
        }
    }

    /**
     * Sends three TrackAgent events: the id event, with an empty string when ids is null, then a
     * view event and a page event.
     */
    private void saveCartIds(String ids) {
        if (ids != null) {
            com.j.stat.TrackAgent.send(getApplicationContext(), com.j.stat.TrackAgent.createIdsEvent(getApplicationContext(), "", ids));
        }
        else
            com.j.stat.TrackAgent.send(getApplicationContext(), com.j.stat.TrackAgent.createIdsEvent(getApplicationContext(), "", ""));

        com.j.stat.TrackAgent.send(getApplicationContext(),
                com.j.stat.TrackAgent.createViewEvent(getApplicationContext(), ""));
        com.j.stat.TrackAgent.send(getApplicationContext(),
                com.j.stat.TrackAgent.createPageEvent(getApplicationContext(), ""));
    }

    /**
     * Reloads the product map from storage and requests product details again; the screen is
     * redrawn when message 23231 arrives.
     */
    private void refreshCartUi() {
        showLoading();
        setProductMap(null);
        loadSuggestions(productMap, adapter);
    }

    /**
     * reloadPending is set in showCartContent when a sync arrived during a load and cleared by
     * showCartList. readyForEdit gates the edit button and onDataSyncDone's immediate reload.
     */
    AtomicBoolean reloadPending = new AtomicBoolean(false); //重新加载购物车
    AtomicBoolean readyForEdit  = new AtomicBoolean(false); //准备整体编辑

    /**
     * Fetches product details for the given cart map through CartHelper.loadProducts, which
     * replies with message 23231. The fromLocal argument is true in edit mode and before the
     * adapter exists. The adapter parameter hides the field, and both callers in this class pass
     * the field.
     */
    void loadSuggestions(Map<String, CartItemBean> map, CartAdapter adapter) {
        readyForEdit.set(false);
        boolean fromLocal = editMode || adapter == null;
        cartHelper.loadProducts(fromLocal, map, handler, 23231);
    }

    /**
     * 网络断开连接
     */

    private void showNetError() {
        dismissLoading();
        cartNotNullLayout.setVisibility(View.GONE);
        cartNullLayout.setVisibility(View.GONE);
        netDisconnectLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.bt_net_disconnect).setOnClickListener(this);
        cartBottomLinear.setVisibility(View.GONE);
        setTitleRight(-1, R.string.cart_edit, View.GONE);
        findViewById(R.id.viewSplitLine).setVisibility(View.GONE);
    }

    /**
     * 购物车为空
     */

    private void showEmptyCart() {
        dismissLoading();
        cartNotNullLayout.setVisibility(View.GONE);
        netDisconnectLayout.setVisibility(View.GONE);
        if (!isLoggedIn()) {
            gotoLoginLayout.setVisibility(View.VISIBLE);
            gotoLoginBtn.setOnClickListener(this);
        }
        else {
            gotoLoginLayout.setVisibility(View.GONE);
        }
        cartNullLayout.setVisibility(View.VISIBLE);
        cartBottomLinear.setVisibility(View.GONE);
        setTitleRight(-1, R.string.cart_edit, View.GONE);
        findViewById(R.id.viewSplitLine).setVisibility(View.GONE);
        // 购物车为空时，去首页
        findViewById(R.id.goto_home_btn).setOnClickListener(this);
        loadSuggestSection(suggestView);
        loadCommonSection(commonView);
    }

    /**
     * Set by onDataSyncDone and cleared by showCartList; showCartContent reads it to decide
     * whether to reload again.
     */
    private AtomicBoolean needsRefresh = new AtomicBoolean(false);

    /**
     * Clears both reload flags and shows the list. The first call builds the footer strips and the
     * adapter. Later calls rebind the adapter and, in edit mode, restore the saved check marks.
     * Every group is then expanded and the footer strips reloaded. Edit mode ends here; checkout
     * mode continues into showCartContent. The guide mask is offered last.
     */
    private void showCartList() {
        needsRefresh.set(false);
        reloadPending.set(false);

        cartNullLayout.setVisibility(View.GONE);
        netDisconnectLayout.setVisibility(View.GONE);
        cartNotNullLayout.setVisibility(View.VISIBLE);
        if (adapter == null) {

            View footerView = inflater.inflate(R.layout.cart_suggest_view, cartProductList, false);
            footerSuggestView = footerView.findViewById(R.id.cart_suggest_view);
            footerCommonView = footerView.findViewById(R.id.cart_common_view);
            setupSuggestList(footerSuggestView);
            setupCommonList(footerCommonView);
            LinearLayout mlinearLayout = new LinearLayout(this);
            mlinearLayout.addView(footerView);
            // The footer is added before setAdapter, and the false argument makes it
            // non-selectable, so taps on the strips are not list item clicks.
            cartProductList.addFooterView(mlinearLayout, null, false);

            adapter = new CartAdapter(this, cartProductList, cartData, localCart, this);
            cartProductList.setAdapter(adapter);
        }
        else {
            // Collapsing with the old group count and expanding with the new one below leaves
            // every current group expanded after rebinding.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                cartProductList.collapseGroup(i);
            }
            adapter.bindData(cartData, productMap);
            if (editMode) {
                adapter.restoreChecked(selectedIds);
            }
            adapter.notifyDataSetChanged();
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            cartProductList.expandGroup(i);
        }
        loadSuggestSection(footerSuggestView);
        loadCommonSection(footerCommonView);
        if (editMode) {
            readyForEdit.set(true);
            dismissLoading();
        }
        else {
            showCartContent();
        }

        showMainMask();
    }

    /**
     * Shows the main-screen guide overlay at most once per install, and only when the adapter
     * agrees through shouldShowMask.
     */
    private void showMainMask() {
        //只在这部分做展示遮罩
        if (hasMask("cart_mask_main")) {
            if (!adapter.shouldShowMask()) return;
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.cart_mask_default);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            showMask(view, "cart_mask_main");
        }
    }

    /**
     * Edit-mode counterpart of showMainMask, with its own preference key, so each guide is shown
     * once independently.
     */
    private void showEditMask() {
        //只在这部分做展示遮罩
        if (hasMask("cart_mask_when_edit")) {
            if (!adapter.shouldShowMask()) return;
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.cart_mask_when_edit);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            showMask(view, "cart_mask_when_edit");
        }
    }

    //引导遮罩只显示一次
    private boolean hasMask(String key) {
        return !prefs.getBoolean(key, false);
    }

    /**
     * Stores the key with apply before adding the overlay, so the guide is not offered again even
     * if it is never tapped. The overlay fills the wrapper built in wrapWithDimLayer and removes
     * itself on tap.
     */
    private void showMask(final View mask, String key) {
        prefs.edit().putBoolean(key, true).apply();
        final ViewGroup root = (ViewGroup) contentLayout;
        root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                root.removeView(mask);
            }
        });
    }

    /**
     * Also hides the inline spinner, so every dismissLoading call in this class clears both
     * loading UIs.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        loadingIndicator.setVisibility(View.GONE);
    }

    //====================Callbacks for CartAdapter===============================
    @Override
    public void onCartChanged() {
        refreshCartUi();
    }

    @Override
    public void onSelectionChanged() {
        updateActionButtons();
    }

    @Override
    public void setSelectAllChecked(boolean checked) {
        cartCheckBox.setChecked(checked);
    }

    /**
     * Opens the add-on picker for a group, passing pick data from CartHelper and the group's fare
     * as a string.
     */
    @Override
    public void openPickProduct(CartGroup group) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_pick_product);
        intent.putExtra("shop_data", cartHelper.buildPickData(group));
        intent.putExtra("fare_data", String.valueOf(group.getFare()));
        startActivity(intent);
        AnalyticsUtil.onEvent(new String[]{"shopcart_coudan"});
    }

    /**
     * Called when the adapter reports a finished data sync. The flag makes showCartContent reload
     * if a load is in progress. When the screen is already rendered, it polls and reloads right
     * away.
     */
    @Override
    public void onDataSyncDone() {
        needsRefresh.set(true);
        if (readyForEdit.get()) pollSyncThenLoad();
    }

    /**
     * Removes every line of each group whose code equals the literal "0-0-0", passing autoRemove
     * true. Any exception is printed and the remaining groups are skipped.
     */
    @Override
    public void removeInvalidProducts() {
        try {
            List<CartGroup> groups = adapter.getGroups();
            for (int i = 0; i < groups.size(); i++) {
                CartGroup group = groups.get(i);
                if (group.getCode().equals("0-0-0")) {
                    // The items are copied into a new list, so removeProducts and
                    // adapter.removeItems work on a snapshot and not on the group's own list.
                    List<CartItem> items = new ArrayList<CartItem>();
                    items.addAll(group.getItems());
                    removeProducts(items, true);
                }
            }
            AnalyticsUtil.onEvent(new String[]{"shopcart_clean"});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept across getCartViews calls and passed to CartHelper.buildViews for every item.
     */
    private List<String> viewedIds = new ArrayList<String>();

    @Override
    public List<View> getCartViews(CartItem item) {
        return CartHelper.buildViews(item, inflater, viewedIds, this);
    }

    @Override
    public void onItemAction(CartItem item, CartItemActions.Action act) {
        onItemDetailUpdate(item, act);
    }

    //打开促销链接
    @Override
    public void openPromotion(int promotion, String code) {
        String promotionType = "";
        switch (promotion) {
            case 11:
                promotionType = "1";
                break;
            case 12:
                promotionType = "3";
                break;
            case 31:
                promotionType = "2";
                break;
            case 32:
                promotionType = "4";
                break;
        }
        if (promotionType.length() == 0 || StringUtils.isBlank(code)) return;
        try {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_promotions_info);
            intent.putExtra("", promotionType);
            intent.putExtra("itemcode", code);
            startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开系列品
    @Override
    public void loadSeriesProduct(final CartItem item) {
        selectedItem = item;
        showLoading();
        Map<String, Object> paramsTemp = new HashMap<String, Object>();
        paramsTemp.put("itemcode", selectedItem.getProduct().id);
        paramsTemp.put("province", AppConfig.getProvince());
        showLoading();
        new ProductApi().queryDetail(paramsTemp, new ApiListener() {

            @Override
            public void onSuccess(@NonNull Object result) {
                parseResponse((String) result);
            }

            @Override
            public void onError(String code, String msg, @NonNull Throwable e) {
                hideLoading();
                finish();
                showToast(R.string.net_null);
            }

            public void parseResponse(@NonNull String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    SkuAttributeParser productParser = new SkuAttributeParser();
                    productParser.parse(json);
                    RecommendCache seriesInfo = (RecommendCache) productParser.result.data;
                    openSeriesPicker(seriesInfo, 23251);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    showToast(R.string.net_null);
                }
            }
        });
    }

    /**
     * Code 23251 uses the selected cart line's product; 23252 builds a product from pendingGift's
     * id, image and name. The picker starts with request code 10 or 11 to match onActivityResult,
     * and with the current series preselected by buildSeriesParams. Missing data shows a toast
     * instead.
     */
    public void openSeriesPicker(RecommendCache seriesInfo, int what) {

        ProductBean chooseProduct = null;
        if (what == 23251) {
            if (selectedItem != null) {
                chooseProduct = selectedItem.getProduct();
            }
        }
        else if (what == 23252) {
            if (pendingGift != null) {
                chooseProduct = new ProductBean();
                chooseProduct.id = pendingGift.productId;
                chooseProduct.seriesImgUrl = pendingGift.getImageUrl();
                chooseProduct.giftName = pendingGift.name;
            }
        }

        if (seriesInfo != null && chooseProduct != null) {
            Intent intent = new Intent(CartActivity.this, SeriesPropertiesActivity.class);
            intent.putExtra("seriesimg_url", chooseProduct.seriesImgUrl);
            intent.putExtra("product_price", chooseProduct.price);
            intent.putExtra("product_name", chooseProduct.name);
            intent.putExtra("product_id", chooseProduct.id);
            intent.putExtra("series_util", seriesInfo);
            if (what == 23251) {
                intent.putExtra("from", "1");

                OrderData selectedSeries = buildSeriesParams(chooseProduct, 1);//当前商品已选择的属性
                intent.putExtra("default_selected_series", selectedSeries);
                startActivityForResult(intent, 10);
            }
            else if (what == 23252) {
                intent.putExtra("from", "2");
                OrderData params = buildSeriesParams(chooseProduct, 2);
                intent.putExtra("default_selected_series", params);
                startActivityForResult(intent, 11);
            }
        }
        else showToast("系列品不存在!");
    }

    /**
     * Only logged-in users can change a series. On success, selectedIds is rebuilt from every
     * adapter item with the old product's id swapped for the new one, so items A and B with A
     * replaced by A2 give {A2, B}. The cart is then refreshed.
     */
    public void changeSeries(final CartItemBean newItem) {
        if (!UserUtils.isLoggedIn()) return;
        CartSyncService.sync.changeSeries(selectedItem.getItemBean(), newItem, AppConfig.storeId,
                Integer.parseInt(AppConfig.getProvince()), new CartSyncService.ChangeCallback() {
                    @Override
                    public void onSuccess() {
                        selectedIds.clear();
                        for (CartItem temp : adapter.getAllItems()) {
                            if (temp.getItemBean().productId.equals(selectedItem.getItemBean().productId)) {
                                // 替换为新的系列品
                                selectedIds.add(newItem.productId);
                            }
                            else {
                                selectedIds.add(temp.getItemBean().productId);
                            }
                        }
                        refreshAfterSeriesChange();
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.d("change failed");
                    }
                });
    }

    /**
     * Runs on the UI thread because it is called from the sync callback. It updates the selected
     * line in the adapter, then reloads the cart.
     */
    public void refreshAfterSeriesChange() {

        runOnUiThread(new Runnable() {
            public void run() {
                LogUtils.d("change success");
                adapter.updateItem(selectedItem, false);
                refreshCartUi();
            }
        });
    }

    private void onStatusText(String products) {
    }

    private void onItemDetailUpdate(CartItem item, CartItemActions.Action act) {
    }

    /**
     * Sets up a horizontal strip and stores its adapter as the view tag so fillSection and
     * fillSectionTitle can reach it later.
     */
    private void setupSuggestList(View view) {
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.cart_suggest_list);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.addItemDecoration(new SpacingDecoration());
        SuggestAdapter adapter = new SuggestAdapter(this);
        recycler.setAdapter(adapter);
        view.setTag(adapter);
    }

    /**
     * Same as setupSuggestList, but the adapter's mode is 2, which makes item clicks report an
     * analytics event.
     */
    private void setupCommonList(View view) {
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.cart_common_list);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler.addItemDecoration(new SpacingDecoration());
        SuggestAdapter adapter = new SuggestAdapter(this);
        adapter.mode = 2;
        recycler.setAdapter(adapter);
        view.setTag(adapter);
    }

    /**
     * Gift whose series is being chosen. openSeriesPicker and buildSeriesParams read it for code
     * 23252 and mode 2.
     */
    private GiftBean.Entry pendingGift;

    /**
     * Logged-in users get the suggest request, with reply 23242 for the footer strip and 23241 for
     * the empty-layout strip. Logged-out users go straight to the viewed-products fallback in
     * hideSection.
     */
    private void loadSuggestSection(View view) {
        if (isLoggedIn()) {
            int replyWhat = view == footerSuggestView ? 23242 : 23241;
            cartHelper.loadSuggest(handler, replyWhat);
        }
        else {
            hideSection(view);
        }
    }

    /**
     * Requests the common strip for both login states, with reply 23244 for the footer and 23243
     * otherwise.
     */
    private void loadCommonSection(View view) {
        int replyWhat = view == footerCommonView ? 23244 : 23243;
        cartHelper.loadCommon(handler, replyWhat);
    }

    /**
     * Type 1 titles the strip as favourited products and any other type as viewed products, then
     * hands the items to the strip's adapter. A null view is ignored.
     */
    private void fillSectionTitle(int type, View view, List<CartItemBean> items) {
        if (view != null) {
            TextView titleTv = (TextView) view.findViewById(R.id.cart_suggest_title);
            if (type == 1) {
                titleTv.setText("您收藏过的商品");
            }
            else {
                titleTv.setText("您浏览过的商品");
            }
            SuggestAdapter adapter = (SuggestAdapter) view.getTag();
            adapter.setItems(items);
        }
    }

    private void fillSection(View view, List<CartItemBean> items) {
        if (view == null) return;
        SuggestAdapter adapter = (SuggestAdapter) view.getTag();
        adapter.setItems(items);
    }

    /**
     * Shows the favourites list when the reply has code 1 and at least one item. Every other
     * outcome falls back to hideSection.
     */
    private void renderSuggestSection(ApiResult res, View holder) {
        boolean sectionShown = false;
        if (res != null && res.code == 1) {
            SuggestData sd = (SuggestData) res.data;
            if (sd != null && sd.items != null && sd.items.size() > 0) {
                holder.setVisibility(View.VISIBLE);
                fillSectionTitle(1, holder, sd.items);
                sectionShown = true;
            }
        }
        if (!sectionShown) hideSection(holder);
    }

    /**
     * With code 1 and at least one item, this wires the "more" link to open a subject page with
     * the reply's condition and fills the strip; otherwise the strip is hidden.
     */
    private void renderCommonSection(ApiResult res, View holder) {
        if (res != null && res.code == 1) {
            holder.setVisibility(View.VISIBLE);
            final CommonData data = (CommonData) res.data;
            SuggestData sd = data.suggest;
            if (sd != null && sd.items != null && sd.items.size() > 0) {

                View viewMore = holder.findViewById(R.id.tv_common_more);
                viewMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("eventid", "usedDrugMore");
                        event.put("action", "click");
                        AnalyticsUtil.report(event);
                        Intent intent = IntentUtils.buildIntent(CartActivity.this, R.string.host_subject);
                        intent.putExtra("", false);
                        intent.putExtra("condition", data.condition);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                fillSection(holder, sd.items);
            }
            else {
                holder.setVisibility(View.GONE);
            }
        }
        else {
            holder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the locally stored viewed products under the viewed title when there are any, and
     * hides the strip only when that list is empty.
     */
    private void hideSection(View holder) {
        List<CartItemBean> list = localCart.getViewedProducts();
        if (list.size() > 0) {
            holder.setVisibility(View.VISIBLE);
            fillSectionTitle(2, holder, list);
        }
        else {
            holder.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal spacing for the strips. The first item gets the spacing on both sides and each
     * later item only on its right, so every gap, including both edges, is one spacing wide.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpacingDecoration() {
            spacing = (int) getResources().getDimension(R.dimen.dp15);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = param.getViewPosition();
            if (position == 0) {
                outRect.set(spacing, 0, spacing, 0);
            }
            else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }

    /**
     * Parses a spec such as "color:red;size:L" into keys [color, size] and a key-to-value map.
     * Entries that do not split into exactly two parts, such as "a:b:c", are skipped. Mode 1 reads
     * the product's spec and mode 2 reads pendingGift's spec.
     */
    private OrderData buildSeriesParams(ProductBean product, int which) {
        OrderData params = new OrderData();
        List<String> seriesKeys = new ArrayList<String>();
        Map<String, String> seriesMap = new HashMap<String, String>();
        String series = null;
        if (which == 1) {
            series = product.seriesSpec;
        }
        else if (which == 2) {
            series = pendingGift.seriesSpec;
        }

        if (series != null) {
            String[] entries = series.split(";");
            for (int i = 0; i < entries.length; i++) {
                String[] pair = entries[i].split(":");
                if (pair != null && pair.length == 2) {
                    seriesKeys.add(pair[0]);
                    seriesMap.put(pair[0], pair[1]);
                }
            }
        }
        params.setItemIds(seriesKeys);
        params.setExtraMap(seriesMap);
        return params;
    }

    /**
     * Adapter for one recommendation strip. It keeps its own item list, and mode 2 turns on click
     * reporting.
     */
    private class SuggestAdapter extends RecyclerView.Adapter {

        private int mode;

        private List<CartItemBean> items   = new ArrayList<CartItemBean>();
        private Context            context;

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createProductHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProduct((ProductViewHolder) holder, position);
        }

        ///=============================
        public SuggestAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes by the caller do not
         * affect it; a null list empties the strip.
         */
        public void setItems(List<CartItemBean> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {

            private ImageView productImage;
            private TextView  productTitle;
            private TextView  productPrice;
            private TextView  productOldPrice;

            /**
             * Formats the old price with strike-through and hides it, so bindProduct's old-price
             * text stays invisible.
             */
            public ProductViewHolder(View view) {
                super(view);
                productImage = (ImageView) view.findViewById(R.id.product_image);
                productTitle = (TextView) view.findViewById(R.id.product_title);
                productPrice = (TextView) view.findViewById(R.id.product_price);
                productOldPrice = (TextView) view.findViewById(R.id.product_price_old);
                //划线价
                productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                productOldPrice.getPaint().setAntiAlias(true);
                productOldPrice.setVisibility(View.GONE);
            }
        }

        public ProductViewHolder createProductHolder(ViewGroup parent, int type) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new ProductViewHolder(inflater.inflate(R.layout.cart_suggest_view_product_item, parent, false));
        }

        /**
         * Loads the image only for a non-blank URL and opens the product detail on click unless
         * productId is blank. In mode 2 the click is also reported with an id built from productId
         * and position; for example, productId p9 at position 2 gives
         * "usedDrug_click_0_0_0_0_p9_2".
         */
        public void bindProduct(final ProductViewHolder holder, final int position) {
            final CartItemBean bean = items.get(position);
            if (!StringUtils.isBlank(bean.imageUrl)) ImageLoader2.load(context, bean.imageUrl, holder.productImage);
            holder.productTitle.setText(bean.productName);
            holder.productPrice.setText("" + bean.price);
            holder.productOldPrice.setText("" + bean.oldPrice);
            //点击进入详情
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (StringUtils.isBlank(bean.productId)) return;
                    if (mode == 2) {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("eventid", "usedDrug");
                        event.put("action", "click");
                        String eventuuid = "usedDrug_click_0_0_0_0_" + bean.productId + "_" + position;
                        event.put("eventuuid", eventuuid);
                        AnalyticsUtil.report(event);
                    }
                    openProductDetail(bean.productId);
                }
            });
        }

        /**
         * Uses the enclosing activity's startActivity with an intent built from the adapter's
         * context.
         */
        private void openProductDetail(String pid) {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_product);
            intent.putExtra("product_id", pid);
            startActivity(intent);
        }
    }
}
