/*
 * Lists the user's orders page by page and offers a buy-again action for each one. initData reads
 * the AB test fields, wires the views and adapter, then calls refreshOrderList. refreshOrderList
 * fetches the prescription config once before loadOrderPage requests the order page. On success,
 * page 1 clears orderItems and showOrders appends the result or shows the empty view. Buy again
 * either opens a cycle-buy H5 page or adds the order's non-gift goods to the cart and then opens
 * the cart page. An "order_status_change" local broadcast, or a detail screen returning deleteFlag
 * "success", reloads the list through resetPaging and refreshOrderList.
 */
package com.zaltavan.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.zaltavan.OrderActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.api.vo.AbTestVO;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.api.vo.order.OrderListBeanVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.browse.adapter.BuyAgainAdapter;
import com.zaltavan.captcha.CodeMapper;
import com.zaltavan.cart.CartManager;
import com.zaltavan.config.AppConfig;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.newhome.indicator.util.DimenUtil;
import com.zaltavan.orderaction.OrderItemActionListener;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyAgainFragment extends BaseFragment implements
        OrderItemActionListener, BuyAgainAdapter.OrderActionListener {

    private ListView listView;
    public View noRecordView;
    private TextView noRecordDesc;
    private BuyAgainAdapter adapter;
    /**
     * Rows accumulate here across pages, and this list object is handed to the adapter in
     * initData. loadOrderPage clears it only when page 1 succeeds.
     */
    private ArrayList<OrderItemBean> orderItems = new ArrayList<>();
    // 处方药配置加载标记，避免重复请求
    private boolean prescriptionConfigLoaded = false;

    /**
     * 页码
     */
    private int pageNo = 1;
    /**
     * Sent as the pageSize request parameter; pageNo, which starts at 1, is the page that
     * refreshOrderList requests.
     */
    private int pageSize = 10;
    /**
     * AB灰度开关（是否命中验证组）
     */
    public boolean abTestEnabled = false;
    /**
     * 验证组的实际配置
     */
    public String addCartMode = "";

    /**
     * 当前订单筛选状态
     */
    private OrderActivity.OrderStatus orderStatusFilter = OrderActivity.OrderStatus.ALL;

    /**
     * 解除广播接收者
     */
    private void unregisterBroadcastReceiver() {
        Logger.error("解除广播");
        // Pairs with registBroadcastReceiver in initListeners; called from onDestroyView so the
        // receiver stops reloading once the view is gone.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
    }

    /**
     * 注册广播接收者
     */
    private void registBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_status_change");
        // Registered on the local broadcast manager, so only "order_status_change" intents sent
        // through LocalBroadcastManager reach refreshReceiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, filter);
    }

    /**
     * 订单状态发生变化 广播接收者需要刷新列表
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("接收到广播---->刷新订单列表");
            // Any order status change resets the activity's paging and fetches the list again.
            reloadOrders();
        }
    };

    private void showOrders(OrderListBeanVO vo) {
        // A null response leaves both the list and the empty view as they were.
        if (vo == null) {
            return;
        }
        List<OrderItemBean> orderObjects = vo.orderObjects;
        if (orderObjects != null) {
            orderItems.addAll(orderObjects);
        }
        // Checks the accumulated list, not just this page, so an empty later page keeps the
        // earlier rows visible; only an empty first page, cleared beforehand, reaches
        // showEmptyView.
        if (orderItems.size() > 0) {
            adapter.setStatusFilter(orderStatusFilter);
            // The activity gets the page number and total order count from the response to update
            // the list footer.
            activity.updateListFooter(listView, adapter, vo.currentPage, vo.totalOrderCount);
            listView.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
        } else {
            showEmptyView();
        }
    }

    /**
     * 刷新订单列表
     */
    private void reloadOrders() {
        // resetPaging runs before refreshOrderList so the fetch starts from a fresh paging state
        // in the activity.
        activity.resetPaging();
        refreshOrderList();
    }

    /**
     * 显示暂无订单
     */
    private void showEmptyView() {
        noRecordView.setVisibility(View.VISIBLE);
        noRecordDesc.setText("还没有订单哦～");
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onBuyAgain(OrderItemBean orderItem) {
        // Any exception here, including one from a null productObjects list, is only printed, so
        // the tap then does nothing visible.
        try {
            // Special-source orders are not added to the cart; they open the cycle-buy H5 page for
            // the order's first product instead.
            if (OrderItemRules.isSpecialSource(orderItem)) {
                ReportUtils.reportClick("I3531");
                String itemId = "";
                // If the first product cannot be read, itemId stays empty and the page still
                // opens.
                try {
                    itemId = orderItem.productObjects.get(0).itemId;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The "cycleBuy" URL from AppConfig is passed to MiscUtils.formatUrl together with
                // 1 and the item id.
                String url = MiscUtils.formatUrl(AppConfig.getInstance(activity).getUrl("cycleBuy"), 1, itemId);
                Intent intent = H5Navigator.createH5Intent(activity, url);
                // The same URL goes in the "condition" extra, and both display flags are set
                // false.
                intent.putExtra("condition", url);
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                startActivity(intent);
            } else {
                ReportUtils.reportClick("I3535");
                // 命中验证组且配置为 "1" 时，处方药也加入购物车
                boolean isAddCart = abTestEnabled && "1".equals(addCartMode);
                // Example of the loop below: with abTestEnabled true and addCartMode "1", a
                // prescription item in an order with buyType 2 is added, but in an order with
                // buyType 1 or 4 it is skipped. With addCartMode "0", every prescription or
                // unclassified item is skipped, while ordinary items are always added.
                List<Goods> goodsList = new ArrayList<>();
                for (int count = orderItem.productObjects.size(), index = 0; index < count; index++) {
                    OrderItemProductInfoBean bean = orderItem.productObjects.get(index);
                    // Gift lines are never carried to the cart.
                    if (bean.gift) {
                        // 过滤赠品
                        continue;
                    }

                    Goods goods = new Goods();
                    // Prescription or unclassified products need the AB flag plus a buyType other
                    // than 1 and 4; otherwise the Goods built for them is dropped.
                    if (OrderItemRules.isRxOrUnclassifiedProduct(bean)) {
                        if (isAddCart) {
                            if (orderItem.buyType != 1 && orderItem.buyType != 4) {
                                goods.productId = bean.itemId;
                                goods.label = CodeMapper.mapCode(bean.addCartSaleType);
                                goods.quantity = bean.productCount;
                                goodsList.add(goods);
                            }
                        }
                    } else {
                        // Ordinary products copy the item id, the sale type mapped by CodeMapper,
                        // and the original quantity.
                        goods.productId = bean.itemId;
                        goods.label = CodeMapper.mapCode(bean.addCartSaleType);
                        goods.quantity = bean.productCount;
                        goodsList.add(goods);
                    }
                }
                // The list goes to the cart as built, and the cart page opens only in onSuccess.
                activity.addListToCartWithCallback(goodsList, null, new CartManager.CartCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Intent intent = new Intent(activity, SingleTaskH5Activity.class);
                        // Opens the cart page as a file URL under the locally installed H5 module
                        // path.
                        intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(activity).getModulesPath() + "/cart/index.html");
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // On failure the user stays on this list and sees only a toast.
                        activity.showToast("加入购物车失败!");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderItemAction(OrderItemBean orderItem, int pos) {
        // 跳转到订单详情
        Intent intent = IntentUtils.buildIntent(activity, R.string.host_order_detail);
        // Request code 99 is what onActivityResult checks to spot a return from this detail
        // screen.
        intent.putExtra("order_id", orderItem.orderId);
        // Every detail launch from this list sends -1 for both comment extras and false for
        // cancel.
        intent.putExtra("canPackageComment", -1);
        intent.putExtra("iscomment", -1);
        intent.putExtra("iscancelorder", false);
        startActivityForResult(intent, 99);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_often_buy_list;
    }

    @Override
    public void initData() {
        // Must run before the adapter is built, because setShowPrescriptionFlag and setFlagValue
        // below, and later onBuyAgain, read the fields it sets.
        loadAbTestConfig();
        listView = (ListView) rootView.findViewById(R.id.listview);
        noRecordView = rootView.findViewById(R.id.ll_no_record);
        noRecordDesc = (TextView) rootView.findViewById(R.id.tv_no_record_desc);
        rootView.findViewById(R.id.btn_go_selected_shopping).setOnClickListener(this);

        // Rows are separated by a 10dp band in the colour #F9F9F9.
        listView.setDivider(new ColorDrawable(Color.parseColor("#F9F9F9")));
        listView.setDividerHeight(DimenUtil.dpToPx(getActivity(), 10.0));

        adapter = new BuyAgainAdapter(activity, orderItems, orderStatusFilter, this);
        adapter.setOrderListener(this);
        adapter.setShowPrescriptionFlag(abTestEnabled);
        adapter.setFlagValue(addCartMode);
        activity.setupFooterAdapter(listView, adapter);
        refreshOrderList();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registered here and removed in onDestroyView.
        registBroadcastReceiver();
    }

    /**
     * 用于解决 删除订单后 返回退到列表 订单列表需要刷新
     *
     * @param requestCode 请求
     * @param resultCode  返回
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("onActivityResult: resultCode" + resultCode + ",requestCode:" + requestCode);
        // Only result code 99 for request 99, with data present, is examined; any other result
        // leaves the list as it is.
        if (requestCode == 99 && resultCode == 99 && data != null) {
            String param = data.getStringExtra("deleteFlag");
            Logger.error("onActivityResult: param:" + param);
            // Only deleteFlag "success" triggers a reload; other values leave the list unchanged.
            if ("success".equals(param)) {
                Logger.error("onActivityResult:" + param + ",刷新列表");
                reloadOrders();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_go_selected_shopping:
                startActivity(IntentUtils.buildIntent(activity, R.string.host_home));
                // Finishes the host activity after starting home, so going back from home does not
                // return here.
                activity.finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver stays registered until the view is destroyed, including while the fragment
        // is hidden.
        unregisterBroadcastReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding only logs; the list is not reloaded when the fragment becomes visible
        // again.
        if (hidden) {
            Logger.error("onHiddenChanged 对用户隐藏");
        } else {
            Logger.error("onHiddenChanged 对用户可见----刷新列表");
        }
    }

    /**
     * 加载订单列表
     */
    public void loadOrderPage(int page) {
        // The loading indicator is hidden in both callbacks.
        activity.showLoading();
        Map<String, String> params = new HashMap<>();
        // Example: page 2 sends currentpage "2", pageSize "10" and orderstatus "0".
        params.put("currentpage", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("orderstatus", "0");

        new OrderRepository().getOrderList(params, new ApiListener<OrderListBeanVO>() {

            @Override
            public void onSuccess(@NonNull OrderListBeanVO orderListBeanVO) {
                activity.hideLoading();
                // Page 1 replaces the rows instead of appending, so a reload does not duplicate
                // orders.
                if (page == 1) {
                    orderItems.clear();
                }
                showOrders(orderListBeanVO);

            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable e) {
                // On error the current rows and views stay unchanged and only a toast is shown.
                activity.hideLoading();
                Logger.error("订单列表数据：--onError-->" + e.getMessage());
                activity.showToast("连接服务错误，请稍后再试");
            }
        });
    }

    public void loadAbTestConfig() {
        AbTestVO.AbTestItem item = AbTestManager.getRegBuyItem(activity);
        // The test counts as hit only when an item exists and its grayRule is not blank.
        if (item != null && !StringUtils.isBlank(item.grayRule)) {
            abTestEnabled = true;
            // Scans variables for the name "isAddCart". If several match, the last one wins; if
            // none match, addCartMode keeps its earlier value.
            for (AbTestVO.AbTestItem.Variable var : item.variable) {
                String key = var.name;
                if (StringUtils.isBlank(key)) {
                    continue;
                }
                switch (key) {
                    case "isAddCart":
                        addCartMode = var.valueStr;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A miss resets both fields, so adding prescription goods to the cart stays off.
            abTestEnabled = false;
            addCartMode = "";
        }
    }

    public void refreshOrderList() {
        // prescriptionConfigLoaded is set in both callbacks, so the config is fetched only until a
        // response arrives; later calls go straight to loadOrderPage.
        if (!prescriptionConfigLoaded) {
            // Example: the first refresh waits for this response, or its error, before requesting
            // orders; a later refresh requests orders directly.
            new ConfigApiClient().fetchConsoleConfig("hegui_prescription_order_picshow_status", 3, new ApiListener<ConfigVO>() {
                @Override
                public void onSuccess(@NonNull ConfigVO configBean) {
                    prescriptionConfigLoaded = true;
                    Logger.error("订单列表处方药合规开关--onSuccess->" + new Gson().toJson(configBean));
                    // The adapter's order mode is set only on success; after an error it keeps
                    // whatever mode it had.
                    adapter.setOrderMode(configBean.hegui_prescription_order_picshow_status);
                    loadOrderPage(pageNo);
                }

                @Override
                public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                    prescriptionConfigLoaded = true;
                    Logger.error("订单列表处方药合规开关--onError->" + t.getMessage());
                    loadOrderPage(pageNo);
                }
            });
        } else {
            // 已经加载完成，直接请求订单列表
            loadOrderPage(pageNo);
        }
    }
}
