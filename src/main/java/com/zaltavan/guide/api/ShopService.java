/*
 * Retrofit declaration of the search, recommendation and shopping-cart endpoints, each a
 * form-encoded POST that yields its parsed body as an Observable. Map-based methods send every
 * entry as a form field, while the cart-key and cart-count calls name their fields directly.
 */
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

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.rxjava3.core.Observable;

public interface ShopService {

    @FormUrlEncoded
    @POST("search/prod")
    Observable<ProductEntity> searchProducts(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("search/brandattr")
    Observable<AllFilterEntity> getAllFilters(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("search/filter")
    Observable<FilterEntity> getFilters(@FieldMap Map<String, Object> map);

    /**
     * The body is parsed straight into a list of products rather than a wrapper entity.
     */
    @FormUrlEncoded
    @POST("bi/recsys/behavior")
    Observable<List<ProductEntity.Product>> getRecommendProducts(@FieldMap Map<String, Object> map);

    /**
     * Unlike the other map-based calls, this one takes only String values.
     */
    @FormUrlEncoded
    @POST("search/answer/prod")
    Observable<ProductQaEntity> getProductQa(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("search/category")
    Observable<CategoryEntity> getCategories(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("shoppingcart/add")
    Observable<CartEntity> addToCart(@FieldMap Map<String, Object> map);

    /**
     * Takes the same map and result type as searchProducts; ShopApi chooses between the two by its
     * scan flag.
     */
    @FormUrlEncoded
    @POST("search/scancode")
    Observable<ProductEntity> getScanProduct(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("shoppingcart/cartkey")
    Observable<CartKeyEntity> getCartKey(@Field("useType") String useType);

    @FormUrlEncoded
    @POST("shoppingcart/cartnum")
    Observable<CartNumEntity> getCartNum(@Field("cartkey") String cartKey, @Field("userid") String userId);

}
