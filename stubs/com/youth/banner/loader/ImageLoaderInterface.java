// Stand-in for the banner library (com.youth.banner, not served by Maven Central): draws one page
// of a Banner.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
