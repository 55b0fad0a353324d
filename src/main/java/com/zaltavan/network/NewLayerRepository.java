/*
 * Requests layer models for two fixed page codes, always with homepage version 1, and hands the
 * caller's listener directly to enqueue.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.NewLayerVO;

//打开app的首页时，弹出的弹窗
public class NewLayerRepository {
    private NewLayerApi newLayerApi;

    public NewLayerRepository() {
        newLayerApi = Venus.create(NewLayerApi.class);
    }
    //开关弹窗
    public void getSwitchLayer(final ApiListener<NewLayerVO> listener) {
        // The page code string is the only difference between this method and
        // getLogisticsDetailLayer.
        newLayerApi.getNewLayerModel(1, "YYW_SWITCH").enqueue(listener);
    }

    //物流详情
    public void getLogisticsDetailLayer(final ApiListener<NewLayerVO> listener) {
        newLayerApi.getNewLayerModel(1, "YYW_Logistics_Detail").enqueue(listener);
    }
}
