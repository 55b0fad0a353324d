/*
 * Static constants and helpers that build the JSON strings handed to plugin launches and read a
 * plugin's returned data. The extra info is based on the app model from ConfigManager. The account
 * relation comes from MyApplication.MID, and the business data gets MyApplication.loginFlag and
 * refreshToken added. Each builder prints a JSONException and then returns either null or its
 * input.
 */
package com.jallelia.spileboard.demo;

import android.content.Context;
import android.text.TextUtils;

import com.valvabex.hybridframe_support.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    /**
     * CashierFragment puts this value into its disabled business code field.
     */
    public static final String MERCHANT_NO = "900000018024";
    public static final String MERCHANT_APP_ID = "YOUR_MERCHANT_APP_ID";
    public static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";

    public static final String PLUGIN_ID_BINDCARD = "B0000001";
    public static final String PLUGIN_ID_FINDPASSWORD = "B0000002";
    /**
     * The plugin id CashierFragment passes to Portals.startApp.
     */
    public static final String PLUGIN_ID_CHASHIER = "B0000003";
    public static final String PLUGIN_ID_LOGIN = "B0000004";
    public static final String PLUGIN_ID_CMA = "B0000100";
    public static final String PLUGIN_ID_PHONE = "B0000101";
    public static final String PLUGIN_ID_CREDITCARD = "B0000300";
    public static final String PLUGIN_ID_LICAI = "B0001000";
    public static final String PLUGIN_ID_FLOWER_CARD = "B0001100";
    public static final String PLUGIN_ID_QRCODE = "app_000036";
    /**
     * Not final, unlike the constants above, so it can be changed at runtime.
     */
    public static String PRODUCT_ID = "P0000001";

    /**
     * Starts from "{}" when info is null or empty. It adds PAF_STAGE by matching the app model
     * without regard to case: stg1 to stg5 give 1 to 5, uat gives 6, prd and prdt give 7, and
     * stable gives 8. Any other model adds no key. For example, "PLUGIN_UAT" with no info gives
     * {"PAF_STAGE":6}. If info is not valid JSON, the catch block runs and info is returned
     * unchanged.
     */
    public static String generateExtraInfo(String info) {

        try {
            JSONObject obj = new JSONObject(TextUtils.isEmpty(info) ? "{}" : info);
            ConfigManager config = new ConfigManager();
            String model = config.getAppModel();
            if ("plugin_stg1".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 1);
            } else if ("plugin_stg2".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 2);
            } else if ("plugin_stg3".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 3);
            } else if ("plugin_stg4".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 4);
            } else if ("plugin_stg5".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 5);
            } else if ("plugin_uat".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 6);
            } else if ("plugin_prd".equalsIgnoreCase(model) || "plugin_prdt".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 7);
            } else if ("plugin_stable".equalsIgnoreCase(model)) {
                obj.put("PAF_STAGE", 8);
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /*密钥*/
    public static final String key = "YOUR_PRIVATE_KEY";
    /*测试数据*/
    public static final String data = "{\"merchantNo\":\"900000002113\",\"mid\":\"MID-1\",\"timestamp\":\"20150831133900\",\"notifyOpenCMAAcctUrl\":\"http://www.google.com\",\"digest\":\"CbXbXknXFJKoM0PhLZ+RN9zM7tw=\"}";

    /**
     * Gives {"mid":...} when MyApplication.MID is not empty. Otherwise it gives null, which start
     * passes on as the account relation.
     */
    public static String generateAccRelation() {
        if (!TextUtils.isEmpty(MyApplication.MID)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mid", MyApplication.MID);
                return jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

	/**
	 * Adds canChangeUser and refreshToken to the caller's own object. A null argument gets a new
	 * object instead. Returns the serialised object, or null if a put fails.
	 */
	public static String generateBussinessData(JSONObject businessData) {
        if(businessData == null) {
            businessData = new JSONObject();
        }
		JSONObject data = businessData;
		try {
			data.put("canChangeUser", MyApplication.loginFlag);
			data.put("refreshToken", MyApplication.refreshToken);
			return data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 插件返回处理
	 * @param context
	 * @param data
	 */
	public static void handleCallback(Context context, String data) {
		if(TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(data);
			String rCode = obj.optString("rCode", "");
			if("-999".equalsIgnoreCase(rCode)) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
