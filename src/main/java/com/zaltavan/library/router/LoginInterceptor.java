package com.zaltavan.library.router;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zaltavan.service.LoginService;
import com.zaltavan.service.StatisticsService;

import e.p.a.a.c.b_2;
import e.p.a.a.e.f_2;
import e.p.a.a.e.h_2;
import e.p.a.a.e.i_2;

/**
 * Routing interceptor that asks for login before a few page codes.
 */
public class LoginInterceptor implements h_2 {
    @Override
    public void a(@NonNull final i_2 chain, @NonNull final f_2 callback) {
        StatisticsService statisticsService = (StatisticsService) e.p.a.a.a_2.c(StatisticsService.class, "helper");
        Bundle bundle = (Bundle) chain.e().get("com.sankuai.waimai.router.activity.intent_extra");

        // No statistics service, already logged in, or no extras bundle: the route goes on
        // unchanged.
        if (statisticsService == null || statisticsService.isLogin() || bundle == null) {
            callback.a();
        } else {
            String pageCode = bundle.getString("pageCode", "");
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(pageCode)) {
                if (pageCode.equals("browseHistory") || pageCode.equals("addressManage")
                        || pageCode.equals("identityCard")) {
                    //跳转到登陆页面
                } else if(pageCode.equals("queryCoupon") || pageCode.equals("addCoupon")) {
                    //跳转到登陆页面
                } else {
                    // Page codes not listed here never require login.
                    callback.a();
                    return;
                }
            } else {
                callback.a();
                return;
            }

            final LoginService loginService = (LoginService) e.p.a.a.a_2.c(LoginService.class, "account");
            // The observer finishes the pending route once: login gives code -1, logout lets it
            // through, and then it unregisters itself.
            loginService.registerObserver(new LoginService.LoginObserver() {
                @Override
                public void onLogin() {
                    callback.b(-1);
                    loginService.unregisterObserver(this);
                }

                @Override
                public void onLogout() {
                    callback.a();
                    loginService.unregisterObserver(this);
                }
            });
            b_2 routerBuilder = new b_2(chain.b(), "yyw:///login");
            // The login page receives USER_ACTION 10000 with the request.
            routerBuilder.z("USER_ACTION", 10000);
            routerBuilder.s();
        }
    }
}
