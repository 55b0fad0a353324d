/*
 * Declares the POST that queries the seat doctor information with no parameters; with no fields it
 * is not form-encoded.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.SeatDoctorVo;

import retrofit2.http.POST;

public interface SeatDoctorApi {

    /**
     * 查询坐诊医生信息
     */
    @POST("presale/querySeatInfoByUserId")
    ApiCall<SeatDoctorVo> querySeatInfo();
}
