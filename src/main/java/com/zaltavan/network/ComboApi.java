/*
 * Declares the form-POST endpoint that loads a combo, sending the caller's product code as the
 * itemcode field.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.ComboVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ComboApi {
    // 套餐获取接口
    @FormUrlEncoded
    @POST("/product/v1/combo/getcombo")
    ApiCall<ComboVO> getCombo(@Field("itemcode") String productCode);
}
