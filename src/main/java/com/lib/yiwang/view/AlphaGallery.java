/*
 * Gallery that shows unselected items dimmed by switching a mask view inside each child, instead
 * of fading the child itself, and that ignores horizontal fling speed.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.lib.yiwang.DrawableIds;
import com.lib.yiwang.ViewIds;

public class AlphaGallery extends Gallery {
	public AlphaGallery(Context context) {
		super(context);
	}

	public AlphaGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformations) {
		super.getChildStaticTransformation(child, transformations);
		// Super leaves alpha at 1.0 only for children it does not fade, so any lower alpha marks a
		// dimmed child, which gets the mask background instead.
		if (transformations.getAlpha() == 1.0f) {
			View view = child.findViewById(ViewIds.itemMask);
			if (view != null) {
				view.setBackgroundResource(android.R.color.transparent);
			}
		} else {
			View view = child.findViewById(ViewIds.itemMask);
			if (view != null) {
				view.setBackgroundResource(DrawableIds.itemMaskBackground);
			}
		}
		// Alpha is reset so the child is drawn opaque, and returning true makes the gallery apply
		// this transformation.
		transformations.setAlpha(1.0f);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A zero horizontal velocity means a fling carries no horizontal momentum.
		return super.onFling(e1, e2, 0, velocityY);
	}
}
