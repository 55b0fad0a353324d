/*
 * Gson model of one coupon as shown in a list. It holds codes, name and amount, validity dates,
 * store data, usage limits, e-commerce URLs, daily claim counts and void details. Status, expiry
 * and type are ints that default to 0 when absent from the JSON.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class CouponForAdapterVO {

    @Expose public String activecode;
    @Expose public String code;
    @Expose public String batchcode;
    @Expose public String name;
    /**
     * Face value as a double, so sums can carry binary rounding; format before showing.
     */
    @Expose public double price;
    @Expose public String sendtype;
    @Expose public String begindate;
    @Expose public String enddate;
    @Expose public String senddate;
    @Expose public String storeName;
    @Expose public String storeAddressH5;
    @Expose public int status;
    @Expose public int type;
    /**
     * The numeric threshold; ordLimitprice below holds a text form of a limit.
     */
    @Expose public double limitprice; // uselimit
    @Expose public String jumptype;
    /**
     * Boxed, unlike the other flags: when absent it stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    @Expose public Integer islimituse;
    /**
     * def 1：仅usefor字段更新（根据usefor判断可用流程）
     * 2：使用usefor和productusefor，限制仅商品 限制仅商品使用时，如果用券提交，才有暴露优惠券号的风险,如果下单，不存在风险了；提交时券号为空，会返回*
     * 3：使用usefor和categoryusefor，限制仅品类 限制仅商品使用时，如果用券提交，才有暴露优惠券号的风险,如果下单，不存在风险了；提交时券号为空，会返回*
     */
    @Expose public String islimituseinfo;
    /**
     * Text, not number, so it must be parsed before comparing with limitprice.
     */
    @Expose public String ordLimitprice;
    @Expose public int onlymobile;

    @Expose public int isexpire;//1过期(在有效期时间内)，0未过期(在有效期时间之外)，2用户被禁止使用
    @Expose public String sellType;//1医网，2冠龙，3多业态
    @Expose public String addShoppingProduct;//用于处理优惠券相关信息
    @Expose public String couponPcUrl;//电商可以比较优惠券大小用的url
    @Expose public String couponH5Url;//电商的列表跳转h5的url
    @Expose public int couponType;//0:电商 1:多业态
    //perdayAmount 每日可领张数 [每日可领X张]
    @Expose public String perdayAmount;
    //dayInfo 当日可领取的券张数 [今日还可领取X张]
    @Expose public int dayInfo;
    //不能与满赠券一起使用;不能与99元起送商品一起使用
    @Expose public int isCompatibleFreeship;

    //U码增加作废原因
    @Expose public String invalidRemark;
    //U码增加作废类型，-1: 非作废, 0: 仅清理, 1: 作废
    @Expose public int invalidType;
}
