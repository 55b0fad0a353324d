/*
 * Statistics and utility contract covering tracking-point upload and events, exposure reporting,
 * login and logout, province and address lookups, message counts, bottom view setup and location.
 * Some results come back through nested callbacks (ICartNumCallBack and MapCallback), an RxJava
 * Observer or NetService.ApiCallback rather than as return values.
 */
package com.zaltavan.service;

import android.content.Context;
import android.widget.ImageView;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface StatisticsService {

    //----------------------------------------------统计:埋点 start ----------------------------------------------

    //手动追加参数
    void addLogInfo(String pageSeq,String pageId,String bindingPointSeq,String table,String refer);
    void changeLocation(Context context,String infoJson);
    //埋点
    void uploadLog(HashMap<String, Object> params);
    //登录
    boolean isLogin();

    //查询省份
    List queryProvinces(Context ctx);
    //查询地址
    List queryAddress(Context ctx,String searchType,String key);
    //地址是否存在
    boolean checkAddressExit(String address);

    //logout
    void logout();

    interface ICartNumCallBack {
        void onAddCartNum(int num);
    }

    void getCartNum(ICartNumCallBack iCartNumCallBack);

    int getUnLoginUnreadMessageNum(String webUrl);

    int getUnReadMessageNum(String userid);

    void event(String event);

    /**
     * 曝光点
     * @param expoid 点位key
     * @param context 页面具体的context
     **/
    void exposure(String expoid, Context context, Observer k);

    /**
     * This overload reports through NetService.ApiCallback and takes an extra parameter map,
     * whereas the Context overload takes a raw RxJava Observer.
     */
    void exposure(String expoid,Map<String, String> map, NetService.ApiCallback apiCallback);

    //监听事件
    void event(HashMap<String,String> params);

    Map<String,String> initBottomView (ImageView imageView ,boolean onCreate);
    /**
     * 开始定位
     */
    void startLocation(Context context ,MapCallback mapCallback);

    interface MapCallback {
        void onMapCallBack(Map<String,Object> map);
    }
    /**
     * Context-based event method, separate from the event(String) and event(HashMap) overloads.
     */
    public void onEvent(Context context, String event);

}
