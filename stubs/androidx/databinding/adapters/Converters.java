// Stand-in for the data binding adapters (androidx.databinding:databinding-adapters, not served by
// Maven Central): turns a colour into a drawable.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
