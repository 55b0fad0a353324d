package com.zaltavan.util;

import android.view.View;

/**
 * Click hooks of the older product list.
 */
public class ViewClickHelper {

	public interface ViewClickListener {
		void onViewClick(View v);
	}
}
