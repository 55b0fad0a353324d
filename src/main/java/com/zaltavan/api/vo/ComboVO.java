/*
 * Groups combo product lists by kind, with a slogan, slogan detail and type code. Each list holds
 * ComboInfoVO entries parsed by Gson.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 组合商品VO
 */
public class ComboVO {
    @Expose public List<ComboInfoVO> combo_info;
    @Expose public List<ComboInfoVO> lcz_comboinfo;
    @Expose public List<ComboInfoVO> lhyy_comboinfo;
    @Expose public List<ComboInfoVO> yyy_comboinfo;
    @Expose public String slogan_lcz;
    /**
     * Starts as an empty string, so if parsing leaves it untouched readers see "" rather than
     * null.
     */
    @Expose public String sloganDetail_lcz = "";
    @Expose public int type;
}
