// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package com.tencent.connect.auth;

/** QQToken of the QQ connect SDK: the app id, open id and access token. */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }
}
