/*
 * Observer registry that shares login state across modules. notifyLoginSuccess is the only trigger
 * declared here, although observers can also receive onLogout.
 */
package com.zaltavan.service;

/**
 * Description: 业务模块间的户登录状态修改观察者
 */
public interface LoginService {
    void registerObserver(LoginObserver observer);
    void unregisterObserver(LoginObserver observer);
    void notifyLoginSuccess();
    interface LoginObserver{
        void onLogin();
        void onLogout();
    }
}
