/*
 * Keeps the app's A/B experiment assignments in static string fields shared across the process,
 * filled from a server AbTestVO and persisted in the private SharedPreferences file
 * "abTestStatus". The apply methods copy grayRule values from response items into the fields.
 * saveAbTest writes them to storage, and loadAbTest reads them back on a later start, so
 * loadAbTest only sees what an earlier saveAbTest stored. After a load or reset, the rules are
 * mirrored into AbTestStatistics together with a JSON summary from buildExpJson. Both applyAbTest
 * and resolveHomeV2Rule force the home-page rule to HOME_V2_RULE_4.
 */
package com.zaltavan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zaltavan.api.vo.AbTestVO;
import com.zaltavan.library.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManager {

    /**
     * Each string holds a grayRule value or item JSON taken from the server. An empty string means
     * no assignment, and buildExpJson leaves such entries out.
     */
    public static String searchQa = "";
    public static String aiGroup = "";
    public static String guidePage = "";
    public static String abId = "";
    public static String abTestObject = "";
    public static String homeV2Rule = "";
    public static int abTestSeq = 0;
    /**
     * 通过ab接口拿到的，注册购买开关的灰度类型
     */
    public static String regBuyRule;
    /**
     * 通过ab接口拿到的，注册购买开关的数据
     */
    public static String regBuyJson;
    /**
     * 通过ab接口拿到的，EXP_SELF_PRODUCT_DETAIL开关的灰度类型
     */
    public static String selfProductDetailRule;
    /**
     * 通过ab接口拿到的，EXP_SELF_PRODUCT_DETAIL开关的数据
     */
    public static String selfProductDetailJson;
    /**
     * Gson JSON of the EXP_NEWHOMEPAG_V2 item. resolveHomeV2Rule parses it back when homeV2Rule is
     * blank.
     */
    public static String newHomePageJson = "";
    /**
     * 商详页购买类下单
     */
    public static String productBuyNow = "";

    /**
     * RN商品详情页面
     */
    public static String rnProduct = "";

    /**
     * 登录注册
     */
    public static String login = "";

    /**
     * 首页签到积分
     */
    public static String signPointSwitch = "";

    /**
     * 权限相关ab
     */
    public static String permission = "";

    /**
     * 清空abTest的值
     */
    public static void clearAbTestStatus(Context context) {
        // Removes every key in the file, not only the keys saveAbTest writes. commit() writes
        // synchronously, so the file is already empty when this returns.
        SharedPreferences sharePref = context.getSharedPreferences("abTestStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Maps experiment names to their current rules, adding a key only when its field is non-empty.
     * TextUtils.isEmpty treats null as empty, which covers the rule fields that start out null.
     * With aiGroup "A", permission "EXP_PERMISSION_RULE1" and the rest empty, the result holds
     * just EXP_AI_1 and EXP_PERMISSION. If a put throws, the error is printed and whatever was
     * added so far is still returned.
     */
    public static String buildExpJson() {
        JSONObject expJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(aiGroup)) {
                expJson.put("EXP_AI_1", aiGroup);
            }
            if (!TextUtils.isEmpty(regBuyRule)) {
                expJson.put("EXP_REGBUY", regBuyRule);
            }
            if (!TextUtils.isEmpty(login)) {
                expJson.put("EXP_LOGIN", login);
            }
            if (!TextUtils.isEmpty(rnProduct)) {
                expJson.put("EXP_RN_PRODUCT", rnProduct);
            }
            if (!TextUtils.isEmpty(productBuyNow)) {
                expJson.put("EXP_APP_PRODUCTBUYNOW", productBuyNow);
            }
            if (!TextUtils.isEmpty(searchQa)) {
                expJson.put("EXP_SEARCHQA", searchQa);
            }

            if (!TextUtils.isEmpty(permission)) {
                expJson.put("EXP_PERMISSION", permission);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expJson.toString();
    }

    /**
     * When homeV2Rule is blank, fills it from the stored newHomePageJson, and a null parse result
     * leaves it blank. It then logs the value and overwrites it with HOME_V2_RULE_4, so the return
     * value is always that constant and the field keeps it afterwards.
     */
    public static String resolveHomeV2Rule() {
        if (StringUtils.isBlank(homeV2Rule)) {
            AbTestVO.AbTestItem item = new Gson().fromJson(newHomePageJson, AbTestVO.AbTestItem.class);
            if (item != null) {
                homeV2Rule = item.grayRule;
            }
        }
        Logger.error("ab灰度命中类型：" + homeV2Rule);
        // 始终使用 HOME_V2_RULE_4
        homeV2Rule = "HOME_V2_RULE_4";
        return homeV2Rule;
    }

    /**
     * Reads the full EXP_REGBUY item JSON that saveAbTest stored from regBuyJson. Returns null
     * when the key is missing or blank, or when reading or parsing throws, in which case the
     * message is logged.
     */
    public static AbTestVO.AbTestItem getRegBuyItem(Context context) {
        try {
            SharedPreferences sharePref =
                    context.getSharedPreferences("abTestStatus", Context.MODE_PRIVATE);
            String s =
                    sharePref.getString("EXP_REGBUY", "");
            if (StringUtils.isBlank(s)) {
                return null;
            }
            return new Gson().fromJson(s , AbTestVO.AbTestItem.class);
        } catch (Exception e) {
            Logger.error("{开关实验}getProDetailRegisterBuyObject  Exception-->" + e.getMessage());
        }
        return null;
    }

    /**
     * Same pattern as getRegBuyItem, but for the stored EXP_SELF_PRODUCT_DETAIL item JSON.
     */
    public static AbTestVO.AbTestItem getSelfProductDetailItem(Context context) {
        try {
            SharedPreferences sharePref =
                    context.getSharedPreferences("abTestStatus", Context.MODE_PRIVATE);
            String s =
                    sharePref.getString("EXP_SELF_PRODUCT_DETAIL", "");
            if (StringUtils.isBlank(s)) {
                return null;
            }
            return new Gson().fromJson(s , AbTestVO.AbTestItem.class);
        } catch (Exception e) {
            Logger.error("{开关实验}getProDetailSelfSwitchResultObject  Exception-->" + e.getMessage());
        }
        return null;
    }


    public static boolean isHomeV2Enabled() {
        String rule = resolveHomeV2Rule();
        // resolveHomeV2Rule always returns HOME_V2_RULE_4, so this returns true.
        return "HOME_V2_RULE_2".equals(rule) || "HOME_V2_RULE_3".equals(rule) || "HOME_V2_RULE_4".equals(rule);
    }

    public static boolean isPermissionRule1() {
        return "EXP_PERMISSION_RULE1".equals(permission);
    }

    /**
     * Blanks the fields that saveAbTest persists and pushes the empty values to AbTestStatistics.
     * It then wipes the stored file, so a later loadAbTest also finds nothing.
     */
    public static void resetAbTest(Context pContext) {
        searchQa = "";
        aiGroup = "";
        guidePage = "";
        abId = "";
        homeV2Rule = "";
        abTestObject = "";
        regBuyRule = "";
        regBuyJson = "";
        selfProductDetailRule = "";
        selfProductDetailJson = "";
        newHomePageJson = "";
        signPointSwitch = "";
        permission = "";

        com.calsario.AbTestStatistics.aiGroup = aiGroup;
        com.calsario.AbTestStatistics.guidePage = guidePage;
        com.calsario.AbTestStatistics.abId = abId;
        com.calsario.AbTestStatistics.regBuyRule = regBuyRule;
        com.calsario.AbTestStatistics.selfProductDetailRule = selfProductDetailRule;
        // Built after the fields are blanked, so the summary reflects the reset state.
        com.calsario.AbTestStatistics.expJson = buildExpJson();

        clearAbTestStatus(pContext);
    }


    /**
     * Restores the persisted fields from "abTestStatus", using "" for any missing key.
     * productBuyNow, rnProduct and login have no stored copy, so they keep their in-memory values.
     */
    public static void loadAbTest(Context pContext) {
        SharedPreferences sharePref =
                pContext.getSharedPreferences("abTestStatus", Context.MODE_PRIVATE);
        aiGroup = sharePref.getString("EXP_AI_1", "");
        searchQa = sharePref.getString("EXP_SEARCHQA", "");
        guidePage = sharePref.getString("EXP_GUIDEPAGE_1", "");
        abId = sharePref.getString("abId", "");
        abTestObject = sharePref.getString("KEY_ABTEST_OBJECT", "");
        newHomePageJson = sharePref.getString("EXP_NEWHOMEPAG_V2", "");
        signPointSwitch = sharePref.getString("HOME_PAGE_SIGN_POINT_SWITCH", "");
        permission = sharePref.getString("EXP_PERMISSION", "");


        // These two rules are not stored directly. They come from grayRule of the saved item JSON
        // and fall back to "" when the item is missing or unreadable.
        regBuyRule = getRegBuyItem(pContext) == null ? "" : getRegBuyItem(pContext).grayRule;
        selfProductDetailRule = getSelfProductDetailItem(pContext) == null ? "" : getSelfProductDetailItem(pContext).grayRule;

        // The statistics mirror is refreshed only after every field is loaded, so buildExpJson
        // sees the loaded values.
        com.calsario.AbTestStatistics.aiGroup = aiGroup;
        com.calsario.AbTestStatistics.guidePage = guidePage;
        com.calsario.AbTestStatistics.abId = abId;
        com.calsario.AbTestStatistics.regBuyRule = regBuyRule;
        com.calsario.AbTestStatistics.selfProductDetailRule = selfProductDetailRule;
        com.calsario.AbTestStatistics.expJson = buildExpJson();

    }

    /**
     * Writes asynchronously with apply(). For EXP_REGBUY and EXP_SELF_PRODUCT_DETAIL it stores the
     * whole item JSON rather than the rule. A null value, such as regBuyJson before any switch
     * data arrives, removes that key instead of storing it.
     */
    public static void saveAbTest(Context pContext) {
        SharedPreferences sharePref =
                pContext.getSharedPreferences("abTestStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString("EXP_AI_1", aiGroup);
        editor.putString("EXP_SEARCHQA", searchQa);
        editor.putString("EXP_GUIDEPAGE_1", guidePage);
        editor.putString("abId", abId);
        editor.putString("KEY_ABTEST_OBJECT", abTestObject);
        editor.putString("EXP_REGBUY", regBuyJson);
        editor.putString("EXP_SELF_PRODUCT_DETAIL", selfProductDetailJson);
        editor.putString("EXP_NEWHOMEPAG_V2", newHomePageJson);
        editor.putString("HOME_PAGE_SIGN_POINT_SWITCH", signPointSwitch);
        editor.putString("EXP_PERMISSION", permission);
        editor.apply();
    }

    /**
     * Uses only the first item of the AbTest list, which sets abId and abTestObject to its JSON. A
     * null response, an empty list, a null item or any exception clears both fields. An
     * EXP_NEWHOMEPAG_V2 item also sets newHomePageJson.
     */
    public static void applyAbTest(@Nullable AbTestVO abTestVO) {
        try {
            if (abTestVO != null && abTestVO.AbTest != null && abTestVO.AbTest.size() != 0) {
                AbTestVO.AbTestItem item = abTestVO.AbTest.get(0);
                if (item == null) {
                    abId = "";
                    abTestObject = "";
                } else {
                    // 首页改版灰度
                    abId = item.abid;
                    String json = new Gson().toJson(item);
                    if ("EXP_NEWHOMEPAG_V2".equals(item.name)) {
                        homeV2Rule = item.grayRule;
                        newHomePageJson = json;
                    }

                    abTestObject = json;
                }
            } else {
                abId = "";
                abTestObject = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            abId = "";
            abTestObject = "";
        }
        // Runs on every path and replaces any grayRule just taken from the response.
        homeV2Rule = "HOME_V2_RULE_4";
    }

    /**
     * Acts only on EXP_NEWHOMEPAG_V2 items, whose rule and JSON go to homeV2Rule and
     * newHomePageJson. Blank and other names are skipped, and if the name repeats, the last item
     * wins.
     */
    public static void applyPublishAbTest(AbTestVO abTestVO) {
        if (abTestVO == null || abTestVO.AbTestPublish == null) return;
        for (AbTestVO.AbTestItem item : abTestVO.AbTestPublish) {
            String key = item.name;
            if (StringUtils.isBlank(key)) continue;
            switch (key) {
                case "EXP_NEWHOMEPAG_V2": { // 首页改版灰度
                    String json = new Gson().toJson(item);
                    homeV2Rule = item.grayRule;
                    newHomePageJson = json;
                    break;
                }
            }
        }
    }

    /**
     * Sets one static field per known item name to that item's grayRule. Unknown and blank names
     * are ignored, and a repeated name lets the later item overwrite the earlier one. EXP_REGBUY
     * and EXP_SELF_PRODUCT_DETAIL also keep the whole item as JSON, which saveAbTest stores and
     * the get...Item methods read back.
     */
    public static void applySwitchAbTest(AbTestVO abTestVO) {
        if (abTestVO == null || abTestVO.AbTestSwitch == null) return;
        for (AbTestVO.AbTestItem item : abTestVO.AbTestSwitch) {
            String key = item.name;
            if (StringUtils.isBlank(key)) continue;
            switch (key) {
                case "EXP_SEARCHQA": {
                    searchQa = item.grayRule;
                    break;
                }
                case "EXP_AI_1": {
                    aiGroup = item.grayRule;
                    break;
                }
                case "EXP_GUIDEPAGE_1": {
                    guidePage = item.grayRule;
                    break;
                }
                case "EXP_REGBUY": {
                    regBuyRule = item.grayRule;
                    regBuyJson = new Gson().toJson(item);
                    break;
                }
                case "EXP_SELF_PRODUCT_DETAIL": {
                    selfProductDetailRule = item.grayRule;
                    selfProductDetailJson = new Gson().toJson(item);
                    break;
                }
                case "EXP_APP_PRODUCTBUYNOW": {
                    productBuyNow = item.grayRule;
                    break;
                }
                case "EXP_RN_PRODUCT": {
                    rnProduct = item.grayRule;
                    break;
                }
                case "EXP_LOGIN": {
                    login = item.grayRule;
                    break;
                }
                case "HOME_PAGE_SIGN_POINT_SWITCH": {
                    signPointSwitch = item.grayRule;
                    break;
                }
                case "EXP_PERMISSION": {
                    permission = item.grayRule;
                }
            }
        }
    }
}
