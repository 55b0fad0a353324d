package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemPackageInfoBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.OrderDetailBean;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.captcha.CodeMapper;
import com.zaltavan.cart.CartManager;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情 (host order_detail): loads one order through OrderRepository.getOrderDetail and shows its
 * state, consignee, packages and amounts, with the actions the detail allows: cancel, pay, buy again,
 * and per package its logistics and comment. The order comes as "order_id"; the order list's own
 * detail action sends none and the detail is then the static currentOrder's.
 */
public class OrderDetailActivity extends BaseOrderActivity {

    private String orderId;
    private OrderDetailBean detail;

    private TextView stateText;
    private TextView numberText;
    private TextView dateText;
    private TextView consigneeText;
    private TextView addressText;
    private TextView paymentText;
    private TextView amountText;
    private LinearLayout packageList;
    private View cancelButton;
    private View payButton;
    private View buyAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("订单详情");
        setBackTitle(R.string.back);
        orderId = getIntent().getStringExtra("order_id");
        if (StringUtils.isBlank(orderId) && currentOrder != null) {
            orderId = currentOrder.orderId;
        }
        if (StringUtils.isBlank(orderId)) {
            finish();
            return;
        }
        applyAbTestConfig();
        initViews();
        loadDetail();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.order_detail;
    }

    private void initViews() {
        stateText = (TextView) findViewById(R.id.order_detail_state);
        numberText = (TextView) findViewById(R.id.order_detail_number);
        dateText = (TextView) findViewById(R.id.order_detail_date);
        consigneeText = (TextView) findViewById(R.id.order_detail_consignee);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        paymentText = (TextView) findViewById(R.id.order_detail_payment);
        amountText = (TextView) findViewById(R.id.order_detail_amount);
        packageList = (LinearLayout) findViewById(R.id.order_detail_packages);
        cancelButton = findViewById(R.id.order_detail_cancel);
        payButton = findViewById(R.id.order_detail_pay);
        buyAgainButton = findViewById(R.id.order_detail_buy_again);
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        buyAgainButton.setOnClickListener(this);
    }

    private void loadDetail() {
        showProcessDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        new OrderRepository().getOrderDetail(params, new ApiListener<OrderDetailBean>() {
            @Override
            public void onSuccess(@NonNull OrderDetailBean data) {
                dismissLoading();
                detail = data;
                showDetail();
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                dismissLoading();
                showToastMessage("加载订单失败!");
            }
        });
    }

    private void showDetail() {
        stateText.setText(detail.orderStateDescription);
        numberText.setText((detail.demandOrder == 1 ? "需求编号：" : "订单编号：") + detail.orderID);
        dateText.setText(detail.orderDate);
        OrderDetailBean.ConsigneeObjectBean consignee = detail.consigneeObject;
        if (consignee != null) {
            consigneeText.setText(consignee.consigneeName + "  " + consignee.consigneePhone);
            addressText.setText(join(consignee.sendProvince, consignee.sendCity, consignee.sendCounty,
                    consignee.sendTown, consignee.consigneeAddress));
        }
        paymentText.setText(join(detail.paymentDescription, detail.deliveryDescription));
        OrderDetailBean.AmountObjectBean amount = detail.amountObject;
        if (amount != null) {
            amountText.setText("商品金额：¥" + MiscUtils.formatNumber(amount.productAmount, "0.00")
                    + "\n运费：¥" + MiscUtils.formatNumber(amount.freightAmount, "0.00")
                    + "\n优惠：-¥" + MiscUtils.formatNumber(amount.couponAmount + amount.promotionAmount, "0.00")
                    + "\n实付款：¥" + MiscUtils.formatNumber(amount.totalAmount, "0.00"));
        }

        packageList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // On the waiting-pay tab the list opens the detail with canPackageComment -1: no package
        // is commented from there.
        boolean commentAllowed = getIntent().getIntExtra("canPackageComment", 0) != -1;
        if (detail.packageObjects != null) {
            for (final OrderItemPackageInfoBean packageInfo : detail.packageObjects) {
                View row = inflater.inflate(R.layout.order_detail_package_item, packageList, false);
                ((TextView) row.findViewById(R.id.order_detail_package_name)).setText(packageInfo.packageName);
                StringBuilder products = new StringBuilder();
                if (packageInfo.productObjects != null) {
                    for (OrderItemProductInfoBean product : packageInfo.productObjects) {
                        if (products.length() > 0) {
                            products.append('\n');
                        }
                        products.append(product.productDescription).append("  ¥")
                                .append(MiscUtils.formatNumber(product.productPrice, "0.00"))
                                .append(" x").append(product.productCount);
                    }
                }
                ((TextView) row.findViewById(R.id.order_detail_package_products)).setText(products);
                View logistics = row.findViewById(R.id.order_detail_package_logistics);
                logistics.setVisibility(packageInfo.canSeeLogistics ? View.VISIBLE : View.GONE);
                logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLogistics(packageInfo);
                    }
                });
                View comment = row.findViewById(R.id.order_detail_package_comment);
                comment.setVisibility(packageInfo.canCommentOrder && commentAllowed ? View.VISIBLE : View.GONE);
                comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openComment(packageInfo);
                    }
                });
                packageList.addView(row);
            }
        }

        cancelButton.setVisibility(detail.canCancelOrder || detail.canCancelDemand ? View.VISIBLE : View.GONE);
        payButton.setVisibility(detail.canGoPay ? View.VISIBLE : View.GONE);
        buyAgainButton.setVisibility(detail.canOrderBuyAgain ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (detail != null && v == cancelButton) {
            boolean demand = detail.demandOrder == 1;
            showCancelDialog(!demand, "1".equals(detail.ysEntranceSwitch), detail.orderID, detail.orderStatus,
                    demand ? 1 : 0, detail.canShowRefundNotice());
        } else if (detail != null && v == payButton) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_bank);
            intent.putExtra("from", R.string.host_order_detail);
            intent.putExtra("order", toOrderItem());
            intent.putExtra("canUnionPay", detail.specialPayMethod);
            startActivityForResult(intent, 2015);
        } else if (detail != null && v == buyAgainButton) {
            buyAgain();
        } else {
            super.onClick(v);
        }
    }

    /** After a cancel the detail is loaded again and the order screens refresh their lists. */
    @Override
    protected void onOrderDeleted() {
        setResult(RESULT_OK);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("order_status_change"));
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the comment screen (2342) or the pay screen (2015): the order may have changed
        if (requestCode == 2342 || requestCode == 2015) {
            loadDetail();
        }
    }

    /** The package's logistics through the router's logistics page, which links back to no detail. */
    private void openLogistics(OrderItemPackageInfoBean packageInfo) {
        new DefaultUriRequest(this, "yyw:///logistics")
                .putExtra("orderId", detail.orderID)
                .putExtra("splitOrderId", packageInfo.splitOrderID)
                .putExtra("pageFlag", "orderDetail")
                .start();
    }

    /** The package goes to the comment screen as the order list hands it on. */
    private void openComment(OrderItemPackageInfoBean packageInfo) {
        ShoppingCart.ShopCart shopCart = new ShoppingCart.ShopCart();
        shopCart.shopId = packageInfo.splitOrderID;
        shopCart.shopName = packageInfo.firstLevelOrderID;
        if (packageInfo.venderObject != null) {
            shopCart.shopLogo = packageInfo.venderObject.venderID;
        }
        shopCart.items = new ArrayList<>();
        for (OrderItemProductInfoBean product : packageInfo.productObjects) {
            DeliveryInfo.DeliveryItem item = new DeliveryInfo.DeliveryItem();
            item.name = product.itemId;
            item.timestamp = Long.parseLong(product.orderDetailId);
            item.unit = product.productDescription;
            item.expanded = OrderItemRules.isRxOrUnclassifiedProduct(product);
            item.alias = product.productThumbUrl;
            shopCart.items.add(item);
        }
        Intent intent = IntentUtils.buildIntent(this, R.string.host_prduct_comment_new);
        intent.putExtra("PackageVO", shopCart);
        startActivityForResult(intent, 2342);
    }

    /**
     * The order's products go into the cart as the order list's buy again puts them (gifts never,
     * restricted products only while the A/B test allows it), then the cart page opens.
     */
    private void buyAgain() {
        boolean addRestricted = isAbtest && "1".equals(isAddCart);
        List<Goods> goods = new ArrayList<>();
        if (detail.packageObjects != null) {
            for (OrderItemPackageInfoBean packageInfo : detail.packageObjects) {
                if (packageInfo.productObjects == null) {
                    continue;
                }
                for (OrderItemProductInfoBean product : packageInfo.productObjects) {
                    if (product.gift || (OrderItemRules.isRxOrUnclassifiedProduct(product) && !addRestricted)) {
                        continue;
                    }
                    Goods good = new Goods();
                    good.productId = product.itemId;
                    good.label = CodeMapper.mapCode(product.addCartSaleType);
                    good.quantity = product.productCount;
                    goods.add(good);
                }
            }
        }
        addListToCartWithCallback(goods, null, new CartManager.CartCallback() {
            @Override
            public void onFailure(String message, String errorCode) {
            }

            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent(OrderDetailActivity.this, SingleTaskH5Activity.class);
                intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(OrderDetailActivity.this).getModulesPath() + "/cart/index.html");
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                startActivity(intent);
            }
        });
    }

    /** The order as the pay screen reads it. */
    private OrderItemBean toOrderItem() {
        OrderItemBean order = new OrderItemBean();
        order.orderId = detail.orderID;
        order.orderStatus = detail.orderStatus;
        order.payStatus = detail.payStatus;
        order.orderKind = String.valueOf(detail.orderKind);
        order.orderDate = detail.orderDate;
        order.packageObjects = detail.packageObjects;
        order.specialPayMethod = detail.specialPayMethod;
        if (detail.amountObject != null) {
            order.payPrice = detail.amountObject.totalAmount;
            order.allPrice = MiscUtils.formatNumber(detail.amountObject.totalAmount, "0.00");
        }
        return order;
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!StringUtils.isBlank(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
