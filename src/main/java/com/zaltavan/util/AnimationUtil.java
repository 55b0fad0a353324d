/*
 * Factory helpers that build configured view animations which keep their end state after
 * finishing.
 */
package com.zaltavan.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	/**
	 * Sets fillAfter, so the view stays at the end offset. A null listener is skipped rather than
	 * attached.
	 */
	public static Animation getTranslateAnimation(float fromXDelta,float toXDelta, 
			float fromYDelta, float toYDelta,long duration,Animation.AnimationListener listener){
		
		Animation am = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		if(listener != null) am.setAnimationListener(listener);
		am.setFillAfter(true);
		am.setDuration(duration);
		
		return am;
	}
	
	public static Animation getAlphaAnimation(float fromAlpha, float toAlpha,long duration){
		Animation am = new AlphaAnimation(fromAlpha, toAlpha);
		am.setFillAfter(true);
		am.setDuration(duration);
		return am;
	}
}
