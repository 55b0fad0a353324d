/*
 * Holds one int result flag that Gson reads from JSON.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class UserGetNoticeVO {
    /**
     * 0: 未开启  1: 开启
     */
    @Expose
    public int result;
}
