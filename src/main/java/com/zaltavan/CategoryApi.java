package com.zaltavan;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.api.vo.CategorySecondVo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 商品分类
 */
public interface CategoryApi {
    /**
     * 获取一级分类
     */
    @FormUrlEncoded
    @POST("mobile/category/getItemFirstCategory")
    ApiCall<CategoryFistVo> getFirstCategories(
            @FieldMap Map<String, String> fields);

    /**
     * 获取二级分类
     */
    @FormUrlEncoded
    @POST("mobile/category/getItemSecondCategory")
    ApiCall<CategorySecondVo> getSecondCategories(
            @FieldMap Map<String, String> fields);
}
