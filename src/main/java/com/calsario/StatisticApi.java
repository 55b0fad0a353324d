package com.calsario;

import com.calsario.bean.StatisticBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 定义接口
 */
public interface StatisticApi {
    /**
     * 以表单方式提交统计参数
     */
    @FormUrlEncoded
    @POST("/")
    io.reactivex.rxjava3.core.Observable<StatisticBean> postStatistics(@FieldMap Map<String, String> params);
}
