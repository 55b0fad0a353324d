package com.zaltavan.api;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.network.AccountCenterApi;
import com.zaltavan.network.OrderRepository;

/**
 * The order figures of the account center.
 */
public class OrderApi {

    /** The number of orders in each state (OrderListCountVO). */
    public void getOrderCount(ApiListener listener) {
        Venus.create(AccountCenterApi.class).getOrderCount("android").enqueue(listener);
    }

    /** The logistics of one part of an order (OrderChildLogisticsVO). */
    public void getLogisticsDetail(String orderNo, String childId, ApiListener listener) {
        new OrderRepository().getLogisticsInfo(orderNo, childId, listener);
    }
}
