package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.util.AppConfig;
import com.zaltavan.scan.PhotoBuyHistory;
import com.zaltavan.scan.ProductBean;

import java.io.File;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Mixes two call styles: Observable results for the photo flow, and enqueued ApiCall results for any URL.
 */
public class PhotoBuyRepository {
    private PhotoBuyApi photoBuyApi;

    public PhotoBuyRepository() {
        photoBuyApi = Venus.create(PhotoBuyApi.class);
    }

    public Observable<String> deletePhotoBuyHistory() {
        // The account id from AppConfig is sent as the userId field, so the server reads it as
        // the user key.
        return photoBuyApi.deletePhotoBuyHistory(AppConfig.getAccountId());
    }

    /**
     * 下载图片 使用流传输
     */
    public Observable<ResponseBody> downloadImage(String url) {
        // The API method is marked Streaming, so the body is not buffered; the caller must read
        // and close it.
        return photoBuyApi.download(url);
    }

    public void getUrl(String url, Map<String, Object> params, ApiListener<Object> listener) {
        // Sends a GET to any URL, with the params as query parameters.
        photoBuyApi.getUrl(url, params).enqueue(listener);
    }

    //上传图片，返回结果
    public Observable<ProductBean.DataBean> uploadImage(File file) {
        // The file is always labelled image/jpeg, whatever its real format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The server reads the form part named imgFile; the file name is sent as given.
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("imgFile", file.getName(), requestBody);
        return photoBuyApi.uploadImageFile(multipartBody);
    }

    //提交图片链接地址
    public Observable<ProductBean.DataBean> submitImageUrl(String historyId, String imageUrl) {
        // The arguments are swapped on purpose: the interface takes the image URL first and the
        // history id second.
        return photoBuyApi.submitImageUrl(imageUrl, historyId);
    }

    public void postUrl(String url, Map<String, Object> params, ApiListener<Object> listener) {
        // Sends a POST to any URL, with the params as form fields.
        photoBuyApi.postUrl(url, params).enqueue(listener);
    }

    public Observable<PhotoBuyHistory> queryPhotoBuyHistory() {
        // Uses the same account id as the userId, matching deletePhotoBuyHistory.
        return photoBuyApi.queryPhotoBuyHistory(AppConfig.getAccountId());
    }
}
