/*
 * Fetches member data through UserInfoApi.getBaseInfo and passes the outcome on to the caller's
 * listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.LeaguerVO;

import java.util.Map;

/**
 * 会员卡
 */
public class LeaguerService {

    private UserInfoApi api = Venus.create(UserInfoApi.class);

    /**
     * 获取会员信息
     */
    public void getLeaguer(Map<String, Object> params, @NonNull final ApiListener<LeaguerVO> callback) {
        // The anonymous listener forwards onSuccess and onError with their arguments unchanged, so
        // the caller sees exactly what the request produced.
        api.getBaseInfo(params).enqueue(new ApiListener<LeaguerVO>() {

            @Override
            public void onSuccess(@NonNull LeaguerVO content) {
                callback.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                callback.onError(code, message, t);
            }

        });
    }

}
