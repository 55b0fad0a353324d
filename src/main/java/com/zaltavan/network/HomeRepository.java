/*
 * Loads home page data through HomeApi. The layer request always sends 1 and a fixed activity
 * code, and hot search always sends "1", so callers supply only a listener.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.NewHotSearchVO;
import com.zaltavan.api.vo.NewLayerVO;

import java.util.List;

public class HomeRepository {

    private HomeApi api;

    public HomeRepository() {
        api = Venus.create(HomeApi.class);
    }

    public void getHomeLayer(ApiListener<NewLayerVO> apiListener) {
        api.getNewLayerModel(1, "YYW_HOMEPAGE_ACTIVITY").enqueue(apiListener);
    }

    public void getHotSearch(ApiListener<List<NewHotSearchVO>> apiListener) {
        api.searchHotWord("1").enqueue(apiListener);
    }
}
