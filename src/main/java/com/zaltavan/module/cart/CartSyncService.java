package com.zaltavan.module.cart;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.network.CartApi;
import com.zaltavan.util.AppConfig;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's cart lines, kept in step with the server (CartApi). A sync round reads the
 * lines; isRoundEnded() tells that the round has ended and the field syncFailed that it failed (as
 * CartSyncManager's isRoundEnded and syncFailed do). Changes are sent to the server, which answers
 * the lines as they are then.
 */
public class CartSyncService {

    public static final CartSyncService sync = new CartSyncService();

    /** The last round failed. */
    public volatile boolean syncFailed;
    private volatile boolean roundEnded;
    private final Map<String, CartItemBean> lines = Collections.synchronizedMap(new LinkedHashMap<String, CartItemBean>());

    private CartSyncService() {
    }

    public void startSync(int storeId) {
        roundEnded = false;
        syncFailed = false;
        Venus.create(CartApi.class).getCartItems(buildParams(storeId, -1)).enqueue(new LinesListener(new UpdateCallback() {
            @Override
            public void onSuccess() {
                roundEnded = true;
            }

            @Override
            public void onFailure() {
                syncFailed = true;
                roundEnded = true;
            }
        }));
    }

    public boolean isRoundEnded() {
        return roundEnded;
    }

    /** The lines by product id, in the cart's order. */
    public Map<String, CartItemBean> loadCartMap() {
        synchronized (lines) {
            return new LinkedHashMap<String, CartItemBean>(lines);
        }
    }

    public void updateCart(List<CartItemBean> items, int storeId, int province, UpdateCallback callback) {
        Map<String, String> params = buildParams(storeId, province);
        params.put("itemList", new Gson().toJson(items));
        Venus.create(CartApi.class).updateCartItems(params).enqueue(new LinesListener(callback));
    }

    public void removeCart(List<CartItemBean> items, int storeId, int province, UpdateCallback callback) {
        Map<String, String> params = buildParams(storeId, province);
        List<String> ids = new ArrayList<String>();
        for (CartItemBean item : items) {
            ids.add(item.productId);
        }
        params.put("productIds", android.text.TextUtils.join(",", ids));
        Venus.create(CartApi.class).removeCartItems(params).enqueue(new LinesListener(callback));
    }

    public void changeSeries(CartItemBean item, CartItemBean newItem, int storeId, int province, final ChangeCallback callback) {
        Map<String, String> params = buildParams(storeId, province);
        params.put("productId", item.productId);
        params.put("newProductId", newItem.productId);
        Venus.create(CartApi.class).changeSeries(params).enqueue(new LinesListener(new UpdateCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        }));
    }

    private Map<String, String> buildParams(int storeId, int province) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppConfig.userGlToken);
        params.put("storeId", String.valueOf(storeId));
        params.put("provinceId", province == -1 ? AppConfig.getProvinceId() : String.valueOf(province));
        return params;
    }

    /** Keeps the lines the server answers, then tells the callback (which may be null). */
    private class LinesListener implements ApiListener<List<CartItemBean>> {
        private final UpdateCallback callback;

        LinesListener(UpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull List<CartItemBean> items) {
            synchronized (lines) {
                lines.clear();
                for (CartItemBean item : items) {
                    lines.put(item.productId, item);
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onError(String code, String message, @NonNull Throwable throwable) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public interface UpdateCallback {
        void onSuccess();

        void onFailure();
    }

    public interface ChangeCallback {
        void onSuccess();

        void onFailure();
    }
}
