/*
 * Wraps SearchApi calls for guess-you-like, keyword redirect, suggestions and stored search
 * keywords. redirectSearch and suggestSearch build the same request map, differing only in
 * req_scene, and read the request id from DeviceInfo.requestId at call time. getSearchWords and
 * updateKeywords forward each listener callback, while the other methods pass the listener to
 * enqueue directly. The DeviceInfo imported here is a different class from the one
 * LogoutRepository uses.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.RedirectVO;
import com.zaltavan.api.vo.SearchGuessLikeVo;
import com.zaltavan.api.vo.SuggestVO;
import com.calsario.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRepository {

    private SearchApi api;

    public SearchRepository() {
        api = Venus.create(SearchApi.class);
    }

    public void getSearchGuessLike(ApiListener<SearchGuessLikeVo> apiListener) {
        // The map stays empty, so this call adds no parameters of its own.
        HashMap<String, String> hashMap = new HashMap<>();

        api.getGuessLike(hashMap).enqueue(apiListener);
    }


    public void redirectSearch(String keyword, ApiListener<RedirectVO> apiListener) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("keyword", keyword);
        // platform and type go in as Integer values, which is why the map is typed Map<String,
        // Object>.
        queryMap.put("platform", 7);
        // requestId is read when the map is built, so each request carries whatever value
        // DeviceInfo holds at that moment.
        queryMap.put("req_id", DeviceInfo.requestId);
        queryMap.put("type", 0);
        queryMap.put("req_scene", "redirect");

        api.getRedirect(queryMap).enqueue(apiListener);
    }

    public void suggestSearch(String keyword, ApiListener<List<SuggestVO>> apiListener) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("keyword", keyword);
        hashMap.put("platform", 7);
        hashMap.put("req_id", DeviceInfo.requestId);
        hashMap.put("type", 0);
        hashMap.put("req_scene", "suggest");
        api.getSuggest(hashMap).enqueue(apiListener);
    }

    /**
     * The caller's parameter map is sent unchanged, and a list of keyword strings comes back.
     */
    public void getSearchWords(Map<String, Object> parameters,
                               ApiListener<List<String>> apiListener) {
        api.queryKeywords(parameters).enqueue(new ApiListener<List<String>>() {
            @Override
            public void onSuccess(@NonNull List<String> data) {
                apiListener.onSuccess(data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                apiListener.onError(code, message, throwable);
            }
        });
    }

    public void updateKeywords(String keywords, String deleteFlag, ApiListener<Object> apiListener) {
        // The arguments map in order to keywords and deleteFlag.
        api.updateKeywords(keywords, deleteFlag).enqueue(new ApiListener<Object>() {
            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                apiListener.onError(code, message, throwable);
            }

            @Override
            public void onSuccess(@NonNull Object data) {
                apiListener.onSuccess(data);
            }
        });
    }
}
