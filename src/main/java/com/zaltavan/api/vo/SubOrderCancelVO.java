/*
 * Holds a result code and message that Gson fills from JSON.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class SubOrderCancelVO {
    @Expose
    public String code;// 结果代码
    @Expose
    public String msg;

}
