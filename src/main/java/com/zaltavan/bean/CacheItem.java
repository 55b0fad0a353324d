package com.zaltavan.bean;

/**
 * A push message kept until the home screen can show it.
 */
public class CacheItem {
    public String content;

    public CacheItem(String content) {
        this.content = content;
    }
}
