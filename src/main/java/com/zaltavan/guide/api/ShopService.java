package com.zaltavan.guide.api;

import com.zaltavan.guide.entity.AllFilterEntity;
import com.zaltavan.guide.entity.CartEntity;
import com.zaltavan.guide.entity.CartKeyEntity;
import com.zaltavan.guide.entity.CartNumEntity;
import com.zaltavan.guide.entity.CategoryEntity;
import com.zaltavan.guide.entity.FilterEntity;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.guide.entity.ProductQaEntity;

import java.util.List;
import java.util.Map;

import g.a.a.b.f_2;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POST endpoints for search, filters, recommendations and cart. Map values are
 * Object, so each value is turned into text when the form is built.
 */
public interface ShopService {

    @FormUrlEncoded
    @POST("search/prod")
    f_2<ProductEntity> searchProducts(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("search/brandattr")
    f_2<AllFilterEntity> getAllFilters(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("search/filter")
    f_2<FilterEntity> getFilters(@FieldMap Map<String, Object> map);

    /**
     * The recommendation endpoint answers with a bare list of products, not a wrapper entity.
     */
    @FormUrlEncoded
    @POST("bi/recsys/behavior")
    f_2<List<ProductEntity.Product>> getRecommendProducts(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("search/answer/prod")
    f_2<ProductQaEntity> getProductQa(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("search/category")
    f_2<CategoryEntity> getCategories(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("shoppingcart/add")
    f_2<CartEntity> addToCart(@FieldMap Map<String, Object> map);

    /**
     * Returns the same ProductEntity as searchProducts, which lets ShopApi.searchProduct switch
     * between the two by a flag.
     */
    @FormUrlEncoded
    @POST("search/scancode")
    f_2<ProductEntity> getScanProduct(@FieldMap Map<String, Object> map);

    /**
     * The Java parameter is named useType to match the form field it fills.
     */
    @FormUrlEncoded
    @POST("shoppingcart/cartkey")
    f_2<CartKeyEntity> getCartKey(@Field("useType") String useType);

    @FormUrlEncoded
    @POST("shoppingcart/cartnum")
    f_2<CartNumEntity> getCartNum(@Field("cartkey") String cartKey, @Field("userid") String userId);

}
