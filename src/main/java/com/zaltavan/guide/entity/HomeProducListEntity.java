/*
 * Home list item mixing product fields and content fields; a multi-type adapter reads getItemType
 * to pick the layout.
 */
package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeProducListEntity implements MultiItemEntity{

    public Object description;
    public String img;
    public int itemId;
    public String productName;
    public double productOriginalPrice;
    public double productSellingPrice;
    public int sellType;
    public String title;
    public String updateTime;

    public String author;
    public int contentType;
    public String gift;
    public String productImgUrl;
    public String type;
    public String url;

    public String algorithmId;

    @Override
    public int getItemType() {
        // an unset content type falls back to type 1
        if(contentType == 0){
            // The fallback is written back into contentType, so after the first call the field
            // itself reads 1 instead of 0.
            contentType = 1;
        }
        return contentType ;
    }


    public int prescription;
    public String productNo; //产品编号
    public int stock;

  }
