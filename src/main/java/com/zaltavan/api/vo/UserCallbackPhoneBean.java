/*
 * Holds a code and message string that Gson fills from JSON.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class UserCallbackPhoneBean {

    /**
     * code : 1
     * message : 回拨成功
     */

    @Expose
    public String code;
    @Expose
    public String message;
}
