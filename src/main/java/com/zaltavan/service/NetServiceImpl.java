/*
 * Router-registered NetService that turns RxJava and repository calls into plain callbacks. Image
 * uploads first re-encode the picked file as a JPEG at quality 50 under external storage, then
 * send that copy as multipart data. The RxJava pipelines do their network work on the io scheduler
 * and call back on the main thread. get and post each use a new PhotoBuyRepository and forward
 * ApiListener results unchanged, except that the Throwable is dropped. download is an extra public
 * method, not part of the interface, that writes a response body straight to a given path.
 */
package com.zaltavan.service;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.FreeApi;
import com.zenlavel.android.net.Venus;
import com.sankuai.waimai.router.annotation.RouterService;
import com.zaltavan.api.vo.H5UploadPicVo;
import com.zaltavan.api.vo.SavaAddVo;
import com.zaltavan.api.vo.UpdateData;
import com.zaltavan.network.AddressApi;
import com.zaltavan.network.AddressService;
import com.zaltavan.network.PhotoBuyRepository;
import com.zaltavan.network.VersionApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService(interfaces = NetService.class,key = "net",singleton = true)
public class NetServiceImpl implements NetService {
    private List<String> whiteList = Arrays.asList("address/addAddress","address/editAddress");

    @Override
    public void addIdCards(HashMap<String, String> params ,ApiCallback apiCallback) {
        // A new AddressService is created for each call. The four keys are read directly, so an
        // absent key yields a null name, number or path.
        AddressService addressService = new AddressService();
        Map<String, RequestBody> photos = new HashMap<>();
        String mIdCardName = params.get("identityName");
        String mIdCardCpair = params.get("identityCard");

        String mIdCardPosPath = params.get("identityObverseImg");
        String mIdCardNegPath = params.get("identityReverseImg");
        // Each image is optional: a null or empty path skips its part, so the request carries
        // zero, one or two photos.
        if (!StringUtils.isEmpty(mIdCardPosPath)) {
            Bitmap bitmap = ImageUtils.getBitmap(mIdCardPosPath);
            // Re-encoding at quality 50 makes the upload smaller. The _Pos and _Neg suffixes keep
            // the two file names distinct even when both calls read the same millisecond, for
            // example 123_Pos.jpg and 123_Neg.jpg.
            String filePath = com.blankj.utilcode.util.PathUtils.getExternalStoragePath() + "/yyw/" + System.currentTimeMillis() + "_Pos.jpg";
            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG, 50);
            File pfile = new File(filePath);
            RequestBody pfileBody = RequestBody.create(MediaType.parse("image/*"), pfile);
            // The map key is the field name, then a closing quote, then a filename attribute. For
            // 123_Pos.jpg it reads identityObverseImg"; filename="123_Pos.jpg. Placed inside
            // name="…", this also produces a filename attribute.
            photos.put("identityObverseImg\"; filename=\"" + pfile.getName(), pfileBody);
        }
        if (!StringUtils.isEmpty(mIdCardNegPath)) {
            Bitmap bitmap = ImageUtils.getBitmap(mIdCardNegPath);
            String filePath = com.blankj.utilcode.util.PathUtils.getExternalStoragePath() + "/yyw/" + System.currentTimeMillis() + "_Neg.jpg";
            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG, 50);
            File nfile = new File(filePath);
            RequestBody nfileBody = RequestBody.create(MediaType.parse("image/*"), nfile);
            photos.put("identityReverseImg\"; filename=\"" + nfile.getName(), nfileBody);
        }
        // The subscription runs on the Schedulers.io() scheduler, and results are delivered on AndroidSchedulers.mainThread().
        addressService.saveIdentityCard(mIdCardName, mIdCardCpair, photos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SavaAddVo>() {
                    // Any failure, from the network or from parsing, reaches the caller as onError
                    // with an empty code and message, so the cause is not passed on.
                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError("","");
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The Disposable is not kept, so the request cannot be cancelled from here and
                    // runs until it ends.
                    @Override
                    public void onSubscribe(@NonNull Disposable c) {

                    }

                    @Override
                    public void onNext(SavaAddVo savaAddVo) {
                        // The result is a raw map holding code and msg from the response. A null
                        // response still produces onSuccess with an empty map, so callers must
                        // inspect code.
                        Map result = new HashMap();
                        if (savaAddVo != null) {
                            result.put("code",savaAddVo.code);
                            result.put("msg", savaAddVo.msg);
                        }
                        apiCallback.onSuccess(result);
                    }
                });
    }

    /**
     * The file is written inside the mapping step; callback fires on the main thread only on
     * success.
     */
    public void download(String url,String path,DownloadCallback callback) {
        PhotoBuyRepository repository = new PhotoBuyRepository();
        repository.downloadImage(url)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) {
                        // append is false, so any existing file at path is overwritten. The write
                        // runs on the io thread because subscribeOn applies to the whole chain
                        // upstream of observeOn.
                        boolean isSuccess = FileIOUtils.writeFileFromIS(path, responseBody.byteStream(), false);
                        // An empty string marks a failed write, and the consumer below treats it
                        // as no result.
                        return isSuccess ? path : "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        if (!result.isEmpty()) {
                            callback.onDownloaded(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and stream errors are only logged here; callback is never called
                        // for them.
                        Log.e("download", "download failed", throwable);
                    }
                });
    }

    @Override
    public void get(String url, HashMap<String, Object> map, ApiCallback apiCallback) {
        PhotoBuyRepository repository = new PhotoBuyRepository();
        repository.getUrl(url, map, new ApiListener<Object>() {
            @Override
            public void onError(String errorCode, String tips, @androidx.annotation.NonNull Throwable throwable) {
                // Only errorCode and tips are forwarded; the Throwable is not passed to the
                // caller.
                apiCallback.onError(errorCode,tips);

            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull Object o) {
                apiCallback.onSuccess(o);
            }
        });
    }

    @Override
    public Observable<String> getVersionInfoV2(){
        VersionApi service = Venus.create(VersionApi.class);
        // The request parameter is a JSON object sent as a string, here
        // {"AndroidMyCenter":"2","AndroidProduct":"2"}.
        JSONObject param = new JSONObject();
        try {
            param.put("AndroidMyCenter", "2");
            param.put("AndroidProduct", "2");
            return service.getVersionInfo(param.toString()).map(new Function<UpdateData, String>() {
                @Override
                public String apply(UpdateData updateData) {
                    if (updateData == null) return null;

                    // fastjson serializes only moduleVersionList, so other UpdateData fields are
                    // absent from the emitted string.
                    return JSON.toJSONString(updateData.moduleVersionList);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException. Callers then get null instead of an Observable and
        // must check for it before subscribing.
        return null;
    }

    @Override
    public void post(String url, HashMap<String, Object> map, ApiCallback apiCallback) {
        PhotoBuyRepository repository = new PhotoBuyRepository();
        repository.postUrl(url, map, new ApiListener<Object>() {
            @Override
            public void onError(String errorCode, String tips, @androidx.annotation.NonNull Throwable throwable) {
                // Same adaptation as get, but against postUrl.
                apiCallback.onError(errorCode,tips);

            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull Object o) {
                apiCallback.onSuccess(o);
            }
        });
    }

    @Override
    public void uploadRefundImage(String imgPath, ApiCallback apiCallback) {
        Log.i("uploadRefundImage", "====imgPath===" + imgPath);
        Bitmap bitmap = ImageUtils.getBitmap(imgPath);
        String filePath = com.blankj.utilcode.util.PathUtils.getExternalStoragePath() + "/yyw/" + System.currentTimeMillis() + "_Pos.jpg";
        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG, 50);
        File pfile = new File(filePath);
        RequestBody pfileBody = RequestBody.create(MediaType.parse("image/jpeg"), pfile);
        //上传图片
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", pfile.getName(), pfileBody);
        String url = "https://upload.drugstore.example/uploadfile";
        AddressApi addressApi = FreeApi.getService(AddressApi.class);
        // Besides the part, the call passes the fixed values "yes" and "wap/order/reback" and the
        // file name, as AddressApi.uploadSignedPic expects.
        addressApi.uploadSignedPic(url, "yes", "wap/order/reback", pfile.getName(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<H5UploadPicVo>() {
                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError("","");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable c) {

                    }

                    @Override
                    public void onNext(H5UploadPicVo evaluUpdate) {
                        // A response without a url still counts as success and yields an empty
                        // string. Callers must therefore check for "" as well as handling onError.
                        if (!TextUtils.isEmpty(evaluUpdate.url)) {
                            apiCallback.onSuccess(evaluUpdate.url);
                        } else {
                            apiCallback.onSuccess("");
                        }
                    }
                });
    }
}
