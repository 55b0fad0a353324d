/*
 * Declares the product-detail, coupon, favorites, symptom and delivery endpoints as Retrofit
 * form-encoded POSTs whose bodies are built from the caller's map through @FieldMap. Every method
 * returns an ApiCall that is consumed with a listener, except getDeliverRegion, which returns an
 * RxJava Observable that ProductService moves onto the IO and main threads. Several endpoints
 * return raw String bodies and leave parsing to the caller. Retrofit rejects a null key or value
 * in a field map with an IllegalArgumentException.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.analysis.FreightTimeParser;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.api.vo.GetCanToUseVO;
import com.zaltavan.api.vo.LayerModelVO;
import com.zaltavan.api.vo.NewProductCommentVo;
import com.zaltavan.api.vo.NewProductDetailActVo;
import com.zaltavan.api.vo.NewProductDetailDiscussVo;
import com.zaltavan.api.vo.NewProductDetailOriginalVo;
import com.zaltavan.api.vo.NewProductInstockVo;
import com.zaltavan.api.vo.NewProductRecommendVo;
import com.zaltavan.api.vo.NewProductSeriesPicVo;
import com.zaltavan.api.vo.ProductArriveTimeVO;
import com.zaltavan.api.vo.ProductDescVO;
import com.zaltavan.api.vo.ProductTagBanner;
import com.zaltavan.api.vo.ReceiveQuanVO;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 商品服务接口
 */
public interface ProductApi2 {
    /**
     * Each endpoint declares either Map<String, String> or Map<String, Object>. Retrofit converts
     * Object values to strings before encoding them, so callers must build the map type that each
     * method declares.
     */
    @FormUrlEncoded
    @POST("product/v1/describe/getdescribe")
    ApiCall<ProductDescVO> getProductDescribe(@FieldMap Map<String, String> params);

    /**
     * 服药人购买药品登记
     */
    @FormUrlEncoded
    @POST("drug/singleRegister")
    ApiCall<Object> registerDrug(@FieldMap Map<String, String> params);

    /**
     * This endpoint and getCanToReceive both return an ArrayList of GetCanToUseVO.
     */
    @FormUrlEncoded
    @POST("coupon/getCanToUse")
    ApiCall<ArrayList<GetCanToUseVO>> getCanToUse(@FieldMap Map<String, String> params);

    /**
     * 详情【加载自身商品基本信息】
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/getProductBaseInfo")
    ApiCall<NewProductDetailOriginalVo> getProductBaseInfo(@FieldMap Map<String, Object> params);

    /**
     * 详情【加载自身商品基本信息】
     * 带活动信息
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/getProductBaseInfoNewTcProm")
    ApiCall<NewProductDetailActVo> getProductBaseInfoWithPromotion(@FieldMap Map<String, Object> params);

    /**
     * 商品详情【加载附属信息-有货数量】
     */
    @FormUrlEncoded
    @POST("mobile/product/getInStock")
    ApiCall<NewProductInstockVo> getProductInStock(@FieldMap Map<String, Object> params);

    /**
     * 系列相关图片
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/getProductBaseInfoPicture")
    ApiCall<NewProductSeriesPicVo> getProductSeriesPic(@FieldMap Map<String, Object> params);

    /**
     * 猜你喜欢
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/productDetailsRecommendNew")
    ApiCall<NewProductRecommendVo> getProductRecommend(@FieldMap Map<String, Object> params);

    /**
     * 详情【加载分层模型】
     */
    @FormUrlEncoded
    @POST("mobile/homepage/getNewlayermodel")
    ApiCall<LayerModelVO> getLayerModel(@FieldMap Map<String, String> params);

    /**
     * 根据地址详情,获取配送地址跟配送时间
     */
    @FormUrlEncoded
    @POST("tms/address/getDeliverRegionByAddress")
    Observable<FreightTimeParser.FreightTimeVO> getDeliverRegion(@FieldMap Map<String, String> params);

    /**
     * 详情【加载异步系列块】
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/getProductSeries")
    ApiCall<String> getProductSeries(@FieldMap Map<String, Object> params);

    /*症状分类推荐商品*/
    @FormUrlEncoded
    @POST("mobile/symptoms/querySymptomsRecommendProduct")
    ApiCall<String> querySymptomsRecommendProduct(@FieldMap Map<String, Object> params);

    /**
     * The response is parsed as a List of ProductArriveTimeVO with no wrapper object, and
     * ProductService passes its listener straight through.
     */
    @FormUrlEncoded
    @POST("mobile/product/arriveTime")
    ApiCall<List<ProductArriveTimeVO>> getArriveTime(@FieldMap Map<String, String> params);

    /**
     * 详情【加载评论】
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/getProductReview")
    ApiCall<NewProductCommentVo> getProductComments(@FieldMap Map<String, Object> params);

    /**
     * Has the same result type as getCanToUse but a different path, so both coupon lists arrive as
     * the same element type.
     */
    @FormUrlEncoded
    @POST("coupon/getCanToReceive")
    ApiCall<ArrayList<GetCanToUseVO>> getCanToReceive(@FieldMap Map<String, String> params);

    /**
     * Posts to the same path as getLayerModel, but declares ProductTagBanner as the result and
     * accepts Object values, so one endpoint is deserialized into whichever type the calling
     * method names.
     */
    @FormUrlEncoded
    @POST("mobile/homepage/getNewlayermodel")
    ApiCall<ProductTagBanner> getProductTagBanner(@FieldMap Map<String, Object> params);

    /**
     * addFavorite and removeFavorite both take an Object map and return the body as a plain
     * String.
     */
    @FormUrlEncoded
    @POST("customer/addFavoriteItem")
    ApiCall<String> addFavorite(@FieldMap Map<String, Object> params);

    /**
     * Posts a String-only map and parses the body into ReceiveQuanVO.
     */
    @FormUrlEncoded
    @POST("coupon/distributeCouponFromRedis")
    ApiCall<ReceiveQuanVO> receiveCoupon(@FieldMap Map<String, String> params);

    /**
     * The keyword response is returned unparsed as a String.
     */
    @FormUrlEncoded
    @POST("product/v1/product/getJumpKeywords")
    ApiCall<String> getJumpKeywords(@FieldMap Map<String, String> params);

    /**
     * querySymptoms and querySymptomsRecommendProduct both return raw strings, so the caller
     * interprets any JSON structure.
     */
    @FormUrlEncoded
    @POST("mobile/symptoms/querySymptoms")
    ApiCall<String> querySymptoms(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("customer/deleteFavoriteItem")
    ApiCall<String> removeFavorite(@FieldMap Map<String, Object> params);

    /**
     * 查询推荐商品
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/productDetailsRecommend")
    ApiCall<List<BasicGoodsInfo>> getRecommendGoods(@FieldMap Map<String, Object> params);

    /**
     * 详情【加载自身商品基本信息】
     * CMTS
     */
    @FormUrlEncoded
    @POST("mobile/productDetail/getProductBaseInfoNewCMTS")
    ApiCall<NewProductDetailDiscussVo> getProductDiscuss(@FieldMap Map<String, Object> params);
}
