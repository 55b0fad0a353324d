/*
 * Login listener: the system callbacks plus a login-success callback.
 */
package com.zaltavan.login;

import com.zaltavan.controller.ISystemListener;

public interface LoginListener extends ISystemListener {

    void onIpaiLoginSuccess();

}
