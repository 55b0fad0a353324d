/*
 * Builds the form fields for first- and second-level category lookups and hands them to a
 * CategoryService set once in the constructor. Each method returns that service's Observable
 * unchanged, so the caller chooses threads and subscribes.
 */
package com.zaltavan.guide.api;

import com.zenlavel.android.net.Venus;
import com.zaltavan.guide.category.model.CategoryBean;
import com.zaltavan.guide.category.model.SecCategoryBean;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.rxjava3.core.Observable;


public class CategoryApi {

    private CategoryService categoryService;

    public CategoryApi() {
        categoryService = Venus.create(CategoryService.class);
    }

    public Observable<CategoryBean> getFirstCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("categoryversion", "2");
        map.put("searchtype", "1");
        // The top level is requested with fatherid -1, while getSecondCategories puts the chosen
        // category's id in the same field; Retrofit rejects a null value in a field map, so
        // categoryId must not be null.
        map.put("fatherid", "-1");
        map.put("categorytype", "1");
        return categoryService.fetchFirstCategory(map);
    }

    public Observable<SecCategoryBean> getSecondCategories(String categoryId) {
        Map<String, String> map = new HashMap<>();
        map.put("categoryversion", "2");
        map.put("searchtype", "2");
        map.put("fatherid", categoryId);
        map.put("categorytype", "2");
        return categoryService.fetchSecondCategory(map);
    }
}
