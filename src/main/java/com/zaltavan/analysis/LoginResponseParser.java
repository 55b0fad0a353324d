/*
 * Applies a login response to shared static state in AppConfig and GlobalUser rather than to a
 * result object of its own. parseResponse stores the description as the message and passes the
 * data object to parseUser. parseUser writes account flags and the ecUserInfo tokens whenever data
 * is present, and writes the access tokens and customer profile only when the nested user result
 * is 1.
 */
package com.zaltavan.analysis;

import com.zenlavel.android.core.GlobalUser;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;

import org.json.JSONObject;

/**
 * Login解析器，接收数据
 */
public class LoginResponseParser extends BaseParser {

    public LoginResponseParser() {
        super();
        // success starts true and nothing in this class clears it, so the user-result check in
        // parseUser depends on the result value alone.
        result.success = true;
    }

    @Override
    public void parseResponse(JSONObject response) {
        JSONObject jobLogin = response.optJSONObject("data");
        result.message = response.optString("description");
        parseUser(jobLogin);
    }

    public void parseUser(JSONObject jobData) {
        if (jobData != null) {
            result.code = jobData.optInt("result", 0);
            // These flags are written for any response that has a data object, whatever its result
            // codes say; missing keys fall back to the defaults given.
            AppConfig.userIsStaff = jobData.optBoolean("isStaff", false);
            AppConfig.isBaogang = jobData.optBoolean("isBaogang", false);
            AppConfig.bgCardNumber = jobData.optString("bgCardNumber");
            AppConfig.isDangerAct = jobData.optInt("isDangerAct", 0);
            AppConfig.isShowConsult = jobData.optInt("isShowConsult", 1);//是否显示我要咨询:0.不显示，1.显示
            AppConfig.picVerifyFlag = jobData.optInt("picVerifyFlag", 1);
            JSONObject jobUser = jobData.optJSONObject("user");
            JSONObject ecUserInfo = jobData.optJSONObject("ecUserInfo");
            if (ecUserInfo != null) {
                // Integer.valueOf throws NumberFormatException if tan_status is present but not an
                // integer string, which stops the rest of parseUser.
                AppConfig.tanStatus = Integer.valueOf(ecUserInfo.optString("tan_status", "0"));
                AppConfig.userGlToken = ecUserInfo.optString("gltoken");
                AppConfig.yzToken = ecUserInfo.optString("yz_token", "");
                // split always yields at least one element, so tokenParts[0] exists even for an empty
                // token.
                String[] tokenParts = AppConfig.yzToken.split("_");
                // yzUserId is the part of yz_token before the first underscore, e.g. "u42_x9"
                // gives "u42"; a token without underscores is used whole.
                AppConfig.yzUserId = tokenParts[0];
                GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
            }
            if (jobUser != null) {
                int jobResult = jobUser.optInt("result");
                if (result.success && jobResult == 1) {
                    // On this branch, both requestCount and result.data receive the value 1.
                    AppConfig.requestCount = jobResult;
                    result.data = jobResult;
                    AppConfig.accessToken = jobUser.optString("security");
                    AppConfig.refreshToken = jobUser.optString("token");
                    JSONObject customer = jobUser.optJSONObject("customer");
                    // Missing customer keys are written as empty strings (0 for ecUserId),
                    // overwriting any values from an earlier login.
                    if (customer != null) {
                        AppConfig.ecUserId = customer.optInt("ecUserId");
                        AppConfig.customerScore = customer.optString("userscore");
                        AppConfig.lastPhone = customer.optString("password");
                        AppConfig.customerLoginMobile = customer.optString("loginMobile");
                        AppConfig.customerNickName = customer.optString("nickName", "");
                        AppConfig.customerTelephone = customer.optString("telephone");
                        AppConfig.customerUserId = customer.optString("userId");
                        AppConfig.customerEmail = customer.optString("email");
                        AppConfig.customerCellphone = customer.optString("cellphone");
                        AppConfig.customerStatus = customer.optString("status");

                        AppConfig.setAccountId(customer.optString("id"));
                        AppConfig.customerBirthday = customer.optString("birthDay");
                        AppConfig.customerLoginEmail = customer.optString("loginEmail");
                        AppConfig.customerLevelId = customer.optString("userLevelId");
                        AppConfig.customerGender = customer.optString("gender");
                    }
                }
            }
        }
    }
}
