/*
 * Declares one form-encoded POST that sends every entry of the caller's map as a field and returns
 * an ApiCall of IMDepartmentVO.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.IMDepartmentVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ImDepartmentApi {
    /**
     * 获取组ID
     */
    @POST("presale/queryGroupId")
    @FormUrlEncoded
    ApiCall<IMDepartmentVO> queryGroupId(@FieldMap Map<String, Object> params);

}
