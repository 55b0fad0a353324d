package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.OrderChildVO;
import com.zaltavan.api.vo.OrderListCountVO;
import com.zaltavan.api.vo.RewardVO;
import com.zaltavan.api.vo.user.UserPointVO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The figures the account center shows: reward coins, order and return counts, orders on their
 * way, points, and whether the user is asked to rate the app.
 */
public interface AccountCenterApi {

    @FormUrlEncoded
    @POST("customer/rewardCoins")
    ApiCall<RewardVO> getRewardCoins(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("order/center/returnCount")
    ApiCall<Integer> getReturnCount(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("order/center/logisticsOrders")
    ApiCall<List<OrderChildVO>> getLogisticsOrders(@Field("provinceId") String provinceId);

    @FormUrlEncoded
    @POST("customer/point/account")
    ApiCall<UserPointVO> getUserPoint(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("order/center/orderCount")
    ApiCall<OrderListCountVO> getOrderCount(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("mobile/review/couldComment")
    ApiCall<Boolean> checkComment(@Field("provinceId") String provinceId);
}
