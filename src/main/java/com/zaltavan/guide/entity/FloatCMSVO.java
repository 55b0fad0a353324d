/*
 * A title, an image URL, a target URL and an int trigger type, all Gson-exposed.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;

public class FloatCMSVO {

    @Expose
    public String title;
    @Expose
    public String imgUrl;
    @Expose
    public String cmsUrl;
    @Expose
    public int triggerType;
}
