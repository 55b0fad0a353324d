/*
 * Holds one product review as Gson reads it: the reviewer, star grade, post date and text, the
 * merchant and pharmacist replies with their date, and a VIP flag. equals is not overridden.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class ProductCommentVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public String username;
    @Expose
    public String reviewId;
    //星级
    @Expose
    public int productGrade;
    @Expose
    public String postdate;
    @Expose
    public String content;
    //商家回复
    @Expose
    public String venderReplay;
    @Expose
    public String redate;
    //药师回复
    @Expose
    public String yaoReplay;
    @Expose
    public boolean isVip;
}
