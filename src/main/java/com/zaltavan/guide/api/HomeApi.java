/*
 * Wraps HomeService calls for the home page, filling fixed or user-derived form values before each
 * request. The user id, token and search req_id come from ServiceBridge, while place, trader and
 * platform are literals. Results reach the caller only through the passed callback: ApiListener
 * calls are enqueued, and the two Observable streams run on an io thread and deliver on the
 * Android main thread.
 */
package com.zaltavan.guide.api;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.guide.entity.HealthGiftVO;
import com.zaltavan.guide.entity.HomeChangeNewUserCuponEntity;
import com.zaltavan.guide.entity.HomeChangeVO;
import com.zaltavan.guide.entity.HomeRecProductEntity;
import com.zaltavan.guide.entity.HotActivityVo;
import com.zaltavan.guide.entity.LogoutMessageVo;
import com.zaltavan.guide.entity.OldPersonCouponVo;
import com.zaltavan.guide.entity.RedPackageEntiy;
import com.zaltavan.guide.entity.SearchRedirectVO;
import com.zaltavan.guide.entity.UpdateApkVO;
import com.zaltavan.guide.searchresult.ServiceBridge;


import java.util.HashMap;
import java.util.Map;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Home-page requests. Most methods enqueue an ApiListener call; the logout-message and login-group
 * methods instead subscribe a Observer callback to an f_2 stream.
 */
public class HomeApi {

    /**
     * Public and set once per HomeApi in the constructor, so callers can also reach HomeService
     * directly.
     */
    public HomeService homeService;

    public HomeApi() {
        homeService = Venus.create(HomeService.class);
    }

    /**
     * 请求版本更新信息
     */
    public void getAppVersion(ApiListener<UpdateApkVO> apiListener) {
        homeService.getAppVersion("").enqueue(apiListener);
    }

    /**
     * 获取健康大礼包信息
     */
    public void getHealthGift(@NonNull ApiListener<HealthGiftVO> callback) {
        // getHealthGift, receiveHealthGift and closeHealthGift all send place "1", so a change to
        // the place must be made in all three.
        homeService.getHealthGift("1").enqueue(callback);
    }

    /**
     * 收下健康大礼包
     */
    public void receiveHealthGift(@NonNull ApiListener<HealthGiftVO> callback) {
        homeService.receiveHealthGift("1").enqueue(callback);
    }

    /**
     * 关闭健康大礼包
     */
    public void closeHealthGift(@NonNull ApiListener<Object> callback) {
        homeService.closeHealthGift("1").enqueue(callback);
    }

    /**
     * 获取热门活动信息
     */
    public void getHotActivity(@NonNull ApiListener<HotActivityVo> callback) {
        homeService.getHotActivity(ServiceBridge.getYzUserId())
                .enqueue(callback);
    }

    public void getOldUserCoupon(ApiListener<OldPersonCouponVo> callback) {
        // Both coupon requests send the literal trader value androidphone.
        homeService.getOldUserCoupon("androidphone").enqueue(callback);
    }

    /**
     * 获取新人领券信息
     */
    public void getNewUserCoupon(ApiListener<HomeChangeNewUserCuponEntity> callback) {
        homeService.getNewUserCoupon("androidphone").enqueue(callback);
    }

    /**
     * 获取首页布局数据
     */
    public void getHomeChange(int version, int pageNo, int pageSize, @NonNull ApiListener<HomeChangeVO> callback) {
        // The token is read on every call rather than cached, so each request carries whatever
        // token ServiceBridge holds at that moment.
        String token = ServiceBridge.getUserYzToken();
        homeService.getHomeChange(version, token, pageNo, pageSize)
                .enqueue(callback);
    }

    /**
     * params is a raw Map passed on to a Map<String, String> parameter, so the compiler does not
     * check the types of its keys and values.
     */
    public void getHomeRecProducts(Map params, ApiListener<HomeRecProductEntity> callback) {
        homeService.getHomeRecProducts(params)
                .enqueue(callback);
    }

    /**
     * 更新个人消息设置
     */
    public void updateUserSettings(int comfirm, int setType, ApiListener<Object> callback) {
        // comfirm is sent as the on field and setType as the set_type field.
        homeService.updateUserSettings(comfirm, setType)
                .enqueue(callback);
    }

    /**
     * 获取登出后提醒信息
     */
    public void getLogoutMessages(Map<String, String> map, @NonNull Observer<LogoutMessageVo> callback) {
        // subscribeOn and observeOn set the threads before subscribing, so the callback runs on the
        // thread observeOn selects.
        homeService.getLogoutMessages(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    /**
     * 获取当前用户所在群的信息
     */
    public void fetchLoginGroup(Map<String, String> map, @NonNull Observer<String> callback) {
        // Same threading as getLogoutMessages; the Observer gets a String result on the main
        // thread.
        homeService.getLoginGroup(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    /**
     * 获取红包
     */
    public void getRedPackage(ApiListener<RedPackageEntiy> callback) {
        String userId = String.valueOf(ServiceBridge.getYzUserId());
        // An empty id ends the call here without a request, so the callback is never invoked and
        // the caller must not wait on it.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        homeService.getRedPackage(userId)
                .enqueue(callback);
    }

    public void redirectSearch(String keyWord, ApiListener<SearchRedirectVO> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyWord);
        // The map holds Objects so Integers such as 7 and 0 can sit beside Strings; each value is
        // sent in its text form.
        map.put("platform", 7); //调用平台
        map.put("req_id", ServiceBridge.getUuid()); //唯一标识
        map.put("type", 0);
        map.put("req_scene", "redirect");
        homeService.redirectSearch(map).enqueue(callback);
    }

}
