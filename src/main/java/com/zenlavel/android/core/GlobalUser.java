/*
 * Process-wide holder for the current user's token and province ID, reached through
 * sharedInstance; both start null and any caller can overwrite them.
 */
package com.zenlavel.android.core;

/**
 * 用户类（Java 单例模式）
 * （饿汉式）
 *
 */
public final class GlobalUser {

    /**
     * 用户令牌
     *
     */
    private String token;

    /**
     * 用户省份 ID
     *
     */
    private String provinceId;

    /**
     * Created during class initialization, before sharedInstance can be called.
     */
    private static final GlobalUser S_INSTANCE = new GlobalUser();

    private GlobalUser() {
    }

    public String getProvinceId() {
        return provinceId;
    }

    public static GlobalUser sharedInstance() {
        return S_INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
