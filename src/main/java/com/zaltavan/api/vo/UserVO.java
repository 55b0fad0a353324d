/*
 * Copies a parsed login result into static AppConfig fields and hands the session token to
 * GlobalUser, so the signed-in user is read later from those globals, not from this class. The one
 * method walks the response in three layers: the top-level flags, the ec user info block, and the
 * user block with its customer record. Strings taken from the response become "" when null, except
 * ecUserId, which is copied as it comes.
 */
package com.zaltavan.api.vo;

import com.zenlavel.android.core.GlobalUser;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;

/**
 * 用户model
 */
public class UserVO {
    
    /**
     * Copies a login response into the static AppConfig fields. loginVo and its data must be
     * non-null or this throws; the nested blocks are skipped when absent, which leaves earlier
     * session values in place.
     */
    public static void setUserData(LoginBean loginVo) {
        
        LoginBean.DataBean data = loginVo.getData();
        AppConfig.userIsStaff = data.isIsStaff();
        AppConfig.isBaogang = data.isIsBaogang();
        AppConfig.bgCardNumber = data.getBgCardNumber() == null ? "" : data.getBgCardNumber();
        AppConfig.isShowConsult = data.getIsShowConsult();
        if (data.getEcUserInfo() != null) {
            LoginBean.DataBean.EcUserInfoBean infoBean = data.getEcUserInfo();
            // A missing tan_status becomes "0" and so 0. A non-numeric value throws
            // NumberFormatException; the top-level flags above are already set by then, and every
            // later field keeps its old value.
            AppConfig.tanStatus =
                    Integer.parseInt(infoBean.getTan_status() == null ? "0" : infoBean.getTan_status());
            AppConfig.userGlToken = infoBean.getGltoken() == null ? "" : infoBean.getGltoken();
            AppConfig.yzToken = infoBean.getYz_token() == null ? "" : infoBean.getYz_token();
            // yzUserId is the part of yz_token before the first underscore, so "abc_def" gives
            // "abc". A token with no underscore is used whole.
            AppConfig.yzUserId = infoBean.getYz_token() == null ? "" : infoBean.getYz_token().split("_")[0];
            // Runs after userGlToken is assigned, so GlobalUser gets the normalized value, which
            // is "" when gltoken is absent.
            GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
            Logger.infoTagged("UserVO", "glToken set");
        }
        if (data.getUser() != null) {
            LoginBean.DataBean.UserBean userBean = data.getUser();
            // Only result 1 updates the refresh token and the customer fields; any other result
            // leaves them as they were.
            if (userBean.getResult() == 1) {
                AppConfig.refreshToken = userBean.getToken() == null ? "" : userBean.getToken();
                if (userBean.getCustomer() != null) {
                    LoginBean.DataBean.UserBean.CustomerBean customerBean = userBean.getCustomer();
                    AppConfig.ecUserId = customerBean.getEcUserId();
                    AppConfig.customerScore = customerBean.getUserscore() == null ? "" : customerBean.getUserscore();
                    AppConfig.lastPhone = customerBean.getPassword() == null ? "" : customerBean.getPassword();
                    AppConfig.customerLoginMobile = customerBean.getLoginMobile() == null ? "" : customerBean.getLoginMobile();

                    AppConfig.customerNickName = customerBean.getNickName() == null ? "" : customerBean.getNickName();
                    AppConfig.customerTelephone = customerBean.getTelephone() == null ? "" : customerBean.getTelephone();

                    AppConfig.customerUserId = customerBean.getUserId() == null ? "" : customerBean.getUserId();
                    AppConfig.customerEmail = customerBean.getEmail() == null ? "" : customerBean.getEmail();
                    AppConfig.customerCellphone = customerBean.getCellphone() == null ? "" : customerBean.getCellphone();

                    AppConfig.customerStatus = String.valueOf(customerBean.getStatus());
                    // Stored through setAccountId rather than by a direct field write, with the
                    // same null-to-"" rule as its neighbours.
                    AppConfig.setAccountId(customerBean.getId() == null ? "" : customerBean.getId());
                    AppConfig.customerBirthday = customerBean.getBirthDay() == null ? "" : customerBean.getBirthDay();

                    AppConfig.customerLoginEmail = customerBean.getLoginEmail() == null ? "" : customerBean.getLoginEmail();
                    AppConfig.customerLevelId = String.valueOf(customerBean.getUserLevelId());
                    AppConfig.customerGender = String.valueOf(customerBean.getGender());
                }
            }
        }
    }
}
