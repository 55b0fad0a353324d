package com.zaltavan.network;

import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.SubOrderCancelVO;

import g.a.a.b.f_2;

/**
 * Cancels sub-orders and returns an f_2 result instead of using a listener.
 */
public class SubOrderCancelRepository {
    private SubOrderCancelApi subOrderCancelApi;

    public SubOrderCancelRepository() {
        subOrderCancelApi = Venus.create(SubOrderCancelApi.class);
    }

    public f_2<SubOrderCancelVO> cancelSubOrder(String subOrderId) {
        // Returns the f_2 from the API unchanged; nothing is sent until the caller uses it.
        return subOrderCancelApi.cancelSubOrder(subOrderId);
    }
}
