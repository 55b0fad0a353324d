/*
 * Works as a ScrollView that passes every scroll change to one optional listener, along with
 * itself and its new and old offsets.
 */
package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class FloatScrollView extends ScrollView {
	
	public interface OnScrollChangedListener {
		void onScrollChanged2(View scrollView, int l, int t, int oldl, int oldt);
	}
	
	private OnScrollChangedListener listener;
	
	public FloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = null;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// The base class updates its state first. The callback is skipped while no listener is
		// set.
		if (listener != null) {
			listener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}
	
	/**
	 * 设置FloatScrollView滚动监听器
	 * */
	public final void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

}
