/*
 * Holds a drug registration search result: a message, a return code and a list of product records.
 * @Keep on both classes keeps them and their fields under their own names through code shrinking,
 * so Gson still matches the JSON keys. Both are Serializable, and Gson fills the List with an
 * ArrayList, so the whole graph can go through Java serialization.
 */
package com.zaltavan.api.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

@Keep
public class SearchRegisterEntity implements Serializable {
    @Expose
    public String msg;
    @Expose
    public String rtn_code; //status码
    @Expose
    public List<SearchRegisterProduct> xyDrugDtos;

    /**
     * 产品信息
     */
    @Keep
    public static class SearchRegisterProduct implements Serializable {

        @Expose
        public String xyDrugBarcodeId; //跳转 Id
        @Expose
        public String barcode;  //产品id
        @Expose
        public String productNameCn; //产品名称
        @Expose
        public String productNameEn; //英文名称
        @Expose
        public String tradeNameCn;   //中文商品名
        @Expose
        public String tradeNameEn;   //英文商品名
        @Expose
        public String spec;          //产品规格
        @Expose
        public String approval;     //批准文号
        @Expose
        public String madeIn4s;     //产品详细规格
        @Expose
        public String dosageFormName4s; //剂型其他注册注册名
        @Expose
        public String manufacturerCn;    //中文生产厂商
        @Expose
        public String manufacturerEn;    //英文生产厂商
        @Expose
        public String applicationOption;  //分类编码
        @Expose
        public String urlPicture4b;       //产品图片
        @Expose
        public boolean isSelected;
    }
}
