/*
 * Loads the user's bought items by posting the caller's field map, then relays the resulting list
 * of MyBuyInfo entries, or the error, through a forwarding listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.MyBuyQueryVO;

import java.util.List;
import java.util.Map;

public class MyBuyRepository {
    private MyBuyApi myBuyApi;

    public MyBuyRepository() {
        myBuyApi = Venus.create(MyBuyApi.class);
    }

    public void getMyBuyList(Map<String,String> map, @NonNull final ApiListener<List<MyBuyQueryVO.MyBuyInfo>> apiListener) {
        // Unlike FreqBuyRepository, this method fills in nothing, so paging, province and device
        // id must all be in the map if the endpoint reads them.
        myBuyApi.getUserBought(map).enqueue(new ApiListener<List<MyBuyQueryVO.MyBuyInfo>>() {
            @Override
            public void onSuccess(@NonNull List<MyBuyQueryVO.MyBuyInfo> myBuyQueryVO) {
                apiListener.onSuccess(myBuyQueryVO);
            }
            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                apiListener.onError(code,message,t);
            }
        });
    }
}
