/*
 * Runs startup requests through one StartupApi: upgrade info, the startup page as an enqueued call
 * or as an Observable, and device registration, whose outcome is discarded.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.LoadingPlacePicVo;
import com.zaltavan.bean.UpgradeVO;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

public class StartupRepository {
    /**
     * Package-private and set only by the constructor.
     */
    StartupApi api;

    public StartupRepository() {
        api = Venus.create(StartupApi.class);
    }

    public void fetchUpgradeInfo(ApiListener<UpgradeVO> apiListener) {
        api.getAppVersionInfo("").enqueue(apiListener);
    }

    public void fetchStartupPage(Map<String, String> parameters,
                                 ApiListener<LoadingPlacePicVo> apiListener) {
        api.getStartupPage(parameters).enqueue(apiListener);
    }

    /**
     * Same endpoint as fetchStartupPage, but returns the Observable form; the caller has to run it.
     */
    public Observable<LoadingPlacePicVo> startupPageCall(Map<String, String> parameters) {
        return api.getStartupPageRx(parameters);
    }

    public void registerDevice(Map<String, String> parameters) {
        // The raw ApiListener ignores both callbacks, so callers cannot learn whether registration
        // succeeded and a failure is not reported anywhere.
        api.addDeviceInfo(parameters).enqueue(new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object data) {

            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {

            }
        });
    }
}
