/*
 * Serializable Gson model of a CMS-configured button. showType picks the layout, triggerType the
 * trigger, and the rest hold an icon URL, a jump URL, a title and four image URLs for selected and
 * unselected states.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ButtonCMSVO implements Serializable {
    //1:水平按钮，不需要输入设置标题。图标按钮，关闭按钮的图标url，对应字段是imgurl
    //2:向右垂直排列按钮。三种状态：白色的、深色的、透明的。json数据中对应的字段是：permanentPic、selectedPicture、unselectedPermanentPic、unselectedPicture。微信支付宝登录按钮，或者领取代金券按钮
    @Expose
    public int showType;

    /**
     * Stored as int here, while the other CMS models may carry trigger types differently.
     */
    @Expose
    public int triggerType;

    @Expose
    public String imgUrl;

    @Expose
    public String cmsUrl;

    @Expose
    public String title;

    @Expose
    public String permanentPic;

    @Expose
    public String selectedPicture;

    @Expose
    public String unselectedPermanentPic;

    @Expose
    public String unselectedPicture;
    
}
