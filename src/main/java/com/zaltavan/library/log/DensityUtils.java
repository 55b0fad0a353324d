/*
 * Converts density-independent pixels to whole pixels, either from a given context or from the
 * context held by LibraryInitializer.
 */
package com.zaltavan.library.log;

import android.content.Context;

import com.zaltavan.library.base.LibraryInitializer;

public class DensityUtils {
    public static int dpToPx(Context context, double d) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) ((context.getResources().getDisplayMetrics().density * d) + 0.5d);
    }

    public static int dpToPxApp(float f) {
        return (int) ((LibraryInitializer.getContext().getResources().getDisplayMetrics().density * f) + 0.5f);
    }
}
