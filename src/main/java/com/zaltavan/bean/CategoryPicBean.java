/*
 * Carries one category banner entry (its title, link, content, position and ids) as Gson fills the
 * @Expose fields, with no logic of its own.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class CategoryPicBean {
    @Expose
    public int id;
    @Expose
    public int position;
    @Expose
    public String bannerTitle;
    @Expose
    public String bannerUrl;
    @Expose
    public int categoryId;
    @Expose
    public int orderId;
    @Expose
    public String content;
}
