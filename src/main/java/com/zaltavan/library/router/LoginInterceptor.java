/*
 * Router interceptor that holds back navigation to some pages while the user is logged out. It
 * reads pageCode from the request's intent-extras bundle. For a listed page it registers a
 * one-shot login observer and opens the login route, and the observer later lets the held request
 * continue or cancels it. Every other request continues immediately.
 */
package com.zaltavan.library.router;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.zaltavan.service.LoginService;
import com.zaltavan.service.StatisticsService;

public class LoginInterceptor implements UriInterceptor {
    @Override
    public void intercept(@NonNull final UriRequest chain, @NonNull final UriCallback callback) {
        StatisticsService statisticsService = Router.getService(StatisticsService.class, "helper");
        // Intent extras are stored under this router field key; a request with no extras has no
        // bundle.
        Bundle bundle = (Bundle) chain.getFields().get("com.sankuai.waimai.router.activity.intent_extra");

        // The route continues unchecked when there is no statistics service, when that service
        // reports a login, or when there are no extras.
        if (statisticsService == null || statisticsService.isLogin() || bundle == null) {
            callback.onNext();
        } else {
            String pageCode = bundle.getString("pageCode", "");
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(pageCode)) {
                // Five page codes are gated, and both branches fall through to the login flow
                // below. For example, "addCoupon" while logged out opens login and waits.
                if (pageCode.equals("browseHistory") || pageCode.equals("addressManage")
                        || pageCode.equals("identityCard")) {
                    //跳转到登陆页面
                } else if(pageCode.equals("queryCoupon") || pageCode.equals("addCoupon")) {
                    //跳转到登陆页面
                } else {
                    callback.onNext();
                    return;
                }
            } else {
                callback.onNext();
                return;
            }

            final LoginService loginService = Router.getService(LoginService.class, "account");
            // The observer finishes the pending route once: login lets it through, logout gives
            // code -1, and then it unregisters itself.
            loginService.registerObserver(new LoginService.LoginObserver() {
                @Override
                public void onLogin() {
                    callback.onNext();
                    loginService.unregisterObserver(this);
                }

                @Override
                public void onLogout() {
                    callback.onComplete(-1);
                    loginService.unregisterObserver(this);
                }
            });
            DefaultUriRequest routerBuilder = new DefaultUriRequest(chain.getContext(), "yyw:///login");
            // Opens the login URI with USER_ACTION set to 10000 as given.
            routerBuilder.putExtra("USER_ACTION", 10000);
            routerBuilder.start();
        }
    }
}
