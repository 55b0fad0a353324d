/*
 * Reply to claiming a coupon: an int status, where 0 pairs with a success message, and the msg
 * text.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class AddCouponVO {

    /**
     * status : 0
     * msg : 领取成功！
     */

    @Expose
    public int status;
    @Expose
    public String msg;
}
