package com.zaltavan.api.vo;

import com.zenlavel.android.core.GlobalUser;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.UserSession;

/**
 * 用户model
 */
public class UserVO {
    
    /**
     * Copies a login response into the static UserSession fields. loginVo and its data must be
     * non-null or this throws; the nested blocks are skipped when absent, which leaves earlier
     * session values in place.
     */
    public static void setUserData(LoginBean loginVo) {
        
        LoginBean.DataBean data = loginVo.getData();
        // Fields are written to session slots under other names; go by the getter, not the slot
        // name.
        UserSession.isLoggedIn = data.isIsStaff();
        UserSession.isBaogang = data.isIsBaogang();
        UserSession.deviceToken = data.getBgCardNumber() == null ? "" : data.getBgCardNumber();
        UserSession.initialPage = data.getIsShowConsult();
        if (data.getEcUserInfo() != null) {
            LoginBean.DataBean.EcUserInfoBean infoBean = data.getEcUserInfo();
            // A null tan_status becomes 0, but any other non-numeric text throws
            // NumberFormatException and stops the remaining copies.
            UserSession.sortOrder =
                    Integer.parseInt(infoBean.getTan_status() == null ? "0" : infoBean.getTan_status());
            UserSession.userId = infoBean.getGltoken() == null ? "" : infoBean.getGltoken();
            UserSession.lastCity = infoBean.getYz_token() == null ? "" : infoBean.getYz_token();
            // Keeps the text before the first underscore, e.g. "ab_cd" gives "ab"; with no
            // underscore the whole value is kept.
            UserSession.lastDistrict = infoBean.getYz_token() == null ? "" : infoBean.getYz_token().split("_")[0];
            // Must run after userId is set above, because the global token is read from it.
            GlobalUser.sharedInstance().setToken(UserSession.userId);
            Logger.infoTagged("UserVO", "glToken set");
        }
        if (data.getUser() != null) {
            LoginBean.DataBean.UserBean userBean = data.getUser();
            // Only result 1 copies the user and customer fields; any other value leaves them
            // unchanged.
            if (userBean.getResult() == 1) {
                UserSession.refreshToken = userBean.getToken() == null ? "" : userBean.getToken();
                if (userBean.getCustomer() != null) {
                    LoginBean.DataBean.UserBean.CustomerBean customerBean = userBean.getCustomer();
                    UserSession.ecUserId = customerBean.getEcUserId();
                    UserSession.lastAddress = customerBean.getUserscore() == null ? "" : customerBean.getUserscore();
                    UserSession.lastPhone = customerBean.getPassword() == null ? "" : customerBean.getPassword();
                    UserSession.lastName = customerBean.getLoginMobile() == null ? "" : customerBean.getLoginMobile();

                    UserSession.currentCity = customerBean.getNickName() == null ? "" : customerBean.getNickName();
                    UserSession.cityCode = customerBean.getTelephone() == null ? "" : customerBean.getTelephone();

                    UserSession.defaultCity = customerBean.getUserId() == null ? "" : customerBean.getUserId();
                    UserSession.cachedCity = customerBean.getEmail() == null ? "" : customerBean.getEmail();
                    UserSession.defaultDistrict = customerBean.getCellphone() == null ? "" : customerBean.getCellphone();

                    // String.valueOf is used so primitive values never produce null here.
                    UserSession.locationDistrict = String.valueOf(customerBean.getStatus());
                    // Goes through a setter rather than a direct field write, unlike the lines
                    // around it.
                    UserSession.setFallbackCity(customerBean.getId() == null ? "" : customerBean.getId());
                    UserSession.targetCity = customerBean.getBirthDay() == null ? "" : customerBean.getBirthDay();

                    UserSession.province = customerBean.getLoginEmail() == null ? "" : customerBean.getLoginEmail();
                    UserSession.zoneLevel = String.valueOf(customerBean.getUserLevelId());
                    UserSession.regionCode = String.valueOf(customerBean.getGender());
                }
            }
        }
    }
}
