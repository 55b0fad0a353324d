/*
 * Wraps BrowseHistoryApi so callers get results through ApiListener callbacks instead of handling
 * ApiCall objects. The constructor obtains the service from Venus once. Each method enqueues one
 * request and passes the success value, or the error code, message and throwable, unchanged to the
 * caller's listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.calsario.DeviceInfo;
import com.zaltavan.api.vo.DelBrowseLogVO;
import com.zaltavan.api.vo.MyHistoryVO;

import java.util.List;
import java.util.Map;

public class BrowseHistoryRepository {
    private BrowseHistoryApi browseHistoryApi;

    public BrowseHistoryRepository() {
        browseHistoryApi = Venus.create(BrowseHistoryApi.class);
    }

    /**
     * Every map entry becomes one form field and nothing is added here, so the caller must include
     * all parameters the endpoint reads.
     */
    public  void shieldUserBrowse(Map<String,String> map,@NonNull final ApiListener<DelBrowseLogVO> listener){
        browseHistoryApi.shieldUserBrowse(map).enqueue(new ApiListener<DelBrowseLogVO>() {
            @Override
            public void onSuccess(@NonNull DelBrowseLogVO delBrowseLogVO) {
                listener.onSuccess(delBrowseLogVO);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }

    public void getBrowseHistory(@NonNull final ApiListener<List<MyHistoryVO>> listener) {
        // Always asks for page 1 with a page size of 100 and the device id read from DeviceInfo,
        // so callers cannot request later pages through this method.
        browseHistoryApi.getBrowseHistory(1, 100, DeviceInfo.deviceId).enqueue(new ApiListener<List<MyHistoryVO>>() {
            @Override
            public void onSuccess(@NonNull List<MyHistoryVO> myHistoryVOList) {
                listener.onSuccess(myHistoryVOList);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }
}
