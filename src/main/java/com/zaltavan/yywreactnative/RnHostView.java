/*
 * Lets React Native screens toggle their host's bottom tab bar and loading animation.
 */
package com.zaltavan.yywreactnative;

/**
 * RN 页面容器的界面控制
 */

public interface RnHostView {

    void setTabBarHidden(boolean hidden);

    void hideLoading();

    void showLoading();
}
