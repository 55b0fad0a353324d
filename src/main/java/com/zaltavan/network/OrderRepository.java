/*
 * Gives callers one object for all order requests: the constructor creates the OrderApi service,
 * and each method enqueues a single request with the caller's listener, which receives the result
 * directly. Most methods pass their arguments straight through, while the cancel-with-reason and
 * envelope methods also read user state from AppConfig at call time.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.AddProductCommentVo;
import com.zaltavan.api.vo.CancleOrderVo;
import com.zaltavan.api.vo.DeleteOrderVO;
import com.zaltavan.api.vo.EnvelopeRedVo;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.order.OrderListBeanVO;
import com.zaltavan.bean.ConfirmReceiveBean;
import com.zaltavan.bean.InvoiceBean;
import com.zaltavan.bean.OrderDetailBean;
import com.zaltavan.util.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRepository {

    /**
     * Assigned once in the constructor and used by every method.
     */
    private OrderApi orderApi;

    public OrderRepository() {
        orderApi = Venus.create(OrderApi.class);
    }

    //发表评论
    public void addProductReview(Map map, ApiListener<AddProductCommentVo> listener) {
        // The raw Map type lets any map through at compile time; its entries become the form
        // fields.
        orderApi.addProductReviews(map).enqueue(listener);
    }

    //取消订单
    public void cancelOrder(Map map, ApiListener<CancleOrderVo> listener) {
        orderApi.cancelOrder(map).enqueue(listener);
    }

    //根据理由取消订单
    public void cancelOrderWithReason(String orderId, String code,@NonNull ApiListener<DeleteOrderVO> l) {
        // The user id is read from AppConfig at call time and turned into a string by
        // concatenation, so it is sent as whatever AppConfig.userGlToken holds at that moment.
        orderApi.cancelOrderWithReason("" + AppConfig.userGlToken, orderId, code).enqueue(l);
    }

    public void confirmSplitOrder(String orderId, String splitOrderId, ApiListener<ConfirmReceiveBean> listener) {
        orderApi.confirmSplitOrder(orderId, splitOrderId).enqueue(listener);
    }

    //删除订单
    public void deleteOrder(String orderId,@NonNull ApiListener<DeleteOrderVO> l) {
        orderApi.deleteOrder(orderId).enqueue(l);
    }

    public void getInvoiceInfo(String orderId, ApiListener<InvoiceBean> listener) {
        orderApi.getInvoiceInfo(orderId).enqueue(listener);
    }

    public void getOrderDetail(Map<String, String> map, ApiListener<OrderDetailBean> listener) {
        orderApi.getOrderDetail(map).enqueue(listener);
    }

    public void generateFissionEnvelopes(List<String> orderIds, ApiListener<List<EnvelopeRedVo>> listener) {
        // A new map is built on each call, so separate calls never share fields.
        Map<String, Object> map = new HashMap<>();
        // userId is read from AppConfig.userGlToken as it stands when this line runs, not when the
        // repository was built.
        map.put("userId", AppConfig.userGlToken);
        // The whole id list is stored as one map value under orderList, not as one field per id.
        map.put("orderList", orderIds);
        orderApi.generateFissionEnvelopes(map).enqueue(listener);
    }


    /**
     * 获取订单列表
     *
     * @param map
     * @param listener
     */
    public void getOrderList(Map<String,String> map,@NonNull  ApiListener<OrderListBeanVO> listener) {
        orderApi.getOrderList(map).enqueue(listener);
    }


    /**
     * As with the other raw-Map methods, the map's entries are sent as the form fields, and the
     * body arrives as a String.
     */
    public void getProductReviews(Map map, ApiListener<String> listener) {
        orderApi.getProductReviews(map).enqueue(listener);
    }


    public void remindOrder(String orderId, String splitOrderId, ApiListener<Object> listener) {
        orderApi.remindOrder(orderId, splitOrderId).enqueue(listener);
    }


    /**
     * 物流信息详情
     *
     * @param orderId
     * @param splitOrderId
     */
    public void getLogisticsInfo(String orderId,String splitOrderId,@NonNull ApiListener<OrderChildLogisticsVO> listener) {
        orderApi.getLogisticsInfo(orderId,splitOrderId).enqueue(listener);
    }

}
