/*
 * Collects the data for the home pop-ups from four HomeApi requests and passes it to an
 * IBaseHomeDialog. getAllDialogDatas turns on batch mode, starts the requests, and polls every 200
 * ms until each request has set its completion flag, on success or on error. It then stops
 * polling, shows the stored data in a fixed order and calls the callback's onEnd. While batch mode
 * is on, success callbacks store their results. Once it is off, the update, hot activity and
 * coupon requests call the view directly, while the health gift result is only stored.
 */
package com.zaltavan.guide.homechange;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.guide.api.HomeApi;
import com.zaltavan.guide.entity.HealthGiftVO;
import com.zaltavan.guide.entity.HotActivityVo;
import com.zaltavan.guide.entity.OldPersonCouponVo;
import com.zaltavan.guide.entity.UpdateApkVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.base.BasePresenter;
import com.zaltavan.library.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HomeDialogPresenter extends BasePresenter {
    IBaseHomeDialog iBaseHomeDialog;
    private OnDialogShowCallback callback;
    private HotActivityVo mHotActivityVo;
    private OldPersonCouponVo mOldPersonCouponVo;
    private UpdateApkVO mUpdateApkVO;
    private HealthGiftVO mHealthGiftVO;
    private boolean isHealthGiftUpdataComplete;
    private Disposable disposable;
    /**
     * True from getAllDialogDatas until showDialog runs; it decides whether a response is stored
     * or shown at once.
     */
    private boolean isGetAllDatas; //是都全部获取
    /**
     * Each completion flag is set in both onSuccess and onError, so a failed request still lets
     * the batch finish.
     */
    private boolean ischeckAppUpdataComplete;
    private boolean isHotActDataComplete;
    private boolean isOldPersonCouponComplete;


    public HomeDialogPresenter(IBaseHomeDialog iBaseHomeDialog) {
        this.iBaseHomeDialog = iBaseHomeDialog;
    }

    /*
     * 获取全部弹窗数据
     */
    public void getAllDialogDatas(OnDialogShowCallback callback) {
        this.callback = callback;
        // Set before the requests start, so even an early response is stored instead of being
        // shown by itself.
        isGetAllDatas = true;
        getHotActDatas();
        getOldPersonCoupon();
        checkAppUpdata();
        getUserHealthGift();
        getAllDatas();
    }

    private void getAllDatas() {
        // Ticks are observed on the main thread, so the flag check and showDialog run there.
        Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        //4条数据请求完成展示弹窗
                        if (ischeckAppUpdataComplete && isHotActDataComplete && isOldPersonCouponComplete && isHealthGiftUpdataComplete) {
                            // Disposed before showing, so no later tick can call showDialog a
                            // second time.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            showDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.infoTagged("getAllDatas", "onError:");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void showDialog() {
        // Cleared first, so requests started after the batch show their dialogs directly.
        isGetAllDatas = false;
        if (iBaseHomeDialog != null) {
            if (mHotActivityVo != null) {
                iBaseHomeDialog.showHomeActView(mHotActivityVo);
            }

            if (mOldPersonCouponVo != null){
                iBaseHomeDialog.showOldPersonCouponVew(mOldPersonCouponVo);

            }

            // The new-user gift needs the tip value 1 and also a received update response.
            if (1 == ServiceBridge.getNewUserGiftTip() && mUpdateApkVO != null) {
                iBaseHomeDialog.showNewUserGiftDialog();
            }
            if (mHealthGiftVO != null) {
                iBaseHomeDialog.showHeathGiftDialog(mHealthGiftVO);
            }
            if (mUpdateApkVO != null) {
                iBaseHomeDialog.showUpdateDialog(mUpdateApkVO);
            }

        }
        // onEnd runs after the show calls, whether or not any dialog was shown.
        if (callback != null) {
            callback.onEnd();
        }

    }


    /*
     * 弹窗数据是否获取完
     * */
    public interface OnDialogShowCallback {
        void onEnd();


    }

    /*
     * 获取app升级信息
     * */
    public void checkAppUpdata() {
        HomeApi api = new HomeApi();
        api.getAppVersion(new ApiListener<UpdateApkVO>() {
            @Override
            public void onSuccess(@NonNull UpdateApkVO data) {
                ischeckAppUpdataComplete = true;
                if (data != null) {
                    if (!isGetAllDatas) {
                        iBaseHomeDialog.showUpdateDialog(data);
                    } else {
                        mUpdateApkVO = data;
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable throwable) {
                ischeckAppUpdataComplete = true;
            }
        });
    }

    /*
     * 获取热门活动弹窗
     * */
    public void getHotActDatas() {
        HomeApi api = new HomeApi();
        api.getHotActivity(new ApiListener<HotActivityVo>() {
            @Override
            public void onSuccess(@NonNull HotActivityVo data) {
                isHotActDataComplete = true;
                if (!isGetAllDatas) {
                    iBaseHomeDialog.showHomeActView(data);
                } else {
                    mHotActivityVo = data;
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable throwable) {
                isHotActDataComplete = true;
            }
        });

    }

    /*
     * 获取老用户优惠券
     * */
    public void getOldPersonCoupon() {
        HomeApi api = new HomeApi();
        api.getOldUserCoupon(new ApiListener<OldPersonCouponVo>() {
            @Override
            public void onSuccess(@NonNull OldPersonCouponVo data) {
                isOldPersonCouponComplete = true;
                // Coupon data without a coupon list is dropped, but the flag is already set, so
                // the batch still completes.
                if (data != null && data.getCouponList() != null) {
                    if (!isGetAllDatas) {
                        iBaseHomeDialog.showOldPersonCouponVew(data);
                    } else {
                        mOldPersonCouponVo = data;
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable throwable) {
                isOldPersonCouponComplete = true;

            }
        });

    }


    private void getUserHealthGift() {
        HomeApi api = new HomeApi();
        api.getHealthGift(new ApiListener<HealthGiftVO>() {
            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable throwable) {
                isHealthGiftUpdataComplete = true;
                // An error clears any earlier result, so showDialog skips the health gift.
                mHealthGiftVO = null;

            }

            @Override
            public void onSuccess(@NonNull HealthGiftVO data) {
                isHealthGiftUpdataComplete = true;
                // Only stored, never shown from here, so the health gift can appear only through
                // showDialog.
                mHealthGiftVO = data;

            }
        });

    }
}
