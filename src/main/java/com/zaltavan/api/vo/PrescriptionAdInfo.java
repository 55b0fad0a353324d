/*
 * Gson-read entry data: a title, body, icon and link, plus three more links and an icon for
 * related pages, all strings that stay null when absent.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class PrescriptionAdInfo {
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public String icon;
    @Expose
    public String url;
    /**
     * 问诊记录列表地址
     */
    @Expose
    public String inquiryRecordsUrl;
    /**
     * 问诊中心入口ICON
     */
    @Expose
    public String inquiryIcon;
    /**
     * 识方找药地址
     */
    @Expose
    public String recipeUrl;
}
