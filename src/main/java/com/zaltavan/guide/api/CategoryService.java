package com.zaltavan.guide.api;

import com.zaltavan.guide.category.model.CategoryBean;
import com.zaltavan.guide.category.model.SecCategoryBean;

import java.util.Map;

import g.a.a.b.f_2;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method posts its map as form fields, one field per map entry.
 */
public interface CategoryService {

    /**
     * Both calls share the same four field names and differ only in path and values.
     */
    @FormUrlEncoded
    @POST("mobile/category/getItemFirstCategory")
    f_2<CategoryBean> fetchFirstCategory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mobile/category/getItemSecondCategory")
    f_2<SecCategoryBean> fetchSecondCategory(@FieldMap Map<String, String> map);
}
