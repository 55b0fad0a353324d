package com.zaltavan.service;

import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * The login state's observers, found by the router under "account": the login interceptor waits
 * here for a sign-in before it finishes a route that needs one, and the login screen tells of a
 * sign-in when it was opened for such a route.
 */
@RouterService(interfaces = LoginService.class, key = "account", singleton = true)
public class LoginServiceImpl implements LoginService {

    private final List<LoginObserver> observers = new ArrayList<>();

    @Override
    public synchronized void registerObserver(LoginObserver observer) {
        observers.add(observer);
    }

    @Override
    public synchronized void unregisterObserver(LoginObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyLoginSuccess() {
        // a copy: observers unregister themselves when told
        List<LoginObserver> told;
        synchronized (this) {
            told = new ArrayList<>(observers);
        }
        for (LoginObserver observer : told) {
            observer.onLogin();
        }
    }
}
