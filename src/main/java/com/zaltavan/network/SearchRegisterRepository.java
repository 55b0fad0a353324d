/*
 * Creates the service once through Venus into a final field and forwards each of its three calls,
 * passing the caller's listener straight to enqueue.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.SearchRegisterEntity;

import java.util.Map;

public class SearchRegisterRepository {

    private final SearchRegisterApi searchRegisterApi;

    public SearchRegisterRepository() {
        searchRegisterApi = Venus.create(SearchRegisterApi.class);
    }

    public void registerDrugBatch(Map<String,String> param, ApiListener<Integer> listener) {
        searchRegisterApi.registerDrugBatch(param).enqueue(listener);
    }

    public void searchXyDrug(String keyWord, ApiListener<SearchRegisterEntity> listener) {
        searchRegisterApi.searchXyDrug(keyWord).enqueue(listener);
    }

    /**
     * drugName is sent as goodsName and mphone as mobilephone, so the two arguments must be passed
     * in this order.
     */
    public void saveFeedbackRecord(String drugName,String mphone,ApiListener<Integer> listener){
        searchRegisterApi.saveFeedbackRecord(drugName,mphone).enqueue(listener);
    }
}
