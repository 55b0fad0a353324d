/*
 * Plain Gson-read notice with title, body, link and picture, all strings that stay null when
 * absent.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class Notice {
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public String jumpUrl;
    @Expose
    public String picture;
}
