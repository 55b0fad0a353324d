/*
 * Issues cart requests through one CartApi instance that Venus.create supplies in the constructor,
 * and delivers results through ApiListener callbacks. addCartItems and refreshCartCount build
 * their own form maps, choosing the token field for a logged-in user and the guest cart key
 * otherwise. addToCart, getCartNum, syncCart and getCartKey pass the caller's arguments through
 * and forward each onSuccess and onError to the caller's listener. refreshCartCount keeps its
 * result in the shared AppConfig.demandNum instead of returning it.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.CartAddVO;
import com.zaltavan.api.vo.CartItemVO;
import com.zaltavan.api.vo.CartKeyVO;
import com.zaltavan.api.vo.CartNumVO;
import com.zaltavan.api.vo.CartSyncVO;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class CartRepository {

    /**
     * Created once in the constructor and reused by every method.
     */
    private CartApi api;

    public CartRepository() {
        api = Venus.create(CartApi.class);
    }

    public void addCartItems(String items, ApiListener<CartItemVO> apiListener) {
        Map<String, String> paramMap = new HashMap<>();
        // Exactly one identity field is sent: the token when logged in, otherwise the guest cart
        // key, never both.
        if (UserUtils.isLoggedIn()) {
            // The token field takes its value from AppConfig.userGlToken.
            paramMap.put("token", AppConfig.userGlToken);
        } else {
            // The guest cart key takes its value from AppConfig.demandCartKey.
            paramMap.put("demandCartkey", AppConfig.demandCartKey);
        }
        // accessType, responeType and status are constant literals, provinceId is read from
        // AppConfig at call time, and only itemList comes from the caller.
        paramMap.put("accessType", "3");
        paramMap.put("provinceId", AppConfig.getProvinceId());
        paramMap.put("responeType", "0");
        paramMap.put("status", "0");
        paramMap.put("itemList", items);

        // The caller's listener goes straight to enqueue, unlike the wrapped calls below.
        api.addDemandItem(paramMap).enqueue(apiListener);
    }

    public void addToCart(Map<String, String> parameters, @NonNull ApiListener<CartAddVO> listener) {
        api.addToCart(parameters).enqueue(new ApiListener<CartAddVO>() {
            @Override
            public void onSuccess(@NonNull CartAddVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                listener.onError(code, message, throwable);
            }
        });
    }

    public void getCartNum(String cartKey, String userid, @NonNull ApiListener<CartNumVO> listener) {
        // Argument order matters: CartApi.fetchCartNum takes cartKey first, then userid, as
        // CartManager passes them.
        api.fetchCartNum(cartKey, userid).enqueue(new ApiListener<CartNumVO>() {
            @Override
            public void onSuccess(@NonNull CartNumVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                listener.onError(code, message, throwable);
            }
        });
    }

    /**
     * Posts the same cartkey and userid pair as getCartNum, in the same order.
     */
    public void syncCart(String cartKey, String userid, @NonNull ApiListener<CartSyncVO> listener) {
        api.syncCart(cartKey, userid).enqueue(new ApiListener<CartSyncVO>() {
            @Override
            public void onSuccess(@NonNull CartSyncVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                listener.onError(code, message, throwable);
            }
        });
    }

    /** 用于获取购物车数量 */
    public void refreshCartCount() {
        Map<String, String> map = new HashMap<>();
        // Same identity choice as addCartItems, but no other fields are sent.
        if (UserUtils.isLoggedIn()) {
            map.put("token", AppConfig.userGlToken);
        } else {
            map.put("demandCartkey", AppConfig.demandCartKey);
        }

        api.getCartItemCount(map).enqueue(new ApiListener<CartItemVO>() {
            @Override
            public void onSuccess(@NonNull CartItemVO data) {
                // The count is written into AppConfig.demandNum.
                AppConfig.demandNum = data.totalItemCount;
            }

            // Failures are ignored, so AppConfig.demandNum keeps its previous value and callers
            // get no signal.
            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
            }
        });
    }

    public void getCartKey(String useType, @NonNull ApiListener<CartKeyVO> listener) {
        api.fetchCartKey(useType).enqueue(new ApiListener<CartKeyVO>() {
            @Override
            public void onSuccess(@NonNull CartKeyVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }
}
