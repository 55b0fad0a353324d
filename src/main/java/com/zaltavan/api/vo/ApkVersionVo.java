package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.util.MiscUtils;

/**
 * Upgrade check result; the two codes compare against the installed build's code.
 */
public class ApkVersionVo {
    /**
     *  newversion : 180723152910360
     * versionstr : 1.8.0.0
     * versiondesc :
     * versionflag : 1
     * miniversion : 1.6.9.0
     * addressversion : 180703161934908
     * version:10049
     */
    @Expose public int version;
    /**
     * Compared numerically; the server sends a timestamp-style number, beyond an int.
     */
    @Expose public long newversion;
    @Expose public String versionstr;
    @Expose public String updateurl;
    @Expose public String versiondesc;
    @Expose public String versionflag;
    @Expose public String miniversion;
    @Expose public String addressversion;
    @Expose public String addressupdateurl;

    /**
     * True only when the server version is strictly greater; equal means no main upgrade.
     */
    public boolean isUpgradeMain(){
        return MiscUtils.getVersionCode()<version;
    }
    /**
     * Same strict comparison against newversion; a missing field reads as 0 and never triggers.
     */
    public boolean isUpgradeMore(){
        return MiscUtils.getVersionCode()<newversion;
    }


}
