/*
 * Thin facade over a ShopService set once in the constructor, returning each search, filter,
 * recommendation, Q&A, category and cart stream to the caller. Only getFilters and getCartNum
 * attach threads, subscribing on io and observing on the Android main thread. The others return
 * the service Observable as it is, so the caller picks threads before subscribing.
 */
package com.zaltavan.guide.api;

import com.zenlavel.android.net.Venus;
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
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;


public class ShopApi {

    private ShopService shopService;

    public ShopApi() {
        shopService = Venus.create(ShopService.class);
    }

    public Observable<ProductEntity> searchProduct(Map<String, Object> map, boolean scan) {
        // The scan flag picks the scancode endpoint instead of the text search; both take the same
        // field map and yield a ProductEntity.
        if (scan) {
            return shopService.getScanProduct(map);
        }
        return shopService.searchProducts(map);
    }

    public Observable<AllFilterEntity> getAllFilters(Map<String, Object> map) {
        return shopService.getAllFilters(map);
    }

    public Observable<FilterEntity> getFilters(Map<String, Object> map) {
        return shopService.getFilters(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ProductEntity.Product>> getRecommendProducts(Map<String, Object> map) {
        return shopService.getRecommendProducts(map);
    }

    public Observable<ProductQaEntity> getProductQa(Map<String, String> map) {
        return shopService.getProductQa(map);
    }

    public Observable<CategoryEntity> getCategories(Map<String, Object> map) {
        return shopService.getCategories(map);
    }

    public Observable<CartEntity> addToCart(Map<String, Object> map) {
        return shopService.addToCart(map);
    }

    /**
     * deviceType is sent as the useType field.
     */
    public Observable<CartKeyEntity> getCartKey(String deviceType) {
        return shopService.getCartKey(deviceType);
    }

    public Observable<CartNumEntity> getCartNum(String cartKey, String userId) {
        // Sent as the cartkey and userid fields; the count arrives on the main thread.
        return shopService.getCartNum(cartKey, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
