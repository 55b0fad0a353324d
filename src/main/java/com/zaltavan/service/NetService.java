/*
 * Network facade for other modules. Generic get and post, plus the identity-card and refund-image
 * uploads, report through ApiCallback. Version info is returned as an Observable of a JSON string.
 */
package com.zaltavan.service;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;

public interface NetService {
    Observable<String> getVersionInfoV2();
    void addIdCards(HashMap<String, String> map, ApiCallback apiCallback);
    void uploadRefundImage(String path,ApiCallback apiCallback);
    void get(String url, HashMap<String, Object> map, NetService.ApiCallback apiCallback);
    void post(String url,HashMap<String,Object> map,NetService.ApiCallback apiCallback);
    interface ApiCallback {
        void onError(String code, String msg);
        void onSuccess(Object object);
    }

    interface DownloadCallback {
        void onDownloaded(String downloadedFile);
    }
}
