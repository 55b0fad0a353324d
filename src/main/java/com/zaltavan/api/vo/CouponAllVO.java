/*
 * One page of coupons: Rows holds the entries and Total the overall count, which may exceed Rows'
 * size.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CouponAllVO {
    @Expose public ArrayList<CouponForAdapterVO> Rows;
    @Expose public int Total;
}
