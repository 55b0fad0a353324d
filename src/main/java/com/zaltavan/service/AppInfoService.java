/*
 * Declares app-level settings lookups for other modules: setting and fetching the cart key, the
 * cart count, settings and product-detail rule maps, local URLs, and global info for an Activity.
 */
package com.zaltavan.service;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Description: app 内的一些设置
 */
public interface AppInfoService {
    void setCartKey(String key);
    void getCartKey(Context context, ResultCallback<String> cartKeyResultCallback);
    Map<String, Object> getSettingData(Context context);
    String getLocalUrl(Context context, String title, String url);
    //获取cartNum
    int getCartNum(boolean update);
    //获取商品详情页规则
    Map<String, Object> getProductDetailRule(Context context);

    Map<String,Object> getAppGlobalInfo(Activity activity);


    /**
     * Single-method callback through which getCartKey hands back its value instead of returning
     * it.
     */
    interface ResultCallback<T> {
       void onResult(T value);
    }

}
