/*
 * Gson-mapped home template header (id, type, title, position, name) alongside int constants, one
 * per kind of home block.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class HomeTemplate {
    /**
     * A standalone constant, kept outside the 1 to 7 range used by the TYPE_ constants below.
     */
    public static final int ONE = 999;

    @Expose
    public int templateId;

    @Expose
    public int templateType;

    @Expose
    public String title;

    @Expose
    public int position;

    @Expose
    public String templateName;

    //健康资讯
    public static final int TYPE_HEALTHCARE = 1;
    //多主图
    public static final int TYPE_MULTI_FRAME_BANNER = 2;
    //常见症状
    public static final int TYPE_COMMON_SYMPTOM = 3;
    //健康偏好
    public static final int TYPE_HEALTH_PREFERENCE = 4;
    //正品联盟
    public static final int TYPE_GENUINE_UNION = 5;
    //医学小课堂
    public static final int TYPE_HEALTH_LECTURE = 6;
    //单主图
    public static final int TYPE_SINGLE_FRAME_BANNER = 7;
}
