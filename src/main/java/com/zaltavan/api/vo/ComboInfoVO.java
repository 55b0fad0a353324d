package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One combo item or a detail row; moq defaults to 1 when the server omits it.
 */
public class ComboInfoVO {
    @Expose public String itemid;//组合编号
    @Expose public String productno;//商品编号
    @Expose public String productname;//商品名称
    @Expose public String materialtype;//二方物料编码
    @Expose public String mainimg1;//商品图片1
    @Expose public String mainimg2;//商品图片2
    @Expose public String mainimg3;//商品图片3
    @Expose public String mainimg4;//商品图片4
    @Expose public String mainimg5;//商品图片5
    @Expose public String mainimg6;//商品图片6
    @Expose public double originalprice;//原价
    @Expose public double recommendPrice;//推荐价
    /**
     * Stock is a string here, not an int, unlike other VOs.
     */
    @Expose public String stock;//库存
    @Expose public double tdc_single_price;//单品售价
    @Expose public double tc_price_old_price;//标准组合价
    @Expose public double tc_price_new_price;//优惠组合价
    /**
     * Zero means disabled; 1 discounted combo, 2 suggested pairing, 3 gift or trade-in.
     */
    @Expose public int tc_price_status;//展示标签，此状态为1时为优惠组合，为2时为推荐搭配，为3时为赠品\换购,(0为未启用状态)
    /**
     * Detail role: 0 main item, 1 sub-item, 2 gift, 3 trade-in.
     */
    @Expose public int tcd_detail_type;//子商品类型：0-主商品，1-子商品,2-赠品,3-换购
    @Expose public int tcd_detail_count;//子商品数量
    @Expose public double tcd_detail_price;//子商品优惠售价
    @Expose public int status;//组合状态，1展示，2可购买，3下架
    @Expose public String venderid;//商家编号
    @Expose public int tcd_detail_status;//子商品状态

    @Expose public String selltype;//销售类型
    @Expose public String unit;//单位
    @Expose public String comboComment;//组合商品优惠描述
    @Expose public int brandid;//品牌编号
    @Expose public String brandname;
    @Expose public int bigcatalogid;
    @Expose public String catalogid;//商品网运二级类目编号
    @Expose public String catalogname;//商品网运二级类目名称
    @Expose public String category;//医网0级类目编号
    @Expose public int drugLevel;//商品级别
    @Expose public String supplyStock;//大库存
    /**
     * Initialised to 1, but an explicit 0 from the server overwrites it.
     */
    @Expose public int moq = 1;//组合商品起购数量

    @Expose public String comboComRole;//组合购买控制商品级别 0 处方，1 OTC
    @Expose public String comboPrescriptionStatus;//处方单状态,1表示有处方单，2表示无处方单。
    @Expose public int prescription;//是否是处方药  1处方2非处方
    /**
     * Details reuse this structure, so nesting can repeat.
     */
    @Expose public List<ComboInfoDetailVO> details;//明细数据

    @Expose public int specialStatus;
    /**
     * Zero means down-sell, 1 up-sell.
     */
    @Expose public int comboBuyType;   //0 降商，1加商
    @Expose public int usergradecount; //溢出购不触发的阈值

    @Expose public int saletype;

    @Expose public int secondCatalogId;//二级分类ID
    @Expose public int limitcount;     //限购

}
