package com.zaltavan.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.network.TokenRefresher;
import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;

/**
 * Keeps a signed-in session alive when a screen opens.
 */
public class IntentFactory2 {

    /**
     * For a signed-in user the login token is refreshed; the new one replaces AppConfig.userGlToken
     * and goes to the request layer and the web pages' cookie. A failed refresh keeps the session
     * as it is.
     */
    public static void refreshLoginState(Context context) {
        if (!UserUtils.isLoggedIn()) {
            return;
        }
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
        new TokenRefresher().refreshToken(AppConfig.refreshToken, new ApiListener<RefreshGLTokenVO>() {
            @Override
            public void onSuccess(@NonNull RefreshGLTokenVO data) {
                AppConfig.userGlToken = data.getToken();
                GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
                new CookieInfo().saveCookie("gltoken", AppConfig.userGlToken);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
            }
        });
    }
}
