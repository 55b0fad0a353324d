package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 首页左上角小满架
 */
public class HeaderIconVo {
    /**
     * 0 normal jump, 1 in-house H5.
     */
    @Expose //0正常跳转，1跳转自建H5
    public int position;
    @Expose //根据postion跳转到不同地址。跳转名称
    public String name;
    /**
     * A jump type from 0 to 4, sent as a string.
     */
    @Expose //跳转类型/ 0 老接口、1 自建h5、2跳转原声页面、3跳转app 、4跳转小程序
    public String jumpid;
    @Expose//图标
    public String pic;
    @Expose//跳转地址
    public String jumpurl;
}
