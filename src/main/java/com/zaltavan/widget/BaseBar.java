package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The helper bar at the bottom of a list page: a scroll-to-top button and a helper view with its
 * animation container. A tap on the bar tells its scroll-to-top listener.
 */
public class BaseBar extends FrameLayout {

	private final FrameLayout animationContainer;
	private final TextView helperView;
	private ScrollToTopHelper.ScrollToTopListener scrollToTopListener;

	public BaseBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		animationContainer = new FrameLayout(context);
		addView(animationContainer);
		helperView = new TextView(context);
		helperView.setText("顶部");
		animationContainer.addView(helperView);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scrollToTopListener != null) {
					scrollToTopListener.onScrollToTop();
				}
			}
		});
	}

	public void setScrollToTopListener(ScrollToTopHelper.ScrollToTopListener scrollToTopListener) {
		this.scrollToTopListener = scrollToTopListener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public ViewGroup getAnimationContainer() {
		return animationContainer;
	}

	public View getHelperView() {
		return helperView;
	}
}
