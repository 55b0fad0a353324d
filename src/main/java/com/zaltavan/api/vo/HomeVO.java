/*
 * Top-level home page payload mapped by Gson: two header icon lists, notices, template data,
 * button and float CMS blocks, and the brand area.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HomeVO {

    //首页头部icons
    @Expose
    public List<HeaderIconVo> icons;

    //首页头部icons2
    @Expose
    public List<HeaderIconVo> icons2;

    //公告
    @Expose
    public List<Notice> notices;

    /**
     * Each entry pairs a template with its content and items; see HomeTempData.
     */
    @Expose
    public List<HomeTempData> templatedata;

    @Expose
    public ButtonCMSVO buttonCMS;

    @Expose
    public FloatCMSVO floatCMS;

    //品牌专区
    @Expose
    public BrandActivityVO brandActivity;

}
