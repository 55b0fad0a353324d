/*
 * Router-registered singleton that keeps an ArrayMap from each key to its listener list and calls
 * the listeners in registration order.
 */
package com.zaltavan.service;

import android.util.ArrayMap;

import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

@RouterService(interfaces = {NotifyService.class},key = "notify",singleton = true)
public class NotifyServiceImpl implements NotifyService {
    private ArrayMap<String, List<NotifyListener>> maps = new ArrayMap<>();

    @Override
    public void addNotify(String type, NotifyListener listener) {
        List<NotifyListener> list = maps.get(type);
        if (list == null) {
            list = new ArrayList<>();
            maps.put(type, list);
        }
        // Duplicates are not filtered, so a listener added twice is called twice per update and
        // needs two removals.
        list.add(listener);
    }
    @Override
    public void removeNotify(String type,NotifyListener listener) {
        List<NotifyListener> list = maps.get(type);
        if (list == null) {
            return;
        }
        // A list stays in the map even after its last listener is removed.
        list.remove(listener);
    }
    @Override
    public void updateAll(String type, Object paramObj) {
        List<NotifyListener> list = maps.get(type);
        if (list == null) {
            return;
        }
        // Listeners must not add or remove listeners for this key inside onNotify, because the
        // ArrayList iterator can then throw ConcurrentModificationException.
        for (NotifyListener listener:list){
            listener.onNotify(paramObj);
        }
    }
}
