package com.zaltavan.network;

import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.SubOrderCancelVO;

import io.reactivex.rxjava3.core.Observable;

/**
 * Cancels sub-orders and returns an Observable result instead of using a listener.
 */
public class SubOrderCancelRepository {
    private SubOrderCancelApi subOrderCancelApi;

    public SubOrderCancelRepository() {
        subOrderCancelApi = Venus.create(SubOrderCancelApi.class);
    }

    public Observable<SubOrderCancelVO> cancelSubOrder(String subOrderId) {
        // Returns the Observable from the API unchanged; nothing is sent until the caller uses it.
        return subOrderCancelApi.cancelSubOrder(subOrderId);
    }
}
