/*
 * Requests also-want-to-buy goods by passing the page number, page size and order id straight to
 * RecommendGoodsApi, and the listener straight to enqueue.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.BasicGoodsInfo;

import java.util.List;

public class RecommendGoodsRepository {

    private RecommendGoodsApi api;

    public RecommendGoodsRepository() {
        api = Venus.create(RecommendGoodsApi.class);
    }

    /**
     * The arguments map in order to currentpage, pagesize and orderId.
     */
    public void loadAlsoWantBuyGoods(int currentPage, int pageSize, String orderId, @NonNull
            ApiListener<List<BasicGoodsInfo>> apiListener) {
        api.alsoWantBuy(currentPage, pageSize, orderId).enqueue(apiListener);
    }

}
