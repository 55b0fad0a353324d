/*
 * Forwards category queries to CategoryApi: each method passes the caller's parameter map
 * unchanged and hands the caller's listener directly to enqueue.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.CategoryApi;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.api.vo.CategorySecondVo;

import java.util.Map;

/**
 * Wraps CategoryApi from com.zaltavan, not from the network package.
 */
public class CategoryRepository {

    /**
     * Package-private and set only in the constructor, so each repository holds one CategoryApi.
     */
    CategoryApi api ;

    public CategoryRepository() {
        api = Venus.create(CategoryApi.class);
    }

    public void getCategoryFirst(Map<String, String> parameters, ApiListener<CategoryFistVo> apiListener) {
        api.getFirstCategories(parameters).enqueue(apiListener);
    }

    public void getCategorySecond(Map<String, String> parameters, ApiListener<CategorySecondVo> apiListener) {
        api.getSecondCategories(parameters).enqueue(apiListener);
    }
}
