/*
 * Declares one form endpoint that queries the status of a membership equity plan, sending the code
 * as equity_code.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.YYVipVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EquityApi {

    /**
     * 查询会员权益状态
     */
    @FormUrlEncoded
    @POST("/customer/equity/queryEquityPlanStatus")
    ApiCall<YYVipVO> queryEquityStatus(@Field("equity_code") String equityCode);
}
