/*
 * Stand-in for the data-binding adapters' Converters: a colour int becomes a ColorDrawable.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
