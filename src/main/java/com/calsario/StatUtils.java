/*
 * Statistics helpers. They resolve an activity class name to a page address through the property
 * tables that Statistics loads, build the GET URL for StatHttpClient and build a search page URL
 * with its own separator. They also read the carrier name and app version from the system. The
 * page lookups never return empty: without a mapping they fall back to the base address plus the
 * simple class name, or to the bare base address.
 */
package com.calsario;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * 统计相关工具类
 *
 */
public class StatUtils {

    // 根据SIM卡获取运营商名称
    static String getCarrierName(Context context) {
        // Only the listed operator codes map to a name; a null, empty or unlisted code gives
        // "UNKNOWN".
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = "UNKNOWN";
        String operator = manager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                carrierName = "ChinaMobile";
            } else if (operator.equals("46001")) {
                carrierName = "ChinaUnicom";
            } else if (operator.equals("46003")) {
                carrierName = "ChinaTelecom";
            }
        }
        return carrierName;
    }
    
    // ===============获取页面code 页面经过处理的地址==============
    public static String getPageUrl(String activityName) {
        // The message-box case applies when the given activity is the current one and a message
        // type is set; otherwise the name is looked up in pagecode.properties.
        String pageUrl = null;
        
        try{
            // 针对消息中心的页面进行额外处理
            if (activityName != null && activityName.equals(StatisticsManager.currentActivityName)
                    && !TextUtils.isEmpty(StatisticsManager.messageType)) {
                pageUrl = getMessageBoxPage();
            } else {
                // 在pagecode中取页面名称
                if (Statistics.pageCodes != null){
                    pageUrl = Statistics.pageCodes.getProperty(activityName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
        	// 无标签时直接使用类名, 否则使用默认地址
        	if(TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(activityName) && activityName.contains(".")){
        		pageUrl ="https://www.shop.example/" + activityName.substring(activityName.lastIndexOf(".") + 1,activityName.length());
        	} else if (TextUtils.isEmpty(pageUrl)) {
        		pageUrl = "https://www.shop.example/"; // 默认处理
        	}
        }
        return pageUrl;
    }

    // =================================常用方法==========================
    // ===============获取页面code 页面名称==============
    static String getPageUrlOrDefault(String code) {
        // An empty param makes formatPageUrl return the page.properties title without formatting.
        return formatPageUrl(code, "");
    }

    public static String getAppVersion(Context context) {
        String appVersion = null;
        try {
            // Returns null when the package is not found.
            appVersion = context.getPackageManager().getPackageInfo(
                    "com.zaltavan", 1).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }
    // =================================常用方法==========================

    // ===============格式化传入的参数Param==============
    static String formatPageUrl(String activityName, String param) {
        String pageUrl = null;
        try {
            // With a param, the title is used as a format template: title "item/%s" with param
            // "42" gives "item/42". A missing title or a null pageTitles leads to the fallback
            // below, and a malformed template throws into the catch, which also falls back.
            if (Statistics.pageTitles != null && !StringUtils.isEmpty(activityName)) {
                // 在pagecode中取页面名称
                if (TextUtils.isEmpty(param)) {
                    pageUrl = Statistics.pageTitles.getProperty(activityName);
                } else if (!TextUtils.isEmpty(Statistics.pageTitles.getProperty(activityName)) && !TextUtils.isEmpty(param)) {
                    pageUrl = String.format(Statistics.pageTitles.getProperty(activityName), param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 未取到时直接使用类名, 否则使用默认地址
            if (TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(activityName) && activityName.contains(".")) {
                pageUrl = "https://www.shop.example/" + activityName.substring(activityName.lastIndexOf(".") + 1, activityName.length());
            } else if (TextUtils.isEmpty(pageUrl)) {
                pageUrl = "https://www.shop.example/"; // 默认处理
            }
        }
        return pageUrl;
    }

    // ====================将参数进行encode并拼接成完整的url===============
    static String buildQuery(Map<String, String> params) {
        String encodeStr = null;
        StringBuffer buf = new StringBuffer(StatConfig.baseUrl); // 基地址
        buf.append("?");
        Set<String> keys = params.keySet();
        if (keys != null) {
            for (String key : keys) {
                try {
                    // If encoding throws, the raw value is used so the key is still sent.
                    encodeStr = Uri.encode(params.get(key), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    encodeStr = params.get(key);
                }
                buf.append(key);
                buf.append("=");
                buf.append(encodeStr);
                buf.append("&");
            }
        }
        if (buf.toString().lastIndexOf("&") == buf.length() - 1) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    // ==============获取消息中心某类消息列表页面的页面url==============
    static String getMessageBoxPage() {

        // Returns null for any other activity or message type, which sends getPageUrl to its
        // fallback.
        String pagePath = null;

        if ("com.zaltavan.MessageBoxDetalActivity".equals(StatisticsManager.currentActivityName)) {
            if ("7".equals(StatisticsManager.messageType))
                pagePath = "healthtips_list";
        }

        return pagePath;

    }

    // ========================针对搜索跳转 构造url===================
    static String buildSearchUrl(Map<String, String> params) {
        String encodeStr = null;
        // The SearchActivity title may hold a format placeholder filled with productId:
        // "search/%s" with productId 7 gives "search/7".
        String pageUrl = getPageUrlOrDefault("com.zaltavan.SearchActivity");
        if (params.containsKey("productId")) {
            pageUrl = String.format(pageUrl, params.get("productId"));
        }
        String searchUrl = "null";
        if (!TextUtils.isEmpty(pageUrl)) {
            StringBuffer buf = new StringBuffer(pageUrl);
            buf.append("?");
            Set<String> keys = params.keySet();
            if (keys != null) {
                for (String key : keys) {
                    try {
                        encodeStr = Uri.encode(params.get(key), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        encodeStr = params.get(key);
                    }
                    buf.append(key);
                    buf.append("=");
                    buf.append(encodeStr);
                    // Entries are separated by "~@~" rather than "&"; {q=a} gives pageUrl?q=a once
                    // the trailing separator is removed.
                    buf.append("~@~");
                }
            }

            // 去掉末尾的分隔符
            CharSequence str = null;
            // A final "~" is taken to be the trailing "~@~", and those three characters are cut;
            // with no params nothing is cut and the URL ends in "?".
            if (buf.toString().lastIndexOf("~") == buf.length() - 1) {
                str = buf.subSequence(0, buf.length() - 3);
            }
            if (TextUtils.isEmpty(str)) {
                searchUrl = buf.toString();
            } else {
                searchUrl = str.toString();
            }
        }


        return searchUrl;
    }


}
