/*
 * Shared base for order screens that handles cancelling and deleting orders and opening comment,
 * detail and logistics pages. A cancel reaches the server in one of three forms: order.cancel with
 * a free-form description (cancelOrderWithDesc), order.cancel with no reason
 * (cancelOrderWithoutReason), or a reason code picked in a CancelOrderDialog (requestCancelOrder).
 * The two order.cancel paths read the static currentOrder, so it must be set before they run.
 * Replies arrive through ApiListener callbacks or as Message codes handled in handleMessageById.
 * The order.cancel paths and message cases 223 and 2232 set cancelled and send the local
 * "order_status_change" broadcast. Subclasses react through the onOrderDeleted and onDataLoaded
 * hooks.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.net.ApiListener;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.api.vo.AbTestVO;
import com.zaltavan.api.vo.CancelReasonVO;
import com.zaltavan.api.vo.CancleOrderVo;
import com.zaltavan.api.vo.DeleteOrderVO;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.bean.TrackInfo;
import com.zaltavan.dialog.ElectricInvoiceDialog;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.view.CancelOrderDialog;

import app.order.thrift.EmptyStruct;
import app.order.thrift.OrderDeleteResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide the screen itself and may override the onOrderDeleted and onDataLoaded hooks,
 * which do nothing here.
 */
public abstract class BaseOrderActivity extends MainActivity {

    /**
     * Becomes true only after a successful order.cancel reply or message case 223 or 2232; nothing
     * in this class sets it back to false.
     */
    protected boolean cancelled = false;

    /**
     * Sent as the "order" extra when message 23255 opens the detail page; this class never assigns
     * it.
     */
    protected EmptyStruct order;
    public StatisticsVO statistics;

    /**
     * Set by applyAbTestConfig: true when the experiment item exists with a non-empty grayRule,
     * false otherwise.
     */
    public boolean isAbtest = false;//是否命中实验
    /**
     * Empty unless applyAbTestConfig finds a variable named isAddCart, in which case it holds that
     * variable's valueStr.
     */
    public String isAddCart = "";
    /**
     * Holds the dialog most recently built by showCancelReasonDialog or showCancelDialog, so
     * requestCancelOrder can close it after a successful cancel.
     */
    protected CancelOrderDialog reasonDialog;  // 取消原因选择dlg


    /**
     * Static, so every instance of every subclass shares it and the latest assignment wins across
     * screens. cancelOrderWithDesc, cancelOrderWithoutReason, the multi-shop branch of
     * openOrderDetail and message cases 223 and 2232 all dereference it and need it to be
     * non-null.
     */
    protected static OrderItemBean currentOrder;

    /** The package last tapped on the per-package logistics list (PackageTrackActivity). */
    protected static TrackInfo selectedTrack;

    /**
     * LocalBroadcastManager delivers this only to receivers registered in this app process for the
     * action order_status_change.
     */
    private void sendOrderStatusChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("order_status_change");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 取消订单
     *
     * @param datas 取消说明
     */
    protected void cancelOrderWithDesc(String datas) {
        showProcessDialog();
        // Builds the order.cancel request from currentOrder's id and status plus the description
        // text.
        Map<String, String> params = new HashMap<>();
        params.put("method", "order.cancel");
        params.put("orderid", currentOrder.orderId);
        params.put("orderstatus", currentOrder.orderStatus);
        params.put("canceldesc", datas);
        new OrderRepository().cancelOrder(params, new ApiListener<CancleOrderVo>() {
            @Override
            public void onSuccess(@NonNull CancleOrderVo data) {
                dismissLoading();
                // Here ret is compared as a number, with 0 meaning success; requestCancelOrder and
                // deleteOrder compare it with the string "0" instead.
                if (data.ret == 0) {
                    MobclickAgent.onEvent(BaseOrderActivity.this, "cancelorder");
                    Map<String, String> map = new HashMap<>();
                    // For a numeric payPrice, DecimalFormat("0") rounds to a whole number using
                    // its default half-even mode before parseInt, so 12.6 becomes 13 and 12.5
                    // becomes 12. The empty map means the cancelamount event carries no
                    // attributes.
                    MobclickAgent.onEventValue(BaseOrderActivity.this, "cancelamount", map, Integer.parseInt(new DecimalFormat("0").format(currentOrder.payPrice)));
                    // Demand orders get their own success toast, which speaks of cancelling a
                    // demand rather than an order.
                    if (OrderItemRules.isDemandOrder(currentOrder)) {
                        showToastMessage("取消需求成功!");
                    } else {
                        showToastMessage("取消订单成功!");
                    }
                    cancelled = true;
                    sendOrderStatusChangedBroadcast();
                } else {
                    // A failure shows a dialog, tagged "r" in the fragment manager, that tells the
                    // user to consult the offline pharmacy; the server's failDescription is not
                    // shown.
                    ElectricInvoiceDialog.newInstance("取消失败", "取消失败，请咨询线下药房解决。").show(getSupportFragmentManager(), "r");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                // On a transport or parsing failure the loader is hidden and a generic
                // request-failed toast appears; errorMessage is ignored.
                dismissLoading();
                showToastMessage("请求失败！");
            }
        });
    }

    /**
     * Without a network it shows a toast and returns before building anything. The chosen reason
     * goes to requestCancelOrder with refund set to false, so the refund notice never appears from
     * this entry point.
     */
    public void showCancelReasonDialog(boolean showServer, final String orderId) {
        if (!isNetworkAvailable2()) {
            showToastMessage("网络异常,请检查网络");
            return;
        }

        // Reason codes run from "7" to "15" and none is preselected; the server receives the code
        // string, not the label.
        List<CancelReasonVO> reasons = new ArrayList<>();
        reasons.add(new CancelReasonVO("7", "现在不想买", false));
        reasons.add(new CancelReasonVO("8", "别处价格更低", false));
        reasons.add(new CancelReasonVO("9", "需修改订单商品", false));
        reasons.add(new CancelReasonVO("10", "需修改支付方式", false));
        reasons.add(new CancelReasonVO("11", "需修改配送地址", false));
        reasons.add(new CancelReasonVO("12", "其他原因", false));
        reasons.add(new CancelReasonVO("13", "需修改使用抵用券", false));
        reasons.add(new CancelReasonVO("14", "无法支付订单账户余额", false));
        reasons.add(new CancelReasonVO("15", "无法支付订单网上支付", false));

        CancelOrderDialog.Builder builder = new CancelOrderDialog.Builder(this);
        builder.setTitle("请选择取消订单的原因");
        builder.setConfirmText("确认取消");
        builder.setCancelText("暂不取消");
        // showServer decides whether the consult entry is shown; tapping it opens the service
        // center for this order.
        builder.setConsultVisible(showServer);
        builder.setReasons(reasons);
        builder.setReasonListener(new CancelOrderDialog.ReasonListener() {
            @Override
            public void onReasonSelected(CancelReasonVO reasonVO) {
                if (reasonVO != null) {
                    // A null selection sends no request.
                    requestCancelOrder(orderId, reasonVO.getReasoncode(), false);
                }
            }
        });
        builder.setCancelListener(new CancelOrderDialog.CancelListener() {
            @Override
            public void onCancel() {
                //取消关闭
            }
        });
        builder.setConsultListener(new CancelOrderDialog.ConsultListener() {
            @Override
            public void onConsult() {
                Bundle bundle = new Bundle();
                // An id that StringUtils.isEmpty reports as empty is stored as "", and
                // productSource is always "3".
                bundle.putString("order_id", StringUtils.isEmpty(orderId) ? "" : orderId);
                bundle.putString("productSource", "3");
                ChatOpener.openServiceCenter(BaseOrderActivity.this, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, bundle);
            }
        });
        // Stored in reasonDialog so that a successful requestCancelOrder can close it.
        reasonDialog = builder.create();
        reasonDialog.show();
    }

    /**
     * Shows the progress indicator and does nothing else; nothing here hides it again.
     */
    protected void refreshOrder() {
        showProcessDialog();
    }


    /**
     * 评论或进去订单详情页
     *
     * @param cart       ShoppingCart
     * @param orderBasic EmptyStruct
     */
    public void openCommentOrDetail(ShoppingCart cart, EmptyStruct orderBasic) {
        // A cart with exactly one shop opens the product-comment page for that shop with request
        // code 2342. Zero or several shops open the detail page with the given order and iscomment
        // 0, using request code 99.
        if (cart.shops.size() == 1) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_prduct_comment_new);
            intent.putExtra("PackageVO", cart.shops.get(0));
            startActivityForResult(intent, 2342);
        } else {
            Intent i = IntentUtils.buildIntent(this, R.string.host_order_detail);
            i.putExtra("order", orderBasic);
            i.putExtra("iscomment", 0);
            startActivityForResult(i, 99);
        }
    }

    /**
     * 评论或进去订单详情页
     *
     * @param cart ShoppingCart
     */
    public void openOrderDetail(ShoppingCart cart) {
        // Uses the same one-shop rule as openCommentOrDetail, but the multi-shop branch passes
        // only currentOrder's id and starts the page without a result code.
        if (cart.shops.size() == 1) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_prduct_comment_new);
            intent.putExtra("PackageVO", cart.shops.get(0));
            startActivityForResult(intent, 2342);
        } else {
            Intent i = IntentUtils.buildIntent(this, R.string.host_order_detail);
            i.putExtra("order_id", currentOrder.orderId);
            startActivity(i);
        }
    }

    protected void openPackageDetail(ShoppingCart cart) {
        Intent intent;
        // One shop opens the package detail page and any other count opens the logistics list;
        // both receive the whole cart as "orderdetail".
        if (cart.shops.size() == 1) {
            intent = IntentUtils.buildIntent(this, R.string.host_package_detail);
        } else {
            intent = IntentUtils.buildIntent(this, R.string.host_view_wuliu);
        }
        intent.putExtra("orderdetail", cart);
        startActivity(intent);
    }


    public void applyAbTestConfig() {
        AbTestVO.AbTestItem abtest = AbTestManager.getRegBuyItem(this);
        // A missing item or an empty grayRule resets both fields, so calling this again after the
        // experiment ends clears old values.
        if (abtest == null || StringUtils.isEmpty(abtest.grayRule)) {
            isAbtest = false;
            isAddCart = "";
            return;
        }
        isAbtest = true;
        // Only a variable named isAddCart is read; if several share that name, the last one wins.
        // If no such variable exists, isAddCart keeps its previous value even though isAbtest is
        // now true.
        for (AbTestVO.AbTestItem.Variable variable : abtest.variable) {
            if (!StringUtils.isEmpty(variable.name)) {
                switch (variable.name) {
                    case "isAddCart":
                        isAddCart = variable.valueStr;
                        break;
                }
            }
        }
    }

    /**
     * This is false when there is no current order or it has no products, so
     * OrderItemRules.hasSelfRxProduct is never given an empty list.
     */
    protected boolean canCancelProducts() {
        return currentOrder != null
                && currentOrder.productObjects != null
                && currentOrder.productObjects.size() != 0
                && OrderItemRules.hasSelfRxProduct(currentOrder.productObjects);
    }

    /**
     * Sends the cancel with a reason code, which may be "" when it comes from showCancelDialog. On
     * success it closes the reason dialog, calls onOrderDeleted, and shows the refund notice only
     * when refund is true. Unlike the order.cancel paths, it neither sets cancelled nor sends the
     * status broadcast.
     */
    protected void requestCancelOrder(String orderId, String reasonCode, final boolean refund) {
        showProcessDialog();
        new OrderRepository().cancelOrderWithReason(orderId, reasonCode, new ApiListener<DeleteOrderVO>() {
            @Override
            public void onSuccess(@NonNull DeleteOrderVO data) {
                dismissLoading();
                // ret is compared as a string, so a null ret goes to the failure branch and shows
                // failDescription.
                if ("0".equals(data.ret)) {
                    showToastMessage("取消成功");
                    // The dialog is closed only on success; after a failure it is left as it is.
                    if (reasonDialog != null && reasonDialog.isShowing()) {
                        reasonDialog.cancel();
                    }
                    onOrderDeleted();
                    if (refund) {
                        showRefundNotice();
                    }
                } else {
                    showToastMessage(data.failDescription);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                dismissLoading();
                // Unlike the order.cancel paths, the listener's errorMessage is shown directly
                // here.
                showToastMessage(errorMessage);
            }
        });
    }

    /**
     * Called after a successful requestCancelOrder and after message case 6 reports a delete;
     * deleteOrder does not call it.
     */
    protected void onOrderDeleted() {
        // sub class override
    }

    /**
     * type 1 words the prompt as cancelling a demand, and any other value asks about the order.
     * The request is sent only if the network is available at the moment of the tap. The dialog is
     * dismissed as soon as the request starts, not when it finishes; when offline, it stays open
     * and a toast is shown.
     */
    protected void showCancelConfirm(int type, String orderId, String reasonCode, final boolean refund) {
        String confirmMsg = "确定要取消订单吗？";
        if (type == 1) {
            confirmMsg = "确定要取消需求吗？";
        }
        showConfirmDialog(confirmMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable2()) {
                    requestCancelOrder(orderId, reasonCode, refund);
                    dismissDialog();
                } else {
                    showToastMessage("网络异常,请检查网络");
                }
            }
        });
    }

    /**
     * One-button notice saying the refund returns by the original payment route within 1-3 working
     * days and can be tracked in the message center; its button only dismisses the dialog.
     */
    public void showRefundNotice() {
        showOneButtonDialog("退款通知", "订单取消成功，金额会在1-3个工作日内原路返还；" +
                "退款进度可在\"消息中心-订单信息\"查看哦", new String[]{"我知道了"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Dispatches on msg.what: 0 means a fetch error, 223 and 2232 are cancel replies, 6 is a
     * delete reply, and 122323, 23255 and 23256 carry a loaded cart that opens logistics,
     * comment-or-detail or detail pages. Every case hides the loader, and other codes are ignored.
     * msg.obj is cast without a type check, so the sender must supply an ApiResult, or an
     * OrderDeleteResponse for case 6.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void handleMessageById(Message msg) {
        switch (msg.what) {
            // 获取异常
            case 0:
                // Shows the no-network string and closes both the loader and any open dialog.
                showToast(R.string.net_null);
                dismissLoading();
                dismissDialog();
                break;
            case 223:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult rsl = (ApiResult) msg.obj;
                    // For ApiResult, code 1 means success, unlike ret 0 in the ApiListener
                    // callbacks.
                    if (rsl.code == 1) {
                        MobclickAgent.onEvent(this, "cancelorder");
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(this, "cancelamount", map, Integer.parseInt(new DecimalFormat("0").format(currentOrder.payPrice)));
                        if (OrderItemRules.isDemandOrder(currentOrder)) {
                            showToastMessage("取消需求成功!");
                        } else {
                            showToastMessage("取消订单成功!");
                            // Only the success paths of case 223 and cancelOrderWithoutReason
                            // check isPayable. Case 2232 and cancelOrderWithDesc never
                            // show the refund notice.
                            if (OrderItemRules.isPayable(currentOrder)) {
                                showRefundNotice();
                            }
                        }
                        cancelled = true;
                        sendOrderStatusChangedBroadcast();
                    } else {
                        // On failure the toast shows the message carried by the ApiResult.
                        showToastMessage(rsl.getMessage());
                    }
                } else {
                    showToastMessage("请求失败！");
                }
                break;
            // Handles success like case 223; on failure it shows the same consult-the-pharmacy
            // dialog as cancelOrderWithDesc instead of a server message.
            case 2232:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult tag = (ApiResult) msg.obj;
                    if (tag.code == 1) {
                        MobclickAgent.onEvent(this, "cancelorder");
                        Map<String, String> map = new HashMap<String, String>();
                        MobclickAgent.onEventValue(this, "cancelamount", map, Integer.parseInt(new DecimalFormat("0").format(currentOrder.payPrice)));
                        if (OrderItemRules.isDemandOrder(currentOrder)) {
                            showToastMessage("取消需求成功!");
                        } else {
                            showToastMessage("取消订单成功!");
                        }
                        cancelled = true;
                        sendOrderStatusChangedBroadcast();
                    } else {
                        ElectricInvoiceDialog.newInstance("取消失败", "取消失败，请咨询线下药房解决。").show(getSupportFragmentManager(), "r");
                    }
                } else {
                    showToastMessage("请求失败！");
                }
                break;
            case 122323:  //获取物流信息
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult tag = (ApiResult) msg.obj;
                    if (tag.code == 1) {
                        // The cart in tag.data opens the logistics page, then onDataLoaded runs. A
                        // null msg.obj only hides the loader.
                        openPackageDetail((ShoppingCart) tag.data);
                        if (tag.code != 1) {
                            showToastMessage("加载订单失败!");
                        } else {
                            onDataLoaded();
                        }
                    } else {
                        showToastMessage("加载异常!");
                    }
                }
                break;
            case 23255:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult tag = (ApiResult) msg.obj;
                    if (tag.code == 1) {
                        // Passes the order field, which this class never assigns, as the detail
                        // extra for multi-shop carts.
                        openCommentOrDetail((ShoppingCart) tag.data, order);
                        if (tag.code != 1) {
                            showToastMessage("加载订单失败!");
                        } else {
                            onDataLoaded();
                        }
                    } else {
                        showToastMessage("加载异常!");
                    }

                }
                break;

            // Expects an OrderDeleteResponse instead of an ApiResult; success calls onOrderDeleted
            // but sends no status broadcast.
            case 6: //删除订单
                dismissLoading();
                if (msg.obj != null) {
                    OrderDeleteResponse delResp = (OrderDeleteResponse) msg.obj;
                    if (delResp.success) {
                        showToastMessage("删除成功");
                        onOrderDeleted();
                    } else {
                        showToastMessage(delResp.message);
                    }
                } else {
                    showToastMessage("获取异常");
                }
                break;

            case 23256:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult tag = (ApiResult) msg.obj;
                    if (tag.code == 1) {
                        // Works like case 23255, but a multi-shop cart opens the detail page by
                        // currentOrder's id.
                        openOrderDetail((ShoppingCart) tag.data);
                        if (tag.code != 1) {
                            showToastMessage("加载订单失败!");
                        } else {
                            onDataLoaded();
                        }
                    } else {
                        showToastMessage("加载异常!");
                    }

                }
                break;
        }
    }

    /**
     * A non-null orderId deletes that order, while a null one cancels currentOrder without a
     * reason; des is the prompt text.
     */
    protected void confirmCancelOrder(String des, final String orderId) {
        showConfirmDialog(
                des,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkAvailable2()) {
                            if (orderId != null) {
                                deleteOrder(orderId);
                            } else {
                                cancelOrderWithoutReason();
                            }
                            // The confirm dialog closes as soon as the request is sent, without
                            // waiting for the reply.
                            dismissDialog();
                        } else {
                            showToastMessage("网络异常,请检查网络");
                        }
                    }
                }
        );
    }

    /**
     * Sends the same order.cancel request as cancelOrderWithDesc but without canceldesc, and
     * currentOrder must be set. A failed reply shows data.failDescription.
     */
    protected void cancelOrderWithoutReason() {
        showProcessDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "order.cancel");
        params.put("orderid", currentOrder.orderId);
        params.put("orderstatus", currentOrder.orderStatus);
        new OrderRepository().cancelOrder(params, new ApiListener<CancleOrderVo>() {
            @Override
            public void onSuccess(@NonNull CancleOrderVo data) {
                dismissLoading();
                if (data.ret == 0) {
                    MobclickAgent.onEvent(BaseOrderActivity.this, "cancelorder");
                    Map<String, String> map = new HashMap<String, String>();
                    MobclickAgent.onEventValue(BaseOrderActivity.this, "cancelamount", map, Integer.parseInt(new DecimalFormat("0").format(currentOrder.payPrice)));
                    if (OrderItemRules.isDemandOrder(currentOrder)) {
                        showToastMessage("取消需求成功!");
                    } else {
                        showToastMessage("取消订单成功!");
                        if (OrderItemRules.isPayable(currentOrder)) {
                            showRefundNotice();
                        }
                    }
                    cancelled = true;
                    sendOrderStatusChangedBroadcast();
                } else {
                    showToastMessage(data.failDescription);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                dismissLoading();
                showToastMessage("请求失败！");
            }
        });
    }

    /**
     * On every success callback, even when ret is not "0", this sends the status broadcast; it
     * never calls onOrderDeleted or sets cancelled.
     */
    protected void deleteOrder(String orderId) {
        showProcessDialog();
        new OrderRepository().deleteOrder(orderId, new ApiListener<DeleteOrderVO>() {
            @Override
            public void onSuccess(@NonNull DeleteOrderVO data) {
                dismissLoading();
                if (data != null) {
                    if ("0".equals(data.ret)) {
                        showToastMessage("删除成功");
                    } else {
                        showToastMessage(data.failDescription);
                    }
                }
                sendOrderStatusChangedBroadcast();
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                // Handles an error like message case 0: it shows the no-network string and closes
                // the loader and any dialog.
                showToast(R.string.net_null);
                dismissLoading();
                dismissDialog();
            }
        });
    }


    /**
     * Checks the network first. Without the reason picker the user only confirms: status "20" or
     * "0" becomes reason code "20", and any other status gives an empty code, so orderStatus "30"
     * sends "". With the picker, the chosen code and the refund flag go to requestCancelOrder.
     */
    public void showCancelDialog(boolean showCancelReason, boolean showServer, String orderId, String orderStatus, int type, final boolean refund) {
        if (!isNetworkAvailable2()) {
            showToastMessage("网络异常,请检查网络");
            return;
        }

        if (!showCancelReason) {
            if ("20".equals(orderStatus) || "0".equals(orderStatus)) {
                showCancelConfirm(type, orderId, "20", refund);
            } else {
                showCancelConfirm(type, orderId, "", refund);
            }
        } else {
            // Builds the same nine reasons and consult entry as showCancelReasonDialog; the only
            // difference is that refund is passed through instead of false.
            List<CancelReasonVO> reasons = new ArrayList<>();
            reasons.add(new CancelReasonVO("7", "现在不想买", false));
            reasons.add(new CancelReasonVO("8", "别处价格更低", false));
            reasons.add(new CancelReasonVO("9", "需修改订单商品", false));
            reasons.add(new CancelReasonVO("10", "需修改支付方式", false));
            reasons.add(new CancelReasonVO("11", "需修改配送地址", false));
            reasons.add(new CancelReasonVO("12", "其他原因", false));
            reasons.add(new CancelReasonVO("13", "需修改使用抵用券", false));
            reasons.add(new CancelReasonVO("14", "无法支付订单账户余额", false));
            reasons.add(new CancelReasonVO("15", "无法支付订单网上支付", false));

            CancelOrderDialog.Builder builder = new CancelOrderDialog.Builder(this);
            builder.setTitle("请选择取消订单的原因");
            builder.setConfirmText("确认取消");
            builder.setCancelText("暂不取消");
            builder.setConsultVisible(showServer);
            builder.setReasons(reasons);
            builder.setReasonListener(new CancelOrderDialog.ReasonListener() {
                @Override
                public void onReasonSelected(CancelReasonVO reasonVO) {
                    if (reasonVO != null) {
                        requestCancelOrder(orderId, reasonVO.getReasoncode(), refund);
                    }
                }
            });
            builder.setCancelListener(new CancelOrderDialog.CancelListener() {
                @Override
                public void onCancel() {
                    //取消关闭
                }
            });
            builder.setConsultListener(new CancelOrderDialog.ConsultListener() {
                @Override
                public void onConsult() {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", StringUtils.isEmpty(orderId) ? "" : orderId);
                    bundle.putString("productSource", "3");
                    ChatOpener.openServiceCenter(BaseOrderActivity.this, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, bundle);
                }
            });
            reasonDialog = builder.create();
            reasonDialog.show();
        }
    }

    /**
     * Runs after message case 122323, 23255 or 23256 has opened a page from a loaded cart; it does
     * nothing here.
     */
    protected void onDataLoaded() {
        // sub class override
    }
}
