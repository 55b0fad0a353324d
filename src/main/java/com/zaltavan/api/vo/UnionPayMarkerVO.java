/*
 * Holds per-platform show flags, a title and a remark parsed by Gson.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class UnionPayMarkerVO {
    @Expose
    public boolean androidShow;

    @Expose
    public boolean iosShow;

    @Expose
    public String chinaTitle;
    @Expose
    public String chinaRemark;

    public int canUnionPay;

}
