package com.zaltavan.util;

/**
 * 用户管理工具类
 *
 */
public final class UserUtils {

    /**
     * 判断是否登录
     * @return boolean true:已经登录  false:未登录
     */
    public static boolean isLoggedIn() {
        // Login state means only that AppConfig.userGlToken is non-blank.
        return !StringUtils.isBlank(AppConfig.userGlToken);
    }
}
