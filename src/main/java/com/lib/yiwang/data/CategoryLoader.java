package com.lib.yiwang.data;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.zaltavan.api.vo.CategorySecondVo;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.network.CategoryRepository;
import com.zenlavel.android.net.ApiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the sub-categories of a category for the older category screens: the answer becomes the
 * category's children (none when the request fails), then the screen's handler gets the message.
 */
public class CategoryLoader {

    public CategoryLoader(Context context) {
    }

    public void loadSubCategories(final CategoryVO category, final Handler handler, final int messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryversion", "2");
        params.put("searchtype", "2");
        params.put("fatherid", String.valueOf(category.id));
        params.put("categorytype", "2");
        new CategoryRepository().getCategorySecond(params, new ApiListener<CategorySecondVo>() {
            @Override
            public void onSuccess(@NonNull CategorySecondVo response) {
                category.childers = response.categoryinfo != null ? response.categoryinfo : new ArrayList<CategoryVO>();
                handler.sendEmptyMessage(messageId);
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                category.childers = new ArrayList<CategoryVO>();
                handler.sendEmptyMessage(messageId);
            }
        });
    }
}
