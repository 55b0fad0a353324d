/*
 * Router-registered lifecycle hooks that feed page-view statistics. onPause rebuilds the shared
 * static PageViewParamsBuilder.extraParams from location settings, package counters and caller
 * entries, then starts tracking for the context. onResume either sets common parameters or starts
 * a session, never both.
 */
package com.zaltavan.service;

import android.content.Context;

import com.sankuai.waimai.router.annotation.RouterService;
import com.calsario.DeviceInfo;
import com.calsario.PageViewParamsBuilder;
import com.calsario.Statistics;
import com.zaltavan.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 生命周期管理
 */
@RouterService(interfaces = LifeCycleService.class,key="lifeCircle",singleton=true)
public class LifeCycleServiceImpl implements LifeCycleService{

    /**
     * 设置扩展字段
     */
    private void setExtraPageInfo(Map<String, String> extraParams) {
        // A missing counter becomes the string "null". Any exception, such as a null counters map,
        // is swallowed, and the keys already added stay in the map.
        try {
            Map<String, Integer> map = DeviceInfo.counters;
            extraParams.put("cartPackageVersion", "" + map.get("cart"));
            extraParams.put("payPackageVersion", "" + map.get("pay"));
            extraParams.put("loginPackageVersion", "" + map.get("login"));
            extraParams.put("personalcenterPackageVersion", "" + map.get("personalcenter"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause(Context context, Map<String, String> extraParams) {
        // Replacing the map drops the previous page's entries. putAll runs after the defaults, so
        // caller keys override them.
        PageViewParamsBuilder.extraParams = new HashMap<>();
        PageViewParamsBuilder.extraParams.put("locateProvinceId", AppConfig.locationProvinceId);
        PageViewParamsBuilder.extraParams.put("provinceName", AppConfig.defaultProvinceCity);
        PageViewParamsBuilder.extraParams.put("locateCityName", AppConfig.currentCityName);
        PageViewParamsBuilder.extraParams.put("locateProvinceName", AppConfig.homeCity);
        setExtraPageInfo(PageViewParamsBuilder.extraParams);
        if (extraParams != null) {
            PageViewParamsBuilder.extraParams.putAll(extraParams);
        }
        Statistics.startTracking(context);
    }

    @Override
    public void onResume(Context context, Map<String, String> extraParams) {
        // A null or empty map selects startSession. A map with one or more entries selects
        // setCommonParams instead.
        if (extraParams != null && extraParams.size()>0) {
            Statistics.setCommonParams(context, extraParams);
        } else {
            Statistics.startSession(context);
        }
    }
}
