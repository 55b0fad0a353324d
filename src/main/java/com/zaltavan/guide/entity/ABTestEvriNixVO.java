/*
 * Four public string fields, all marked @Expose so Gson includes them when configured to require
 * the annotation.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;

/**
 * 问诊开关以及跳转链接
 */
public class ABTestEvriNixVO {

    @Expose
    public String recipeNum;
    @Expose
    public String recipeUrl;
    @Expose
    public String inqueryNum;
    @Expose
    public String inqueryUrl;
}
