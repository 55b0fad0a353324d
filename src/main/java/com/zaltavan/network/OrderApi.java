/*
 * Declares the order-related form-encoded POSTs: list and detail queries, cancellation, deletion,
 * split-order confirmation, logistics, invoices, shipping reminders, product reviews and batch
 * envelope generation. Methods that take a FieldMap pass the caller's map straight through as form
 * fields, so the caller decides the field names; the other methods name each field here.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.AddProductCommentVo;
import com.zaltavan.api.vo.CancleOrderVo;
import com.zaltavan.api.vo.DeleteOrderVO;
import com.zaltavan.api.vo.EnvelopeRedVo;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.order.OrderListBeanVO;
import com.zaltavan.bean.ConfirmReceiveBean;
import com.zaltavan.bean.InvoiceBean;
import com.zaltavan.bean.OrderDetailBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi {

    /**
     * The review list comes back as a plain String, with no typed body, unlike the other calls
     * here.
     */
    @FormUrlEncoded
    @POST("mobile/review/getProductReviews")
    ApiCall<String> getProductReviews(
            @FieldMap Map<String, String> map
    );

    /**
     * The parameter is named orderId but is sent as the childOrderId field.
     */
    @FormUrlEncoded
    @POST("eleInvoice/eleInvoiceInfo")
    ApiCall<InvoiceBean> getInvoiceInfo(
            @Field("childOrderId") String orderId
    );

    //取消订单
    @FormUrlEncoded
    @POST("order/center/cancelOrder")
    ApiCall<CancleOrderVo> cancelOrder(
            @FieldMap Map<String, String> map
    );

    /**
     * Both ids go out as separate fields; Retrofit omits splitOrderId from the form if it is null.
     */
    @FormUrlEncoded
    @POST("order/center/updateOrderSplitFinish")
    ApiCall<ConfirmReceiveBean> confirmSplitOrder(
            @Field("orderId") String orderId,
            @Field("splitOrderId") String splitOrderId
    );


    /**
     * Posts to the same path as cancelOrder but with fixed fields and a DeleteOrderVO response, so
     * the two methods read that endpoint's reply into different types.
     */
    @FormUrlEncoded
    @POST("order/center/cancelOrder")
    ApiCall<DeleteOrderVO> cancelOrderWithReason(
            @Field("userid") String userId,
            @Field("orderId") String orderid,
            @Field("reasoncode") String code
    );


    /**
     * The order id goes out under the field name orderID, with a capital D, unlike orderId
     * elsewhere in this interface.
     */
    @FormUrlEncoded
    @POST("order/center/loggisticsInfo")
    ApiCall<OrderChildLogisticsVO> getLogisticsInfo(
            @Field("orderID") String orderId,
            @Field("splitOrderId") String splitOrderId
    );

    @FormUrlEncoded
    @POST("order/center/getOrderDetail")
    ApiCall<OrderDetailBean> getOrderDetail(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST("mobile/review/addProductReviews")
    ApiCall<AddProductCommentVo> addProductReviews(
            @FieldMap Map<String, String> map
    );

    /**
     * 获取订单列表
     * @param map
     */
    @FormUrlEncoded
    @POST("order/center/orderList")
    ApiCall<OrderListBeanVO> getOrderList(@FieldMap Map<String,String> map);

    //批量生成裂变红包
    @FormUrlEncoded
    @POST("promotion/drugFission/batchGenerateFissionEnvelope")
    ApiCall<List<EnvelopeRedVo>> generateFissionEnvelopes(
            @FieldMap Map<String, Object> params);

    //提醒发货
    @FormUrlEncoded
    @POST("order/center/orderReminder")
    ApiCall<Object> remindOrder(@Field("orderId") String orderId, @Field("splitOrderId") String splitOrderId);


    //删除订单
    @FormUrlEncoded
    @POST("order/center/orderDelete")
    ApiCall<DeleteOrderVO> deleteOrder(@Field("orderId") String orderId);
}
