/*
 * Gson model of a red-envelope card: id, order, share text, remaining time and price, a status
 * code and a total price. The total is private and read through a getter that never returns null.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 *   id:卡片ID
 * 	 orderId:订单号
 * 	 shareText:分享文案
 * 	 remainingTime:剩余多少时间
 *   status:   1暂无卡片 2卡片还在有效期内 3红包卡片已过期 4卡片已领取
 */

public class EnvelopeRedVo {
    @Expose
    public String id;
    @Expose
    public String orderId;
    @Expose
    public String shareText;
    /**
     * Held as long so large time values do not overflow an int.
     */
    @Expose
    public long remainingTime;
    @Expose
    public int status;
    @Expose
    public String remainingPrice;
    @Expose
    private String allPrice="";

    /**
     * Maps a null allPrice to "", so callers can use the result without a null check.
     */
    public String getAllPrice() {
        return allPrice == null ? "" : allPrice;
    }


}
