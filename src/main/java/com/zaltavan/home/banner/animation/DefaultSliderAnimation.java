package com.zaltavan.home.banner.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The banner's slide animation: the slide that comes into view fades in.
 */
public class DefaultSliderAnimation {

    public void onNextItemAppear(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation fadeIn = new AlphaAnimation(0.4f, 1f);
        fadeIn.setDuration(400);
        view.startAnimation(fadeIn);
    }
}
