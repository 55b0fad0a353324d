package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * Switches arrive as strings, so compare with "1" rather than 1.
 */
public class ConfigVO {
    /**
     * 首页处方单开关
     * 修改为问诊入口开关，默认1 为显示
     */
    @Expose
    public String hegui_prescription_order_picshow_status;

    /**
     * 在线咨询入口开关,判断是否显示 "咨询专属医生"问诊入口tab
     * 1开 2关
     */
    @Expose
    public String doc_entrance_of_consumer_new;


    /**
     * 问诊/症状开关
     * 1开 2关(默认)
     */
    @Expose
    public String doc_entrance_of_symptom;


    /**
     * 商品分享 1040 是原图分享(新优化) 1044 是长图分享
     */
    @Expose public int product_detail_share_type;
}
