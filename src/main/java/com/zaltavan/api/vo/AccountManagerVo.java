/*
 * Login result with an int status, a session token and a nested user holding the login email and
 * mobile.
 */
package com.zaltavan.api.vo;

public class AccountManagerVo {

    public int result;
    public String token;
    public UserBean user;

    public static class UserBean {

        public String loginEmail;
        public String loginMobile;
    }
}
