/*
 * Handles the "logistics" path in three steps. It reads the order IDs from the request's
 * intent-extra Bundle, fetches logistics data through OrderRepository, and opens the package
 * detail page only when that data has entries. The request is dropped with no message when the
 * bundle or either ID is missing. A failed fetch or an empty result shows a toast instead.
 * Navigation happens in the asynchronous success callback, after handleInternal has already
 * returned.
 */
package com.zaltavan.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.zaltavan.R;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.util.IntentUtils;

import java.util.ArrayList;

@RouterUri(exported = true, path = "logistics")
public class LogisticsRouter extends UriHandler {

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback chain) {
        // 从Intent中获取传递过来的Bundle
        Bundle bundle = request.getField(Bundle.class, "com.sankuai.waimai.router.activity.intent_extra");
        // Without the bundle there are no IDs to read, so the request is dropped.
        if (bundle == null) {
            return;
        }

        final String orderId;
        final String splitOrderId;
        final String pageFlag;

        // 获取传递过来的参数
        orderId = bundle.getString("orderId");
        splitOrderId = bundle.getString("splitOrderId");
        // pageFlag is not checked and may be null. It is only forwarded to the detail page.
        pageFlag = bundle.getString("pageFlag");

        // 若传递过来的订单号为空，不进行跳转操作
        if (com.blankj.utilcode.util.StringUtils.isEmpty(orderId) || com.blankj.utilcode.util.StringUtils.isEmpty(splitOrderId)) {
            return;
        }

        // 获取物流信息
        OrderRepository orderRepository = new OrderRepository();
        // The listener captures request and the IDs, which is why they are declared final.
        orderRepository.getLogisticsInfo(orderId, splitOrderId, new ApiListener<OrderChildLogisticsVO>() {
            @Override
            public void onSuccess(@NonNull OrderChildLogisticsVO vo) {
                // orderId is passed on as orderNumber. splitOrderId is needed only for the fetch.
                openLogisticsDetail(request.getContext(), vo, orderId, pageFlag);
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable error) {
                com.blankj.utilcode.util.ToastUtils.showLong("暂时无法获取物流详情数据，稍后重试");
            }
        });
    }

    /**
     * Opens the screen resolved from R.string.host_package_detail only when vo has at least one
     * logistics object. A null or empty list shows a toast instead.
     */
    private void openLogisticsDetail(Context context, OrderChildLogisticsVO vo, String orderNumber, String pageFlag) {
        ArrayList<OrderChildLogisticsVO.OrderChildLogisticsDetailVO> orderChildLogisticsDetailVOList = vo.logisticsObjects;
        if (orderChildLogisticsDetailVOList != null && orderChildLogisticsDetailVOList.size() > 0) {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_package_detail);
            // The whole VO travels as an extra, so it must be a type an Intent can carry.
            intent.putExtra("orderChildLogisticsVO", vo);
            intent.putExtra("orderNumber", orderNumber);
            intent.putExtra("pageFlag", pageFlag);
            context.startActivity(intent);
        } else {
            com.blankj.utilcode.util.ToastUtils.showLong("暂无物流信息");
        }
    }
}
