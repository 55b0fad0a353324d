/*
 * Starts the Portals library when the process starts and supplies the callback it uses to sign
 * plugin requests. The callback builds a query string from fixed values, the current time and the
 * static MID, and appends an RSA signature over an ampersand-joined list of the same values.
 */
package com.jallelia.spileboard.demo;

import android.app.Application;
import android.text.TextUtils;

import com.valvabex.pluginboard.portals.DataMaker;
import com.valvabex.pluginboard.portals.Portals;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApplication extends Application {
    /**
     * Process-wide static state; getSignature reads MID on each call, so a change takes effect at
     * the next signature.
     */
    public static String accessToken;
    public static String refreshToken;
    public static String MID;
    public static String loginFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        Portals.startSpileBoard(this, "YOUR_MERCHANT_NO", "YOUR_APP_ID", new DataMaker.SignatureCreate() {
            @Override
            public String getSignature(String pluginAddress) {
                final String state = "state";
                final String uri = "redirect_url";
                final String scope = "scope";
                final String merchantid = "YOUR_MERCHANT_NO";
                final String appId = "YOUR_APP_ID";
                final String productId = "P0000001";
                // Taken once per call so the signed text and the timestamp parameter carry the
                // identical value, formatted as yyyyMMddHHmmss in the device's default time zone.
                final String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date());
                final String signType = "RSA";
                final String mid = MyApplication.MID;
                String uid = null;
                String clearText;

                String stateTmp, uriTmp, scopeTmp, pluginAddrTmp, uidTmp, midTmp;
                // Null or empty values become "", so clearText always has eleven fields joined by
                // ten ampersands even when mid or uid is missing; uid is always null here and so
                // always empty.
                stateTmp = TextUtils.isEmpty(state) ? "" : state;
                uriTmp = TextUtils.isEmpty(uri) ? "" : uri;
                scopeTmp = TextUtils.isEmpty(scope) ? "" : scope;
                pluginAddrTmp = TextUtils.isEmpty(pluginAddress) ? "" : pluginAddress;
                midTmp = TextUtils.isEmpty(mid) ? "" : mid;
                uidTmp = TextUtils.isEmpty(uid) ? "" : uid;
                String uriPart = "state=" + stateTmp
                        + "&redirect_url=" + uriTmp
                        + "&scope=" + scopeTmp;
                clearText = stateTmp + "&"
                        + uriTmp + "&"
                        + scopeTmp + "&"
                        + appId + "&" + merchantid + "&"
                        + productId + "&" + pluginAddrTmp + "&"
                        + timestamp + "&" + midTmp + "&" + uidTmp + "&"
                        + signType;

                String otherPart = "&app_id=" + appId
                        + "&merchant_no=" + merchantid
                        + "&product_id=" + productId
                        + "&plugin_id=" + pluginAddrTmp
                        + "&timestamp=" + timestamp
                        + "&mid=" + midTmp
                        + "&uid=" + uidTmp
                        + "&sign_type=" + signType
                        + "&sign=";

                final String rsa = "YOUR_RSA_PRIVATE_KEY";
                // The signature goes last, right after the trailing "sign=" of otherPart.
                return uriPart + otherPart + SignUtils.sign(clearText, rsa);
            }
        });
    }
}
