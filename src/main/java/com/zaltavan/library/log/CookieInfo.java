/*
 * Reads and writes cookies for one domain through CookieUtils. getCookieValue finds a name by
 * regex in the domain's cookie header; getCookieByName finds it by splitting on ';' and '='.
 * toJson gathers a fixed set of app, location, cart and A/B-test cookies into one JSON string.
 * saveCookie writes asynchronously on the ThreadManager executor.
 */
package com.zaltavan.library.log;


import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieInfo {
    /**
     * Domain whose cookie header every lookup reads, except getRootCookie.
     */
    private String domain;

    public CookieInfo() {
        this(".pharmacy.example");
    }

    public CookieInfo(String domain) {
        this.domain = domain;
    }

    public String getCartKey() {
        return getCookieValue("cartkey");
    }

    /**
     * A missing cookie becomes an empty string, so every key is always present in the JSON.
     */
    public String toJson() {
        JSONObject cookie = new JSONObject();
        String cookieStr;
        try {
            cookie.put("appVersion", getCookieValue("appVersion"));
            cookie.put("appVersionCode", getCookieValue("appVersionCode"));
            cookie.put("appName", getCookieValue("appName"));
            cookie.put("appChannelName", getCookieValue("appChannelName"));
            cookie.put("os", getCookieValue("os"));
            cookie.put("osVersion", getCookieValue("osVersion"));
            cookie.put("deviceId", getCookieValue("deviceId"));
            cookie.put("provinceName", getCookieValue("provinceName"));
            cookie.put("provinceId", getCookieValue("provinceId"));
            cookie.put("cityName", getCookieValue("cityName"));
            cookie.put("countyName", getCookieValue("countyName"));
            cookie.put("cartkey", getCookieValue("cartkey"));
            // demandcartkey carries the same value as cartkey.
            cookie.put("demandcartkey", getCookieValue("cartkey"));
            cookie.put("gltoken", getCookieValue("gltoken"));
            cookie.put("UserInfo", getCookieValue("UserInfo"));
            cookie.put("locateCityName", getCookieValue("locateCityName"));
            cookie.put("locateProvinceId", getCookieValue("locateProvinceId"));
            cookie.put("locateProvinceName", getCookieValue("locateProvinceName"));
            cookie.put("EXP_HOMEPAGE_1", getCookieValue("EXP_HOMEPAGE_1"));
            cookie.put("abId", getCookieValue("abId"));
            cookie.put("app_notification_close", getCookieValue("app_notification_close"));
            cookie.put("AbTestCode", getCookieValue("AbTestCode"));
            // Unlike the other entries, this value comes from the split-based lookup, so it is not
            // limited to the regex's allowed characters.
            cookie.put("AbTestSwitch", getCookieByName("AbTestSwitch"));


            cookieStr = cookie.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException yields an empty string instead of partial JSON.
            cookieStr = "";
        }
        return cookieStr;
    }

    public String getCookieValue(String cookieName) {
        String rootCookie = CookieUtils.getCookie2(domain);

        if (!com.blankj.utilcode.util.StringUtils.isEmpty(rootCookie)) {
            // 创建匹配指定字符串的Pattern
            Pattern p = Pattern.compile("(?:^|;) *" + cookieName + "=([\\w%-.]*);*");
            // 创建Matcher类的实例
            Matcher m = p.matcher(rootCookie);
            if (m.find()) {
                return m.group(1);
            }
        }

        // Returned for an empty header, for a missing name, and for a name with an empty value.
        return "";
    }

    public String getRootCookie() {
        // Always reads the default domain, whatever domain this instance was built with.
        return CookieUtils.getCookie2(".pharmacy.example");
    }

    public String getCookieByName(String name) {
        String rootCookie = CookieUtils.getCookie2(domain);

        if (!com.blankj.utilcode.util.StringUtils.isEmpty(rootCookie)) {
            String[] cookies = rootCookie.split(";");

            for (int i = 0; i < cookies.length; i++) {
                String column = cookies[i];
                if (com.blankj.utilcode.util.StringUtils.isEmpty(column)) continue;

                String[] nameValue = column.split("=");
                if (com.blankj.utilcode.util.StringUtils.isEmpty(nameValue[0])) continue;
                // The name is trimmed before comparing because header entries follow "; ". The
                // value is returned untrimmed.
                String cName = nameValue[0].trim();
                if (name.equals(cName)) {
                    // A bare name with no '=' returns an empty string.
                    return nameValue.length > 1 ? nameValue[1] : "";
                }
            }
        }
        return "";
    }

    public void saveCookie(final String name, final String value) {
        ThreadManager threadManager = ThreadManager.getInstance();
        Executor executor = threadManager.getExecutor();
        // The write happens on a background executor, so the method returns before the cookie is
        // stored. A read straight after may not see it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String content = name + "=" + value;
                CookieUtils.setCookie(domain, content);
            }
        });

    }
}
