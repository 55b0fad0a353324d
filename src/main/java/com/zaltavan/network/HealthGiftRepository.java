/*
 * Wraps HealthGiftApi with listener-based methods, each enqueuing one request. The two layer calls
 * always send place "1", so callers cannot choose the place, and the home activity call fills uid
 * from AppConfig itself.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.HealthGiftBasicVO;
import com.zaltavan.api.vo.HomeActivityVO;
import com.zaltavan.util.AppConfig;

public class HealthGiftRepository {
    /**
     * Created once in the constructor and shared by all three methods.
     */
    private HealthGiftApi healthGiftApi;

    public HealthGiftRepository() {
        healthGiftApi = Venus.create(HealthGiftApi.class);
    }

    /**
     * 关闭健康礼金弹窗
     */
    public void closeHealthCeremonyLayer(@NonNull ApiListener<Object> listener) {
        // The caller's listener is enqueued directly, so on success it receives the raw Object
        // body.
        healthGiftApi.closeHealthCeremonyLayer("1").enqueue(listener);
    }

    /**
     * 健康礼金弹窗
     */
    public void getHealthCeremonyLayer(@NonNull ApiListener<HealthGiftBasicVO> listener) {
        healthGiftApi.getHealthCeremonyLayer("1").enqueue(listener);
    }

    /**
     * 获取首页浮层
     */
    public void getHomeActivity(String cityName, String provinceName, String locateProvinceId, String locateCityName, int userId, @NonNull ApiListener<HomeActivityVO> listener) {
        // AppConfig.yzUserId is sent as the uid field ahead of the caller's location values,
        // and userId goes as an int.
        healthGiftApi.getHomeActivity(AppConfig.yzUserId, cityName, provinceName, locateProvinceId, locateCityName, userId).enqueue(listener);
    }



}
