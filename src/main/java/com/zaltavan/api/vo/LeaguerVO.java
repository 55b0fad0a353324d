/*
 * Gson-mapped membership info: account balance plus expiry and membership flags kept as strings.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class LeaguerVO {

    /**
     * is_expire  是否过期
     * is_vip  是否已开通会员
     */

    @Expose
    public Double accountMoney;

    @Expose
    public String is_expire;

    @Expose
    public String is_vip;
}
