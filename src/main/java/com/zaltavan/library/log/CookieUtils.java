/*
 * Bridges two cookie stores, the com.tencent.smtt CookieManager and the platform WebView
 * CookieManager. Reads prefer the first and fall back to the second, while writes go to both.
 */
package com.zaltavan.library.log;

import com.tencent.smtt.sdk.CookieManager;

public class CookieUtils {

    public static String getCookie2(String rootDomin) {
        String cookies = CookieManager.getInstance().getCookie(rootDomin);

        if(com.blankj.utilcode.util.StringUtils.isEmpty(cookies))
            cookies = android.webkit.CookieManager.getInstance().getCookie(rootDomin);
        return cookies;
    }

    public static void setCookie(String root_domin, String content) {
        CookieManager cookieManager = CookieManager.getInstance();// 获取CookieManager实例
        cookieManager.setAcceptCookie(true);// 允许使用Cookie
        cookieManager.setCookie(root_domin, content);// 设置Cookie
        // Each store is flushed after writing, so the cookie persists in both and either read path
        // finds it.
        cookieManager.flush();// 通知cookies更新

        android.webkit.CookieManager cookieManagerOld = android.webkit.CookieManager.getInstance();// 获取CookieManager实例
        cookieManagerOld.setAcceptCookie(true);// 允许使用Cookie
        cookieManagerOld.setCookie(root_domin, content);// 设置Cookie
        cookieManagerOld.flush();// 通知cookies更新

    }

}
