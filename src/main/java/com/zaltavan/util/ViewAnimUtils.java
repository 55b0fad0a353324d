/*
 * Fades a visible view to transparent over 300 ms and then sets it to GONE. A null view, or one
 * that is already INVISIBLE or GONE, is left untouched.
 */
package com.zaltavan.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class ViewAnimUtils {

    public static void hideWithFade(final View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The alpha animation changes only how the view is drawn, not its state, so
                    // the view keeps its layout space until this runs at the end.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationStart(Animation animation) {}
            });
            anim.setDuration(300);
            view.startAnimation(anim);
        }
    }
}
