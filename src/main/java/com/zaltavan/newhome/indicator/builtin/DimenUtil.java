package com.zaltavan.newhome.indicator.builtin;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the indicator's tabs and lines.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
