/*
 * Wraps a slider banner to start its auto-cycle and to report whether its page indicator is
 * activated; banner must be assigned before either call.
 */
package com.zaltavan.homepage.decoration;

import com.zaltavan.home.banner.SliderLayout;

public class BannerHolder {

    public SliderLayout banner;

    public void startAutoPlay() {
        banner.startAutoCycle();
    }

    public boolean isAutoPlaying(){
       return banner.getPagerIndicator().isActivated();
    }

}
