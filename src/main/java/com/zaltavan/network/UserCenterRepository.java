/*
 * Wraps UserCenterApi with listener-based methods: the constructor creates the service, and each
 * method enqueues one request whose result goes straight to the caller's listener.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.AccountManagerVo;
import com.zaltavan.api.vo.SlowDiseaseBuyAdVO;
import com.zaltavan.api.vo.UserCenterActivityVO;

import java.util.Map;

public class UserCenterRepository {

    private UserCenterApi userCenterApi;

    public UserCenterRepository() {
        userCenterApi = Venus.create(UserCenterApi.class);
    }

    /**
     * 获取减缓慢特活动入口
     *
     * @param itemcode
     * @param listener
     */
    public void getSlowDiseaseBuyAd(String itemcode,@NonNull ApiListener<SlowDiseaseBuyAdVO> listener) {
        userCenterApi.getSlowDiseaseBuyAd(itemcode).enqueue(listener);
    }

    /**
     * 获取个人中心活动入口
     * @param homepageVersion
     * @param pageCode
     */
    public void getUserCenterActivity(String homepageVersion, String pageCode, @NonNull ApiListener<UserCenterActivityVO> listener) {
        // The method name differs from the interface's getNewLayerModel, but the arguments are
        // passed through in the same order.
        userCenterApi.getNewLayerModel(homepageVersion, pageCode).enqueue(listener);
    }

    /**
     * 获取用户信息
     */
    public void getAccountInfo(Map map, @NonNull ApiListener<AccountManagerVo> listener) {
        // The raw Map skips compile-time type checks; its entries are sent as the form fields.
        userCenterApi.getAccountInfo(map).enqueue(listener);
    }

}
