/*
 * Declares the two form-encoded POST endpoints for category levels; each sends every map entry as
 * a form field and yields the parsed body as an Observable.
 */
package com.zaltavan.guide.api;

import com.zaltavan.guide.category.model.CategoryBean;
import com.zaltavan.guide.category.model.SecCategoryBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.rxjava3.core.Observable;

public interface CategoryService {

    @FormUrlEncoded
    @POST("mobile/category/getItemFirstCategory")
    Observable<CategoryBean> fetchFirstCategory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mobile/category/getItemSecondCategory")
    Observable<SecCategoryBean> fetchSecondCategory(@FieldMap Map<String, String> map);
}
