/*
 * Serializable, Gson-mapped settings for the health gift layer: a layer flag, tip text, trigger
 * type, and the layer and button picture strings.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HealthGiftBasicVO implements Serializable {

    /**
     * Starts at -1, so a response without this key can be told apart from an explicit 0.
     */
    @Expose
    public int isLayer = -1;

    @Expose
    public String health_gift_tip;

    @Expose
    public String triggerType;

    @Expose
    public String layerPic; //弹层图

    @Expose
    public String btnPic;  //按钮图

}
