package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.CartAddVO;
import com.zaltavan.api.vo.CartItemVO;
import com.zaltavan.api.vo.CartKeyVO;
import com.zaltavan.api.vo.CartNumVO;
import com.zaltavan.api.vo.CartSyncVO;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.module.cart.model.CartData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Cart endpoints. The "shoppingcart" paths take single fields; the "shopping/demand" paths take
 * maps.
 */
public interface CartApi {

    /** 获取cartkeys */
    @FormUrlEncoded
    @POST("shoppingcart/cartkey")
    ApiCall<CartKeyVO> fetchCartKey(@Field("useType") String useType);

    /** 获取购物车数量 */
    @FormUrlEncoded
    @POST("shoppingcart/cartnum")
    ApiCall<CartNumVO> fetchCartNum(@Field("cartkey") String cartKey, @Field("userid") String userid);

    /**
     * The map is expected to carry token or demandCartkey, plus itemList.
     */
    @FormUrlEncoded
    @POST("shopping/demand/addItem")
    ApiCall<CartItemVO> addDemandItem(@FieldMap Map<String, String> params);

    /** 加入购物车 */
    @FormUrlEncoded
    @POST("shoppingcart/add")
    ApiCall<CartAddVO> addToCart(@FieldMap Map<String, String> parameters);

    /** 同步购物车 */
    @FormUrlEncoded
    @POST("shoppingcart/syncart")
    ApiCall<CartSyncVO> syncCart(@Field("cartkey") String cartKey, @Field("userid") String userid);

    /**
     * Takes the same identity map as addDemandItem, but no itemList.
     */
    @FormUrlEncoded
    @POST("shopping/demand/getCartItemCount")
    ApiCall<CartItemVO> getCartItemCount(@FieldMap Map<String, String> params);

    /**
     * The cart lines of the signed-in user (token). The update, remove and series calls change
     * them ("itemList": the changed lines as JSON; "productIds": comma separated; "productId" to
     * "newProductId") and answer the lines as they are then.
     */
    @FormUrlEncoded
    @POST("shoppingcart/items")
    ApiCall<List<CartItemBean>> getCartItems(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shoppingcart/update")
    ApiCall<List<CartItemBean>> updateCartItems(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shoppingcart/remove")
    ApiCall<List<CartItemBean>> removeCartItems(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shoppingcart/changeseries")
    ApiCall<List<CartItemBean>> changeSeries(@FieldMap Map<String, String> params);

    /** Prices the lines of "itemList" (JSON) for the province: groups, pay amount, discount. */
    @FormUrlEncoded
    @POST("shoppingcart/detail")
    ApiCall<CartData> getCartDetail(@FieldMap Map<String, String> params);
}
