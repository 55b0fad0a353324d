/*
 * Gson-read holder for two lists of stock text lines; an absent key leaves null.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewProductInstockVo {


    @Expose
    public List<String> stock_info_supply;

    @Expose
    public List<String> stock_info;


}
