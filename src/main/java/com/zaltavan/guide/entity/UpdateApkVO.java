/*
 * Update notice for the home dialog flow, with dialog type 1. It compares the installed app's
 * version code from AppUtils against thresholds sent by the server: miniversion decides a forced
 * update, version the main upgrade and newversion the second one.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.annotations.Expose;

/**
 * 更新apk
 */
@Keep
public class UpdateApkVO implements BaseHomeDialogVo {

    /**
     * 版本号
     */
    @Expose
    private int version;

    /**
     * 版本描述
     */
    @Expose
    private String versiondesc;

    /**
     * 更新地址
     */
    @Expose
    private String updateurl;

    /**
     * 更多版本号（A/B）
     */
    @Expose
    public int newversion;


    @Expose
    private int curVersion=4;

    /**
     * 最小版本号
     */
    @Expose
    private int miniversion;


    private static final long serialVersionUID = 1L;

    public UpdateApkVO() {

    }



    public String getRemark() {
        return versiondesc;
    }

    public String getUpgradeUrl() {
        return updateurl;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 是否强制升级
     * @return 是否强制升级
     */
    public boolean isForceUpgrade() {
        // The comparison is strict, so an app already at miniversion is not forced; installed code
        // 10 against miniversion 12 gives true.
        return AppUtils.getAppVersionCode() < miniversion;
    }


    /**
     *
     * 应用是否需要升级
     * @return 应用是否需要升级 (AB中的A)
     */
    public boolean isUpgradeMain() {
         return AppUtils.getAppVersionCode() < version;
    }

    /**
     *
     *应用是否需要升级
     * @return 应用是否需要升级 (AB中的B)
     */
    public boolean isUpgradeMore() {
        // Same strict check against newversion, independent of isUpgradeMain, so both can be true
        // at once.
        return AppUtils.getAppVersionCode() < newversion;

    }





    public void setDesciption(String versiondesc) {
        this.versiondesc = versiondesc;
    }

    public void setMiniVersion(int miniversion) {
        this.miniversion = miniversion;
    }

    public void setNewversion(int newversion){
        this.newversion = newversion;
    }
    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    /**
     * Writes the same updateurl field as setUpdateurl; getUpgradeUrl reads it back.
     */
    public void setUpgradeUrl(String upgradeUrl) {
        this.updateurl = upgradeUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }



    @Override
    public int getHomeDialogType() {
        return 1;
    }
}
