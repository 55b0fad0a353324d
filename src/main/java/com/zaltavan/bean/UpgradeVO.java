/*
 * Version-check data: update URL, description and the thresholds version, newversion and
 * miniversion. Each of the three checks compares MiscUtils.getVersionCode() against one threshold
 * and ignores curVersion, which only the constructor sets. An unset threshold stays 0, so its
 * check is false for any version code of 0 or more.
 */
package com.zaltavan.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.zaltavan.util.MiscUtils;

import java.io.Serializable;

@Keep
public class UpgradeVO implements Serializable
{
    private static final long serialVersionUID = 1L;
    @Expose
    private String updateurl;
    @Expose
    private String versiondesc;
    @Expose
    private int version;
    @Expose
    public int newversion;
    @Expose
    private int miniversion;
    @Expose
    private int curVersion = 4;
    @Expose
    private int versionflag;

    /**
     * Always overwrites the initial 4, either with the installed package's versionCode or with
     * 9999 when the lookup throws. A null context also ends in 9999, since the
     * NullPointerException is caught.
     */
    public UpgradeVO(final Context context)
    {
        try
        {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            curVersion = packageInfo.versionCode;
        }
        catch (Exception localException)
        {
            this.curVersion = 9999;
        }
    }

    public String getRemark()
    {
        return this.versiondesc;
    }

    public String getUpgradeUrl()
    {
        return this.updateurl;
    }

    public int getVersionflag()
    {
        return this.versionflag;
    }

    /**
     * For example, a version code of 120 with miniversion 130 gives true, while 130 gives false,
     * since equal codes do not count.
     */
    public boolean isForceUpgrade()
    {
        if(MiscUtils.getVersionCode() < this.miniversion)
            return true;
        else
            return false;
    }

    public boolean isUpgradeMain()
    {
        if (MiscUtils.getVersionCode() < this.version)
            return true;
        else
            return false;
    }

    public boolean isUpgradeMore()
    {
        if (MiscUtils.getVersionCode() < this.newversion)
            return true;
        else
            return false;
    }

    /**
     * Stores the text that getRemark returns.
     */
    public void setDesciption(final String versiondesc)
    {
        this.versiondesc = versiondesc;
    }

    public void setMiniVersion(final int miniversion)
    {
        this.miniversion = miniversion;
    }

    public void setUpdateurl(final String updateurl)
    {
        this.updateurl = updateurl;
    }

    /**
     * Has the same effect as setUpdateurl: both write updateurl, which getUpgradeUrl returns.
     */
    public void setUpgradeUrl(final String updateurl)
    {
        this.updateurl = updateurl;
    }

    public void setVersion(final int version)
    {
        this.version = version;
    }

    public void setVersionflag(int versionflag)
    {
        this.versionflag = versionflag;
    }
}
