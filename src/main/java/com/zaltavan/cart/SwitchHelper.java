/*
 * Enables a feature only while UserUtils reports a logged-in user.
 */
package com.zaltavan.cart;

import com.zaltavan.util.UserUtils;

public class SwitchHelper {

  /**
   * 功能开关，目前取决于用户是否登录
   */
  public static boolean isFeatureEnabled() {
    return UserUtils.isLoggedIn();
  }
}
