/*
 * Keyed publish-subscribe contract: listeners register under a string key, and updateAll passes
 * one object to every listener registered for that key.
 */
package com.zaltavan.service;

public interface NotifyService {
    void addNotify(String key, NotifyListener listener);
    void removeNotify(String key,NotifyListener listener);
    void updateAll(String key, Object o);
    /**
     * 数据变化监听类
     */
    interface NotifyListener {
        void onNotify(Object o);
    }
}
