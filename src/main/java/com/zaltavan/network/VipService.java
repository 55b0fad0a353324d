/*
 * Requests the equity status for a fixed plan code through EquityApi and passes the caller's
 * listener directly to enqueue.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.YYVipVO;

public class VipService {
    EquityApi api = Venus.create(EquityApi.class);

    /**
     * 获取会员权益信息
     */
    public void getEquityPlan(ApiListener<YYVipVO> callback) {
        api.queryEquityStatus("EQUITYPLAN_YYY").enqueue(callback);
    }
}
