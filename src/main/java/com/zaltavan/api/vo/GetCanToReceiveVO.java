package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Deprecated, so prefer GetCanToUseVO, which also exposes batchId.
 */
@Deprecated
public class GetCanToReceiveVO implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose public String token;
    @Expose public int alreadyReceive;//用户已经领取数量
    /**
     * 1 can claim, 0 cannot, once the claimed count reaches the limit.
     */
    @Expose public int isCanRceive;//用户已经领取数量>=可以领取的总数量，1:可以领，0：不可以领
    @Expose public String storeName;
    @Expose public String couponType;//1: 商品优惠券，2-：满赠券
    @Expose public int isShow;//1：在领券中心显示，0在优惠券页面展示
    @Expose public String showBegin;//开始展示时间
    @Expose public String showEnd;//展示结束时间
    @Expose public int canRceive;//可领取数量
    @Expose public String batchCode;//批次
    public int batchId;//批次id
    @Expose public double denomination;//面额
    @Expose public double limitprice;//限额
    @Expose public String enddate;//结束日期
    @Expose public String begindate;//开始日期
    @Expose public int effectivetype;//有效性类型
    @Expose public int effectiveDays;//有效期天数
    @Expose public String uselimitsay;//车马费描述字段
    //暂时取不到"sendcoupontype", 故保留"type"作替补兼容
    //    0：通用型
    //    1：限品购优惠券
    //    2：企业满赠
    //    3：企业无门槛赠
    //    4：处方单新人券
    //    5：总部有门槛赠
    //    6：总部无门槛赠
    //    7：第三方补偿券
    //    8：百大健康赠券
    //    9：处方单返现券
    //    10：无门槛现金
    //    11：送现金券
    //    12：电商现金券
    //    13：三方券
    //    14：C顾选择券
    //    15：企业补偿券
    @Expose public int type;

}
