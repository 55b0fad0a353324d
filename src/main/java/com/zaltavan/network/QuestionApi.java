/*
 * Declares the product question endpoints, one for saving a new question and one for querying
 * question and reply information. Each posts its map entries as form fields.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.AddQuestionVO;
import com.zaltavan.api.vo.QuestionVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuestionApi {

    /** 提问 */
    @FormUrlEncoded
    @POST("product/v1/reply/saveQuestion")
    ApiCall<AddQuestionVO> saveQuestion(@FieldMap Map<String, Object> parameters);

    /** 提问列表 */
    @FormUrlEncoded
    @POST("product/v1/reply/queryReplyInfo")
    ApiCall<QuestionVO> queryReplyInfo(@FieldMap Map<String, Object> parameters);
}
