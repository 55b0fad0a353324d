package com.zaltavan.service;

import android.content.Context;

import java.util.Map;

/**
 * Description: 生命周期管理
 */
public interface LifeCycleService {
    /**
     * 页面暂停
     */
    void onPause(Context context, Map<String, String> extraParams);

    /**
     * 页面恢复
     */
    void onResume(Context context, Map<String, String> extraParams);
}
