/*
 * Key-value store shared with other modules, with hooks to sync cart and demand counts and to
 * submit page tracking parameters.
 */
package com.zaltavan.service;

import java.util.Map;

public interface DataService {
    void put(String key, String value);
    String get(String key);
    void  clear();
    boolean  hasKey(String key);
    void remove(String key);
    //同步购物车数量
    void synCartNum(int num);
    //同步需求数量
    void synDemandNum(int num);
    //页面埋点数据
    void upload(Map<String,String> extraParams);

}
