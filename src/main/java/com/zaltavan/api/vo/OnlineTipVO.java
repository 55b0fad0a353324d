/*
 * Gson-read search tip with a code, a jump link, a picture link and display text, all plain
 * strings.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 搜索商品tip
 */

public class OnlineTipVO {

    @Expose
    public String showCode;
    @Expose
    public String jumpURL;
    @Expose
    public String picURL;
    @Expose
    public String showWord;
}
