/*
 * Gson-mapped response holding an int status and a list of FloorsBeanVO entries.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewLayerVO {
    @Expose
    public int status;
    @Expose
    public List<FloorsBeanVO> floors;
}
