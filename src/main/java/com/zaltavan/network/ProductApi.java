/*
 * Declares the product-side form-encoded POST endpoints as Retrofit methods returning ApiCall. Two
 * of them send a single named field and the rest send a caller-built map. The feed endpoint
 * returns its body as a raw String, which the receiver has to parse.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.api.vo.DepartmentChooseVo;
import com.zaltavan.api.vo.HealthSaidRecommendVO;
import com.zaltavan.api.vo.RedPackageVO;
import com.zaltavan.api.vo.RegionCategoryVo;
import com.zaltavan.bean.PersonalProductVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProductApi {

    @FormUrlEncoded
    @POST("promotion/drugFission/queryAllYyyFissionInfoMoney")
    ApiCall<RedPackageVO> queryRedPackage(
            @Field(value = "userId") String userId
    );

    /**
     * The result type is a List, so the response body is expected to be an array rather than an
     * object.
     */
    @FormUrlEncoded
    @POST("mobile/qrqm/getProduct")
    ApiCall<List<PersonalProductVO>> queryPersonalProducts(
            @FieldMap Map<String, String> params
    );

    /**
     * Retrofit resolves a path that starts with a slash, as here and for the health-tip endpoint,
     * from the host root. A path without the slash is appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("/mobile/quickfindmed/getSymptoms")
    ApiCall<RegionCategoryVo> querySymptomRegions(@FieldMap Map<String, String> params);


    //首页推荐商品，按页
    @FormUrlEncoded
    @POST("mobile/homepage/getHomeRecByBI")
    ApiCall<String> queryFeedPage(@FieldMap Map<String, String> params);

    //获取该症状下的分类列表
    @FormUrlEncoded
    @POST("mobile/category/getSecondCategoryBySymptom")
    ApiCall<CategoryFistVo> queryCategoryFirst(@FieldMap Map<String, String> params);


    //获取健康小贴士的信息
    @FormUrlEncoded
    @POST("/yaoCms/healthyStatement/queryCmsInfo")
    ApiCall<HealthSaidRecommendVO> queryHealthSaid(
            @Field(value = "productId")  String productId
    );


    //获取接诊问题列表
    @FormUrlEncoded
    @POST("mobile/pharmacist/getPharmacistAnswer")
    ApiCall<DepartmentChooseVo> queryDepartmentChoose(@FieldMap Map<String, String> params);

}
