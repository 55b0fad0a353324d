/*
 * Contract for the home pop-ups: HomeDialogPresenter decides when each one is called, and
 * HomeDialogHelper builds the dialogs from the data passed in.
 */
package com.zaltavan.guide.homechange;

import com.zaltavan.guide.entity.HealthGiftVO;
import com.zaltavan.guide.entity.HotActivityVo;
import com.zaltavan.guide.entity.OldPersonCouponVo;
import com.zaltavan.guide.entity.UpdateApkVO;

/**
 * 首页弹窗基类
 */
public interface IBaseHomeDialog {

    void showHeathGiftDialog(HealthGiftVO healthGiftVO);

    /*
     * 展示活动弹窗
     **/
    void showHomeActView(HotActivityVo hotActivityVo);


    /*
     * 展示新人礼包
     **/
    void showNewUserGiftDialog();

    /*
     * 展示老人券包
     **/
    void showOldPersonCouponVew(OldPersonCouponVo oldPersonCouponVo);

    /*
     * 展示升级弹窗
     **/
    void showUpdateDialog(UpdateApkVO updateApkVO);

}
