/*
 * Shows the orders that match a search keyword from the launching intent, and sends each order
 * action to payment, logistics, review, detail, cancel, delete, confirm-receipt or buy-again
 * flows. On creation it first fetches a console config switch for the adapter, and only once that
 * call returns, on success or error, does it request the order list. Results are appended to
 * orderItems, the same list the adapter renders. Every refresh (a confirmed receipt, a delete
 * callback or a local "order_status_change" broadcast) goes through onOrderDeleted, which clears
 * the list and reloads the page held in orderPage. The static BaseOrderActivity.currentOrder is
 * set on each item action and read by the steps that follow it.
 */
package com.zaltavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemPackageInfoBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.api.vo.order.OrderListBeanVO;
import com.zaltavan.api.vo.order.PackageVenderBean;
import com.zaltavan.bean.ConfirmReceiveBean;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.captcha.CodeMapper;
import com.zaltavan.cart.CartManager;
import com.zaltavan.dialog.OrderCancelReasonDialog;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.orderaction.OrderItemActionListener;
import com.zaltavan.order.adapter.OrderListAdapter;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索订单结果页面
 */
public class SearchOrderResultActivity extends BaseOrderActivity implements OrderListAdapter.OnOrderOperateListener,
        OrderListAdapter.OnBuyAgainListener {
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ListView orderListView;
    /**
     * Shared with orderAdapter, which initViews builds over this same instance, so the screen
     * changes by adding to or clearing this list and then notifying the adapter; reassigning the
     * field would leave the adapter showing the old list.
     */
    private ArrayList<OrderItemBean> orderItems = new ArrayList<>();
    private OrderListAdapter orderAdapter;
    /**
     * Given to the adapter at construction and again as the status filter whenever results arrive;
     * nothing in this class changes it from ALL.
     */
    private OrderActivity.OrderStatus orderType = OrderActivity.OrderStatus.ALL;
    /**
     * Read once in onCreate from the "keyword" intent extra, before initViews and before any
     * request; it is null if the extra is absent.
     */
    private String keyword; // 搜索关键字
    /**
     * Nothing in this class writes this field, so every loadPage(orderPage) call, on first load or
     * on refresh, asks for page 1.
     */
    private int orderPage = 1;
    private int pageSize = 10;

    // 处理订单项点击事件
    private OrderItemActionListener orderActionListener = new OrderItemActionListener() {

        // Dispatches on the action code from the adapter; a code with no case here does nothing.
        @Override
        public void onOrderItemAction(OrderItemBean orderItem, int orderAction) {
            // Stored first because the branches below read the order through the static
            // currentOrder rather than the orderItem parameter, for its status, id and pay method.
            BaseOrderActivity.currentOrder = orderItem;

            Intent intent;
            switch (orderAction) {
                case 2: // 取消订单
                    if (OrderItemRules.isDemandOrder(orderItem)) { // 取消的需求单
                        // A demand order whose status string is exactly "23" needs a reason picked
                        // before cancelling; any other status, null included, gets the plain
                        // confirmation.
                        if ("23".equals(currentOrder.orderStatus)) {
                            OrderCancelReasonDialog reasonDialog = OrderCancelReasonDialog.newInstance();
                            reasonDialog.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is expected to hand the tapped RadioButton to
                                    // this listener; its label text becomes the cancel
                                    // description, and a view of any other type would throw
                                    // ClassCastException here.
                                    RadioButton rb = (RadioButton) v;
                                    cancelOrderWithDesc(rb.getText().toString());
                                }
                            });
                            reasonDialog.show(getSupportFragmentManager(), "");

                        } else {
                            // A null order id is passed when cancelling; the delete flow in
                            // onOrderOperate passes a real id to the same method.
                            confirmCancelOrder("确定要取消需求吗？", null);
                        }
                    } else { // 取消普通订单
                        confirmCancelOrder("确定要取消订单吗？", null);
                    }

                    break;
                case 2015: // 付款
                    // 跳转到支付页面
                    intent = IntentUtils.buildIntent(SearchOrderResultActivity.this, R.string.host_bank);
                    // The payment page gets the whole order and two flags: canCancelProducts()
                    // under the isContainSelfPrescription_key extra, and the order's
                    // specialPayMethod under canUnionPay.
                    intent.putExtra("from", R.string.host_order);
                    intent.putExtra("order", currentOrder);
                    intent.putExtra("isContainSelfPrescription_key", canCancelProducts());
                    intent.putExtra("canUnionPay", currentOrder.specialPayMethod);
                    startActivity(intent);

                    break;
                case 3: {// 查看物流
                    // The cast assumes packageObjects is an ArrayList at runtime. With exactly one
                    // package the logistics are fetched here for its splitOrderID; with several,
                    // the package list page gets the whole order; with none or null, nothing
                    // happens.
                    ArrayList<OrderItemPackageInfoBean> packageObjects = (ArrayList<OrderItemPackageInfoBean>) orderItem.packageObjects;

                    if (packageObjects != null && packageObjects.size() > 0) {
                        if (packageObjects.size() == 1) {
                            String splitOrderID = packageObjects.get(0).splitOrderID;
                            loadLogistics(currentOrder.orderId, splitOrderID);
                        } else {
                            intent = IntentUtils.buildIntent(SearchOrderResultActivity.this, R.string.host_view_wuliu);
                            intent.putExtra("orderItemBean", currentOrder);

                            startActivity(intent);
                        }
                    }
                    break;
                }

                case 6: // 评价晒单
                    // With one package, its data is repacked into a ShopCart for the review page:
                    // shopId holds the split order id, shopName the first-level order id, and
                    // shopLogo the vender id when a vender object exists. Several packages open
                    // the order detail page instead; none or null does nothing.
                    ArrayList<OrderItemPackageInfoBean> packageObjects = (ArrayList<OrderItemPackageInfoBean>) orderItem.packageObjects;
                    if (packageObjects != null && packageObjects.size() > 0) {
                        if (packageObjects.size() == 1) {
                            OrderItemPackageInfoBean packageInfo = packageObjects.get(0);
                            ShoppingCart.ShopCart vo = new ShoppingCart.ShopCart();
                            vo.shopId = packageInfo.splitOrderID;
                            vo.shopName = packageInfo.firstLevelOrderID;
                            PackageVenderBean packageVenderBean = packageInfo.venderObject;
                            if (packageVenderBean != null) {
                                vo.shopLogo = packageVenderBean.venderID;
                            }
                            vo.items = new ArrayList<>();

                            // Assumes productObjects is non-null; each product becomes a
                            // DeliveryItem whose name, unit and alias hold the item id,
                            // description and thumbnail, with expanded marking self-prescription
                            // products.
                            for (OrderItemProductInfoBean product : packageInfo.productObjects) {
                                DeliveryInfo.DeliveryItem item = new DeliveryInfo.DeliveryItem();
                                item.name = product.itemId;
                                // orderDetailId must be a plain decimal long string; otherwise
                                // Long.parseLong throws NumberFormatException and the action stops
                                // before the review page is started.
                                item.timestamp = Long.parseLong(product.orderDetailId);
                                item.unit = product.productDescription;
                                item.expanded = OrderItemRules.isSelfRxProduct(product);
                                item.alias = product.productThumbUrl;
                                vo.items.add(item);
                            }

                            intent = IntentUtils.buildIntent(SearchOrderResultActivity.this, R.string.host_prduct_comment_new);
                            intent.putExtra("PackageVO", vo);
                            startActivityForResult(intent, 2342);
                        } else {
                            intent = IntentUtils.buildIntent(SearchOrderResultActivity.this, R.string.host_order_detail);
                            intent.putExtra("order_id", BaseOrderActivity.currentOrder.orderId);
                            startActivity(intent);
                        }
                    }
                    break;
                case 4: // 查看订单详情

                   // Opens the detail page for a result under request code 99, with iscomment set
                   // to -1 and iscancelorder set to false.
                   Intent intentReturn = IntentUtils.buildIntent(SearchOrderResultActivity.this, R.string.host_order_detail);
                   intentReturn.putExtra("iscomment", -1);
                   intentReturn.putExtra("iscancelorder", false);
                   startActivityForResult(intentReturn, 99);
                    break;
            }
        }
    };

    /**
     * The confirm button's listener dismisses the base class's currentDialog before it starts the
     * receipt request.
     */
    private void showConfirmReceiveDialog(String orderId, String splitOrderId) {
        showConfirmDialog("确认商品已收到？",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentDialog.dismiss();
                        confirmReceive(orderId, splitOrderId);
                    }
                });
    }

    /**
     * Confirms receipt of one split order. A ret of 0 counts as success and refreshes the whole
     * list through onOrderDeleted so the new status shows; any other ret shows the server's
     * failDescription, and a request error shows a generic failure toast.
     */
    private void confirmReceive(String orderId, String splitOrderId) {
        showProcessDialog();

        OrderRepository repository = new OrderRepository();
        repository.confirmSplitOrder(orderId, splitOrderId, new ApiListener<ConfirmReceiveBean>() {
            @Override
            public void onSuccess(@NonNull ConfirmReceiveBean confirmReceiveBean) {
                dismissLoading();

                if (confirmReceiveBean.ret == 0) {
                    showToastMessage("签收成功");
                    onOrderDeleted();
                } else {
                    showToastMessage(confirmReceiveBean.failDescription);
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                dismissLoading();
                showToastMessage("签收失败");
            }
        });
    }

    /**
     * Requests one page of search results with every value sent as a string; for example, page 1
     * at the default size sends currentpage "1" and pageSize "10", plus the keyword and the
     * current province id. Success passes the page to showOrderList; an error only shows a toast
     * and leaves the list as it was.
     */
    private void loadOrders(int page) {
        showProcessDialog();

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("currentpage", page + "");
        requestMap.put("pageSize", pageSize + "");
        requestMap.put("keyword", keyword);
        requestMap.put("province", AppConfig.getProvinceId());
        OrderRepository repository = new OrderRepository();
        repository.getOrderList(requestMap, new ApiListener<OrderListBeanVO>() {
            @Override
            public void onSuccess(@NonNull OrderListBeanVO orderListBeanVO) {
                dismissProcessDialog();
                Logger.error("搜索订单列表数据：--onSuccess-->" + new Gson().toJson(orderListBeanVO));
                showOrderList(orderListBeanVO);
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                dismissProcessDialog();
                Logger.error("搜索订单列表数据：--onError-->" + e.getMessage());
                showToastMessage("连接服务错误，请稍后再试");
            }
        });

    }

    /**
     * Fetches the console switch keyed hegui_prescription_order_picshow_status (the second
     * argument is 3) and passes its value to the adapter's order mode. Both callbacks go on to
     * request the order list, so a failed config call still loads orders, only without setting the
     * adapter's mode.
     */
    private void loadPrescriptionSwitch() {
        ConfigApiClient repository = new ConfigApiClient();
        repository.fetchConsoleConfig("hegui_prescription_order_picshow_status", 3, new ApiListener<ConfigVO>() {
            @Override
            public void onSuccess(@NonNull ConfigVO configVO) {
                Logger.error("订单列表处方药合规开关--onSuccess->" + new Gson().toJson(configVO));
                orderAdapter.setOrderMode(configVO.hegui_prescription_order_picshow_status);
                // 订单网络请求
                loadPage(orderPage);
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                Logger.error("订单列表处方药合规开关--onError->" + e.getMessage());
                // 订单网络请求
                loadPage(orderPage);
            }
        });
    }

    /**
     * Appends rather than replaces, so pages build up until refreshOrderList clears the list. A
     * null response is ignored and the current views stay. The empty state depends on the total
     * count held so far, not on this page alone: an empty second page after ten items still shows
     * the list.
     */
    private void showOrderList(OrderListBeanVO orderListBeanVO) {
        if (orderListBeanVO == null) {
            return;
        }
        if (orderListBeanVO.orderObjects != null) {
            orderItems.addAll(orderListBeanVO.orderObjects);
        }
        if (orderItems.size() > 0) {
            // 此处调用来切换不同的订单状态
            orderAdapter.setStatusFilter(orderType);
            updateListFooter(orderListView, orderAdapter, orderListBeanVO.currentPage,
                    orderListBeanVO.totalOrderCount);

            orderListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            orderListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            showEmptyView();
        }
    }

    /**
     * Must run before any load, because showOrderList uses these views and the adapter. The tab
     * bar of the shared myorder layout is hidden; the adapter is built over orderItems with the
     * item action listener, and this activity receives its operate and buy-again callbacks.
     */
    private void initViews() {
        findViewById(R.id.order_tabbar).setVisibility(View.GONE);

        emptyLayout = findViewById(R.id.myorder_null_linear);
        emptyText = findViewById(R.id.myorder_null_tv);
        orderListView = findViewById(R.id.myorder_list_listview);

        // 订单列表
        orderAdapter = new OrderListAdapter(this, orderItems, orderType, orderActionListener);
        orderAdapter.setOnOrderOperateListener(this);
        orderAdapter.setOnBuyAgainListener(this);
        setupFooterAdapter(orderListView, orderAdapter);
    }

    /**
     * Clears all loaded orders and notifies the adapter before the request, so old rows disappear
     * even if the reload fails. The footer adapter is set again and paging is reset, then the page
     * in orderPage is requested; when isNetworkAvailable() returns false, loadUserPrefs() runs
     * first.
     */
    private void refreshOrderList() {
        setupFooterAdapter(orderListView, orderAdapter);

        resetPaging();

        showProcessDialog();

        if (orderItems != null) {
            orderItems.clear();
        }

        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }

        if (!isNetworkAvailable()) {
            loadUserPrefs();
        }
        // 订单网络请求
        loadPage(orderPage);
    }

    /**
     * Any local broadcast with the order_status_change action reloads the whole list through
     * onOrderDeleted.
     */
    private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("订单搜索页 接收到广播---->刷新订单列表");
            onOrderDeleted();
        }
    };

    private void registerOrderStatusReceiver() {
        Logger.error("订单搜索_注册广播---->接收信号--刷新订单列表");
        // 广播action
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_status_change");
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(orderStatusReceiver, filter);
    }

    private void unregisterOrderStatusReceiver() {
        Logger.error("订单搜索 解除广播");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderStatusReceiver);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.myorder;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    /**
     * Page loads from this class's refreshes and config callbacks come through here and go
     * straight to loadOrders.
     */
    @Override
    public void loadPage(int page) {
        loadOrders(page);
    }

    /**
     * Serves as the common refresh path: besides delete callbacks, it runs after a confirmed
     * receipt and on the status broadcast.
     */
    @Override
    public void onOrderDeleted() {
        // 更新订单列表
        refreshOrderList();
    }

    @Override
    public void onOrderOperate(String orderId, int orderTab, OrderItemBean selectedOrderBean) {
        // Code 5 confirms receipt and passes the selected bean's orderId as the split order id.
        // Code 8 deletes through confirmCancelOrder with the real order id, using the demand
        // wording only when the bean is non-null and a demand order. Other codes are ignored.
        switch (orderTab) {
            case 5:
                showConfirmReceiveDialog(orderId, selectedOrderBean.orderId);
                break;

            case 8:
                if (selectedOrderBean != null && OrderItemRules.isDemandOrder(selectedOrderBean)) { // 删除的需求单
                    confirmCancelOrder("确定删除需求吗？删除后将无法找回哦!", orderId);
                } else { // 删除普通订单
                    confirmCancelOrder("确定删除订单吗？删除后将无法找回哦!", orderId);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The A/B config is applied before any view or request, so isAbtest and isAddCart
        // are set before onBuyAgain reads them.
        applyAbTestConfig();

        setCommonTitle("搜索结果");
        setBackTitle(R.string.back);

        keyword = getIntent().getStringExtra("keyword");

        initViews();

        // When isNetworkAvailable() returns false, the page shows the login prompt, starts the
        // same search-result route again with the keyword in a bundle and finishes itself,
        // skipping the config call and receiver registration.
        if (!isNetworkAvailable()) {
            showToastMessage("您还没有登录，请先登录");

            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            gotoPageWithBundle(R.string.host_search_order_result, bundle);
            finish();
        } else {
            // The order list load is chained from the config callbacks, so no loadPage call is
            // needed here.
            loadPrescriptionSwitch();
            registerOrderStatusReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the local receiver so status broadcasts stop reaching a destroyed page.
        unregisterOrderStatusReceiver();
    }

    /**
     * Lets the base class handle the message, then dismisses the loading indicator after every
     * message, whatever its id.
     */
    @Override
    public void handleMessageById(Message msg) {

        int what = msg.what;
        super.handleMessageById(msg);
        dismissLoading();
    }

    /**
     * Runs one of two flows. An order accepted by OrderItemRules.isSpecialSource opens an H5 page
     * built from the cycleBuy URL template with 1 and the first product's item id. Any other order
     * has its non-gift products rebuilt as Goods and added to the cart, and the local cart page
     * opens on success.
     */
    @Override
    public void onBuyAgain(OrderItemBean selectOrder) {
        if( OrderItemRules.isSpecialSource(selectOrder)) {
            ReportUtils.reportClick("I3531");
            String productId;
            // A null or empty product list throws here; the catch falls back to an empty product
            // id so the page still opens.
            try {
                productId = selectOrder.productObjects.get(0).itemId;
            } catch (Exception e) {
                e.printStackTrace();
                productId = "";
            }
            String url = MiscUtils.formatUrl(com.zaltavan.config.AppConfig.getInstance(this).getUrl("cycleBuy"), 1, productId);
            Intent intent = H5Navigator.createH5Intent(this, url);
            intent.putExtra("condition", url);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("has_top_title", false);
            startActivity(intent);

        } else {
            ReportUtils.reportClick("I3535");
            // Self-prescription products are added only when this is true and the order's buyType
            // is neither 1 nor 4; otherwise they are dropped. Example: an order with a gift, one
            // ordinary product and one self-prescription product with buyType 2 yields two Goods
            // when the A/B flag is on and isAddCart is "1", and only the ordinary one otherwise.
            boolean enableAbTest = isAbtest && "1".equals(isAddCart);
            List<Goods> goodsList = new ArrayList<>();
            for (int i = 0, size = selectOrder.productObjects.size(); i < size; i++) {
                OrderItemProductInfoBean product = selectOrder.productObjects.get(i);
                if (!product.gift) {
                    // Created before the self-prescription check but added only in the branches
                    // that fill it, so a skipped product leaves nothing in the list.
                    Goods goods = new Goods();
                    if (OrderItemRules.isSelfRxProduct(product)) {
                        if (enableAbTest) {
                            // 再次购买拆解AB测
                            if (selectOrder.buyType == 1 || selectOrder.buyType == 4) {
                                continue;
                            } else {
                                goods.productId = product.itemId;
                                goods.label = CodeMapper.mapCode(product.addCartSaleType);
                                goods.quantity = product.productCount;
                                goodsList.add(goods);
                            }
                        }
                    } else {
                        goods.productId = product.itemId;
                        goods.label = CodeMapper.mapCode(product.addCartSaleType);
                        goods.quantity = product.productCount;
                        goodsList.add(goods);
                    }
                }
            }

            // The list can be empty, for example when every product is a gift, and is still passed
            // to the cart call. On success the cart opens in SingleTaskH5Activity from the H5
            // module path on disk.
            addListToCartWithCallback(goodsList, null, new CartManager.CartCallback() {
                @Override
                public void onFailure(String code, String message) {
                    showToastMessage("加入购物车失败!");
                    dismissNoCancelProcess();
                }

                @Override
                public void onSuccess(Object response) {
                    String url = "file://" + H5ModuleManager.getInstance(SearchOrderResultActivity.this).getModulesPath() + "/cart/index.html";
                    Intent intent = new Intent(SearchOrderResultActivity.this, SingleTaskH5Activity.class);
                    intent.putExtra("condition", url);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", false);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the package detail page only when the response has at least one logistics record; an
     * empty or null list and a failed request each show a toast instead.
     */
    private void loadLogistics(String orderNumber, String splitOrderID) {
        showProcessDialog();

        OrderRepository repository = new OrderRepository();
        repository.getLogisticsInfo(orderNumber, splitOrderID, new ApiListener<OrderChildLogisticsVO>() {
            @Override
            public void onSuccess(@NonNull OrderChildLogisticsVO orderChildLogisticsVO) {
                dismissLoading();
                if (orderChildLogisticsVO.logisticsObjects != null
                        && orderChildLogisticsVO.logisticsObjects.size() > 0) {
                    Intent intent = IntentUtils.buildIntent(SearchOrderResultActivity.this, R.string.host_package_detail);
                    intent.putExtra("orderChildLogisticsVO", orderChildLogisticsVO);
                    intent.putExtra("orderNumber", orderNumber);

                    startActivity(intent);
                } else {
                    showToastMessage("暂无物流信息");
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                showToastMessage("暂时无法获取物流详情数据，稍后重试");
                dismissLoading();
            }
        });
    }

    /**
     * Sets only the text; showOrderList switches the visibility before calling this.
     */
    private void showEmptyView() {
        emptyText.setText("未搜索到包含该商品的订单");
    }
}
