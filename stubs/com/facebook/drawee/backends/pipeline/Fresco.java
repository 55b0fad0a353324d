// Stand-in for Fresco (com.facebook.drawee, com.facebook.fresco): the real one is served, but its modules come as
// AARs that Maven resolves as jars, it starts SoLoader (which fails under Robolectric) and its image pipeline needs
// Android native libraries; here the drawee view is an ImageView that shows res:// and local images itself.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/** Nothing to set up: there is no image pipeline. */
public class Fresco {
    public static void initialize(Context context) {
    }
}
