/*
 * Gson-mapped product record with public fields only; prices are doubles, and the int fields
 * itemId and stock read 0 when their keys are absent.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class MyHistoryVO {
    @Expose
    public int itemId;
    @Expose
    public String productName;
    @Expose
    public String productImgUrl;
    @Expose
    public String description;
    @Expose
    public String algorithmId;//实时推荐接口
    @Expose
    public double productSellingPrice;
    @Expose
    public double productOriginalPrice;
    @Expose
    public int stock;

}
