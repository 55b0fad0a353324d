package com.zaltavan.api;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.network.AccountCenterApi;
import com.zaltavan.network.UserCenterRepository;

/**
 * The user's account-center requests; each listener gets the reply's value object.
 */
public class UserApi {

    private final AccountCenterApi api = Venus.create(AccountCenterApi.class);

    /** The account center's activity floors (UserCenterActivityVO). */
    public void getUserCenterActivity(String homepageVersion, String pageCode, ApiListener listener) {
        new UserCenterRepository().getUserCenterActivity(homepageVersion, pageCode, listener);
    }

    /** The reward coins (RewardVO). */
    public void getRewardCoins(ApiListener listener) {
        api.getRewardCoins("android").enqueue(listener);
    }

    /** The number of returns in progress (Integer). */
    public void getReturnCount(ApiListener listener) {
        api.getReturnCount("android").enqueue(listener);
    }

    /** The orders on their way in the province (List of OrderChildVO). */
    public void getLogisticsOrders(String provinceId, ApiListener listener) {
        api.getLogisticsOrders(provinceId).enqueue(listener);
    }

    /** The user's points (UserPointVO). */
    public void getUserPoint(ApiListener listener) {
        api.getUserPoint("android").enqueue(listener);
    }
}
