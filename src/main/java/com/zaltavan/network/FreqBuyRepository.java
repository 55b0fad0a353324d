/*
 * Fetches a page of frequently bought items. It fills in the province and the device id itself, so
 * callers supply only paging values. Results and errors pass unchanged through a forwarding
 * listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.calsario.DeviceInfo;
import com.zaltavan.api.vo.FreqBuyVO;
import com.zaltavan.util.AppConfig;

import java.util.List;

public class FreqBuyRepository {
    private FreqBuyApi freqBuyApi;

    public FreqBuyRepository() {
        freqBuyApi = Venus.create(FreqBuyApi.class);
    }

    public void getFreqBuyList(int currentPage, int pageSize, @NonNull final ApiListener<List<FreqBuyVO>> apiListener) {
        // A null province id falls back to "1": when getProvinceId() returns null the query
        // carries province=1, and when it returns "12" the query carries province=12. The device
        // id comes from DeviceInfo.
        freqBuyApi.getFreqBuyList(currentPage, pageSize, AppConfig.getProvinceId()==null? "1" : AppConfig.getProvinceId(), DeviceInfo.deviceId).enqueue(new ApiListener<List<FreqBuyVO>>() {
            @Override
            public void onSuccess(@NonNull List<FreqBuyVO> myHistoryVO) {
                apiListener.onSuccess(myHistoryVO);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                apiListener.onError(code,message,t);
            }
        });
    }
}
