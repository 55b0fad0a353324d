/*
 * Retrofit declaration of the home-page endpoints, each a form-encoded POST whose path is one of
 * the string constants at the top. Most methods return ApiCall, which HomeApi enqueues with an
 * ApiListener; getLoginGroup and getLogoutMessages return Observable instead. Single arguments map
 * to named form fields through @Field, and map arguments send every entry as a field.
 */
package com.zaltavan.guide.api;

import com.zenlavel.android.net.ApiCall;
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

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.rxjava3.core.Observable;

public interface HomeService {
    public static final String MODULE_REDIRECT = "search/redirect";

    public static final String MODULE_HEALTHGIFT = "coupon/healthCeremonyLayer";

    public static final String MODULE_NEWUSER_COUPON = "promotion/drugFission/queryNewUserHealthCouponList";

    //召回旧用户首页信息
    public static final String MODULE_OLDUSER_COUPON = "coupon/recallOldUserSourceHomepage";

    public static final String MODULE_APPVERSION = "mobile/version/getAPPVersionInfo";


    public static final String MODULE_GET_MESSAGES = "messagebox/business/getLogoutUnRead";
    public static final String MODULE_LOGIN_GET_GROUP = "messagebox/business/getLoginGroup";

    public static final String MODULE_GET_RED_PACKAGE = "promotion/drugFission/queryAllYyyFissionInfoMoney";

    public static final String MODULE_ACTIVITY = "mobile/home/activity";

    public static final String MODULE_HOME_CHANGE = "mobile/homepage/getNewlayermodel";

    public static final String MODULE_HOME_REC = "mobile/homepage/getHomeRecByBI";

    public static final String MODULE_CLOSE_HEALTHGIFT = "coupon/closeHealthCeremonyLayer";

    public static final String MODULE_UPDATE_USER_SETTINGS = "xpassport/updateUserSet";

    public static final String MODULE_TAKE_GIFT = "coupon/receiveHealthCeremonyLayer";

    /**
     * Sends place as a form field; HomeApi passes "1" here, as it does for the other two gift
     * calls.
     */
    @FormUrlEncoded
    @POST(MODULE_TAKE_GIFT)
    ApiCall<HealthGiftVO> receiveHealthGift(@Field("place") String place);

    /**
     * Every map entry becomes a form field; Retrofit rejects a null key or value in the map before
     * the request is sent.
     */
    @FormUrlEncoded
    @POST(MODULE_HOME_REC)
    ApiCall<HomeRecProductEntity> getHomeRecProducts(@FieldMap Map<String, String> map);

    /**
     * This returns Observable rather than ApiCall, so HomeApi subscribes to it instead of enqueueing; the
     * same holds for getLogoutMessages.
     */
    @FormUrlEncoded
    @POST(MODULE_LOGIN_GET_GROUP)
    Observable<String> getLoginGroup(@FieldMap Map<String, String> map);

    /**
     * HomeApi skips this call entirely when the id string is empty.
     */
    @FormUrlEncoded
    @POST(MODULE_GET_RED_PACKAGE)
    ApiCall<RedPackageEntiy> getRedPackage(@Field("userId") String userId);


    @FormUrlEncoded
    @POST(MODULE_CLOSE_HEALTHGIFT)
    ApiCall<Object> closeHealthGift(@Field("place") String place);

    /**
     * trader is the only form field for the version check; HomeApi sends it empty.
     */
    @FormUrlEncoded
    @POST(MODULE_APPVERSION)
    ApiCall<UpdateApkVO> getAppVersion(@Field("trader") String trader);


    @FormUrlEncoded
    @POST(MODULE_HEALTHGIFT)
    ApiCall<HealthGiftVO> getHealthGift(@Field("place") String place);

    /**
     * 召回旧用户首页信息
     */
    @FormUrlEncoded
    @POST(MODULE_OLDUSER_COUPON)
    ApiCall<OldPersonCouponVo> getOldUserCoupon(@Field("trader") String trader);

    @FormUrlEncoded
    @POST(MODULE_NEWUSER_COUPON)
    ApiCall<HomeChangeNewUserCuponEntity> getNewUserCoupon(@Field("trader") String trader);


    @FormUrlEncoded
    @POST(MODULE_ACTIVITY)
    ApiCall<HotActivityVo> getHotActivity(@Field("uid") String uid);

    /**
     * Four form fields: homepageVersion, yztoken, pageNo and pageSize; ints are sent as decimal
     * text, for example pageNo 2 becomes pageNo=2.
     */
    @FormUrlEncoded
    @POST(MODULE_HOME_CHANGE)
    ApiCall<HomeChangeVO> getHomeChange(@Field("homepageVersion") int vers,
                            @Field("yztoken") String token,
                            @Field("pageNo") int pageNo,
                            @Field("pageSize") int pageSize);

    /**
     * Values are Objects so integers and strings can share one map; each value is turned into text
     * before encoding.
     */
    @FormUrlEncoded
    @POST(MODULE_REDIRECT)
    ApiCall<SearchRedirectVO> redirectSearch(@FieldMap Map<String, Object> params);

    /**
     * The Java parameter confirm is sent under the field name on, and type under set_type.
     */
    @FormUrlEncoded
    @POST(MODULE_UPDATE_USER_SETTINGS)
    ApiCall<Object> updateUserSettings(@Field("on") int confirm, @Field("set_type") int type);

    /**
     * Returns a stream rather than ApiCall, so failures reach the Observer's onError instead of an
     * ApiListener.
     */
    @FormUrlEncoded
    @POST(MODULE_GET_MESSAGES)
    Observable<LogoutMessageVo> getLogoutMessages(@FieldMap Map<String, String> map);

}
