/*
 * Lists the shipped packages of an order received as a serialized "orderItemBean" extra, and opens
 * tracking details for one package on request. initView fills a header with the order number and
 * date. It then inflates, for each package that has products, a row holding a "包裹N 共M件" label, a
 * strip of product thumbnails and a view button tagged with its package. Tapping that button calls
 * requestLogistics with the package's first-level and split order IDs. The result is then either
 * handed to the package-detail screen or reported with a toast. onCreate must set orderItem before
 * calling initView, which reads it without a null check.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemPackageInfoBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.IntentUtils;
import com.lib.yiwang.view.LazyScrollView;

import java.util.List;

public class WuliuActivity extends BaseOrderActivity {
    private LinearLayout productList;
    private OrderItemBean orderItem;
    /**
     * Overwritten for every package row, so after initView it refers only to the last row's strip.
     */
    private LazyScrollView previewScrollView;
    private TextView orderIdText;
    private TextView createTimeText;
    /**
     * Set at the start of initView; showProductPreviews depends on it being set first.
     */
    private LayoutInflater inflater;

    /**
     * The process dialog is dismissed on both the success and the error path. A success whose
     * logisticsObjects is null or empty is shown as a toast and does not open the next screen.
     */
    private void requestLogistics(final String orderId, String childOrderId) {
        showProcessDialog();
        OrderRepository orderRepository = new OrderRepository();
        orderRepository.getLogisticsInfo(orderId, childOrderId, new ApiListener<OrderChildLogisticsVO>() {
            @Override
            public void onSuccess(@NonNull OrderChildLogisticsVO orderChildLogisticsVO) {
                dismissLoading();
                if (orderChildLogisticsVO.logisticsObjects != null && orderChildLogisticsVO.logisticsObjects.size() > 0) {
                    Intent goWuliuDetail = IntentUtils.buildIntent(WuliuActivity.this, R.string.host_package_detail);
                    // The detail screen gets the whole logistics object plus the first-level order
                    // ID under "orderNumber".
                    goWuliuDetail.putExtra("orderChildLogisticsVO", orderChildLogisticsVO);
                    goWuliuDetail.putExtra("orderNumber", orderId);
                    startActivity(goWuliuDetail);
                } else {
                    showToastMessage("暂无物流信息");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                showToastMessage("暂时无法获取物流详情数据，稍后重试");
                dismissLoading();
            }
        });
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the OrderItemPackageInfoBean set on the button in initView; any other tag
            // here would throw a ClassCastException.
            OrderItemPackageInfoBean packageInfo = (OrderItemPackageInfoBean) v.getTag();
            requestLogistics(packageInfo.firstLevelOrderID, packageInfo.splitOrderID);
        }
    };

    /**
     * Clears the strip first, so calling this again for the same row replaces its thumbnails
     * instead of appending.
     */
    private void showProductPreviews(LazyScrollView scrollView, List<OrderItemProductInfoBean> products) {
        LinearLayout previewContentLayout = (LinearLayout) scrollView.findViewById(R.id.product_previews_content);
        previewContentLayout.removeAllViews();
        for (OrderItemProductInfoBean product : products) {
            ViewGroup previewItem = (ViewGroup) inflater.inflate(
                    R.layout.package_tracks_item_goods_img, null);
            ImageView preview = (ImageView) previewItem.findViewById(R.id.productdetail_interested_image);
            // Prescription or unclassified products never load a thumbnail; they show a fixed
            // prescription icon on white.
            if (OrderItemRules.isRxOrUnclassifiedProduct(product)) {
                preview.setImageResource(R.drawable.icon_prescription);
                preview.setBackgroundColor(Color.WHITE);
            } else {
                preview.setTag(product.productThumbUrl);
                OssImageLoader.load(this, product.productThumbUrl, preview);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10-pixel right margin separates neighbouring thumbnails.
            params.setMargins(0, 0, 10, 0);
            previewContentLayout.addView(previewItem, params);
        }
        // Called once after all thumbnails are added.
        scrollView.init();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        orderIdText = (TextView) findViewById(R.id.order_wuliu_id);
        createTimeText = (TextView) findViewById(R.id.order_wuliu_create_time);
        // Buy types one and four are labelled as a requirement number placed ("下单"); all others as
        // an order number submitted ("提交").
        if (OrderItemRules.isBuyTypeOneOrFour(orderItem)) {
            orderIdText.setText("需求编号： " + orderItem.orderId);
            createTimeText.setText(orderItem.orderDate + "下单");
        } else {
            orderIdText.setText("订单编号： " + orderItem.orderId);
            createTimeText.setText(orderItem.orderDate + "提交");

        }
        productList = (LinearLayout) findViewById(R.id.order_wuliu_product_list);
        productList.removeAllViews();
        // Stays 0 when packageObjects is null, so the loop is skipped and the list is left empty.
        int count = 0;
        List<OrderItemPackageInfoBean> packages = orderItem.packageObjects;
        if (packages != null) {
            count = packages.size();
        }
        for (int i = 0; i < count; i++) {
            OrderItemPackageInfoBean packageInfo = packages.get(i);
            // Packages without a product list are skipped, but the label still uses the package's
            // index. If the second of three packages is skipped, the rows read 包裹1 and 包裹3.
            if (packageInfo.productObjects != null) {
                LinearLayout wuliuItem = (LinearLayout) inflater.inflate(R.layout.wuliu_item, null);
                // 包裹描述文案
                TextView desc = (TextView) wuliuItem.findViewById(R.id.tv_wuliu_des);
                // 查看
                TextView view = (TextView) wuliuItem.findViewById(R.id.tv_wuliu_view);
                view.setTag(packageInfo);
                view.setOnClickListener(itemClickListener);
                // For the second package with three products this reads "包裹2 共3件".
                desc.setText("包裹" + (i + 1) + " 共" + packageInfo.productObjects.size() + "件");
                previewScrollView = (LazyScrollView) wuliuItem.findViewById(R.id.scrollview_wuliu_previews);
                List<OrderItemProductInfoBean> orderItemProductInfoBeans = packageInfo.productObjects;
                showProductPreviews(previewScrollView, orderItemProductInfoBeans);
                productList.addView(wuliuItem);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCommonTitle("查看物流");
        setTitleBack(RESULT_OK, -1, 0);
        // A missing extra ends the screen here and returns, before initView can dereference a null
        // orderItem.
        orderItem = (OrderItemBean) getIntent().getSerializableExtra("orderItemBean");
        if (orderItem == null) {
            finish();
            return;
        }
        initView();
    }


    @Override
    protected int getBodyLayoutId() {
        return R.layout.wuliu_layout;
    }
}
