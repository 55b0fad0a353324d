/*
 * Gson-mapped holder for an int id and three numbered image strings and URL strings, all public
 * fields without accessors.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class MobileHomepagePop {
    @Expose
    public int id;
    @Expose
    public String img1;
    @Expose
    public String img2;
    @Expose
    public String img3;
    @Expose
    public String url1;
    @Expose
    public String url2;
    @Expose
    public String url3;
}
