/*
 * Lists the user's coupons under two categories, each with its own coupon sub-type selected
 * through a tab bar, and loads them page by page into the adapter for the active category.
 * categoryType picks the category and the endpoint, and allTypePosition or historyTypePosition
 * holds the sub-type last chosen in that category; getCurrentCouponType and getCurrentAdapter
 * resolve both from categoryType. onCreate must call initView before handleExtraBundle, which
 * reads launch extras, may switch into order-selection mode and starts the first load, and only
 * then bindListeners. In order-selection mode a tap on a coupon finishes with a PriceItem result;
 * the add menu opens manual entry or the scanner, and onRestart reloads from page 1.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.adapter.CouponListAdapter;
import com.zaltavan.adapter.CouponListAdapter2;
import com.zaltavan.analysis.StringTriple;
import com.zaltavan.analysis.SyncState;
import com.zaltavan.api.vo.CouponAllVO;
import com.zaltavan.api.vo.CouponForAdapterVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.PriceItem;
import com.zaltavan.network.CouponRepository;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.CouponTabBar;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RouterUri(exported = true, path = "coupon")
public class CouponActivity extends MainActivity implements CouponTabBar.OnTabSelectedListener, AdapterView.OnItemClickListener {
    private CouponRepository couponApi;
    private CouponListAdapter2 allCouponAdapter;
    private CouponListAdapter historyCouponAdapter;

    /**
     * True only when launched with the "carlist_json" extra; it enables checkable rows, item-click
     * results and tab count updates.
     */
    private boolean fromOrder;
    private ListView couponListView;

    private TextView allTab;
    private TextView inquiryTab;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private PopupWindow addMenu;
    /**
     * Set by onRestart so that the next non-empty response first clears the stale rows before
     * adding new ones.
     */
    private boolean needRefresh;
    private CouponTabBar tabBar;

    /**
     * 0 selects the first category and 1 the second; other values fall back to the first
     * category's position and adapter.
     */
    private int categoryType = 0;

    /**
     * Sub-type remembered per category so that switching categories and back restores the previous
     * choice.
     */
    private int allTypePosition = 0;

    private int historyTypePosition = 0;

    private long requestId;

    private TextView unuseButton;
    /**
     * Coupons passed in by the caller that cannot be used; a non-empty list shows the unuse
     * button, which forwards them.
     */
    private ArrayList<StringTriple> disableCouponItems;


    /**
     * Coupon code the caller already applied, passed to both adapters so it can be shown as
     * selected.
     */
    private String usedCoupon;


    private int getCurrentCouponType() {
        if (categoryType == 0) {
            return allTypePosition;
        }
        if (categoryType == 1) {
            return historyTypePosition;
        }
        return allTypePosition;
    }

    private void dismissAddMenu() {
        if (addMenu != null) {
            addMenu.dismiss();
        }
    }

    private void bindListeners() {
        couponListView.setOnItemClickListener(this);
        updateTabSelection();
        allTab.setOnClickListener(v -> onAllTabClick(v));
        inquiryTab.setOnClickListener(v -> onInquiryTabClick(v));
    }

    private void initTabBar() {
        tabBar = (CouponTabBar)findViewById(R.id.coupon_tabbar);
        tabBar.setCallBack(this);
        tabBar.setCurrentPostion(getCurrentCouponType());
    }

    private void onAllTabClick(View v) {
        selectTab(0);
    }

    private void onInquiryTabClick(View v) {
        selectTab(1);
    }

    /**
     * Requests the current page with a fixed page size of 10; category 0 and 1 call different
     * repository methods, and any other category sends no request.
     */
    private void loadCoupons() {
        Map options = new HashMap<>();
        // The sub-type for the active category, e.g. category 1 with historyTypePosition 2 sends
        // type 2.
        options.put("type", getCurrentCouponType());
        options.put("page",  "" + currentPage);
        options.put("pagesize", "" + "10");
        if (categoryType == 0) {
            couponApi.getCouponListInfo(options, new ApiListener<CouponAllVO>() {
                @Override
                public void onSuccess(@NonNull CouponAllVO data) {
                    showCoupons(data);
                    dismissLoading();
                }

                @Override
                public void onError(String errorCode, String apiMessage, @NonNull Throwable error) {
                    dismissLoading();
                    showEmptyView();
                    showToastMessage("连接服务错误，请稍后再试");
                }
            });
        } else if (categoryType == 1) {
            couponApi.getYzCouponList(options, new ApiListener<CouponAllVO>() {
                @Override
                public void onSuccess(@NonNull CouponAllVO data) {
                    showCoupons(data);
                    dismissLoading();
                }

                @Override
                public void onError(String errorCode, String apiMessage, @NonNull Throwable error) {
                    dismissLoading();
                    showEmptyView();
                    showToastMessage("连接服务错误，请稍后再试");
                }
            });
        }
    }

    private void reloadPage(int pageNo) {
        loadPage(pageNo);
    }

    /**
     * Rows are appended, so the paging footer can grow the list; a null or empty page replaces the
     * list with the empty view.
     */
    private void showCoupons(CouponAllVO data) {

        ArrayList<CouponForAdapterVO> coupons = data.Rows;
        if (coupons != null && (coupons == null || coupons.size() != 0)) {
            couponListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (needRefresh) {
                getCurrentAdapter().clearItems();
                // Resets the flag to false, so only the first non-empty page after a restart
                // clears the list.
                needRefresh = !needRefresh;
            }
            getCurrentAdapter().addItems(coupons);
            setupFooterAdapter(couponListView, getCurrentAdapter());
            // Passes the server Total together with currentPage so the footer can decide whether
            // more pages exist.
            updateListFooter(couponListView, getCurrentAdapter(), currentPage, data.Total);
            return;
        }
        showEmptyView();
    }

    /**
     * Writes the sub-type only into the slot of the active category, leaving the other category's
     * choice untouched.
     */
    private void setCurrentType(int type) {
        if (categoryType == 0) {
            allTypePosition = type;
        } else if (categoryType == 1) {
            historyTypePosition = type;
        }
    }

    /**
     * The selected tab gets white text and the other gets #ff6666, and the two swap on each
     * switch.
     */
    private void updateTabSelection() {
        if (categoryType == 0) {
            allTab.setSelected(true);
            allTab.setTextColor(Color.parseColor("#ffffff"));
            inquiryTab.setTextColor(Color.parseColor("#ff6666"));
            inquiryTab.setSelected(false);
        } else if(categoryType == 1) {
            allTab.setSelected(false);
            inquiryTab.setTextColor(Color.parseColor("#ffffff"));
            allTab.setTextColor(Color.parseColor("#ff6666"));
            inquiryTab.setSelected(true);
        }
    }

    /**
     * Order matters here: the category extra is applied before the coupon-type extra so that
     * switchCouponType stores the type under the right category, and the load runs last with both
     * applied.
     */
    private void handleExtraBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("carlist_json")) {
                extras.getString("carlist_json");
                extras.getString("promogion_flag");
                usedCoupon = extras.getString("coupon_used");
                disableCouponItems = (ArrayList<StringTriple>)extras.getSerializable("disableCouponItems");
                extras.remove("carlist_json");
                fromOrder = true;
                // Needs the adapters, so initView must already have run.
                applyListMode();
                unuseButton = (TextView)findViewById(R.id.coupon_unuse);
                unuseButton.setOnClickListener(this);
                if (disableCouponItems != null && disableCouponItems.size() > 0) {
                    unuseButton.setVisibility(View.VISIBLE);
                } else {
                    unuseButton.setVisibility(View.GONE);
                }
            } else if (extras.containsKey("count_info")) {
                // The same launch intent, with all its extras, is redirected to AddCouponActivity
                // under request code 137.
                Intent intent = getIntent();
                intent.setClass(this, AddCouponActivity.class);
                startAddCouponForResult(intent);
            }
            if (extras.containsKey("extra_category_type")) {
                categoryType = extras.getInt("extra_category_type", 0);
            }
            if (extras.containsKey("extra_coupon_type")) {
                switchCouponType(extras.getInt("extra_coupon_type", 0));
            }
        }
        reloadPage(currentPage);
    }

    /**
     * Builds the popup once and reuses it, so a second tap on the anchor closes an open menu
     * instead of stacking a new one.
     */
    private void showAddMenu(View anchor) {
        if (addMenu == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.coupon_add_menu, null);
            // Measuring with unspecified specs gives the content's natural width, which becomes
            // the popup width.
            view.measure(0, 0);
            addMenu = new PopupWindow(view, view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            addMenu.setContentView(view);
            // A non-null background lets the focusable popup close on back and on outside taps.
            addMenu.setBackgroundDrawable(new BitmapDrawable());
            addMenu.setFocusable(true);
            addMenu.setOutsideTouchable(false);
            view.findViewById(R.id.add_coupon_menu_normal).setOnClickListener(this);
            view.findViewById(R.id.add_coupon_menu_scan).setOnClickListener(this);
        }
        if (addMenu.isShowing()) {
            addMenu.dismiss();
        } else {
            addMenu.showAsDropDown(anchor, 0, DensityUtil.dip2px(this, 0.0f));
        }
    }


    /**
     * From an order only type 1 has its own message; otherwise types 0, 1 and 2 set a message and
     * any other type keeps the previous text.
     */
    private void showEmptyView() {
        if (fromOrder) {
            if (getCurrentCouponType() == 1) {
                emptyText.setText(R.string.null_coupon_order_unable);
            } else {
                emptyText.setText(R.string.null_coupon_order_enable);
            }
        } else {
            switch (getCurrentCouponType())
            {
                case 0:
                    emptyText.setText(R.string.null_coupon_current);
                    break;
                case 1:
                    emptyText.setText(R.string.null_coupon_history);
                    break;
                case 2:
                    emptyText.setText(R.string.null_coupon_history);
                    break;
            }
        }
        couponListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void secondTopRightClick(View view) {
        showAddMenu(view);
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    private void openAddCoupon() {
        Intent intent = new Intent(this, AddCouponActivity.class);
        // Request code 137 is shared with startAddCouponForResult.
        startActivityForResult(intent, 137);
    }

    private void startAddCouponForResult(Intent intent) {
        startActivityForResult(intent, 137);
    }

    private void updateTabBadge(int enableCount, int unableCount) {
        if (this.tabBar != null) {
            this.tabBar.setOrderCounts(enableCount, unableCount);
            this.tabBar.setTwoTabMode();
        }
    }

    /**
     * Maps pendingCount to the enabled count and retryCount to the unavailable count on the tab
     * bar.
     */
    private void updateTabCounts(SyncState info) {
        if (info != null) {
            updateTabBadge(info.pendingCount, info.retryCount);
        }
    }

    /**
     * Clears the adapter and drops the footer, so the next load starts from an empty list in the
     * new mode.
     */
    private void switchCouponType(int type) {
        setCurrentType(type);
        tabBar.setCurrentPostion(getCurrentCouponType());
        if (getCurrentAdapter() != null) {
            getCurrentAdapter().clearItems();
            getCurrentAdapter().setMode(getCurrentCouponType());
            couponListView.removeFooterView(this.footerView);
        }
    }

    /**
     * Switches both adapters to checkable selection showing the already applied coupon, with the
     * tab counts reset to zero until real counts arrive.
     */
    private void applyListMode() {
        setCommonTitle("使用优惠券");
        allCouponAdapter.setCheckable(fromOrder);
        allCouponAdapter.setCouponCode(usedCoupon);
        historyCouponAdapter.setCheckable(fromOrder);
        historyCouponAdapter.setCouponCode(usedCoupon);
        updateTabBadge(0, 0);
    }

    /**
     * initTabBar runs first, and getCurrentCouponType reads only the int fields, so calling it
     * before the views exist is allowed.
     */
    private void initView() {
        initTabBar();
        couponApi = new CouponRepository();
        allTab = (TextView) findViewById(R.id.title_bar_coupon);
        inquiryTab = (TextView) findViewById(R.id.title_bar_inquiry_ticket);
        couponListView = (ListView)findViewById(R.id.my_coupon_list_id);
        emptyLayout = (LinearLayout)findViewById(R.id.coupon_layout_null_coupon_ll_id);
        emptyText = (TextView)findViewById(R.id.coupon_layout_null_coupon_text);
        allCouponAdapter = new CouponListAdapter2(this);
        historyCouponAdapter = new CouponListAdapter<>(this);
        allCouponAdapter.setMode(allTypePosition);
        historyCouponAdapter.setMode(historyTypePosition);
    }

    /**
     * Fills the string resource with the threshold first and the discount second, each rounded and
     * prefixed with ¥; count is not used.
     */
    private String formatAmountTitle(double originalPrice, double price, int count) {
        String format = getString(R.string.myyiyao_coupon_title);
        return String.format(format, "¥" + MiscUtils.roundPrice(originalPrice), "¥" + MiscUtils.roundPrice(price));
    }

    /**
     * A tap on the already active category does nothing; otherwise it re-applies that category's
     * stored sub-type, resets paging and reloads.
     */
    private void selectTab(int type) {
        if (categoryType == type) {
            return;
        }
        categoryType = type;
        updateTabSelection();
        switchCouponType(getCurrentCouponType());
        resetPaging();
        reloadPage(currentPage);
    }

    /**
     * Keeps the same fallback as getCurrentCouponType so that adapter and type always refer to the
     * same category.
     */
    private CouponListAdapter getCurrentAdapter() {
        if (categoryType == 0) {
            return allCouponAdapter;
        }
        if (categoryType == 1) {
            return historyCouponAdapter;
        }
        return allCouponAdapter;
    }

    @Override
    public void loadPage(int pageNo) {
        showProcessDialog();
        loadCoupons();
    }

    /**
     * Callback from the tab bar: changes the sub-type within the current category and restarts
     * paging.
     */
    @Override
    public void onTabSelected(int type) {
        switchCouponType(type);
        resetPaging();
        reloadPage(currentPage);
    }

    @Override
    public void onBackPressed() {
        // When condition is set, back goes to the home page instead of the previous screen; the
        // title back button does the same.
        if (condition != null) {
            startActivity(IntentUtils.buildIntent(this, R.string.host_home));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.add_coupon_menu_scan: {
                // Starts the scanner through the router with extras telling it where to return.
                DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///scan");
                builder.putExtra("return_activity", R.string.host_product);
                builder.putExtra("coupon_activity_to_scan", -1);
                builder.start();
                dismissAddMenu();
                break;
            }
            case R.id.coupon_unuse: {
                Intent intent = IntentUtils.buildIntent(this, R.string.host_nocoupon);
                Bundle bundle = new Bundle();
                bundle.putSerializable("disableCouponItems", disableCouponItems);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.title_back_layout: {
                if (condition != null) {
                    startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                    finish();
                } else {
                    super.onClick(v);
                }
                break;
            }
            case R.id.add_coupon_menu_normal: {
                openAddCoupon();
                dismissAddMenu();
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isNetworkAvailable()) {
            showToastMessage("您还没有登录，请先登录");
            // When isNetworkAvailable returns false, the screen opens the coupon host page and
            // closes itself without building any views.
            gotoPage(R.string.host_coupon, null);
            finish();
        } else {
            setBackTitle(R.string.back);
            setCommonTitle("我的优惠券");
            setTitleRight(R.drawable.coupon_tab_right_ic, -1, 0);
            initView();
            handleExtraBundle();
            bindListeners();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        // Selection works only in order mode and only for sub-type 0; in all other cases a tap
        // does nothing.
        if (fromOrder && getCurrentCouponType() == 0) {
            Intent returnIntent = new Intent();
            // Tapping the coupon that is already selected returns an intent without
            // "coupon_result", so the caller gets no coupon, while any other row returns that
            // row's coupon.
            if (!getCurrentAdapter().isSelectedPosition(index)) {
                CouponForAdapterVO row = (CouponForAdapterVO) getCurrentAdapter().getItem(index);
                PriceItem item = new PriceItem();
                item.name = row.code;
                item.price = row.price;
                // The coupon's limitprice becomes the PriceItem's originalPrice, so it is the
                // threshold shown in the title.
                item.originalPrice = row.limitprice;
                item.unit = formatAmountTitle(item.originalPrice, item.price, item.quantity);
                returnIntent.putExtra("coupon_result", item);
            }
            // -1 is Activity.RESULT_OK; the caller reads the coupon from the result intent.
            setResult(-1, returnIntent);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 on return, for example after AddCouponActivity or the scanner, and
        // marks the list to be cleared by the first non-empty page.
        needRefresh = true;
        currentPage = 1;
        reloadPage(1);
    }

    @Override
    protected void handleMessageById(Message msg) {
        ApiResult result;
        switch(msg.what) {
            case 136: {
                if (msg.obj != null) {
                    result = (ApiResult)msg.obj;
                    // When handleExpiredLogin handles the result, the method returns before
                    // dismissLoading and before the superclass handler.
                    if (handleExpiredLogin(result, R.string.host_coupon, msg.getData())) {
                        return;
                    }
                    if (result.success) {
                        SyncState info = (SyncState)result.data;
                        // Counts are applied only in order mode and only when the response's
                        // lastTime matches requestId.
                        if (requestId == info.lastTime && fromOrder) {
                            updateTabCounts(info);
                        }
                    } else {
                        showToastMessage("优惠券获取失败!");
                    }
                    dismissLoading();
                } else {
                    showToastMessage("优惠券获取失败!");
                }
                break;
            }
        }
        // Reached for message 136 after local handling and for every other id, so the superclass
        // still sees them.
        super.handleMessageById(msg);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.coupon_layou;
    }
}
