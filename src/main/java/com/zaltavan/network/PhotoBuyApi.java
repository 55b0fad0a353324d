/*
 * Declares the photo-buy endpoints in two styles. RxJava Observables cover uploading an image file
 * or image URL, downloading, and querying or deleting history by user id. ApiCall methods post to
 * or get any URL with a parameter map. Both upload endpoints return ProductBean.DataBean. The
 * download is marked Streaming, so Retrofit does not read the whole body into memory.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.scan.PhotoBuyHistory;
import com.zaltavan.scan.ProductBean;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 拍照购
 */
public interface PhotoBuyApi {

    @FormUrlEncoded
    @POST
    ApiCall<Object> postUrl(@Url String url, @FieldMap Map<String, Object> params);

    //提交图片链接
    @POST("/mobile/paizhaogou/paiZhaoGouUpload")
    @FormUrlEncoded
    Observable<ProductBean.DataBean> submitImageUrl(@Field("imageUrl") String imageUrl,
                                             @Field("imageHistoryId") String historyId);

    //上传图片文件
    @Multipart
    @POST("mobile/paizhaogou/paiZhaoGouUpload")
    Observable<ProductBean.DataBean> uploadImageFile(@Part MultipartBody.Part imageFile);

    //删除拍照购历史记录
    @POST("/mobile/paizhaogou/deletePaiZhaoGouHistory")
    @FormUrlEncoded
    Observable<String> deletePhotoBuyHistory(@Field("userId") String userId);

    //图片下载
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    //历史记录查询
    @FormUrlEncoded
    @POST("/mobile/paizhaogou/queryPaiZhaoGouHistory")
    Observable<PhotoBuyHistory> queryPhotoBuyHistory(@Field("userId") String userId);

    /**
     * GET counterpart of postUrl: each params entry becomes a query parameter on the given URL.
     */
    @GET
    ApiCall<Object> getUrl(@Url String url, @QueryMap Map<String, Object> params);

}
