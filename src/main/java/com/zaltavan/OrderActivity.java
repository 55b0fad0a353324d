/*
 * Shows the signed-in user's orders as a paged list filtered by one of five status tabs, and
 * routes each order action (detail, cancel, pay, logistics, review, red packet, receipt, delete,
 * buy again) to other pages or server calls. onCreate reads the start tab from the intent, builds
 * the views and, for a logged-in user, calls refreshList. refreshList clears the shared orderItems
 * list, fetches the prescription display switch once, and then calls loadOrderList. Each non-empty
 * page response is sent to loadEnvelopes, merged by applyEnvelopes and appended by showOrders to
 * the orderItems list that the adapter draws. orderStatus and tabPosition are kept in step and
 * checked by async callbacks, while currentOrder is set by item actions and later read by the
 * payment receiver, the pay flow and onResume. A local "order_status_change" broadcast refreshes
 * the list and, after a successful payment, can open a configured result page.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.api.vo.EnvelopeRedVo;
import com.zaltavan.api.vo.FreqBuyVO;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.StatisticsVO;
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
import com.zaltavan.config.AppConfig;
import com.zaltavan.dialog.OrderCancelReasonDialog;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.network.FreqBuyRepository;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.orderaction.OrderItemActionListener;
import com.zaltavan.order.adapter.OrderListAdapter;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.cart.CartManager;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.sdkshare.WeChatShareTask;
import com.zaltavan.view.OrderTabBar;
import com.zaltavan.view.RedPacketCountdownDialog;
import com.zaltavan.view.RedPacketDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Router-exported order list screen. It acts as the tab bar callback, the adapter's operate
 * listener and its buy-again listener, so tab changes, receipt and delete actions, and repurchase
 * all arrive here.
 */
@RouterUri(path = "order", exported = true)
public class OrderActivity extends BaseOrderActivity implements OrderTabBar.CallBack, OrderListAdapter.OnOrderOperateListener, OrderListAdapter.OnBuyAgainListener {

    private ImageView backIcon;
    private LinearLayout searchBar;
    private LinearLayout groupOrderLayout;

    /**
     * Size of the last frequently-bought response, which requests at most 10 items. The header
     * icon is shown only when this is above zero and the ALL tab is active.
     */
    private int freqBuyCount;
    /**
     * Created in initViews as the content of the list header view and hidden until loadFreqBuy and
     * refreshList decide its visibility.
     */
    private ImageView commonListIcon = null;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * Empty-state texts indexed by tabPosition in showEmptyText. An empty entry falls back to a
     * default string resource.
     */
    private String[] orderTextDescs;

    /**
     * Tab index 0 to 4, mapped to orderStatus by tabIndexToStatus and back by statusToTabIndex.
     */
    private int tabPosition;

    private OrderTabBar tabBar;
    private ListView orderListView;
    private OrderListAdapter orderAdapter;


    // =====================红包相关
    private int envelopeShowCount;

    /**
     * Both red packet dialogs are built lazily on first use and then reused. onResume reloads the
     * packet data while either one is showing.
     */
    RedPacketDialog redEnvelopeDialog;
    RedPacketCountdownDialog redEnvelopeTimerDialog;
    // =====================红包相关

    /**
     * 订单列表
     */
    private ArrayList<OrderItemBean> orderItems = new ArrayList<>();

    /**
     * Current status filter. Response callbacks compare the status code they sent against this
     * field, so a response for a tab the user has left is dropped.
     */
    private OrderStatus orderStatus = OrderStatus.ALL;

    /**
     * Paging callback from the base class for later pages. The first page comes from refreshList
     * through fetchPrescriptionSwitch.
     */
    @Override
    public void loadPage(int currentPager) {
        loadOrderList(currentPager);
    }

    public LinearLayout headerLayout;

    /**
     * Never reassigned in this class, so every refresh starts at page 1. Further pages arrive only
     * through loadPage.
     */
    private int orderPage = 1;
    /**
     * Sent as "pageSize" with every list request.
     */
    private int pageSize = 10;


    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    /**
     * 分页加载
     */
    private void loadOrderList(final int page) {
        // Requests one page for the current status. On success the page goes through the envelope
        // lookup before it is shown. The spinner opened here is closed in either callback.
        showProcessDialog();
        // statistics is created in onCreate before any load. The page id and start time are
        // stamped for each request.
        if (statistics != null) {
            statistics.setPageid("3002");
            statistics.setPagestarttime(System.currentTimeMillis());
        }
        final Map<String, String> params = new HashMap<>();
        params.put("currentpage", page + "");
        params.put("pageSize", pageSize + "");
        // Client-to-server status codes are ALL 0, WAITING_PAY 1, WAITING_SEND 4, WAITING_RECEIPT
        // 2 and WAITING_COMMENT 3. onSuccess checks the same pairs in reverse, so both places must
        // change together.
        switch (orderStatus) {
            case ALL: {
                params.put("orderstatus", "0");
                break;
            }
            case WAITING_PAY: {
                params.put("orderstatus", "1");
                break;
            }
            case WAITING_SEND: {
                params.put("orderstatus", "4");
                break;
            }
            case WAITING_RECEIPT: {
                params.put("orderstatus", "2");
                break;
            }
            case WAITING_COMMENT: {
                params.put("orderstatus", "3");
            }
        }

        new OrderRepository().getOrderList(params, new ApiListener<OrderListBeanVO>() {
            @Override
            public void onSuccess(@NonNull OrderListBeanVO orderListBeanVO) {
                dismissProcessDialog();
                // 切换标签后返回的旧请求结果不再处理
                String orderStatusReq = params.get("orderstatus");
                // Example: a request sent on ALL carries "0". If the user switches to WAITING_PAY
                // before it returns, orderStatus no longer matches and the result is dropped
                // instead of being appended to the new tab's list. The spinner is already closed
                // by then.
                if ("0".equals(orderStatusReq) && orderStatus != OrderStatus.ALL) {
                    return;
                }

                if ("1".equals(orderStatusReq) && orderStatus != OrderStatus.WAITING_PAY) {
                    return;
                }

                if ("4".equals(orderStatusReq) && orderStatus != OrderStatus.WAITING_SEND) {
                    return;
                }

                if ("2".equals(orderStatusReq) && orderStatus != OrderStatus.WAITING_RECEIPT) {
                    return;
                }

                if ("3".equals(orderStatusReq) && orderStatus != OrderStatus.WAITING_COMMENT) {
                    return;
                }

                // A non-empty page is passed on with all of its order ids for the envelope lookup.
                // An empty or missing list goes straight to showOrders, which shows the empty
                // state when nothing has accumulated, or returns early when the response object
                // itself is null.
                if (orderListBeanVO != null && orderListBeanVO.orderObjects != null && orderListBeanVO.orderObjects.size() > 0) {
                    List<OrderItemBean> orderObjects = orderListBeanVO.orderObjects;
                    ArrayList<String> ids = new ArrayList<>();
                    for (OrderItemBean orderItemBean : orderObjects) {
                        ids.add(orderItemBean.orderId);
                    }
                    if (ids.size() > 0) {
                        loadEnvelopes(orderListBeanVO, ids);
                    }
                } else {
                    showOrders(orderListBeanVO);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {
                // On failure the list keeps whatever rows it already had. Only a toast is shown.
                dismissProcessDialog();
                Logger.error("订单列表数据：--onError-->" + t.getMessage());
                showToastMessage("连接服务错误，请稍后再试");
            }
        });
    }

    /**
     * Runs in two modes. With a page (vo non-null), envelopes are merged into the orders, and a
     * failed lookup still shows the page without them. With vo null (a single order from action 10
     * or from onResume), the result opens the red packet dialog, and a failure shows an
     * expired-packet toast.
     */
    private void loadEnvelopes(final OrderListBeanVO vo, List<String> orderIds) {
        showProcessDialog();
        new OrderRepository().generateFissionEnvelopes(orderIds, new ApiListener<List<EnvelopeRedVo>>() {
            @Override
            public void onSuccess(@NonNull List<EnvelopeRedVo> envelopeRedVos) {
                dismissProcessDialog();
                if (vo != null) {
                    applyEnvelopes(vo, envelopeRedVos);
                } else {
                    showEnvelopeDialog(envelopeRedVos);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {
                dismissProcessDialog();
                if (vo != null) {
                    showOrders(vo);
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("红包已失效");
                }
            }
        });
    }

    /**
     * Becomes true once the switch request succeeds or fails, so later refreshes skip the config
     * call and load the list directly.
     */
    private boolean prescriptionSwitchLoaded = false;

    /**
     * Gate in front of the first page load. The adapter's order mode is set from the console
     * switch before any rows are loaded. On error the mode is left as it was and loading still
     * goes ahead.
     */
    private void fetchPrescriptionSwitch() {
        if (!prescriptionSwitchLoaded) {
            new ConfigApiClient().fetchConsoleConfig("hegui_prescription_order_picshow_status", 3, new ApiListener<ConfigVO>() {
                @Override
                public void onSuccess(@NonNull ConfigVO consoleConfigVO) {
                    prescriptionSwitchLoaded = true;
                    Logger.error("订单列表处方药合规开关--onSuccess->" + new Gson().toJson(consoleConfigVO));
                    // The mode is applied before loadOrderList, so the first page is already drawn
                    // with it.
                    orderAdapter.setOrderMode(consoleConfigVO.hegui_prescription_order_picshow_status);
                    loadOrderList(orderPage);
                }

                @Override
                public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {
                    prescriptionSwitchLoaded = true;
                    Logger.error("订单列表处方药合规开关--onError->" + t.getMessage());
                    loadOrderList(orderPage);
                }
            });
        } else {
            loadOrderList(orderPage);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void handleMessageById(Message msg) {
        int what = msg.what;

        // Delegates to the base handler and then always closes the loading indicator.
        super.handleMessageById(msg);
        dismissLoading();
    }

    @Override
    public void secondTopRightClick(View view) {
        super.secondTopRightClick(view);
    }

    /**
     * Hides the empty state, moves both tab index and status to the new tab, then calls
     * onOrderDeleted, which clears the rows and reloads page 1 for that status.
     */
    @Override
    public void onTabSelected(int position) {
        emptyLayout.setVisibility(View.GONE);
        tabPosition = position;
        orderStatus = tabIndexToStatus(position);
        onOrderDeleted();
    }

    /**
     * Item action handler passed to the adapter. It stores the tapped order in currentOrder first,
     * because the cancel, pay, receiver and onResume paths read it later.
     */
    private OrderItemActionListener itemClickListener = new OrderItemActionListener() {

        @Override
        public void onOrderItemAction(OrderItemBean item, int action) {
            currentOrder = item;

            switch (action) {
                // Action 4 opens the detail page for result code 99. The comment and cancel flags
                // are passed as -1 and false, and canPackageComment -1 is added only on the
                // waiting-pay tab.
                case 4:
                    // 订单详情
                    Intent intent = IntentUtils.buildIntent(OrderActivity.this, R.string.host_order_detail);
                    if (orderStatus == OrderStatus.WAITING_PAY) {
                        intent.putExtra("canPackageComment", -1);
                    }
                    intent.putExtra("iscomment", -1);
                    intent.putExtra("iscancelorder", false);
                    startActivityForResult(intent, 99);
                    break;

                case 2:
                    //取消订单
                    if (!OrderItemRules.isDemandOrder(item)) {
                        confirmCancelOrder("确定要取消订单吗？", null);
                    } else {
                        if ("23".equals(currentOrder.orderStatus)) {
                            final OrderCancelReasonDialog orderCancelReasonDialog = OrderCancelReasonDialog.newInstance();
                            orderCancelReasonDialog.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is expected to report clicks from RadioButton
                                    // views. Any other view type would fail this cast.
                                    RadioButton button = (RadioButton) view;
                                    cancelOrderWithDesc(button.getText().toString());
                                }
                            });
                            orderCancelReasonDialog.show(getSupportFragmentManager(), "");
                        } else {
                            confirmCancelOrder("确定要取消需求吗？", null);
                        }
                    }
                    break;

                case 2015:
                    // 去支付
                    Intent bankIntent = IntentUtils.buildIntent(OrderActivity.this, R.string.host_bank);
                    bankIntent.putExtra("from", R.string.host_order);
                    bankIntent.putExtra("order", currentOrder);
                    boolean b = canCancelProducts();
                    bankIntent.putExtra("isContainSelfPrescription_key", b);
                    bankIntent.putExtra("canUnionPay", currentOrder.specialPayMethod);
                    startActivityForResult(bankIntent, 2015);
                    break;

                case 3:
                    // 查看物流
                    final ArrayList<OrderItemPackageInfoBean> packageObjects = (ArrayList<OrderItemPackageInfoBean>) item.packageObjects;
                    if (packageObjects == null || packageObjects.size() <= 0) {
                        return;
                    }

                    // With one package, logistics are fetched directly for its split order id.
                    // With several, a package list page receives the whole order.
                    if (packageObjects.size() == 1) {
                        OrderItemPackageInfoBean packageBean = packageObjects.get(0);
                        String orderId = packageBean.splitOrderID;
                        openLogistics(currentOrder.orderId, orderId);
                    } else {
                        Intent logisticsIntent = IntentUtils.buildIntent(OrderActivity.this, R.string.host_view_wuliu);
                        logisticsIntent.putExtra("orderItemBean", currentOrder);
                        startActivity(logisticsIntent);
                    }
                    break;

                case 6:
                    // 评价
                    ArrayList<OrderItemPackageInfoBean> packages = (ArrayList<OrderItemPackageInfoBean>) item.packageObjects;
                    // With one package, a review payload is built for that package. With several,
                    // the order detail page opens by order id. Orders without packages do nothing.
                    if (packages == null || packages.size() <= 0) {
                        return;
                    }

                    if (packages.size() == 1) {
                        OrderItemPackageInfoBean packageBean = packages.get(0);
                        // The review page reads the package into ShopCart fields: split order id
                        // as shopId, first-level order id as shopName, vendor id as shopLogo, with
                        // one DeliveryItem per product.
                        ShoppingCart.ShopCart shopCart = new ShoppingCart.ShopCart();
                        shopCart.shopId = packageBean.splitOrderID;
                        shopCart.shopName = packageBean.firstLevelOrderID;
                        PackageVenderBean packageVenderBean = packageBean.venderObject;
                        if (packageVenderBean != null) {
                            shopCart.shopLogo = packageVenderBean.venderID;
                        }
                        shopCart.items = new ArrayList<>();
                        List<OrderItemProductInfoBean> productObjects = packageBean.productObjects;
                        for (OrderItemProductInfoBean productInfo : productObjects) {
                            DeliveryInfo.DeliveryItem info = new DeliveryInfo.DeliveryItem();
                            info.name = productInfo.itemId;
                            // orderDetailId must be a numeric string. Long.parseLong throws
                            // NumberFormatException otherwise, and the exception is not caught
                            // here.
                            info.timestamp = Long.parseLong(productInfo.orderDetailId);
                            info.unit = productInfo.productDescription;
                            // expanded marks prescription or unclassified products, using the same
                            // rule as buy-again.
                            info.expanded = OrderItemRules.isRxOrUnclassifiedProduct(productInfo);
                            info.alias = productInfo.productThumbUrl;
                            shopCart.items.add(info);
                        }

                        Intent intentCheckReceipt = IntentUtils.buildIntent(OrderActivity.this, R.string.host_prduct_comment_new);
                        intentCheckReceipt.putExtra("PackageVO", shopCart);
                        startActivityForResult(intentCheckReceipt, 2342);
                    } else {
                        Intent orderDetailIntent = IntentUtils.buildIntent(OrderActivity.this, R.string.host_order_detail);
                        orderDetailIntent.putExtra("order_id", currentOrder.orderId);
                        startActivity(orderDetailIntent);
                    }
                    break;

                case 10:
                    // 查询该订单的红包
                    ReportUtils.reportClick("I5027");
                    // Action 10 looks up the red packet of this single order. Passing vo as null
                    // selects the dialog mode of loadEnvelopes.
                    List<String> ids = new ArrayList<>();
                    ids.add(currentOrder.orderId);
                    loadEnvelopes(null, ids);
                    break;

                case 7:
                    refreshOrder();
                    break;
            }
        }
    };

    /**
     * Asks for confirmation first. The open dialog is dismissed before the server call starts.
     */
    private void confirmReceive(final String splitOrderId, final String orderId) {
        showConfirmDialog("确认商品已收到？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
                confirmReceipt(splitOrderId, orderId);
            }
        });
    }

    /**
     * Confirms receipt of one split order. ret 0 shows a success toast and reloads the list from
     * page 1. Any other ret shows the server's failDescription, and a network error shows a
     * generic failure toast.
     */
    private void confirmReceipt(final String splitOrderId, final String orderId) {
        showProcessDialog();
        new OrderRepository().confirmSplitOrder(orderId, splitOrderId, new ApiListener<ConfirmReceiveBean>() {
            @Override
            public void onSuccess(@NonNull ConfirmReceiveBean vo) {
                dismissLoading();
                if (vo.ret == 0) {
                    showToastMessage("签收成功");
                    onOrderDeleted();
                } else {
                    showToastMessage(vo.failDescription);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {
                dismissLoading();
                showToastMessage("签收失败");
            }
        });
    }

    // ========================广播相关

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        // Every "order_status_change" broadcast reloads the list. Only a PAY_SUCCESS result, a
        // configured "paySuccess" URL and a currentOrder with an id also open the result page. For
        // example, a configured "…/%s?id=%s" becomes "…/paySucc/2?id=" followed by the order id.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
            String payResult = intent.getStringExtra("PAY_RESULT_KEY");
            if ("PAY_SUCCESS".equals(payResult)) {
                String configUrl = AppConfig.getInstance(OrderActivity.this).getUrl("paySuccess", "");
                if (TextUtils.isEmpty(configUrl)) {
                    return;
                }
                OrderItemBean item = currentOrder;
                if (item == null || TextUtils.isEmpty(item.orderId)) {
                    return;
                }
                String url = String.format(configUrl, "paySucc/2", currentOrder.orderId);
                openH5Page(url);
            }
        }
    };

    /**
     * Opens an H5 page with the extras shared by this screen's web launches: the URL as
     * "condition", duokebao hidden and no top title.
     */
    private void openH5Page(String url) {
        Intent intent = H5Navigator.createH5Intent(this, url);
        intent.putExtra("condition", url);
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        startActivity(intent);
    }

    /**
     * Maps tabs 0 to 4 to statuses in enum order. Any other index returns null, which then becomes
     * orderStatus.
     */
    private OrderStatus tabIndexToStatus(int index) {
        switch (index) {
            case 0:
                return OrderStatus.ALL;
            case 1:
                return OrderStatus.WAITING_PAY;
            case 2:
                return OrderStatus.WAITING_SEND;
            case 3:
                return OrderStatus.WAITING_RECEIPT;
            case 4:
                return OrderStatus.WAITING_COMMENT;
            default:
                break;
        }
        return null;
    }

    /**
     * Inverse of tabIndexToStatus, with a fallback of 0. The status must not be null, because a
     * switch on a null enum throws NullPointerException.
     */
    private int statusToTabIndex(OrderStatus status) {
        switch (status) {
            case ALL:
                return 0;
            case WAITING_PAY:
                return 1;
            case WAITING_SEND:
                return 2;
            case WAITING_RECEIPT:
                return 3;
            case WAITING_COMMENT:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Requests the first page of up to 10 frequently bought items only to count them. Errors are
     * ignored, so the header icon stays hidden.
     */
    private void loadFreqBuy() {
        FreqBuyRepository repository = new FreqBuyRepository();
        repository.getFreqBuyList(1, 10, new ApiListener<List<FreqBuyVO>>() {
            @Override
            public void onSuccess(@NonNull List<FreqBuyVO> vo) {
                freqBuyCount = vo.size();
                if (commonListIcon != null) {
                    commonListIcon.setVisibility(freqBuyCount > 0 && orderStatus == OrderStatus.ALL ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {

            }
        });

    }

    /**
     * Pairs envelopes with orders by list position, so the server must return them in the order of
     * the ids that were sent.
     */
    private void applyEnvelopes(OrderListBeanVO orderListBeanVO, List<EnvelopeRedVo> envelopeRedVos) {
        if (orderListBeanVO == null || orderListBeanVO.orderObjects == null) {
            return;
        }
        List<OrderItemBean> orderObjects = orderListBeanVO.orderObjects;
        for (int i = 0; i < orderObjects.size(); i++) {
            OrderItemBean orderItemBean = orderObjects.get(i);
            // Equivalent to i < envelope count. With 3 orders and 2 envelopes, orders 0 and 1 are
            // updated and order 2 keeps its values.
            if (envelopeRedVos.size() - 1 >= i) {
                EnvelopeRedVo envelopeRedVo = envelopeRedVos.get(i);
                // Turns the remaining duration into a deadline. A value of 60000 received at clock
                // time T is stored as T + 60000.
                orderItemBean.remainingTime = envelopeRedVo.remainingTime + System.currentTimeMillis();
                orderItemBean.status = envelopeRedVo.status;
            }
        }
        showOrders(orderListBeanVO);
    }

    /**
     * Appends rather than replaces, so pages accumulate and refreshList must clear orderItems
     * first. The empty check uses the accumulated total, so an empty later page keeps the earlier
     * rows visible.
     */
    private void showOrders(OrderListBeanVO orderListBeanVO) {
        if (orderListBeanVO == null) {
            return;
        }
        if (orderListBeanVO.orderObjects != null) {
            orderItems.addAll(orderListBeanVO.orderObjects);
        }
        if (orderItems.size() > 0) {
            // The adapter gets the current status filter, and the footer is updated from the
            // response's page number and total order count.
            orderAdapter.setStatusFilter(orderStatus);
            updateListFooter(orderListView, orderAdapter, orderListBeanVO.currentPage, orderListBeanVO.totalOrderCount);
            orderListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        } else {
            orderListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            showEmptyText();
        }
    }

    private void showEmptyText() {
        // tabPosition must be inside the array's bounds. An index from the intent outside 0 to 4
        // would throw here.
        String desc = orderTextDescs[tabPosition];
        if (!TextUtils.isEmpty(desc)) {
            emptyText.setText(desc);
        } else {
            emptyText.setText(getString(R.string.myyiyao_null_buy_product));
        }
    }

    /**
     * Full reload: reset the footer and paging, drop the old rows and notify the adapter so they
     * disappear at once, reload user prefs when logged out, update the header icon, then load page
     * 1 through the prescription switch gate.
     */
    private void refreshList() {
        setupFooterAdapter(orderListView, orderAdapter);
        resetPaging();
        showProcessDialog();
        if (orderItems != null) {
            orderItems.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }

        if (!isLoggedIn()) {
            loadUserPrefs();
        }
        commonListIcon.setVisibility(freqBuyCount > 0 && orderStatus == OrderStatus.ALL ? View.VISIBLE : View.GONE);

        fetchPrescriptionSwitch();
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.myorder;
    }

    /**
     * Registered in onCreate and removed in onDestroy. LocalBroadcastManager delivers only
     * broadcasts sent inside this app process.
     */
    private void registerPayReceiver() {
        Logger.error("OrderActivity_注册广播---->接收信号--刷新订单列表");
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_status_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);
    }

    private void unregisterPayReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
    }

    /**
     * Constant order matches tab indexes 0 to 4 used by the two mapping methods.
     */
    public enum OrderStatus {
        ALL, WAITING_PAY, WAITING_SEND, WAITING_RECEIPT, WAITING_COMMENT
    }

    /**
     * Fetches logistics for one split order. The package page opens only when at least one
     * logistics entry exists; otherwise a "no logistics" toast is shown.
     */
    private void openLogistics(final String orderNumber, String orderId) {
        showProcessDialog();

        OrderRepository repository = new OrderRepository();
        repository.getLogisticsInfo(orderNumber, orderId, new ApiListener<OrderChildLogisticsVO>() {
            @Override
            public void onSuccess(@NonNull OrderChildLogisticsVO vo) {
                dismissLoading();
                ArrayList<OrderChildLogisticsVO.OrderChildLogisticsDetailVO> logisticsList = vo.logisticsObjects;
                if (logisticsList != null && logisticsList.size() > 0) {
                    Intent intent = IntentUtils.buildIntent(OrderActivity.this, R.string.host_package_detail);
                    intent.putExtra("orderChildLogisticsVO", vo);
                    intent.putExtra("orderNumber", orderNumber);
                    startActivity(intent);
                } else {
                    showToastMessage("暂无物流信息");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {
                showToastMessage("暂时无法获取物流详情数据，稍后重试");
                dismissLoading();
            }
        });
    }

    /**
     * Must run before any load, because the adapter, list, empty views and orderTextDescs are
     * created here. It needs readIntentArgs first so the tab bar and adapter start on the
     * requested tab.
     */
    protected void initViews() {
        findViewById(R.id.ll_top_view).setVisibility(View.VISIBLE);
        backIcon = findViewById(R.id.title_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = IntentUtils.buildIntent(OrderActivity.this, R.string.host_search_order);
                startActivity(searchIntent);
            }
        });

        groupOrderLayout = (LinearLayout) findViewById(R.id.ll_pd);
        groupOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppConfig.getInstance(OrderActivity.this).getUrl("groupOrder", "");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent groupOrderIntent = H5Navigator.createH5Intent(OrderActivity.this, url);
                groupOrderIntent.putExtra("condition", url);
                groupOrderIntent.putExtra("is_duokebao_should_show", false);
                groupOrderIntent.putExtra("has_top_title", false);
                startActivity(groupOrderIntent);
            }
        });

        emptyLayout = (LinearLayout) findViewById(R.id.myorder_null_linear);
        emptyText = (TextView) findViewById(R.id.myorder_null_tv);

        orderListView = (ListView) findViewById(R.id.myorder_list_listview);

        // The header holds only the frequently-bought icon, full width. Its clicks go to this
        // activity's onClick.
        headerLayout = new LinearLayout(this);
        commonListIcon = new ImageView(this);
        commonListIcon.setImageResource(R.drawable.common_list);
        commonListIcon.setVisibility(View.GONE);
        commonListIcon.setOnClickListener(this);
        headerLayout.addView(commonListIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        orderListView.addHeaderView(headerLayout);

        tabBar = findViewById(R.id.order_tabbar);
        tabBar.setCallBack(this);
        tabBar.setCurrentPostion(tabPosition);

        orderAdapter = new OrderListAdapter(this, orderItems, orderStatus, itemClickListener);
        orderAdapter.setOnOrderOperateListener(this);
        orderAdapter.setOnBuyAgainListener(this);

        setupFooterAdapter(orderListView, orderAdapter);

        orderTextDescs = getResources().getStringArray(R.array.myyiyao_order_text_descs);
    }

    /**
     * Only the first key found is used, in this order: int "postion", serializable
     * "request_order_status", then string "orderIndex". A non-numeric "orderIndex" throws
     * NumberFormatException.
     */
    private void readIntentArgs() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("postion")) {
                this.tabPosition = bundle.getInt("postion");
                orderStatus = tabIndexToStatus(tabPosition);
            } else if (bundle.containsKey("request_order_status")) {
                orderStatus = (OrderStatus) bundle.getSerializable("request_order_status");
                tabPosition = statusToTabIndex(orderStatus);
            } else if (bundle.containsKey("orderIndex")) {
                String index = bundle.getString("orderIndex", "0");
                this.tabPosition = Integer.parseInt(index);
                orderStatus = tabIndexToStatus(tabPosition);
            }
        }
    }

    /**
     * Stops the adapter's countdowns and the timer dialog's countdown before the screen closes.
     */
    @Override
    public void finish() {
        orderAdapter.cancelCountDowns();
        if (redEnvelopeTimerDialog != null) {
            redEnvelopeTimerDialog.cancelCountdown();
        }
        super.finish();
    }

    /**
     * The header icon opens the common list H5 page. The click is always passed on to the base
     * class as well.
     */
    @Override
    public void onClick(View v) {
        if (v == commonListIcon) {
            Intent commonItent = IntentUtils.buildIntent(this, R.string.host_h5);
            commonItent.putExtra("condition", AppConfig.getInstance(this).getUrl("orderCommonList"));
            commonItent.putExtra("is_duokebao_should_show", false);
            startActivity(commonItent);
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // statistics is created before anything that loads, because loadOrderList stamps it.
        statistics = new StatisticsVO();

        applyAbTestConfig();
        registerPayReceiver();
        setTitleRightIcon(R.drawable.search_icon);
        readIntentArgs();
        // Views are built before the login check because finish() calls
        // orderAdapter.cancelCountDowns, so the adapter must exist even on the logged-out path.
        initViews();
        // Logged-out users are sent to the order route with the current tab in "postion", and this
        // instance finishes without loading.
        if (!isLoggedIn()) {
            showToastMessage("您还没有登录，请先登录");
            Bundle bundle = new Bundle();
            bundle.putInt("postion", tabPosition);
            gotoPageWithBundle(R.string.host_order, bundle);
            finish();
            return;
        }
        loadFreqBuy();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        unregisterPayReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.error("再次进入到订单列表页面----刷新当前列表");
        // Reloads page 1 for the tab that is already selected.
        onOrderDeleted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // =====================红包相关
        if ((redEnvelopeDialog != null && redEnvelopeDialog.isShowing()) || (redEnvelopeTimerDialog != null && redEnvelopeTimerDialog.isShowing())) {
            List<String> ids = new ArrayList<>();
            ids.add(currentOrder.orderId);
            loadEnvelopes(null, ids);
        }
        // =====================红包相关
    }

    @Override
    public void onOrderDeleted() {
        refreshList();
    }

    @Override
    public void onOrderOperate(final String splitOrderId, int action, final OrderItemBean item) {
        // Action 5 confirms receipt of the split order. Action 8 deletes through
        // confirmCancelOrder with the split order id, using demand-specific text for demand
        // orders. Other actions are ignored.
        switch (action) {
            case 5:
                confirmReceive(splitOrderId, item.orderId);
                break;

            case 8:
                if (item != null && OrderItemRules.isDemandOrder(item)) {
                    confirmCancelOrder("确定删除需求吗？删除后将无法找回哦!", splitOrderId);
                } else {
                    confirmCancelOrder("确定删除订单吗？删除后将无法找回哦!", splitOrderId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uses only the first envelope. A status other than 1 shows an expired toast. A packet still
     * at its full amount on a first showing opens the large dialog. Any other packet with a price
     * opens the countdown dialog.
     */
    private void showEnvelopeDialog(List<EnvelopeRedVo> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        final EnvelopeRedVo envelope = data.get(0);
        if (envelope != null && envelope.status != 1) {
            com.blankj.utilcode.util.ToastUtils.showShort("红包已失效");
        } else if (envelope != null && !TextUtils.isEmpty(envelope.getAllPrice()) && envelopeShowCount == 0 && envelope.getAllPrice().equals(envelope.remainingPrice)) {
            // 大红包 第一次进入时
            if (redEnvelopeDialog == null) {
                RedPacketDialog.Builder dialogBuilder = new RedPacketDialog.Builder(this);
                dialogBuilder.setListener(new RedPacketDialog.RedPacketListener() {
                    @Override
                    public void onShare() {
                        // Sharing bumps the show count, so the next lookup skips the large dialog.
                        // Closing resets the count to 0.
                        envelopeShowCount++;
                        // 分享红包
                        WeChatShareTask.shareRedPacket(envelope.id, envelope.getAllPrice());
                    }

                    @Override
                    public void onClose() {
                        envelopeShowCount = 0;
                    }
                });
                redEnvelopeDialog = dialogBuilder.create();
            }
            redEnvelopeDialog.setDescription(envelope.orderId);
            redEnvelopeDialog.setPrice(envelope.getAllPrice());
            redEnvelopeDialog.show();

        } else if (envelope != null && !TextUtils.isEmpty(envelope.getAllPrice())) {
            // Raises the count to at least 1 before the tip is chosen. Example: count 0 with a
            // partly used packet shows the tip for 1 and then becomes 2; count 3 stays 3 and
            // becomes 4.
            if (envelopeShowCount <= 1) {
                envelopeShowCount = 1;
            }
            if (redEnvelopeTimerDialog == null) {
                RedPacketCountdownDialog.RedPacketDialogBuilder dialogBuilder = new RedPacketCountdownDialog.RedPacketDialogBuilder(this);
                dialogBuilder.setActionListener(new RedPacketCountdownDialog.RedPacketActionListener() {
                    @Override
                    public void onShare() {
                        // 分享红包
                        WeChatShareTask.shareRedPacket(envelope.id, envelope.getAllPrice());
                    }

                    @Override
                    public void onClose() {
                        envelopeShowCount = 0;
                    }
                });
                redEnvelopeTimerDialog = dialogBuilder.build();
                // Back presses and outside touches do not dismiss it; only the dialog's own
                // controls close it.
                redEnvelopeTimerDialog.setCancelable(false);
            }
            redEnvelopeTimerDialog.setShareContent(envelope.orderId);
            redEnvelopeTimerDialog.startCountdown(envelope.remainingTime);
            redEnvelopeTimerDialog.setPrices(envelope.getAllPrice(), envelope.remainingPrice);
            String tips = MiscUtils.getHelpCompleteTip(envelopeShowCount);
            redEnvelopeTimerDialog.showRedTips(tips);

            // The large dialog is closed so that only the countdown dialog remains on screen.
            if (redEnvelopeDialog != null && redEnvelopeDialog.isShowing()) {
                redEnvelopeDialog.dismiss();
            }
            redEnvelopeTimerDialog.show();
            envelopeShowCount++;

        }
    }

    @Override
    public void onBuyAgain(final OrderItemBean item) {
        // Special-source orders open the cycle-buy H5 page for the first product. The product id
        // falls back to "" if the product list is missing or empty.
        if (OrderItemRules.isSpecialSource(item)) {// 是否是周期购商品
            ReportUtils.reportClick("I3531");

            String productId;
            try {
                productId = item.productObjects.get(0).itemId;
            } catch (Exception e) {
                e.printStackTrace();
                productId = "";
            }
            String url = AppConfig.getInstance(this).getUrl("cycleBuy");
            url = MiscUtils.formatUrl(url, 1, productId);

            Intent intent = H5Navigator.createH5Intent(this, url);
            intent.putExtra("condition", url);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("has_top_title", false);
            startActivity(intent);
        } else {
            ReportUtils.reportClick("I3535");
            // Restricted products can be added to the cart only when the A/B test is on and
            // isAddCart is "1".
            boolean addToCartAbTest = isAbtest && "1".equals(isAddCart);

            // Gifts are never added. Prescription or unclassified products are added only when the
            // A/B switch is on and buyType is neither 1 nor 4; continue skips only that product.
            // Example: with the switch on and buyType 4, only the ordinary products go into the
            // cart.
            List<Goods> goods = new ArrayList<>();
            for (int i = 0, s = item.productObjects.size(); i < s; i++) {
                OrderItemProductInfoBean productItem = item.productObjects.get(i);
                if (!productItem.gift) {
                    Goods good = new Goods();
                    if (OrderItemRules.isRxOrUnclassifiedProduct(productItem)) {
                        // 仅在实验开启时加入，且跳过 buyType 为 1 或 4 的订单
                        if (addToCartAbTest) {
                            if (item.buyType == 1 || item.buyType == 4) {
                                continue;
                            }
                            good.productId = productItem.itemId;
                            good.label = CodeMapper.mapCode(productItem.addCartSaleType);
                            good.quantity = productItem.productCount;
                            goods.add(good);
                        }
                    } else {
                        good.productId = productItem.itemId;
                        good.label = CodeMapper.mapCode(productItem.addCartSaleType);
                        good.quantity = productItem.productCount;
                        goods.add(good);
                    }
                }
            }
            addListToCartWithCallback(goods, null, new CartManager.CartCallback() {
                @Override
                public void onFailure(String message, String errorCode) {
                    showToastMessage("加入购物车失败!");
                    dismissNoCancelProcess();
                }

                @Override
                public void onSuccess(Object result) {
                    Intent intent = new Intent(OrderActivity.this, SingleTaskH5Activity.class);
                    String h5EntryUrl = H5ModuleManager.getInstance(OrderActivity.this).getModulesPath() + "/cart/index.html";
                    intent.putExtra("condition", "file://" + h5EntryUrl);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", false);
                    startActivity(intent);
                }
            });
        }
    }

}
