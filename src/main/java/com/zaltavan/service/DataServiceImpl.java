/*
 * Router-registered singleton that backs DataService with an in-memory HashMap. put drops empty
 * keys and values and copies three refer keys into ReferInfo's static fields. upload rebuilds the
 * static PageViewParamsBuilder.extraParams and then stops statistics tracking.
 * LifeCycleServiceImpl.onPause builds the same map but starts tracking instead.
 */
package com.zaltavan.service;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.sankuai.waimai.router.annotation.RouterService;
import com.calsario.DeviceInfo;
import com.calsario.PageViewParamsBuilder;
import com.calsario.ReferInfo;
import com.calsario.Statistics;
import com.zaltavan.cart.CartManager;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

@RouterService(interfaces = DataService.class,key = "rn_data",singleton = true)
public class DataServiceImpl implements DataService{
    /**
     * Holds only non-empty values, because put removes a key rather than store an empty value for
     * it.
     */
    private Map<String,String> rnDataMap = new HashMap<>();
    @Override
    public void clear() {
        rnDataMap.clear();
    }

    @Override
    public String get(String key) {
        return rnDataMap.get(key);
    }

    @Override
    public boolean hasKey(String key) {
        return rnDataMap.containsKey(key);
    }

    @Override
    public void put(String key, String value) {
        Log.i("DataServiceImpl","key:" + key + ",value:" + value);
        if (StringUtils.isEmpty(key)) {
            return;
        }
        // An empty value acts as a delete. The ReferInfo copying below is skipped in that case, so
        // ReferInfo keeps its previous value.
        if (StringUtils.isEmpty(value)) {
            rnDataMap.remove(key);
            return;
        }
        // Only these three keys are copied to ReferInfo, and each copy is overwritten by the next
        // put of the same key.
        if("ReferPageCode".equals(key)){
            ReferInfo.referPageCode = value;
        }
        if("ReferPageValue".equals(key)){
            ReferInfo.referPageValue = value;
        }
        if("refer".equals(key)){
            ReferInfo.refer = value;
        }
        rnDataMap.put(key, value);
    }

    @Override
    public void remove(String key) {
        rnDataMap.remove(key);
    }

    @Override
    public void synCartNum(int num) {
        CartManager.getInstance().updateCartCount(num);
    }

    @Override
    public void synDemandNum(int num) {
        AppConfig.demandNum = num;
    }

    @Override
    public void upload(Map<String, String> extraParams) {

        // A new map replaces the previous one, so entries from earlier pages do not carry over.
        // Caller entries are merged last and win on a key clash; for example, a caller's
        // locateCityName replaces AppConfig.currentCityName.
        PageViewParamsBuilder.extraParams = new HashMap<>();
        PageViewParamsBuilder.extraParams.put("locateProvinceId", AppConfig.locationProvinceId);
        PageViewParamsBuilder.extraParams.put("provinceName", AppConfig.defaultProvinceCity);
        PageViewParamsBuilder.extraParams.put("locateCityName", AppConfig.currentCityName);
        PageViewParamsBuilder.extraParams.put("locateProvinceName", AppConfig.homeCity);
        setExtraPageInfo(PageViewParamsBuilder.extraParams);
        if (extraParams != null) {
            PageViewParamsBuilder.extraParams.putAll(extraParams);
        }
        Statistics.stopTracking();
    }
    /**
     * 设置扩展字段
     */
    private void setExtraPageInfo(Map<String, String> extraParams) {
        try {
            Map<String, Integer> map = DeviceInfo.counters;
            // String concatenation turns a missing counter into the text "null". If counters
            // itself is null, the first get throws and the catch leaves all four keys unset. A
            // failure on a later key keeps the keys already added.
            extraParams.put("cartPackageVersion", "" + map.get("cart"));
            extraParams.put("payPackageVersion", "" + map.get("pay"));
            extraParams.put("loginPackageVersion", "" + map.get("login"));
            extraParams.put("personalcenterPackageVersion", "" + map.get("personalcenter"));
        } catch (Exception e) {
        }
    }

    /**
     * RN商品页 ab test 规则
     */
    public String abTestRNProductRule() {
        return AbTestManager.rnProduct;
    }
}
