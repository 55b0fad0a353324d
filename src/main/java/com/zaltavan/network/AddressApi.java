/*
 * Declares the Retrofit endpoints for delivery addresses and identity cards: listing addresses,
 * paging through changed addresses, editing and deleting addresses, uploading pictures, and
 * saving, listing or deleting identity card records. The deletes, the changed-address paging, the
 * identity card list and the edit return an ApiCall. The address list, the picture uploads and the
 * identity card saves return an RxJava Observable, so callers subscribe instead of passing a
 * listener. Form endpoints send their arguments as URL-encoded fields, and upload endpoints send
 * multipart bodies.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.AddressVO;
import com.zaltavan.api.vo.H5UploadPicVo;
import com.zaltavan.api.vo.SavaAddVo;
import com.zaltavan.bean.IdentityCardVO;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 收货地址相关
 */
public interface AddressApi {

    /**
     * The caller's version argument is sent as the form field flag, and the body comes back as a
     * String. Under standard URL resolution, the leading slash resolves this path from the host
     * root rather than under any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/address/addressList")
    Observable<String> listAddresses(@Field("flag") int version);

    /**
     * idInfo is posted in the identitycard field and recordId in the id field.
     */
    @FormUrlEncoded
    @POST("customer/deleteIdCard")
    ApiCall<Object> deleteIdentityCard(@Field("identitycard") String idInfo, @Field("id") String recordId);

    /**
     * 获取变更的收获地址
     */
    @FormUrlEncoded
    @POST("/tms/address/getUpdatedAddress")
    ApiCall<AddressVO> getUpdatedAddresses(@Field("levels") String level,
                                           @Field("pageNum") int pageNum,
                                           @Field("pageSize") int pageSize,
                                           @Field("version") long version);


    /**
     * 获取身份证信息
     */
    @FormUrlEncoded
    @POST("customer/IdCardList")
    ApiCall<List<IdentityCardVO>> listIdentityCards(@Field("trader") String trader);

    /**
     * 删除收货地址
     */
    @FormUrlEncoded
    @POST("address/deleteAddress")
    ApiCall<String> deleteAddress(@Field("addressId") String addressId,
                                  @Field("locataddressid") String locataaddressid);


    @Multipart
    @POST
    Observable<H5UploadPicVo> uploadPic(@Url String url,
                                 @Part MultipartBody.Part file);

    /**
     * Like uploadPic, but adds closesignature (taken from the timestamp argument), tag and
     * filename as query parameters, while the file travels as the multipart part.
     */
    @Multipart
    @POST
    public Observable<H5UploadPicVo> uploadSignedPic(@Url String url,
                                              @Query("closesignature") String timestamp,
                                              @Query("tag") String tag,
                                              @Query("filename") String fileName,
                                              @Part MultipartBody.Part file);
    /**
     * Each map entry becomes one form field, so the caller chooses every field name and value.
     */
    @FormUrlEncoded
    @POST("address/editAddress")
    ApiCall<String> editAddress(@FieldMap Map<String, String> maps);

    /**
     * 带图片的
     */
    @Multipart
    @POST("customer/saveIdentityCardInfo")
    Observable<SavaAddVo> saveIdentityCardWithImages(
            @Query("closesignature") String closesignature,
            @Query("identityName") String identityName,
            @Query("identityCard") String identityCard,
            @PartMap Map<String, RequestBody> partMap
    );

    /**
     * 不带图片
     */
    @POST("customer/saveIdentityCardInfo")
    Observable<SavaAddVo> saveIdentityCard(
            @Query("closesignature") String closesignature,
            @Query("identityName") String identityName,
            @Query("identityCard") String identityCard
    );


}
