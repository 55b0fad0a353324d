/*
 * Shows the home screen's pop-up dialogs from data the presenter has already fetched: a health
 * gift, a hot activity picture, a new-user gift, coupon reminders and an app update prompt. Each
 * show method builds its dialog from the Context given at construction. Two methods keep state
 * across launches in SPUtils: HOT_ACT_KEY holds today's date followed by each activity picture
 * already shown, and SHOW_UPDATE_APK_KEY holds the yyyyMMdd day on which an update prompt was last
 * shown.
 */
package com.zaltavan.guide.homechange;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zaltavan.guide.entity.HealthGiftVO;
import com.zaltavan.guide.entity.HotActivityVo;
import com.zaltavan.guide.entity.OldPersonCouponVo;
import com.zaltavan.guide.entity.UpdateApkVO;
import com.zaltavan.guide.homechange.view.HealthGiftDialog;
import com.zaltavan.guide.homechange.view.HomeHotActDialog;
import com.zaltavan.guide.homechange.view.NewUserGiftDialog;
import com.zaltavan.guide.homechange.view.OldPersonCouponDialog;
import com.zaltavan.guide.homechange.view.TimeoutCouponDialog;
import com.zaltavan.guide.homechange.view.UpdateApkDialog;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.Logger;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class HomeDialogHelper implements IBaseHomeDialog {
    private Context mContext;
    private UpdateApkDialog mApkUpdateDialog;
    private HomeHotActDialog mHomeHotActDialog;
    public static final int UPDATE_APK_LEVEL = 1;
    public static final int OLD_PERSON_LEVEL = 4;
    public static final int HOME_ACIVITY_LEVEL = 5;
    public static final String SHOW_UPDATE_APK_KEY = "SHOW_UPDATE_APK";
    public static final String HOT_ACT_KEY = "HOT_ACT_KEY";

    public HomeDialogHelper(Context context) {
        mContext = context;
    }

    @Override
    public void showHeathGiftDialog(HealthGiftVO healthGiftVO) {
        HealthGiftDialog healthGiftDialog = new HealthGiftDialog(mContext);
        healthGiftDialog.setData(healthGiftVO);
        Logger.infoTagged("getAllDatas", "showHeathGiftDialog:"+healthGiftVO.getIsLayer());
        if (!healthGiftDialog.isShowing()) {
            // Only a gift whose isLayer is 0 is shown, and the tracking event is sent just before
            // the show, so it is recorded only when the dialog appears.
            if (healthGiftVO.getIsLayer() == 0){
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("itemId", "I3003");
                hashMap.put("itemPosition", "0");
                ServiceBridge.trackEventMap(hashMap);
                healthGiftDialog.show();
            }

        }
    }

    @Override
    public void showHomeActView(HotActivityVo hotActivityVo) {
        HotActivityVo.MobileHomepagePopBean mobileHomepagePop = hotActivityVo.getMobileHomepagePop();
        if (mobileHomepagePop != null) {
            List<String> picUrls = mobileHomepagePop.getPicUrls();
            List<String> picJumpUrls = mobileHomepagePop.getPicJumpUrls();
            // Both lists must have entries; index i of picJumpUrls is the link for picture i.
            if (picUrls.size() != 0 && picJumpUrls.size() != 0) {
                SPUtils prefs = SPUtils.getInstance();
                String s = prefs.getString(HOT_ACT_KEY, "");
                String picUrl = "";
                String jumpUrl = "";

                //yyyy-MM-dd
                String todays = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
                // With no saved value, or one from another day, the record starts again: the first
                // picture is chosen and the saved value becomes today's date followed by its URL,
                // which drops older days. Example: a record from yesterday and pictures [A, B]
                // show A and save today + A.
                if (TextUtils.isEmpty(s) || !s.contains(todays)) {
                    //当天第一个需要保存图地址
                    picUrl = picUrls.get(0);
                    jumpUrl = picJumpUrls.get(0);
                    String mSavaStr = todays + picUrl;
                    // This check comes before the save, so an empty first entry leaves the record
                    // unchanged and shows nothing.
                    if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(jumpUrl)) {
                        return;
                    }
                    SPUtils.getInstance().put(HOT_ACT_KEY, mSavaStr);
                } else {
                    //历史活动中寻找当天推送有没有看过
                    for (int i = 0; i < picUrls.size(); i++) {
                        picUrl = picUrls.get(i);
                        if (!s.contains(picUrl)) {
                            jumpUrl = picJumpUrls.get(i);
                            String mSavaStr = s + picUrl;
                            SPUtils.getInstance().put(HOT_ACT_KEY, mSavaStr);
                            break;
                        }
                    }
                }
                // The dialog is created even when nothing was chosen, but it is shown only when
                // both picture and link are set.
                mHomeHotActDialog = new HomeHotActDialog(mContext);
                if (!TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(jumpUrl)) {
                    mHomeHotActDialog.show(picUrl, jumpUrl);
                }
            }
        }
    }

    @Override
    public void showNewUserGiftDialog() {
        Dialog newUserGiftDialog = new NewUserGiftDialog(mContext);
        if (!newUserGiftDialog.isShowing()) {
            newUserGiftDialog.show();
        }
    }

    @Override
    public void showOldPersonCouponVew(OldPersonCouponVo oldPersonCouponVo) {
        // The tracking id starts as I3112 and is replaced by the cases below; the near-expiry case
        // comes later, so it wins.
        String localId = "I3112";
        boolean isCouponNearEffect = false;
        OldPersonCouponDialog oldPersonCouponDialog = null;
        // All three conditions together set the flag that is passed to whichever dialog is built.
        if (oldPersonCouponVo.getUserRecallCouponStatus() == 0 && oldPersonCouponVo.getUserCouponStatus() ==0 && oldPersonCouponVo.getUserType() == 1){
            isCouponNearEffect = true;
            localId = "I3113";
        }
        // Near-expiry coupons take priority: when both lists have entries, only the near-expiry
        // list is shown, in a TimeoutCouponDialog. When both lists are empty, no dialog is built.
        if (oldPersonCouponVo.getNearEffectiveCouponList().size() > 0){
            //临期
            localId = "I3127";
            oldPersonCouponDialog = new TimeoutCouponDialog(mContext);
            oldPersonCouponDialog.setData(oldPersonCouponVo.getNearEffectiveCouponList(), isCouponNearEffect, oldPersonCouponVo.getJumpPageUrl());

        }else if (oldPersonCouponVo.getCouponList().size() > 0){
            //普通
            oldPersonCouponDialog = new OldPersonCouponDialog(mContext);
            oldPersonCouponDialog.setData(oldPersonCouponVo.getCouponList(),isCouponNearEffect, oldPersonCouponVo.getJumpPageUrl());

        }
        // Statistics are sent even when no dialog was built.
        HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData("oldPersonDilalog", localId, "0", "", "");
        if (oldPersonCouponDialog != null) {
            if (!oldPersonCouponDialog.isShowing()) {
                oldPersonCouponDialog.show();
            }
        }

    }

    @Override
    public void showUpdateDialog(UpdateApkVO updateApkVO) {
        Logger.infoTagged("HomeDialogHelper", "showUpdateDialog:");
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd");
        String mDate = mFormat.format(TimeUtils.getNowDate());
        String mHasShowDate = SPUtils.getInstance().getString(HomeDialogHelper.SHOW_UPDATE_APK_KEY);
        if (updateApkVO.isUpgradeMain()) {
            // 需要更新
            if (updateApkVO.isForceUpgrade()) {
                // 强制版本更新
                mApkUpdateDialog = new UpdateApkDialog(mContext, updateApkVO.isForceUpgrade(), updateApkVO.getRemark(), new UpdateApkDialog.UpdateCallback() {
                    @Override
                    public void onCancel() {
                        //强制更新无取消
                    }
                });
            } else {
                // An optional upgrade is built only if no prompt was recorded for today.
                if (!mDate.equals(mHasShowDate)) {
                    mApkUpdateDialog = new UpdateApkDialog(mContext, updateApkVO.isForceUpgrade(), updateApkVO.getRemark(), new UpdateApkDialog.UpdateCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });
                }

            }
            // Today's date is saved after the show, which stops later optional dialogs from being
            // built today.
            if (mApkUpdateDialog != null) {
                mApkUpdateDialog.show();
                SPUtils.getInstance().put(HomeDialogHelper.SHOW_UPDATE_APK_KEY, mDate);
            }
        }
    }
}
